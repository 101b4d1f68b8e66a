/*
 * Checks that pictures picked for a question answer are compressed, uploaded and put into the
 * answer. Each test logs in, opens the answer screen for question 5001 with answerScreen, and
 * feeds file paths through the real picture button, sheet and picker result with pick. It then
 * reads the outcome in two places: the image paths in the RichTextEditor and the records in the
 * backend's cosFiles and questionAnswers tables. Counts are compared with a baseline read before
 * picking, because the backend's tables already hold earlier records.
 */
package com.valvador.xiaoshixue.pic_compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.brinoria.xrichtext.RichTextEditor;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.lib_base.header.LeftIconRightTextHeader;
import com.ixtaro.lib_util.FileUtil;
import com.obdevo.lib_imagepicker.activity.ImagePickerActivity;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.AnswerQuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.Backend;

/**
 * NATIVE graphics mode gives Robolectric real Bitmap pixels and encoding, so picture() writes a
 * real PNG that can be decoded and measured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressUploadJobsTest {

    /**
     * The Robolectric application; its shadow hands out started intents and grants permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Answering a question with two pictures from the gallery: they are compressed, stored, and the stored URLs are what the answer sends. */
    @Test
    public void pickedPicturesAreCompressedUploadedAndTheirUrlsSentWithTheAnswer() throws Exception {
        Backend b = Backend.shared();
        // The two widths, 60 and 30, differ so each uploaded entry can be paired with its source
        // picture through urlOfWidth.
        File a = picture("a.png", 60, 40), c = picture("c.png", 30, 20);
        // Baseline count: only the growth past this number is credited to this test.
        int stored = b.store.list("cosFiles").size();
        FragmentActivity answer = answerScreen(b);
        pick(answer, a.getPath(), c.getPath());
        RichTextEditor editor = answer.findViewById(R.id.answerEditText);
        // Waits until both images appear in the editor, which happens only after each upload
        // returns a URL.
        until(() -> images(editor).size() == 2);

        List<String> urls = images(editor);
        assertEquals(stored + 2, b.store.list("cosFiles").size());
        for (String url : urls) {
            assertTrue(url, url.startsWith(b.url() + "cos/xiaoyingquan/"));
            // The record's path is the URL minus b.url() + "cos/". For example, b.url() +
            // "cos/xiaoyingquan/k.jpg" must have a cosFiles record whose path is
            // "xiaoyingquan/k.jpg".
            assertTrue(b.store.find("cosFiles", "path", url.substring((b.url() + "cos/").length())) != null);
        }
        assertTrue(a.exists() && c.exists()); // the user's own pictures stay
        // No .jpg may be left in the app's external "temp" folder after the upload.
        assertEquals(0, FileUtil.getExternalFilesDir(app, "temp").listFiles(f -> f.getName().endsWith(".jpg")).length);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ((LeftIconRightTextHeader) answer.findViewById(R.id.header)).getTvRight().performClick();
        // sent() returns null until an answer to 5001 carrying an uploaded file exists, so this
        // waits for the send to arrive.
        until(() -> sent(b) != null);
        // fileId holds a JSON array as text; each element has fileUrl and width.
        JsonArray files = JsonParser.parseString(sent(b).get("fileId").getAsString()).getAsJsonArray();
        assertEquals(2, files.size());
        assertEquals(new HashSet<>(urls), new HashSet<>(Arrays.asList(
                files.get(0).getAsJsonObject().get("fileUrl").getAsString(), files.get(1).getAsJsonObject().get("fileUrl").getAsString())));
        // each entry keeps its own picture's size
        assertTrue(urls.contains(urlOfWidth(files, 60)) && urls.contains(urlOfWidth(files, 30)));
    }

    /** A picked file that is not a picture, or an upload that fails, stores nothing and the loading dialog closes. */
    @Test
    public void aFileThatIsNotAPictureOrAFailedUploadStoresNothing() throws Exception {
        Backend b = Backend.shared();
        // The name ends in .jpg, but the bytes are plain text, so decoding this file as an image
        // cannot succeed.
        File notes = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "notes.jpg");
        notes.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes());
        }
        int stored = b.store.list("cosFiles").size();
        FragmentActivity answer = answerScreen(b);
        pick(answer, notes.getPath());
        // There is no visible state to wait for here, so the test idles for a fixed number of
        // rounds before asserting.
        idle(15);
        assertEquals(stored, b.store.list("cosFiles").size());
        assertTrue(images(answer.findViewById(R.id.answerEditText)).isEmpty());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the file store cannot be reached: nothing is stored and the loading dialog still closes
        app.getSharedPreferences("server_settings", Context.MODE_PRIVATE).edit().putString("api_url", "http://127.0.0.1:1/").commit();
        // A fresh 20×20 picture, picked after the api_url preference was set to port 1 of the
        // loopback address. commit() writes that preference synchronously, so the value is in
        // place before this pick.
        pick(answer, picture("d.png", 20, 20).getPath());
        // The wait ends only when the loading dialog closes; the store count is then compared with
        // the baseline.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(stored, b.store.list("cosFiles").size());
    }

    private FragmentActivity answerScreen(Backend b) throws Exception {
        // Logs in as the second user and launches the main screen before opening the answer
        // screen.
        AppStart.logIn(b, "13800000002");
        Activity main = AppStart.launch(b);
        AnswerQuestionActivity.start(main, "5001");
        // Builds the activity from the intent that start() queued, and runs setup() to take it
        // through create, start and resume.
        FragmentActivity answer = Robolectric.buildActivity(AnswerQuestionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle(5);
        return answer;
    }

    /** Picture button, "from the gallery", and the picker hands back these paths. */
    private void pick(FragmentActivity answer, String... paths) throws Exception {
        // The permissions are granted up front so the camera and storage checks pass without a
        // system prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        answer.findViewById(R.id.img_select_pic).performClick();
        idle(3);
        // The choice sheet is found by its fragment tag; its dialog's decor view is searched for
        // the gallery option.
        DialogFragment sheet = (DialogFragment) answer.getSupportFragmentManager().findFragmentByTag("ChooseAvatarOption_BottomDialogFragment");
        withText(sheet.getDialog().getWindow().getDecorView(), "从相册选择").performClick();
        Intent pickIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pickIntent.getComponent().getClassName());
        // The picker's result lists the chosen paths under "selectItems", in the order given.
        Intent picked = new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(Arrays.asList(paths)));
        // Delivers RESULT_OK to the answer screen as if ImagePickerActivity had returned it.
        shadowOf(answer).receiveResult(pickIntent, Activity.RESULT_OK, picked);
    }

    private static JsonObject sent(Backend b) {
        // Scans the answers to question 5001 and returns the first whose fileId text contains
        // "xiaoyingquan".
        for (JsonObject a : b.store.where("questionAnswers", "questionId", "5001")) {
            if (a.get("fileId").getAsString().contains("xiaoyingquan")) return a;
        }
        return null;
    }

    /**
     * Returns the fileUrl of the first entry with the given width, or null when none matches.
     */
    private static String urlOfWidth(JsonArray files, int width) {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).getAsJsonObject().get("width").getAsInt() == width) return files.get(i).getAsJsonObject().get("fileUrl").getAsString();
        }
        return null;
    }

    private static List<String> images(RichTextEditor editor) {
        List<String> paths = new ArrayList<>();
        // Text blocks of the editor have a null imagePath, so only image blocks are collected, in
        // editor order.
        for (RichTextEditor.EditData data : editor.buildEditData()) {
            if (data.imagePath != null) paths.add(data.imagePath);
        }
        return paths;
    }

    private static File picture(String name, int w, int h) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        // A solid green ARGB_8888 bitmap of w×h pixels. PNG is lossless, so the quality value 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }


    private static View withText(View v, String text) {
        // Depth-first search for the first TextView whose text equals text; contentEquals also
        // matches styled text. Returns null when no view matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
