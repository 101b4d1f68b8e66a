/*
 * This Robolectric test follows a picture from an answer on the ask tab into ImagePreviewActivity.
 * It stores a generated PNG in the backend's cosFiles table with storePicture and adds an answer
 * that points to it. It then taps the picture and builds the preview from the recorded intent. A
 * long press opens a bottom sheet whose save entry writes a new PNG to the public Pictures
 * directory and broadcasts a media scan for it. A single tap then closes the preview. The find and
 * withText helpers search the window's view tree depth-first.
 */
package com.valvador.xiaoshixue.image_preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import backend.Backend;

/**
 * Native graphics mode gives real bitmaps, so the PNG can be encoded, decoded and drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePreviewJobsTest {

    /** Ask tab, hot list: an answer's picture opens full screen; long press saves it to the album; a tap goes back. */
    @Test
    public void pictureOfAnAnswerOpensFullScreenSavesToTheAlbumAndTapGoesBack() throws Exception {
        Backend b = Backend.shared();
        String url = storePicture(b, "answer.png");
        JsonObject answer = new JsonObject();
        answer.addProperty("questionId", "5001");
        answer.addProperty("userId", "2");
        answer.addProperty("content", "见图");
        // fileId is a JSON array held in a string. Its size of 60 by 40 matches the bitmap that
        // storePicture makes.
        answer.addProperty("fileId", "[{\"fileUrl\":\"" + url + "\",\"width\":60,\"height\":40}]");
        answer.addProperty("answerType", "image_question");
        answer.addProperty("createTime", System.currentTimeMillis());
        b.store.add("questionAnswers", answer);
        AppStart.logIn(b, "13800000001");
        Activity main = AppStart.launch(b);
        main.findViewById(R.id.bm_xiao_ying_circle).performClick();
        // find only returns a shown view, so this waits until the answer's picture is actually on
        // screen.
        until(() -> find(main.getWindow().getDecorView(), R.id.has_text_or_img_img) != null);
        View picture = find(main.getWindow().getDecorView(), R.id.has_text_or_img_img);
        picture.performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The click only records the start. The preview activity is built from that recorded
        // intent.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());
        FragmentActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        // The preview's pages are fragments added after setup, so the test waits for the first one
        // and for its image to load.
        until(() -> !preview.getSupportFragmentManager().getFragments().isEmpty());
        Fragment page = preview.getSupportFragmentManager().getFragments().get(0);
        View photo = page.getView().findViewById(R.id.image);
        until(() -> ((android.widget.ImageView) photo).getDrawable() != null);

        // The permission is granted before the long press so that the save goes ahead.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The album's current files are listed first, so the save can be told apart as the one new
        // file.
        List<File> before = Arrays.asList(album.listFiles());
        photo.performLongClick();
        idle(3);
        // The save sheet belongs to the page fragment's child manager and has the tag
        // "BottomDialogFragment".
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("BottomDialogFragment");
        withText(sheet.getDialog().getWindow().getDecorView(), preview.getString(R.string.save_pic_video_into_album)).performClick();
        idle(3);
        File[] saved = album.listFiles(f -> !before.contains(f));
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertNotNull(android.graphics.BitmapFactory.decodeStream(new java.io.FileInputStream(saved[0])));
        // The last broadcast must be a media scan for the path of the saved file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());

        long t = SystemClock.uptimeMillis();
        // Down and up at the same spot 50 ms apart make a single tap, which finishes the preview.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 30, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 30, 30, 0));
        idle(6);
        assertTrue(preview.isFinishing());
    }

    /** A picture the stand-in's file store serves (as an upload would leave it); returns its URL. */
    static String storePicture(Backend b, String name) {
        // The bitmap is 60 by 40 and filled with one colour. It is stored as Base64 PNG under path
        // test/d/name, so "answer.png" is served at url() + "cos/test/d/answer.png".
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 60));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject file = new JsonObject();
        file.addProperty("path", "test/d/" + name);
        file.addProperty("content", Base64.getEncoder().encodeToString(png.toByteArray()));
        b.store.add("cosFiles", file);
        return b.url() + "cos/test/d/" + name;
    }


    /**
     * Depth-first search that returns the first view with the id that is also shown. A hidden
     * match is skipped, but its children are still searched.
     */
    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the string. contentEquals
     * compares the CharSequence as it is, and visibility is not checked.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
