/*
 * Robolectric tests, with native graphics, for each screen that the mine tab opens. mineTab()
 * creates a user with its own phone in the shared backend store, logs it in, launches the app and
 * shows the tab. openRow() then opens a row's screen from the intent the main screen started.
 * add() seeds rows for that user from JSON-like strings, and assertions compare the views with the
 * store rows. Further helpers find fragments and views inside bottom sheets, swipe list rows open,
 * and count files in the public Pictures directory.
 */
package com.valvador.xiaoshixue.main.modules.mine;

import static com.valvador.xiaoshixue.login.LoginJobsTest.click;
import static com.valvador.xiaoshixue.main.modules.home.HomeJobsTest.row;
import static com.valvador.xiaoshixue.login.LoginJobsTest.idle;
import static com.valvador.xiaoshixue.login.LoginJobsTest.open;
import static com.valvador.xiaoshixue.login.LoginJobsTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.lib_base.dialog.BottomDialogFragment;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.login.LoginActivity;
import com.valvador.xiaoshixue.login.SaveOrModifyPersonActivity;
import com.valvador.xiaoshixue.main.modules.home.New365MemberFragment;
import com.valvador.xiaoshixue.main.modules.home.search.HomepageSearchActivity;
import com.valvador.xiaoshixue.main.modules.home.search.SearchJobsTest;
import com.valvador.xiaoshixue.main.modules.home.member_365.ImageTextDetailActivity;
import com.valvador.xiaoshixue.main.modules.live.MineLiveActivity;
import com.valvador.xiaoshixue.main.modules.mine.account.MyAccountActivity;
import com.valvador.xiaoshixue.main.modules.mine.account.WithdrawDepositActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.MyCareActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.PersonHomePageActivity;
import com.valvador.xiaoshixue.main.modules.mine.care.fragment.AskFragment;
import com.valvador.xiaoshixue.main.modules.mine.collection.MyCollectionActivity;
import com.valvador.xiaoshixue.main.modules.mine.everyday.EditBrandActivity;
import com.valvador.xiaoshixue.main.modules.mine.everyday.EverydayPictureActivity;
import com.valvador.xiaoshixue.main.modules.mine.extension_center.ExtensionCenterActivity;
import com.valvador.xiaoshixue.main.modules.mine.extension_center.fragment.ExtensionCenterFragment;
import com.valvador.xiaoshixue.main.modules.mine.history.HistoryRecordActivity;
import com.valvador.xiaoshixue.main.modules.mine.order.MyOrderActivity;
import com.valvador.xiaoshixue.main.modules.mine.order.fragment.AllOrderFragment;
import com.valvador.xiaoshixue.main.modules.mine.order.fragment.AlreadyPayFragment;
import com.valvador.xiaoshixue.main.modules.mine.order.fragment.PreparePayFragment;
import com.valvador.xiaoshixue.main.modules.mine.setting.SettingActivity;
import com.valvador.xiaoshixue.main.view.BottomShareWidget;
import com.valvador.xiaoshixue.pay_ali.PayWidget;
import com.valvador.xiaoshixue.picker_view.view.WheelView;
import com.valvador.xiaoshixue.video_play.Screens;
import com.valvador.xiaoshixue.video_play.TenCentSuperVideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The jobs of the mine tab, each reached from the tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {

    /**
     * Shared across tests, so each test registers a different phone number.
     */
    private final Backend backend = Backend.shared();
    /**
     * Set by mineTab(); add() stamps its id on every seeded row.
     */
    private JsonObject user;
    private XShiMainActivity main;

    @Test
    public void headerShowsTheProfileAndProductsOpensPersonalInformationAndEachRowItsScreen() throws Exception {
        // An 11-character nickname is shown as its first 8 characters plus "...", and the
        // introduction line shows the user's org.
        MineFragment mine = mineTab("13900000201", "一个很长很长的昵称名字", "{productId:'31',state:'1',outTradeNo:'p201'}");
        assertEquals("一个很长很长的昵...", text(mine.getView(), R.id.tv_name));
        assertEquals("第九中学", text(mine.getView(), R.id.tv_introduction));
        // The one order passed to mineTab() fills one product card in the header.
        assertEquals(1, ((RecyclerView) mine.getView().findViewById(R.id.rv_product)).getAdapter().getItemCount());
        assertEquals("13900000201", UserInfoManager.getInstance(main).getCurrentLoginUser().getUsername());

        click(main, R.id.container);
        // Tapping the header container starts the profile editor, which is built from the intent
        // the main screen started.
        SaveOrModifyPersonActivity person = open(SaveOrModifyPersonActivity.class, waitStarted(main));
        click(person, R.id.tv_job);
        idle(15);
        // the job picker offers the job_mobile dictionary
        assertEquals(View.VISIBLE, person.findViewById(R.id.job_picker).getVisibility());
        // Saving the picker without moving it is expected to write "教师" into the job field.
        click(person, R.id.single_picker_view_save);
        assertEquals("教师", text(person, R.id.tv_job));

        // Row order of the mine list; the indexes passed to openRow() in the other tests follow it
        // (0 account, 1 history, 2 collection, 3 follows, 4 orders, 5 live, 6 extension, 7 daily
        // picture, 8 settings).
        Class<?>[] screens = {MyAccountActivity.class, HistoryRecordActivity.class, MyCollectionActivity.class,
                MyCareActivity.class, MyOrderActivity.class, MineLiveActivity.class, ExtensionCenterActivity.class,
                EverydayPictureActivity.class, SettingActivity.class};
        RecyclerView rows = mine.getView().findViewById(R.id.mine_recycler);
        assertEquals(screens.length, rows.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            // waitStarted(main) takes the intent each tap started, so every row is checked against
            // its own screen.
            row(rows, i).performClick();
            assertEquals(screens[i].getName(), waitStarted(main).getComponent().getClassName());
        }
    }

    @Test
    public void accountShowsBalanceAmountUnderReviewAndPagesCashRecords() throws Exception {
        mineTab("13900000202", null);
        // Cash 50.5 is shown with two decimals as "50.50", and the 3 under review as "3.0" inside
        // the brackets.
        account(50.5, 3);
        for (int i = 0; i < 12; i++) add("cashRecords", "{info:'收益" + i + "',createTime:'2021-03-01',opearteType:'1',changeNumber:1}");
        MyAccountActivity account = openRow(0, MyAccountActivity.class);
        assertEquals("50.50", text(account, R.id.my_account_cash));
        assertEquals("【待审核金额3.0元】", text(account, R.id.prepare_cash));
        RecyclerView list = account.findViewById(R.id.my_account_cash_list);
        // Twelve records arrive as a first page of 10; one load-more call brings the remaining 2.
        assertEquals(10, list.getAdapter().getItemCount());
        account.onLoadMore(null);
        idle(15);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawIsPrefilledPicksARegionChecksTheAmountAndIsSubmitted() throws Exception {
        mineTab("13900000203", null);
        JsonObject acc = account(20, 0);
        // The earlier withdrawal supplies the name, the payout account and the region, joined as
        // province + city + district.
        add("cashOuts", "{account:'zfb@x.cn',realName:'张三',province:'江苏省',city:'南京市',district:'玄武区',cash:5}");
        MyAccountActivity account = openRow(0, MyAccountActivity.class);
        click(account, R.id.my_account_cash_out);
        WithdrawDepositActivity w = open(WithdrawDepositActivity.class, waitStarted(account));
        assertEquals("张三", text(w, R.id.et_name));
        assertEquals("zfb@x.cn", text(w, R.id.et_zfb));
        assertEquals("江苏省南京市玄武区", text(w, R.id.tv_region_input));

        click(w, R.id.tv_region_input);
        idle(15);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The third wheel in the picker is the district; item 1 is expected to turn 玄武区 into 鼓楼区.
        all(picker.getWindow().getDecorView(), WheelView.class).get(2).setCurrentItem(1);
        all(picker.getWindow().getDecorView(), TextView.class).stream().filter(t -> "确定".contentEquals(t.getText()))
                .findFirst().get().performClick();
        assertEquals("江苏省南京市鼓楼区", text(w, R.id.tv_region_input));

        // Withdrawals are appended, so the row count before submitting is also the index the new
        // row will have.
        int outs = backend.store.list("cashOuts").size();
        // 0.5 is refused with the amount toast.
        type(w, R.id.et_account, "0.5");
        click(w, R.id.tv_deposit);
        assertEquals(w.getString(R.string.please_input_withdraw_deposit_money_count), ShadowToast.getTextOfLatestToast());
        // 30 is above the 20 in the account, which shows the error hint and adds no withdrawal
        // row.
        type(w, R.id.et_account, "30");
        assertEquals(View.VISIBLE, w.findViewById(R.id.tv_error_hint).getVisibility());
        click(w, R.id.tv_deposit);
        idle(5);
        assertEquals(outs, backend.store.list("cashOuts").size());

        type(w, R.id.et_account, "12.5");
        // With a valid amount but an empty name, the name toast is shown instead.
        type(w, R.id.et_name, "");
        click(w, R.id.tv_deposit);
        assertEquals(w.getString(R.string.please_input_deposit_name_hint), ShadowToast.getTextOfLatestToast());
        type(w, R.id.et_name, "张三");
        click(w, R.id.tv_deposit);
        idle(15);
        JsonObject out = backend.store.list("cashOuts").get(outs);
        assertEquals("鼓楼区", out.get("district").getAsString());
        assertEquals(12.5, out.get("cash").getAsDouble(), 0);
        // Withdrawing 12.5 from 20 leaves 7.5 in the account row, and the account screen refreshes
        // to "7.50" after the withdraw screen closes.
        assertEquals(7.5, acc.get("cash").getAsDouble(), 0);
        assertTrue(w.isFinishing());
        idle(15);
        assertEquals("7.50", text(account, R.id.my_account_cash));
    }

    @Test
    public void withdrawAmountOfJustAPointHidesTheHintAndIsRefused() throws Exception {
        // "." alone in the amount field hides the hint and is refused, with no crash
        mineTab("13900000212", null);
        account(20, 0);
        MyAccountActivity account = openRow(0, MyAccountActivity.class);
        click(account, R.id.my_account_cash_out);
        WithdrawDepositActivity w = open(WithdrawDepositActivity.class, waitStarted(account));
        // 30 shows the over-balance hint first, so the check proves that "." hides it again.
        type(w, R.id.et_account, "30");
        type(w, R.id.et_account, ".");
        assertEquals(View.INVISIBLE, w.findViewById(R.id.tv_error_hint).getVisibility());
        click(w, R.id.tv_deposit);
        assertEquals(w.getString(R.string.please_input_withdraw_deposit_money_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsProgressOpensItemsAndShares() throws Exception {
        mineTab("13900000204", null);
        // the article is read through the app (found by the home tab's search and opened), then an
        // audio's and a video's records are added, then the article is read again: it comes first, in one row
        click(main, R.id.bm_home_main);
        click(main, R.id.homepage_search);
        HomepageSearchActivity search = Screens.open(HomepageSearchActivity.class);
        SearchJobsTest.submit(search, "阅读习惯的养成");
        Intent read = SearchJobsTest.opens(SearchJobsTest.results(search), R.id.search_detail_img_widget, ImageTextDetailActivity.class);
        open(ImageTextDetailActivity.class, read).finish();
        // Playback records: audio 51 at 20 s and video 31 at 75 s.
        add("watchRecords", "{resourceId:'51',times:20}");
        add("watchRecords", "{resourceId:'31',times:75}");
        open(ImageTextDetailActivity.class, read).finish();
        click(main, R.id.bm_mine);
        HistoryRecordActivity history = openRow(1, HistoryRecordActivity.class);
        RecyclerView list = history.findViewById(R.id.rv_history);
        // Three rows: the article read last is first, then the video, then the audio.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("阅读习惯的养成", text(row(list, 0), R.id.concern_text_content)); // the article card, with its picture
        assertEquals("和孩子说话，先听完再回应。", text(row(list, 2), R.id.card_audio_title));
        View video = row(list, 1);
        // 75 s of a 5:00 video is 75/300 = 25 %, shown as "01:15  /  05:00".
        assertEquals(25, ((ProgressBar) video.findViewById(R.id.bottom_progress)).getProgress());
        assertEquals("01:15  /  05:00", text(video, R.id.concern_video_length));

        video.performClick();
        Intent play = waitStarted(history);
        assertEquals(TenCentSuperVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        row(list, 0).performClick();
        assertEquals(ImageTextDetailActivity.class.getName(), waitStarted(history).getComponent().getClassName());

        // shared to WeChat, the article and the audio each count the share
        installWeChat();
        // shares() treats a record with no share field as 0, so both counts must each rise by
        // exactly one.
        JsonObject article = backend.store.byId("articles", "41"), audio = backend.store.byId("audios", "51");
        int articleShares = shares(article), audioShares = shares(audio);
        shareToWeChat(history, row(list, 0), R.id.concern_text_share_layout);
        shareToWeChat(history, row(list, 2), R.id.card_audio_share_layout);
        assertEquals(articleShares + 1, shares(article));
        assertEquals(audioShares + 1, shares(audio));
    }

    @Test
    public void collectionListsUncollectsBySwipingOpensAndShares() throws Exception {
        mineTab("13900000205", null);
        add("collects", "{resourceId:'41',type:'text'}");
        add("collects", "{resourceId:'31',type:'video'}");
        // The row with video 31, added last, is expected first, and text 41 second.
        MyCollectionActivity collection = openRow(2, MyCollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.rv_collection);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).findViewById(R.id.concern_text_widget).performClick();
        assertEquals(ImageTextDetailActivity.class.getName(), waitStarted(collection).getComponent().getClassName());
        row(list, 0).findViewById(R.id.concern_video_widget).performClick();
        assertEquals(TenCentSuperVideoPlayActivity.class.getName(), waitStarted(collection).getComponent().getClassName());
        row(list, 0).findViewById(R.id.concern_video_share_layout).performClick();
        idle(2);
        // Tapping a row's share button must open the bottom share panel.
        assertNotNull(sharePanel(collection));

        // A swipe on the video row reveals its delete button; deleting it leaves only resource 41
        // in the store and one row in the list.
        swipe(list, 0).findViewById(R.id.tv_delete).performClick();
        idle(15);
        assertEquals(1, backend.store.where("collects", "userId", user.get("id")).size());
        assertEquals("41", backend.store.where("collects", "userId", user.get("id")).get(0).get("resourceId").getAsString());
        assertEquals(1, list.getAdapter().getItemCount());
        // after a delete one swipe opens the next row
        swipe(list, 0);
    }

    @Test
    public void anUncollectedItemStaysGoneWhenTheNextPageIsLoaded() throws Exception {
        // loading more keeps an uncollected row out of the list
        mineTab("13900000213", null);
        // Ten collects fill exactly one first page of 10.
        for (String id : new String[]{"51", "52", "53", "911", "914", "915", "912", "913", "41", "31"}) {
            add("collects", "{resourceId:'" + id + "'}");
        }
        MyCollectionActivity collection = openRow(2, MyCollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.rv_collection);
        assertEquals(10, list.getAdapter().getItemCount());
        swipe(list, 0).findViewById(R.id.tv_delete).performClick();
        idle(15);
        assertEquals(9, list.getAdapter().getItemCount());
        SearchJobsTest.pullUp(collection.findViewById(R.id.refresh_layout));
        idle(15);
        // After one row is deleted, the next page must not bring it back or repeat rows: 10 − 1 =
        // 9.
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void followedAuthorsOpenTheAuthorsPageWithItsTabsAndFollowToggles() throws Exception {
        mineTab("13900000206", null);
        add("follows", "{authorTel:'13800000002'}");
        MyCareActivity care = openRow(3, MyCareActivity.class);
        RecyclerView list = care.findViewById(R.id.rv_care);
        View author = row(list, 0);
        assertEquals("王老师", text(author, R.id.tv_name));
        assertEquals("语文教研员", text(author, R.id.tv_introduction));

        // Tapping the follow control on a followed author unfollows them: the follows rows go and
        // the label reads R.string.care.
        author.findViewById(R.id.care_container).performClick();
        idle(15);
        assertTrue(backend.store.where("follows", "userId", user.get("id")).isEmpty());
        assertEquals(care.getString(R.string.care), text(row(list, 0), R.id.tv_care));

        row(list, 0).performClick();
        Intent intent = waitStarted(care);
        // The author page is started with the author's userId "2" as a string extra.
        assertEquals("2", intent.getStringExtra("userId"));
        PersonHomePageActivity page = open(PersonHomePageActivity.class, intent);
        idle(15);
        ViewPager pager = page.findViewById(R.id.viewpager_content);
        // An author's page has four tabs, the last titled R.string.ask, and shows the medal.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(page.getString(R.string.ask), pager.getAdapter().getPageTitle(3).toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_medal).getVisibility());
        assertEquals(page.getString(R.string.care), text(page, R.id.tv_care));
        click(page, R.id.care_container);
        idle(15);
        assertEquals(1, backend.store.where("follows", "userId", user.get("id")).size());
        assertEquals(page.getString(R.string.cancel_care), text(page, R.id.tv_care));
        page.onBackPressed();
        idle(2);
        // After returning, the list row is expected to show the follow made on the author page.
        assertEquals(care.getString(R.string.cancel_care), text(row(list, 0), R.id.tv_care));

        // a user who is no author has no medal and only the Q&A tab, where an answer shows its text without tags or entities
        add("questionAnswers", "{questionId:'5001',content:'<p>先听&nbsp;<b>再说</b></p>',createTime:1700007200000}");
        PersonHomePageActivity person = open(PersonHomePageActivity.class,
                new Intent(main, PersonHomePageActivity.class).putExtra("AuthorTel", "13900000206"));
        idle(15);
        ViewPager tabs = person.findViewById(R.id.viewpager_content);
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals(person.getString(R.string.ask), tabs.getAdapter().getPageTitle(0).toString());
        assertEquals(View.GONE, person.findViewById(R.id.iv_medal).getVisibility());
        assertEquals("先听 再说", text(row(list(fragment(person, AskFragment.class)), 0), R.id.has_text_or_img_text));
    }

    @Test
    public void ordersAreListedByTabDeletedBySwipingAndAnUnpaidOneIsPaidThroughThePayPanel() throws Exception {
        mineTab("13900000207", null);
        add("orders", "{productId:'31',productType:'video',state:'1',outTradeNo:'paid207',number:1,createTime:'2021-03-01 10:00:00'}");
        JsonObject unpaid = add("orders", "{productId:'41',productType:'text',state:'0',outTradeNo:'unpaid207',number:1,createTime:'2021-03-02 10:00:00'}");
        MyOrderActivity orders = openRow(4, MyOrderActivity.class);
        idle(15);
        // All three order tabs are fragments of the same activity, each with its own list.
        RecyclerView all = list(fragment(orders, AllOrderFragment.class));
        RecyclerView toPay = list(fragment(orders, PreparePayFragment.class));
        RecyclerView paid = list(fragment(orders, AlreadyPayFragment.class));
        // The paid order shows in the all and paid tabs, the unpaid one in the all and to-pay
        // tabs.
        assertEquals(2, all.getAdapter().getItemCount());
        assertEquals(1, toPay.getAdapter().getItemCount());
        assertEquals(1, paid.getAdapter().getItemCount());

        // Position 1 of the all tab is the older, paid order, since the newer order comes first;
        // deleting it removes it from the store and from the paid tab.
        swipe(all, 1).findViewById(R.id.tv_delete).performClick();
        idle(15);
        assertNull(backend.store.find("orders", "outTradeNo", "paid207"));
        assertEquals(1, all.getAdapter().getItemCount());
        assertEquals(0, paid.getAdapter().getItemCount());
        swipe(all, 0);

        row(toPay, 0).findViewById(R.id.prepare_pay_text).performClick();
        idle(2);
        // The pay panel belongs to the to-pay fragment's child fragment manager, not the
        // activity's.
        PayWidget pay = inDialog(fragment(orders, PreparePayFragment.class).getChildFragmentManager(), PayWidget.class);
        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        pay.findViewById(R.id.widget_begin_pay).performClick();
        idle(20);
        // The pay type chosen in the panel is written onto the order, while the order stays unpaid
        // and a toast says so.
        assertEquals(orders.getString(R.string.ali_pay), unpaid.get("payType").getAsString());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterARefreshLoadingMoreBringsTheSecondPageOfOrders() throws Exception {
        // after a refresh, loading more asks for page 2, so no order repeats
        mineTab("13900000214", null);
        for (int i = 0; i < 12; i++) {
            add("orders", "{productId:'31',productType:'video',state:'1',outTradeNo:'o214-" + i + "',number:1,createTime:'2021-03-" + (10 + i) + " 10:00:00'}");
        }
        MyOrderActivity orders = openRow(4, MyOrderActivity.class);
        idle(15);
        AllOrderFragment all = fragment(orders, AllOrderFragment.class);
        // Refreshing resets paging, so the load-more call that follows asks for page 2: 10 + 2 =
        // 12 with no repeats.
        all.onRefresh(null);
        idle(15);
        assertEquals(10, list(all).getAdapter().getItemCount());
        all.onLoadMore(null);
        idle(15);
        assertEquals(12, list(all).getAdapter().getItemCount());
    }

    @Test
    public void the365MembershipOrderedFromItsTabIsListedAtThePriceThePayPanelShowed() throws Exception {
        mineTab("13900000211", null);
        click(main, R.id.bm_365_member);
        idle(15);
        New365MemberFragment member = fragment(main, New365MemberFragment.class);
        member.getView().findViewById(R.id.member_365_buy_img).performClick();
        idle(2);
        PayWidget pay = inDialog(member.getChildFragmentManager(), PayWidget.class);
        // The panel shows the membership price as 365.00.
        assertEquals("365.00", text(pay, R.id.widget_pay_value));
        pay.findViewById(R.id.widget_pay_agree_select).performClick();
        pay.findViewById(R.id.widget_begin_pay).performClick();
        idle(20);

        click(main, R.id.bm_mine);
        idle(5);
        MyOrderActivity orders = openRow(4, MyOrderActivity.class);
        idle(15);
        // The started but unpaid membership order appears in the to-pay tab with the title and
        // price the panel showed.
        View order = row(list(fragment(orders, PreparePayFragment.class)), 0);
        assertEquals("365会员", text(order, R.id.prepare_pay_title));
        assertEquals("365.00", text(order, R.id.prepare_pay_money));
    }

    @Test
    public void extensionPosterCarriesTheUsersLinkIsSavedSharedAndTheLinkCopied() throws Exception {
        mineTab("13900000208", null);
        ExtensionCenterActivity centre = openRow(6, ExtensionCenterActivity.class);
        idle(20);
        ExtensionCenterFragment poster = fragment(centre, ExtensionCenterFragment.class);
        // The poster link ends with the new user's id.
        String url = "http://www.shop.example/payWeb?userId=" + user.get("id").getAsString();
        assertEquals(url, text(poster.getView(), R.id.tv_url));
        assertNotNull(((ViewPager) poster.getView().findViewById(R.id.vp_card)).getAdapter());

        poster.getView().findViewById(R.id.iv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the same link on the clipboard.
        assertEquals(url, clip.getText().toString());

        File pictures = pictures();
        int before = count(pictures);
        poster.getView().findViewById(R.id.save_img).performClick();
        idle(30);
        // Saving writes one new file into Pictures and names the folder in the toast.
        assertEquals(before + 1, count(pictures));
        assertEquals("图片已保存至" + pictures.getAbsolutePath() + "文件夹", ShadowToast.getTextOfLatestToast());

        // with WeChat on the phone the poster is shared and the copy made for it deleted
        installWeChat();
        poster.getView().findViewById(R.id.share_wx).performClick();
        idle(30);
        // Sharing makes its own copy of the poster and removes it, so the file count stays one
        // above the count before the save.
        assertEquals(before + 1, count(pictures));
    }

    @Test
    public void dailyPictureGetsALogoAndNameIsSavedAndShared() throws Exception {
        mineTab("13900000209", null);
        EverydayPictureActivity daily = openRow(7, EverydayPictureActivity.class);
        idle(15);
        click(daily, R.id.everyday_edit_brand);
        // The brand editor is started for a result; the intent is kept so the editor's result can
        // be sent back to the daily screen.
        ShadowActivity.IntentForResult asked = shadowOf(daily).getNextStartedActivityForResult();
        // The same start is also queued on the application; popping it here keeps a later read of
        // started intents from returning it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditBrandActivity brand = open(EditBrandActivity.class, asked.intent);
        type(brand, R.id.edit_brand_text, "三年二班");
        // with no logo picked there is none shown and saving is refused
        assertEquals(View.GONE, brand.findViewById(R.id.edit_brand_img).getVisibility());
        click(brand, R.id.edit_brand_save_text);
        assertFalse(brand.isFinishing());
        click(brand, R.id.edit_brand_add);
        ShadowActivity.IntentForResult pick = shadowOf(brand).getNextStartedActivityForResult();
        // A 40×40 PNG in the cache dir is returned as the picked image under "selectItems".
        File logo = new File(brand.getCacheDir(), "logo.png");
        try (FileOutputStream o = new FileOutputStream(logo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ArrayList<String> picked = new ArrayList<>(List.of(logo.getAbsolutePath()));
        shadowOf(brand).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        click(brand, R.id.edit_brand_save_text);
        assertTrue(brand.isFinishing());
        // Hands the editor's result code and data back to the daily screen, as the system would
        // once the editor finishes.
        shadowOf(daily).receiveResult(asked.intent, shadowOf(brand).getResultCode(), shadowOf(brand).getResultIntent());
        assertEquals("三年二班", text(daily, R.id.everyday_school_name));

        File pictures = pictures();
        int before = count(pictures);
        // Saving adds one picture and names the folder in the toast, as on the extension poster.
        click(daily, R.id.everyday_save_to_local);
        idle(30);
        assertEquals(before + 1, count(pictures));
        assertEquals("图片已保存至" + pictures.getAbsolutePath() + "文件夹", ShadowToast.getTextOfLatestToast());
        installWeChat();
        click(daily, R.id.everyday_share_to_pyq);
        idle(30);
        assertEquals(before + 1, count(pictures));
    }

    @Test
    public void settingsShowAndClearTheCacheAndLogOut() throws Exception {
        mineTab("13900000210", null);
        // A 2048-byte file in the cache dir makes the shown cache size something other than
        // "0.0k".
        File cached = new File(main.getCacheDir(), "some.cache");
        try (FileOutputStream o = new FileOutputStream(cached)) {
            o.write(new byte[2048]);
        }
        String token = UserInfoManager.getInstance(main).getCurrentLoginUser().getAccessToken();
        SettingActivity settings = openRow(8, SettingActivity.class);
        idle(5);
        assertTrue(text(settings, R.id.tv_cache_size).endsWith("k"));
        assertFalse("0.0k".equals(text(settings, R.id.tv_cache_size)));
        click(settings, R.id.clear_cache_container);
        idle(5);
        assertEquals("0.0k", text(settings, R.id.tv_cache_size));
        assertFalse(cached.exists());

        // Logging out goes through a bottom sheet, confirmed with the R.string.confirm_exit_app
        // entry.
        click(settings, R.id.tv_exit);
        idle(2);
        BottomDialogFragment sheet = (BottomDialogFragment) settings.getSupportFragmentManager().findFragmentByTag("BottomDialogFragment");
        all(sheet.getDialog().getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> settings.getString(R.string.confirm_exit_app).contentEquals(t.getText())).findFirst().get().performClick();
        idle(15);
        // Logging out must invalidate the token on the backend, clear the stored login and start
        // LoginActivity.
        assertNull(backend.store.userOfToken(token));
        assertNull(UserInfoManager.getInstance(main).getCurrentLoginUser());
        assertEquals(LoginActivity.class.getName(), waitStarted(settings).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    // ---- helpers ----

    /** A new user (with these extra fields and orders) logged in, the app started and the mine tab shown. */
    private MineFragment mineTab(String phone, String nickName, String... orders) throws Exception {
        // Each call adds a new user with the given phone; the phone must not be in the shared
        // store already.
        user = backend.store.addUser(phone, "abc12345");
        user.addProperty("org", "第九中学");
        if (nickName != null) user.addProperty("nickName", nickName);
        // Orders are added after the user exists, so add() can stamp them with its id.
        for (String o : orders) add("orders", o);
        AppStart.logIn(backend, phone);
        main = (XShiMainActivity) AppStart.launch(backend);
        click(main, R.id.bm_mine);
        idle(15);
        return fragment(main, MineFragment.class);
    }

    private <T extends Activity> T openRow(int index, Class<T> cls) throws Exception {
        // The row is found in the mine list of the main screen captured by mineTab(), and the
        // screen is built from the intent that tap started.
        row(fragment(main, MineFragment.class).getView().findViewById(R.id.mine_recycler), index).performClick();
        T screen = open(cls, waitStarted(main));
        idle(10);
        return screen;
    }

    private JsonObject add(String table, String json) {
        // JsonParser.parseString reads leniently, so the single-quoted, unquoted-key strings used
        // by the tests are accepted.
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        row.add("userId", user.get("id"));
        return backend.store.add(table, row);
    }

    private JsonObject account(double cash, double uncheck) {
        return add("accounts", "{cash:" + cash + ",uncheckCash:" + uncheck + "}");
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Searches only the activity's own fragments; fragments nested inside them are not found.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A finger drags this row to the left; the row is returned with its delete button shown in full. */
    private static View swipe(RecyclerView list, int position) throws Exception {
        // Starts 10 px inside the row's right edge at its vertical middle, moves left 60 px per
        // step for 10 steps (600 px), and lifts at x − 600 after 110 ms.
        View r = row(list, position);
        float x = r.getRight() - 10, y = (r.getTop() + r.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 60 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 600, y, 0));
        idle(5);
        // The row must be scrolled by exactly the delete button's width, that is, fully open.
        assertEquals(r.findViewById(R.id.tv_delete).getWidth(), r.getScrollX());
        return r;
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static BottomShareWidget sharePanel(FragmentActivity a) {
        return inDialog(a.getSupportFragmentManager(), BottomShareWidget.class);
    }

    /** Taps the share of a list row and WeChat in the share panel (which then closes). */
    private static void shareToWeChat(FragmentActivity a, View row, int shareId) throws Exception {
        row.findViewById(shareId).performClick();
        idle(2);
        sharePanel(a).findViewById(R.id.wx_layout).performClick();
        idle(15);
    }

    private static int shares(JsonObject record) {
        // A record that has never been shared has no share field and counts as 0.
        return record.has("share") ? record.get("share").getAsInt() : 0;
    }

    /** The view of this class in a shown bottom sheet of this fragment manager. */
    private static <T> T inDialog(FragmentManager fm, Class<T> cls) {
        // Searches only bottom sheets whose dialog exists and returns the first matching view in
        // tree order, or null if none has one.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof BottomDialogFragment && ((BottomDialogFragment) f).getDialog() != null) {
                List<T> w = all(((BottomDialogFragment) f).getDialog().getWindow().getDecorView(), cls);
                if (!w.isEmpty()) return w.get(0);
            }
        }
        return null;
    }

    /**
     * Collects the root and all its descendants of the type, depth-first in child order.
     */
    private static <T> List<T> all(View v, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) found.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return found;
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static File pictures() {
        // mkdirs makes sure the folder exists, so a count before the first save is 0 and not an
        // error.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    private static int count(File dir) {
        // A folder that cannot be listed counts as empty.
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        // Registers the package name com.tencent.mm with the shadow package manager, so the app
        // finds WeChat installed and offers sharing to it.
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
    }
}
