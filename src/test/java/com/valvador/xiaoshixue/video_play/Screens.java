package com.valvador.xiaoshixue.video_play;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test steps shared by the video and short-post tests: wait for answers, follow a screen opened, tap a list row. */
public final class Screens {

    private Screens() {
    }

    /** Lets the main looper run (and network answers arrive) until done holds. */
    public static void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue("the screen did not get there in time", done.getAsBoolean());
    }

    /** The intent of the last screen of this class that was opened. */
    public static Intent opened(Class<? extends Activity> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found = i;
            }
        }
        assertNotNull(cls.getSimpleName() + " was not opened", found);
        return found;
    }

    /** Builds the screen opened last of this class, as the system would. */
    public static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, opened(cls)).setup().get();
    }

    /** The content of a bottom sheet shown under this tag. */
    public static View sheet(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no sheet " + tag, f);
        return f.getView();
    }

    /** A list row as the list binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
