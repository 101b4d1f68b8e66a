/*
 * These tests cover the account screens: password login, SMS login with the slider puzzle,
 * registration, password reset, the agreement pages and personal information. Each test starts
 * from AppStart.launch and works on the shared Backend, which holds users, SMS codes, captcha
 * positions and tokens. The public helpers open, click, idle and waitStarted are also used by the
 * other test classes. They advance the main looper in 100 ms steps with short real sleeps so that
 * network answers can arrive. Screens opened for a result get the result delivered by hand through
 * the Robolectric shadows.
 */
package com.valvador.xiaoshixue.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixtaro.lib_db.db.entity.UserInfo;
import com.ixtaro.lib_db.db.table_manager.UserInfoManager;
import com.valvador.xiaoshixue.AppStart;
import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.XShiMainActivity;
import com.valvador.xiaoshixue.captcha.widget.BlockPuzzleDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

/** Jobs 2–7 of the account: each reached from the login screen that the splash opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

    /**
     * One Backend is shared by all tests, so numbers added here stay in the store, and tests use
     * their own numbers.
     */
    private final Backend backend = Backend.shared();

    @Test
    public void passwordLoginKeepsTheUserAndOpensTheMainScreen() throws Exception {
        // With nobody logged in, launch ends on LoginActivity.
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_pwd, "abc12345");
        // iv_agree toggles the agreement check. Login is refused until it is set.
        click(login, R.id.iv_agree);
        click(login, R.id.btn_login);

        assertEquals(XShiMainActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        UserInfo user = UserInfoManager.getInstance(login).getCurrentLoginUser();
        // The phone 13800000001 belongs to user id 1. Its saved token must map back to that phone
        // in the store.
        assertEquals(1L, user.getUser_id());
        assertEquals("13800000001", backend.store.userOfToken(user.getAccessToken()).get("telephone").getAsString());
        // the second backend's token is kept too
        idle(10);
        assertNotNull(login.getSharedPreferences("shi_xue", 0).getString("sx_token", null));
    }

    @Test
    public void passwordLoginChecksPhonePasswordAndAgreementFirstAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        // Each row holds a phone, a password, a non-empty marker meaning the agreement is checked,
        // and the toast expected. The rows are a ten-digit phone, a five-character password, no
        // agreement, and finally a wrong password refused by the server.
        String[][] cases = {
                {"1380000000", "abc12345", "agree", login.getString(R.string.phone_number_format_error)},
                {"13800000001", "abc12", "agree", login.getString(R.string.password_length_hint)},
                {"13800000001", "abc12345", "", login.getString(R.string.please_check_agreement)},
                {"13800000001", "abc99999", "agree", "用户名或密码错误"},
        };
        // agreed tracks the checkbox, because each click toggles it. Trace: row 1 clicks (agreed
        // becomes true), row 2 leaves it, row 3 clicks (false), row 4 clicks (true).
        boolean agreed = false;
        for (String[] c : cases) {
            type(login, R.id.et_account, c[0]);
            type(login, R.id.et_pwd, c[1]);
            if (agreed != !c[2].isEmpty()) {
                click(login, R.id.iv_agree);
                agreed = !agreed;
            }
            click(login, R.id.btn_login);
            idle(15);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // No refused attempt may save a user or open another screen.
            assertNull(UserInfoManager.getInstance(login).getCurrentLoginUser());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void smsLoginPassesTheSliderSendsACodeCountsDownAndLogsIn() throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        click(login, R.id.tv_login_by_yz);
        LoginByMsgActivity sms = open(LoginByMsgActivity.class, waitStarted(login));
        type(sms, R.id.et_account, "13800000002");
        click(sms, R.id.tv_send);
        // An offset of 0 puts the piece exactly on the hole, so the code is sent.
        solvePuzzle(0);

        String code = backend.store.smsCode("13800000002");
        assertNotNull(code);
        TextView send = sms.findViewById(R.id.tv_send);
        // During the countdown the send button is not clickable and its text ends with the seconds
        // left. After 61 s of looper time it shows re_send again.
        assertFalse(send.isClickable());
        assertTrue(send.getText().toString().endsWith("秒后重发"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(sms.getString(R.string.re_send), send.getText().toString());

        type(sms, R.id.et_yan_zheng, code);
        click(sms, R.id.iv_agree);
        click(sms, R.id.btn_login);
        assertEquals(XShiMainActivity.class.getName(), waitStarted(sms).getComponent().getClassName());
        // The SMS login used 13800000002, which is user id 2.
        assertEquals(2L, UserInfoManager.getInstance(sms).getCurrentLoginUser().getUser_id());
        // the password login screen under it closes
        assertTrue(login.isFinishing());
    }

    @Test
    public void aChangedNumberGetsTheSecondSmsCode() throws Exception {
        // LoginByMsgActivity: the slider's listener kept the first number, so the second code went there
        backend.store.addUser("13900000012", "abc12345");
        backend.store.addUser("13900000013", "abc12345");
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        click(login, R.id.tv_login_by_yz);
        LoginByMsgActivity sms = open(LoginByMsgActivity.class, waitStarted(login));
        type(sms, R.id.et_account, "13900000012");
        click(sms, R.id.tv_send);
        solvePuzzle(0);
        String first = backend.store.smsCode("13900000012");
        assertNotNull(first);
        // Waiting past the countdown makes send clickable again for the second number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        type(sms, R.id.et_account, "13900000013");
        click(sms, R.id.tv_send);
        solvePuzzle(0);
        assertNotNull(backend.store.smsCode("13900000013"));
        // The first number's code is unchanged, so the second code must have gone to the second
        // number.
        assertEquals(first, backend.store.smsCode("13900000012"));
    }

    @Test
    public void aMissedSliderSendsNoCodeAndGivesANewPuzzle() throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        click(login, R.id.tv_login_by_yz);
        LoginByMsgActivity sms = open(LoginByMsgActivity.class, waitStarted(login));
        type(sms, R.id.et_account, "13800000001");
        click(sms, R.id.tv_send);
        BlockPuzzleDialog dialog = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        // The first puzzle token is kept so it can be compared with the puzzle shown after the
        // miss.
        String first = waitToken(dialog);
        // An offset of 40 moves the piece off the hole, so the check fails.
        solvePuzzle(40);

        assertNull(backend.store.smsCode("13800000001"));
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // After the miss the same dialog stays open with a new token, and sending is possible
        // again.
        assertFalse(first.equals(waitToken(dialog)));
        assertTrue(sms.findViewById(R.id.tv_send).isClickable());
    }

    @Test
    public void registerLogsTheNewUserInAndOpensThePersonalInformationScreen() throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        click(login, R.id.btn_register);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        // The start is also taken off the app-wide queue. Otherwise a later waitStarted, which
        // reads that queue first, would return this intent again.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, seen app-wide
        RegisterActivity register = open(RegisterActivity.class, asked.intent);
        type(register, R.id.et_account, "13900000009");
        type(register, R.id.et_pwd, "pass1234");
        click(register, R.id.tv_send);
        solvePuzzle(0);
        // a wrong code is refused and no account is made
        String code = backend.store.smsCode("13900000009");
        // The wrong code is the real one plus one, wrapped to six digits. "123456" gives "123457"
        // and "999999" gives "000000".
        type(register, R.id.et_yan_zheng, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        click(register, R.id.btn_register);
        idle(15);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.userByPhone("13900000009"));
        type(register, R.id.et_yan_zheng, code);
        click(register, R.id.btn_register);
        idle(15);

        JsonObject user = backend.store.userByPhone("13900000009");
        assertEquals("pass1234", user.get("password").getAsString());
        assertTrue(register.isFinishing());
        // Robolectric does not route results between activities, so the register screen's result
        // is passed to login here.
        shadowOf(login).receiveResult(asked.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        Intent main = waitStarted(login);
        // Login tells the main screen that the user came from registration. The main screen then
        // opens SaveOrModifyPersonActivity.
        assertTrue(main.getBooleanExtra(XShiMainActivity.EXTRA_FROM_REGISTER, false));
        assertEquals(user.get("id").getAsLong(), UserInfoManager.getInstance(login).getCurrentLoginUser().getUser_id());
        XShiMainActivity mainScreen = open(XShiMainActivity.class, main);
        assertEquals(SaveOrModifyPersonActivity.class.getName(), shadowOf(mainScreen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetAndTheAppLogsInWithTheNewOne() throws Exception {
        backend.store.addUser("13900000010", "abc12345");
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        click(login, R.id.tv_forget_password);
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, seen app-wide
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class, asked.intent);
        type(forget, R.id.et_account, "13900000010");
        click(forget, R.id.tv_send);
        solvePuzzle(0);
        type(forget, R.id.et_yan_zheng, backend.store.smsCode("13900000010"));
        type(forget, R.id.et_pwd, "new12345");
        type(forget, R.id.et_pwd_confirm, "new12345");
        click(forget, R.id.tv_modify);
        idle(15);

        assertEquals("new12345", backend.store.userByPhone("13900000010").get("password").getAsString());
        assertTrue(forget.isFinishing());
        // As with registration, the reset screen's result is handed to login, which then logs in
        // with the new password.
        shadowOf(login).receiveResult(asked.intent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals(XShiMainActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        UserInfo user = UserInfoManager.getInstance(login).getCurrentLoginUser();
        assertEquals("13900000010", backend.store.userOfToken(user.getAccessToken()).get("telephone").getAsString());
    }

    @Test
    public void theAgreementsOpenTheirPages() throws Exception {
        LoginActivity login = (LoginActivity) AppStart.launch(backend);
        click(login, R.id.tv_agreement);
        // Each agreement link loads its own page, whose URL ends with the given path.
        assertTrue(agreementPage(waitStarted(login)).endsWith("mobileBusiness/agree/page/userService"));
        click(login, R.id.tv_agreement_native);
        assertTrue(agreementPage(waitStarted(login)).endsWith("mobileBusiness/agree/page/userSecret"));
        // the purchase agreement opens from the pay panel (PayWidgetTest)
    }

    @Test
    public void personalInformationIsSavedAndShownOnTheMineTab() throws Exception {
        backend.store.addUser("13900000011", "abc12345");
        // logIn stores the user directly, so launch goes straight to the main screen.
        AppStart.logIn(backend, "13900000011");
        XShiMainActivity main = (XShiMainActivity) AppStart.launch(backend);
        click(main, R.id.bm_mine);
        idle(15);
        click(main, R.id.check_user_info);
        SaveOrModifyPersonActivity person = open(SaveOrModifyPersonActivity.class, waitStarted(main));
        type(person, R.id.et_nick_name, "新名字");
        click(person, R.id.tv_org);
        ShadowActivity.IntentForResult asked = shadowOf(person).getNextStartedActivityForResult();
        // The organisation field opens CheckUserAuthorityActivity for a result with its
        // REQUEST_CODE. The typed name comes back through that result.
        assertEquals(CheckUserAuthorityActivity.REQUEST_CODE, asked.requestCode);
        CheckUserAuthorityActivity org = open(CheckUserAuthorityActivity.class, asked.intent);
        type(org, R.id.et_search, "第三中学");
        click(org, R.id.tv_save);
        assertTrue(org.isFinishing());
        shadowOf(person).receiveResult(asked.intent, shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        // avatar: the picked picture is uploaded; region: the district picker's first entries
        click(person, R.id.iv_head);
        // The picked file only needs to exist for the upload. It holds three bytes and is returned
        // as the single selectItems entry.
        java.io.File picture = java.io.File.createTempFile("head", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new java.util.ArrayList<>(java.util.List.of(picture.getPath()))));
        idle(15);
        click(person, R.id.tv_region);
        idle(15);
        // Confirming the district picker unchanged keeps its first entries.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("江苏省南京市玄武区", ((TextView) person.findViewById(R.id.tv_region)).getText().toString());
        click(person, R.id.tv_save);
        idle(15);

        JsonObject user = backend.store.userByPhone("13900000011");
        assertEquals("新名字", user.get("nickName").getAsString());
        assertEquals("第三中学", user.get("org").getAsString());
        String head = user.get("headImage").getAsString();
        // Removing the backend URL plus "cos/" from headImage leaves the path that the upload
        // stored in cosFiles.
        assertNotNull(backend.store.find("cosFiles", "path", head.substring((backend.url() + "cos/").length())));
        assertEquals("江苏省/南京市/玄武区", user.get("province").getAsString() + "/" + user.get("city").getAsString() + "/" + user.get("district").getAsString());
        assertTrue(person.isFinishing());
        // The saved nickname must also reach the local user record, and the mine tab must then
        // show it.
        assertEquals("新名字", UserInfoManager.getInstance(main).getCurrentLoginUser().getNickName());
        idle(15);
        assertTrue(shown(main, "新名字"));
    }

    /**
     * Opens the agreement screen from the intent and returns the URL last loaded by the first
     * WebView found in its window.
     */
    public static String agreementPage(Intent intent) throws Exception {
        XShiAgreementActivity page = open(XShiAgreementActivity.class, intent);
        idle(15);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Waits for the puzzle of the shown slider and drags the piece to the hole, or offset away from it. */
    private void solvePuzzle(int offset) throws Exception {
        BlockPuzzleDialog dialog = (BlockPuzzleDialog) ShadowDialog.getLatestDialog();
        String token = waitToken(dialog);
        SeekBar bar = dialog.findViewById(R.id.sb_puzzle);
        // captchaX gives the hole's x position for this token. The offset is taken off when x is
        // above 100 and added otherwise: x=150 with offset 40 gives 110, and x=60 gives 100.
        int x = backend.store.captchaX(token);
        bar.setProgress(x > 100 ? x - offset : x + offset);
        // setProgress alone ends no drag, so the dialog's stop handler is called directly to
        // submit the position.
        dialog.onStopTrackingTouch(bar);
        idle(15);
    }

    /**
     * Polls up to 100 idle steps, 10 s of looper time, until the dialog has loaded a puzzle token.
     * It fails with "no puzzle" if none comes.
     */
    private String waitToken(BlockPuzzleDialog dialog) throws Exception {
        for (int i = 0; i < 100 && dialog.getToken() == null; i++) {
            idle(1);
        }
        assertNotNull("no puzzle", dialog.getToken());
        return dialog.getToken();
    }

    /**
     * True only when a shown TextView in the window has exactly this text.
     */
    public static boolean shown(Activity activity, String text) {
        TextView v = withText(activity.getWindow().getDecorView(), text);
        return v != null && v.isShown();
    }

    /**
     * Unlike the helper in ImagePreviewJobsTest, this one only matches shown TextViews and
     * compares the text's toString with equals.
     */
    private static TextView withText(android.view.View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = withText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Depth-first search, root included, that returns the first view of the type, or null.
     */
    public static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible. The 10 idle
     * steps then let its first requests answer.
     */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(10);
        return activity;
    }

    /**
     * Sets the text directly, so no key events or IME are involved.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * One idle step after the click lets the posted work and short answers run.
     */
    public static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        idle(1);
    }

    /** Lets network answers arrive: n steps of 100 ms of the main looper with a short real sleep. */
    public static void idle(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Takes the next started intent app-wide, or else from the activity's own shadow. Each call
     * removes the intent from that queue. It gives up after 100 idle steps with "no screen
     * opened".
     */
    public static Intent waitStarted(Activity a) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            idle(1);
        }
        throw new AssertionError("no screen opened");
    }
}
