/*
 * These tests reach short posts through the home tab's search and open ShortEssayDetailActivity
 * from the first result card. They check the post's text, picture or video, the single picture
 * versus the grid, and the like, follow, share and comment actions. Each action is confirmed by
 * polling the shared Backend's store with until() until the matching row appears, disappears or
 * changes. The video post hands off to XyVideoPlayActivity, and one test shows that taps on a post
 * that failed to load are ignored.
 */
package com.valvador.xiaoshixue.essay_detail;

import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.video_play.Screens.open;
import static com.valvador.xiaoshixue.video_play.Screens.row;
import static com.valvador.xiaoshixue.video_play.Screens.opened;
import static com.valvador.xiaoshixue.video_play.Screens.sheet;
import static com.valvador.xiaoshixue.video_play.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.image_preview.ImagePreviewActivity;
import com.valvador.xiaoshixue.main.modules.home.HomeJobsTest;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.video_play.XyVideoPlayActivity;
import com.valvador.xiaoshixue.video_play.widget.MyJzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.jzvd.Jzvd;

/** Short posts (ShortEssayDetailActivity) found through the home tab's search, and the short video player they open. */
@RunWith(RobolectricTestRunner.class)
public class ShortEssayJobsTest {

    /**
     * All tests share one Backend, so the store's rows left by earlier actions can already exist.
     * The toggle checks read the starting state for that reason.
     */
    private final Backend b = Backend.shared();

    /** Searches the post's words from the home tab's search bar and taps the result's card. */
    private ShortEssayDetailActivity read(String words, int card) throws Exception {
        HomepageSearchActivity s = SearchJobsTest.openSearch();
        SearchJobsTest.submit(s, words);
        // The card id chooses which widget is tapped on the first result row: the picture widget
        // or the video widget.
        row(SearchJobsTest.results(s), 0).findViewById(card).performClick();
        ShortEssayDetailActivity e = open(ShortEssayDetailActivity.class);
        // The author's name being filled in marks the post as loaded.
        until(() -> ((TextView) e.findViewById(R.id.tv_name)).length() > 0);
        return e;
    }

    /**
     * Returns the first row of the table whose field equals the value and whose userId equals the
     * id of user 13800000001, or null if there is none. The JsonElement equals means the id and
     * userId must have the same JSON type, so a number never matches a string.
     */
    private JsonObject mine(String table, String field, String value) {
        JsonObject user = b.store.userByPhone("13800000001");
        for (JsonObject o : b.store.where(table, field, value)) {
            if (user.get("id").equals(o.get("userId"))) return o;
        }
        return null;
    }

