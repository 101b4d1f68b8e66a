/*
 * Walks three image-picking flows through the app's real screens under Robolectric. The first
 * picks a daily-picture logo from a fake media store. The second takes a camera photo for a
 * question, which ends up as a backend URL in the rich text editor. The third tests the picker's
 * own rules on count, toggling and mixed types. The framework does not start screens here: each
 * step reads the next started intent with next, builds that activity itself and returns results
 * with receiveResult. Helpers fill the media store, write small PNG files, wait by idling, and
 * search view trees.
 */
package com.obdevo.lib_imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.login.LoginJobsTest.open;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoria.xrichtext.RichTextEditor;
import com.ixtaro.lib_util.FileUtil;
import com.obdevo.lib_imagepicker.activity.ImagePickerActivity;
import com.obdevo.lib_imagepicker.activity.ImagePreActivity;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.ask.quiz.QuizActivity;
import com.valvador.xiaoshixue.main.modules.mine.everyday.EditBrandActivity;
import com.valvador.xiaoshixue.main.modules.mine.everyday.EverydayPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Native graphics lets Bitmap.compress write real encoded PNG files for the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Mine tab, daily picture, edit the brand: the logo is picked among the device's pictures and comes back to the daily picture. */
    @Test
    public void dailyPictureLogoIsPickedFromTheDevicesPictures() throws Exception {
        // Both files hold PNG data; only the mime type given to deviceMedia marks the second one
        // as a gif.
        File logo = picture("logo.png");
        deviceMedia(logo.getPath(), "image/png", picture("moving.gif").getPath(), "image/gif");
        Backend b = Backend.shared();
        AppStart.logIn(b, "13800000001");
        Activity main = AppStart.launch(b);
        main.findViewById(R.id.bm_mine).performClick();
        idle(5);
        RecyclerView menu = main.findViewById(R.id.mine_recycler);
        String item = main.getString(R.string.everyday_picture);
        // Scrolls the menu 200 pixels at a time, up to ten times, until the daily-picture item is
        // shown. withText only finds shown views.
        for (int i = 0; i < 10 && withText(menu, item) == null; i++) {
            menu.scrollBy(0, 200);
            idle(1);
        }
        // The text view may not be clickable itself, so the click goes to its nearest clickable
        // ancestor.
        clickable(withText(menu, item)).performClick();
        // the edit button does nothing until the day's picture has arrived, so the screen is given time to load
        Activity everyday = open(EverydayPictureActivity.class, next(EverydayPictureActivity.class));
        everyday.findViewById(R.id.everyday_edit_brand).performClick();
        Intent editIntent = next(EditBrandActivity.class);
        Activity edit = Robolectric.buildActivity(EditBrandActivity.class, editIntent).setup().get();
        edit.findViewById(R.id.edit_brand_add).performClick();
        Intent pickIntent = next(ImagePickerActivity.class);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickIntent).setup().get();

        // The picker's grid is the first RecyclerView found in its window.
        RecyclerView grid = recycler(picker.getWindow().getDecorView());
        // Waits until the adapter has data and a child has been laid out to click.
        await(() -> grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
        assertEquals(1, grid.getAdapter().getItemCount()); // the gif is left out
        grid.getChildAt(0).performClick();
        // The label reads selected over maximum, so 1/1 means the logo is picked and the limit is
        // one.
        withText(picker.getWindow().getDecorView(), "完成(1/1)").performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        // The chosen paths come back under selectItems.
        assertEquals(Collections.singletonList(logo.getPath()), picked.getStringArrayListExtra("selectItems"));

        // Hands the picker's result to the edit screen, whose logo view must then be visible.
        shadowOf(edit).receiveResult(pickIntent, Activity.RESULT_OK, picked);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_brand_img).getVisibility());
        ((EditText) edit.findViewById(R.id.edit_brand_text)).setText("三年二班");
        edit.findViewById(R.id.edit_brand_save_text).performClick();
        assertEquals(logo.getPath(), shadowOf(edit).getResultIntent().getStringExtra("select_picture"));
        // Passes the edit screen's code and intent back to the daily-picture screen, which must
        // then show the brand text.
        shadowOf(everyday).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("三年二班", ((TextView) everyday.findViewById(R.id.everyday_school_name)).getText().toString());
    }

    /** Asking a question: a photo taken with the camera is previewed, kept, and inserted as its stored URL. */
    @Test
    public void photoTakenForAQuestionIsPreviewedKeptAndInserted() throws Exception {
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so that the capture intent
        // resolves to something.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Shoot";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Camera and storage permissions are granted in advance, so no permission request
        // interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Backend b = Backend.shared();
        AppStart.logIn(b, "13800000001");
        Activity main = AppStart.launch(b);
        main.findViewById(R.id.bm_xiao_ying_circle).performClick();
        idle(3);
        main.findViewById(R.id.ask_logo).performClick();
        FragmentActivity quiz = Robolectric.buildActivity(QuizActivity.class, next(QuizActivity.class)).setup().get();
        quiz.findViewById(R.id.img_select_pic).performClick();
        idle(3);
        // The photo-source sheet is a dialog fragment found by its tag; its 拍照 entry starts the
        // capture.
        DialogFragment sheet = (DialogFragment) quiz.getSupportFragmentManager().findFragmentByTag("ChooseAvatarOption_BottomDialogFragment");
        withText(sheet.getDialog().getWindow().getDecorView(), "拍照").performClick();
        Intent shoot = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        // The app has already made a JPEG_ file in its temp folder. The test writes a picture into
        // it, as a camera would, and indexing [0] fails if there is none.
        File photo = FileUtil.getExternalFilesDir(app, "temp").listFiles(f -> f.getName().startsWith("JPEG_"))[0];
        picture(photo);

        // A null data intent matches a camera that writes only to the given file.
        shadowOf(quiz).receiveResult(shoot, Activity.RESULT_OK, null);
        // The newest broadcast must point at the photo file.
        assertEquals(photo.getPath(), shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getData().getPath());
        Intent preIntent = next(ImagePreActivity.class);
        Activity pre = Robolectric.buildActivity(ImagePreActivity.class, preIntent).setup().get();
        withText(pre.getWindow().getDecorView(), "完成").performClick();
        assertEquals(Collections.singletonList(photo.getPath()), shadowOf(pre).getResultIntent().getStringArrayListExtra("selectItems"));
        // Confirming the preview returns the photo's path under selectItems, which the quiz screen
        // then receives.
        shadowOf(quiz).receiveResult(preIntent, Activity.RESULT_OK, shadowOf(pre).getResultIntent());
        RichTextEditor editor = quiz.findViewById(R.id.richEditText);
        // Polls until an editor entry has an image path. That path must be the backend's
        // cos/xiaoyingquan/ URL, not the local file.
        await(() -> editor.buildEditData().stream().anyMatch(d -> d.imagePath != null));
        String url = editor.buildEditData().stream().filter(d -> d.imagePath != null).findFirst().get().imagePath;
        // The URL is the assertion message, so a failure shows the actual value.
        assertTrue(url, url.startsWith(b.url() + "cos/xiaoyingquan/"));
    }

    /** The picker keeps to its count, toggles a second tap off, returns nothing before a pick, and a video comes back flagged. */
    @Test
    public void pickerKeepsToItsCountTogglesAndFlagsAVideo() throws Exception {
        // Two plain pictures, so the grid has exactly two cells.
        String a = picture("a.png").getPath(), c = picture("c.png").getPath();
        deviceMedia(a, "image/png", c, "image/png");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Pictures only, no camera cell, gifs filtered, limit one. The second start below changes
        // only video, single type and count, and it still expects two cells, so the hidden camera
        // cell carries over.
        ImagePicker.getInstance().setTitle("").showCamera(false).showImage(true).showVideo(false).filterGif(true)
                .setMaxCount(1).start(caller, 7);
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, next(ImagePickerActivity.class)).setup().get();
        RecyclerView grid = recycler(picker.getWindow().getDecorView());
        await(() -> grid.getChildCount() == 2);
        // With nothing picked, done does nothing and the picker stays open.
        withText(picker.getWindow().getDecorView(), "完成").performClick();
        assertFalse(picker.isFinishing());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick(); // over the count of 1: not taken
        grid.getChildAt(0).performClick(); // taken back
        // Once the first pick is undone, the second cell can be taken, so c is the result.
        grid.getChildAt(1).performClick();
        withText(picker.getWindow().getDecorView(), "完成(1/1)").performClick();
        assertEquals(Collections.singletonList(c), shadowOf(picker).getResultIntent().getStringArrayListExtra("selectItems"));

        // The video file holds PNG bytes; only the mime type in the media store marks it as a
        // video.
        String v = picture("v.mp4").getPath();
        deviceMedia(a, "image/png", v, "video/mp4");
        // Video on, single type, limit nine, so after one pick the label reads 1/9.
        ImagePicker.getInstance().showVideo(true).setSingleType(true).setMaxCount(9).start(caller, 7);
        Activity picker2 = Robolectric.buildActivity(ImagePickerActivity.class, next(ImagePickerActivity.class)).setup().get();
        RecyclerView grid2 = recycler(picker2.getWindow().getDecorView());
        await(() -> grid2.getChildCount() == 2);
        grid2.getChildAt(1).performClick(); // the video
        grid2.getChildAt(0).performClick(); // a picture beside a video: not taken
        withText(picker2.getWindow().getDecorView(), "完成(1/9)").performClick();
        Intent result = shadowOf(picker2).getResultIntent();
        assertEquals(Collections.singletonList(v), result.getStringArrayListExtra("selectItems"));
        // selectVideo marks that the returned item is a video.
        assertTrue(result.getBooleanExtra("selectVideo", false));
    }

    /** The phone's media store: pictures and videos with these paths and types (path, mime, path, mime...). */
    private static void deviceMedia(String... pathsAndMimes) {
        // The provider is registered for the media authority and answers every query the picker
        // makes. A later call swaps in new content, as the third test needs.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
                // Video queries arrive on the video content URI; every other URI is answered with
                // pictures.
                boolean video = uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                // Row values fill the requested columns by position: path, then mime type, then a
                // duration of 3000 for videos.
                MatrixCursor cursor = new MatrixCursor(projection);
                for (int i = 0; i < pathsAndMimes.length; i += 2) {
                    // Entries are read in pairs. A video mime goes only to the video query, and
                    // any other mime only to the picture query.
                    if (pathsAndMimes[i + 1].startsWith("video/") == video) {
                        Object[] row = video ? new Object[]{pathsAndMimes[i], pathsAndMimes[i + 1], 3000L}
                                : new Object[]{pathsAndMimes[i], pathsAndMimes[i + 1]};
                        cursor.addRow(row);
                    }
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static File picture(String name) throws Exception {
        // Files go in the public DCIM folder.
        return picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name));
    }

    private static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // Every file is a 60 by 40 solid blue PNG, whatever its extension.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private Intent next(Class<?> screen) {
        // Takes the oldest unread started intent and fails if it targets a different screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void await(BooleanSupplier done) throws Exception {
        // Idles one step at a time up to 100 times and stops as soon as the condition holds. The
        // final assert fails if it never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle(1);
        }
        assertTrue(done.getAsBoolean());
    }


    /**
     * Depth-first search that returns the first RecyclerView in child order, or null.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView f = recycler(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    private static View withText(View v, String text) {
        // Matches only shown TextViews whose text is exactly this text, so hidden copies are
        // skipped.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Climbs from the view to the nearest clickable view, which may be the view itself.
     */
    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }
}
