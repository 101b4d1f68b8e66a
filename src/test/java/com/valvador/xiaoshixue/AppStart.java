package com.valvador.xiaoshixue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;
import backend.LiveRoutes;

/**
 * The README's start command (mvn -q -ntp test -Dtest=AppStart): brings up the backend stand-in
 * and launches the app under Robolectric as a phone would, the manifest's Application and then the
 * launcher activity; follows the splash to the screen it opens, prints that screen's name and
 * writes a screenshot of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity screen = launch(Backend.shared());
        System.out.println("Screen opened by the splash: " + screen.getClass().getName());
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot(screen).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Points the app at the backend, starts the launcher activity and returns the screen that the splash opens. */
    public static Activity launch(Backend backend) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("server_settings", Context.MODE_PRIVATE).edit()
                .putString("api_url", backend.url())
                .putString("sx_url", backend.url() + "sx/")
                .putString("h5_url", backend.url() + "h5")
                .putString("im_url", LiveRoutes.imUrl())
                .commit();
        // the user allows storage on the phone, for the splash image
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20_000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("the splash opened no screen");
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // let the screen's first requests answer
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return screen;
    }

    /** Logs the stand-in's user with this phone in, as a login would: a token issued and the user kept in the database. */
    public static UserInfo logIn(Backend backend, String phone) {
        JsonObject user = backend.store.userByPhone(phone);
        UserInfo info = new UserInfo(phone, backend.store.issueToken(user), "bearer", "", 3600, "server",
                user.get("id").getAsLong(), "", user.has("nickName") ? user.get("nickName").getAsString() : "", "",
                UserInfo.STATE.LOGIN);
        UserInfoManager.getInstance(RuntimeEnvironment.getApplication()).doLogged(info);
        return info;
    }

    private static Bitmap screenshot(Activity activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
