/*
 * Stand-in for the AndroidX data-binding runtime (androidx.databinding), which no registry here
 * serves: only the members the app's files call. The app's bindings use no binding adapters, so
 * the component declares none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
