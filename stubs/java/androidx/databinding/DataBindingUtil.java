/*
 * Stand-in for the AndroidX data-binding runtime (androidx.databinding), which no registry here
 * serves: only the members the app's files call. With no generated mapper, a layout's binding is
 * found by the naming rule of the generated classes: layout activity_live_pull of package P is
 * bound by P.databinding.ActivityLivePullBindingImpl (or ActivityLivePullBinding if that is not
 * abstract). A layout without such a class has no binding (null).
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;

    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /** Sets the layout as the activity's content and binds its root view. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(sDefaultComponent, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent component) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(component, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        Class<?> type = bindingClass(root, layoutId);
        if (type == null) {
            return null;
        }
        try {
            Constructor<?> constructor = type.getConstructor(DataBindingComponent.class, View.class);
            return (T) constructor.newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot bind layout " + layoutId + " with " + type.getName(), e);
        }
    }

    private static Class<?> bindingClass(View root, int layoutId) {
        String entry = root.getResources().getResourceEntryName(layoutId);
        String pkg = root.getResources().getResourcePackageName(layoutId);
        StringBuilder name = new StringBuilder(pkg).append(".databinding.");
        for (String word : entry.split("_")) {
            if (word.isEmpty()) continue;
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        name.append("Binding");
        ClassLoader loader = DataBindingUtil.class.getClassLoader();
        try {
            return Class.forName(name + "Impl", false, loader);
        } catch (ClassNotFoundException e) {
            try {
                Class<?> type = Class.forName(name.toString(), false, loader);
                return Modifier.isAbstract(type.getModifiers()) ? null : type;
            } catch (ClassNotFoundException e2) {
                return null;
            }
        }
    }
}
