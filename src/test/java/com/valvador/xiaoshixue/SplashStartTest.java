/*
 * These Robolectric tests follow what SplashActivity decides on start. With nobody logged in it
 * goes to login, and with a user logged in it goes to XShiMainActivity. The splash image it
 * downloads is kept in SplashLocalPathSp and shown on the next start. A tap on the image stores a
 * jump in SplashJumpSp, which the main screen opens once. A VIEW URI carries a resource id through
 * to the main screen. Tests that empty a table of the shared Backend copy its rows first and
 * restore them in a finally block.
 */
package com.valvador.xiaoshixue;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.login.LoginJobsTest.open;
import static com.valvador.xiaoshixue.login.LoginJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.valvador.xiaoshixue.login.LoginActivity;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.home.update.UpdateService;
import com.valvador.xiaoshixue.splash.SplashActivity;
import com.valvador.xiaoshixue.splash.response.model.SplashJumpModel;
import com.valvador.xiaoshixue.splash.response.model.SplashModel;
import com.valvador.xiaoshixue.splash.sp.SplashJumpSp;
import com.valvador.xiaoshixue.splash.sp.SplashLocalPathSp;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

/**
 * Each test drives real activities and reads their started intents from the Robolectric shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void splashOpensLoginWithNobodyLoggedInAndTheMainScreenForALoggedInUser() throws Exception {
        // With no user logged in, launch ends on the login screen. After AppStart.logIn the same
        // launch ends on the main screen.
        assertEquals(LoginActivity.class, AppStart.launch(Backend.shared()).getClass());

        AppStart.logIn(Backend.shared(), "13800000001");
        assertEquals(XShiMainActivity.class, AppStart.launch(Backend.shared()).getClass());
    }

    @Test
    public void theDownloadedSplashImageIsKeptAndShownOnTheNextStart() throws Exception {
        AppStart.launch(Backend.shared());
        // The first launch stores the splash model as JSON. Its local path must point to a file
        // already on disk.
        SplashModel kept = new Gson().fromJson(new SplashLocalPathSp().get(), SplashModel.class);
        assertEquals("9001", kept.getId());
        assertTrue(new File(kept.getLocalPath()).isFile());

        SplashActivity splash = open(SplashActivity.class, launcher());
        ImageView image = splash.findViewById(R.id.iv_splash);
        // the kept file is shown at once, 16:9 to the screen width
        assertEquals(image.getLayoutParams().width * 16 / 9, image.getLayoutParams().height);
        // This test logs nobody in, so after the image the splash still moves on to login.
        assertEquals(LoginActivity.class.getName(), waitStarted(splash).getComponent().getClassName());
    }

    @Test
    public void aTappedSplashKeepsItsJumpWhichTheHomeTabOpens() throws Exception {
        AppStart.logIn(Backend.shared(), "13800000001");
        AppStart.launch(Backend.shared());
        SplashActivity splash = open(SplashActivity.class, launcher());
        // Tapping the image opens the main screen straight away. It also saves the jump as video
        // with id 1.
        splash.findViewById(R.id.iv_splash).performClick();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XShiMainActivity.class.getName(), main.getComponent().getClassName());
        SplashJumpModel jump = new Gson().fromJson(new SplashJumpSp().get(), SplashJumpModel.class);
        assertEquals("video", jump.getResourceType());
        assertEquals("1", jump.getResourceId());

        XShiMainActivity mainScreen = open(XShiMainActivity.class, main);
        // the home tab starts the update check; with no newer version found the kept jump opens
        java.util.List<com.google.gson.JsonObject> versions = Backend.shared().store.list("appVersions");
        java.util.List<com.google.gson.JsonObject> kept = new java.util.ArrayList<>(versions);
        versions.clear();
        Intent video;
        try {
            // Robolectric only records started services. So the service the home tab started is
            // built and run by hand with its intent.
            Intent check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
            video = waitStarted(mainScreen);
        } finally {
            versions.addAll(kept);
        }
        assertEquals(TenCentSuperVideoPlayActivity.class.getName(), video.getComponent().getClassName());
        // the jump is used once
        assertNull(new Gson().fromJson(new SplashJumpSp().get(), SplashJumpModel.class).getResourceType());
    }

    @Test
    public void aLaunchUriOpensItsResourceOverTheMainScreen() throws Exception {
        AppStart.logIn(Backend.shared(), "13800000001");
        AppStart.launch(Backend.shared());
        // The URI asks for the text resource with id 5.
        SplashActivity splash = open(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("xiaoshixue://open?type=text&id=5")));
        Intent main = waitStarted(splash);
        // The splash passes the id on as EXTRA_FROM_ID. The main screen then opens the image-text
        // detail screen over itself.
        assertEquals("5", main.getStringExtra(XShiMainActivity.EXTRA_FROM_ID));
        Intent detail = waitStarted(open(XShiMainActivity.class, main));
        assertEquals(ImageTextDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void withNoSplashPageOnTheServerTheSplashStillOpensLogin() throws Exception {
        // SplashActivity: the splash stayed when the backend had no splash page (data null)
        java.util.List<com.google.gson.JsonObject> pages = Backend.shared().store.list("splashPages");
        // The backend now has no splash page. Launch must still reach login, and finally restores
        // the pages.
        java.util.List<com.google.gson.JsonObject> kept = new java.util.ArrayList<>(pages);
        pages.clear();
        try {
            assertEquals(LoginActivity.class, AppStart.launch(Backend.shared()).getClass());
        } finally {
            pages.addAll(kept);
        }
    }

    /**
     * This is the intent the package manager gives as this package's launch entry, the one the app
     * icon sends.
     */
    private static Intent launcher() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
