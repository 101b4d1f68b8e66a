/*
 * Tests the in-app update flow. Logging in and launching the main activity makes the home tab
 * start UpdateService, whose check shows an offer dialog. Tapping the offer starts the service
 * again for the download, which replaces the offer with an install dialog, and tapping that starts
 * a view intent for the APK through the file provider. Robolectric only records started services,
 * so run() takes the last UpdateService intent, checks its "cmd" extra and calls onStartCommand on
 * one service instance kept across commands. The second test removes the offered version from
 * backend.store before the download to reach the failure toast and the dialog closing.
 */
package com.valvador.xiaoshixue.main.modules.home.update;

import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.main.modules.home.HomepageFragment;
import com.valvador.xiaoshixue.main.modules.home.update.const_p.FileConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import backend.Backend;

/** Job 6 of the home sections: the home tab checks for a newer version, downloads it and asks to install it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    private final Backend backend = Backend.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the first run() and reused, so every command reaches the same service instance, as
     * with one running service.
     */
    private UpdateService service;

    @Test
    public void theNewestVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        HomepageFragment home = startAndCheck();
        DialogFragment offer = dialog(home);
        // The offer shows the newest entry the backend returns for the check.
        assertEquals("2.0.0", text(offer, R.id.tv_new_version_name));
        assertEquals("修复已知问题", text(offer, R.id.tv_update_info));

        offer.getView().findViewById(R.id.tv_install_or_update).performClick();
        // Command 2 is what the offer's button must ask for; run() fails if the started intent
        // carries another value.
        run(2);
        // the download ends in a second dialog that offers to install
        until(() -> dialog(home) != offer && dialog(home) != null && dialog(home).getView() != null);
        DialogFragment install = dialog(home);
        assertEquals("立即安装", text(install, R.id.tv_install_or_update));
        install.getView().findViewById(R.id.tv_install_or_update).performClick();
        // Command 4 is the install request; handling it must start the package installer's view
        // intent.
        run(4);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("com.valvador.xiaoshixue.fileprovider", installer.getData().getAuthority());
        // The downloaded file's path is built from the same constants the app uses, under the
        // app's files directory.
        File apk = new File(new File(app.getFilesDir(), FileConst.APP_UPDATE_DIR_NAME), FileConst.APP_UPDATE_DOWNLOAD_FILE_NAME);
        // The file's text must start with the version name and code the offer showed, proving the
        // download wrote the served content.
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("app 2.0.0 (2)"));
    }

    @Test
    public void aFailedDownloadClosesTheOfferWithAMessage() throws Exception {
        JsonObject gone = new JsonObject();
        gone.addProperty("version", "3.0.0");
        // A version code above the one being downloaded in the first test makes this entry the
        // offer.
        gone.addProperty("versionCode", 3);
        gone.addProperty("info", "撤回的版本");
        // add() gives the object an id, which is read back below to remove the row.
        backend.store.add("appVersions", gone);
        HomepageFragment home = startAndCheck();
        DialogFragment offer = dialog(home);
        assertEquals("3.0.0", text(offer, R.id.tv_new_version_name));
        // the version is withdrawn before the download: the server has no file for it
        backend.store.remove("appVersions", gone.get("id"));
        offer.getView().findViewById(R.id.tv_install_or_update).performClick();
        run(2);
        until(() -> "更新包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the dialog fragment is removed, so the tag lookup returns null.
        until(() -> dialog(home) == null);
    }

    /** Starts the app logged in and runs the check the home tab asks the update service for. */
    private HomepageFragment startAndCheck() throws Exception {
        AppStart.logIn(backend, "13800000001");
        XShiMainActivity main = (XShiMainActivity) AppStart.launch(backend);
        HomepageFragment home = null;
        // Scans the main activity's top-level fragments; the last HomepageFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomepageFragment) home = (HomepageFragment) f;
        }
        assertNotNull(home);
        run(1);
        // A final copy is needed because home is reassigned above and cannot be captured by the
        // lambda.
        HomepageFragment h = home;
        until(() -> dialog(h) != null && dialog(h).getView() != null);
        return home;
    }

    /** Hands the service the command the app asked for, as the system would. */
    private void run(int cmd) {
        Intent asked = null;
        // Drains every recorded service start and keeps only the last UpdateService intent;
        // intents for other services are dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (UpdateService.class.getName().equals(i.getComponent().getClassName())) asked = i;
        }
        assertNotNull("the update service was not started", asked);
        // getIntExtra defaults to 0, so an intent without a "cmd" extra fails this check.
        assertEquals(cmd, asked.getIntExtra("cmd", 0));
        if (service == null) service = Robolectric.buildService(UpdateService.class, asked).create().get();
        // The command number is also passed as the start id.
        service.onStartCommand(asked, 0, cmd);
    }

    private static DialogFragment dialog(HomepageFragment home) {
        // Both dialogs are shown under the same tag in the home fragment's child manager, so this
        // returns whichever is current, or null once closed.
        return (DialogFragment) home.getChildFragmentManager().findFragmentByTag("UpdateHintDialogFragment");
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }
}