    @Test
    public void aPicturePostShowsItsTextAndPictureAndIsLikedFollowedSharedAndCommented() throws Exception {
        ShortEssayDetailActivity e = read("板书设计的三个要点", R.id.search_detail_essay_img_widget);
        assertEquals("板书设计的三个要点", ((TextView) e.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("王老师", ((TextView) e.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, e.findViewById(R.id.iv_video).getVisibility());
        ImageView picture = e.findViewById(R.id.iv_single_pic).findViewById(R.id.iv_image);
        until(() -> picture.getDrawable() != null); // the stand-in serves the post's picture
        e.findViewById(R.id.iv_single_pic).performClick();
        opened(ImagePreviewActivity.class);

        // The like state is read first and the test waits for it to flip. This works whether post
        // 961 started liked or not.
        boolean liked = mine("stars", "resourceId", "961") != null;
        e.findViewById(R.id.like_layout).performClick();
        until(() -> (mine("stars", "resourceId", "961") != null) != liked);

        boolean following = mine("follows", "authorTel", "13800000002") != null;
        e.findViewById(R.id.tv_care).performClick();
        until(() -> (mine("follows", "authorTel", "13800000002") != null) != following);
        // After the toggle the button shows the opposite action. If the user was following, it
        // reads "care" again; otherwise it reads "cancel_care".
        String label = e.getString(following ? R.string.care : R.string.cancel_care);
        until(() -> label.equals(((TextView) e.findViewById(R.id.tv_care)).getText().toString()));

        JsonObject essay = b.store.byId("essays", 961);
        // A post with no share field counts as zero shares. The wait below reads the stored object
        // live until the count is one higher.
        int shares = essay.has("share") ? essay.get("share").getAsInt() : 0;
        e.findViewById(R.id.share_layout).performClick();
        until(() -> e.getSupportFragmentManager().findFragmentByTag("ShortEssayDetailActivity") != null);
        // The share sheet is found by the tag "ShortEssayDetailActivity", and its QQ entry records
        // the share.
        sheet(e, "ShortEssayDetailActivity").findViewById(R.id.qq_layout).performClick();
        until(() -> essay.has("share") && essay.get("share").getAsInt() == shares + 1);

        ((EditText) e.findViewById(R.id.comment_edit)).setText("很实用");
        e.findViewById(R.id.send_tv).performClick();
        until(() -> mine("comments", "info", "很实用") != null);
        assertEquals("961", mine("comments", "info", "很实用").get("resourceId").getAsString());
        // The count label must equal the comment_count string filled with the number of stored
        // comments on post 961, the new one included.
        until(() -> ((TextView) e.findViewById(R.id.comment_count)).getText().toString()
                .equals(e.getString(R.string.comment_count, b.store.where("comments", "resourceId", "961").size())));
    }

    @Test
    public void aPostThatFailsToLoadIgnoresShareFollowAndAvatarTaps() throws Exception {
        // ShortEssayDetailActivity: share, follow and the avatar read the post, which a failed load never sets
        AppStart.logIn(b, "13800000001");
        Activity main = AppStart.launch(b);
        // Post 99999 is not in the store, so the load fails with the "内容不存在" toast.
        ShortEssayDetailActivity.start(main, "99999", "image_essay");
        ShortEssayDetailActivity e = open(ShortEssayDetailActivity.class);
        until(() -> "内容不存在".equals(ShadowToast.getTextOfLatestToast()));
        e.findViewById(R.id.share_layout).performClick();
        e.findViewById(R.id.tv_care).performClick();
        e.findViewById(R.id.iv_head).performClick();
        idle(5);
        // None of the three taps may open a screen, finish this one or add the share sheet.
        assertFalse(e.isFinishing());
        assertNull(e.getSupportFragmentManager().findFragmentByTag("ShortEssayDetailActivity"));
    }

    @Test
    public void fourPicturesFillAGridWithABlankThirdCellAndEachOpensItsOwnPreview() throws Exception {
        ShortEssayDetailActivity e = read("四张课堂照片", R.id.search_detail_essay_img_widget);
        RecyclerView grid = e.findViewById(R.id.short_essay_image_view_multiple);
        assertEquals(View.GONE, e.findViewById(R.id.iv_single_pic).getVisibility());
        // Four pictures give five cells, because a blank, invisible cell is put in third place.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(grid, 2).getVisibility());
        // This cell's width and height are compared, so it must already have been measured.
        View cell = HomeJobsTest.row(grid, 0);
        assertTrue(cell.getWidth() > 0);
        assertEquals(cell.getWidth(), cell.getHeight());
        row(grid, 3).performClick();
        // Because of the blank at index 2, cells 0, 1, 3 and 4 show pictures 0 to 3. Tapping cell
        // 3 therefore opens the preview at position 2.
        assertEquals(2, opened(ImagePreviewActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void aVideoPostOpensTheShortVideoPlayerWhichPlaysItsUrlUntilClosed() throws Exception {
        ShortEssayDetailActivity e = read("一分钟课堂导入", R.id.search_detail_essay_video_widget);
        assertEquals(View.VISIBLE, e.findViewById(R.id.iv_video).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.iv_single_pic).getVisibility());
        // The player must receive the post's file under the backend's files/video path.
        String url = b.url() + "files/video/962.mp4";
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true; // the phone's user has allowed playing over mobile data
        e.findViewById(R.id.iv_video).performClick();

        XyVideoPlayActivity player = open(XyVideoPlayActivity.class);
        MyJzvdStd jz = player.findViewById(R.id.jz_video);
        // The URL is read from the player's data source, so it must be exactly the expected
        // string.
        assertEquals(url, jz.jzDataSource.getCurrentUrl().toString());
        idle(5);
        // started (no surface ever comes under Robolectric, so it stays preparing)
        assertEquals(Jzvd.STATE_PREPARING, jz.state);
        // The close button ends the player, and until waits for it to finish.
        player.findViewById(R.id.iv_record_close).performClick();
        until(player::isFinishing);
    }
}
