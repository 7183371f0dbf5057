/*
 * Drives the SDK's login flow end to end under Robolectric. Each test starts the game activity and
 * calls HdUnity.Login with a Calls recorder. It then follows the HDMainDialogFragmentActivity that
 * Login starts and clicks through its dialog fragments, found by tag and resource id. Results are
 * checked four ways: the JSON strings the recorder collects, the accounts HDDBMaster keeps in
 * game_sdk.db, the values SPUserInfoUtil holds, and toasts and windows read through Robolectric
 * shadows. HDServer answers the SDK's requests, and tests that stop it or set its notice put it
 * back in a finally block. openLogin must run before shown or fragment, because both read the
 * screen field it sets.
 */
package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.follow;
import static com.lanvotec.hd.HdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.module.db.HDAccDto;
import cn.alleria.gameplatfrom.core.module.db.HDDBMaster;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.presentation.view.init.HDAnnouncementActivity;
import cn.alleria.gameplatfrom.core.presentation.view.init.HDNoticeActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;

import com.hd.gamesdk.tool.reyun.TrackingIo_reyun;
import com.reyun.tracking.sdk.Tracking;

import hdserver.HDServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login through the SDK's screens, from HdUnity.Login to the listener's JSON, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * ID number typed into the real-name form whenever certification is expected to pass. The
     * shorter value in the SMS test is the one expected to be refused.
     */
    private static final String ID_CARD = "110101199001011234";

    /**
     * Kept so closeGame can drive the same activity through pause, stop and destroy.
     */
    private ActivityController<HdMainActivity> game;
    /**
     * The game activity, used as the Context for database and SPUserInfoUtil reads.
     */
    private HdMainActivity main;
    /**
     * The login activity from the latest openLogin; every fragment lookup goes through its
     * fragment manager.
     */
    private HDMainDialogFragmentActivity screen;
    /**
     * Collects, in order, the JSON strings passed to the game's login listener; loggedIn(n) reads
     * them counting from 1.
     */
    private final HdTestSupport.Calls calls = new HdTestSupport.Calls();

    @Before
    public void startGame() {
        game = HdTestSupport.startGame();
        // Holds the running activity instance so tests need not go through the controller.
        main = game.get();
    }

    @After
    public void closeGame() {
        // the SDK's singletons outlive a test: the game's pause hides the float window again
        game.pause();
        // Runs whatever the pause queued on the main looper while the activity still exists,
        // before stop and destroy tear it down.
        shadowOf(Looper.getMainLooper()).idle();
        game.stop().destroy();
    }

    /** HdUnity.Login as the game calls it; the login activity it starts is run. */
    private void openLogin() {
        HdUnity.Login(calls);
        // follow from HdTestSupport returns the HDMainDialogFragmentActivity that Login started.
        // Each call replaces screen, so later lookups see the newest login activity.
        screen = follow(HDMainDialogFragmentActivity.class);
    }

    private DialogFragment shown(String tag) {
        // Waits until the fragment is both added under the tag and has a view, since view()
        // dereferences getView() and would throw while the view is not yet created. The fragment
        // is looked up again on each poll and once more for the return.
        waitUntil(tag, () -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag);
    }

    private DialogFragment fragment(String tag) {
        // Returns null when no fragment with that tag is in the login activity's manager. The cast
        // assumes every tag used here names a DialogFragment.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static View view(DialogFragment f, String id) {
        // Resource ids are resolved by name through ResourcesUtil; findViewById gives null if the
        // fragment's layout has no such view.
        return f.getView().findViewById(ResourcesUtil.getId(id));
    }

    private static void fill(DialogFragment f, String id, String text) {
        ((EditText) view(f, id)).setText(text);
    }

    /** Presses the view and waits for the toast it shows. */
    private static void pressFor(String toast, DialogFragment f, String id) {
        // The wait only accepts a toast shown after the click. Without this count, an earlier
        // toast with the same text would end the wait at once, as when the agreement toast is
        // expected twice in a row.
        int before = ShadowToast.shownToastCount();
        view(f, id).performClick();
        waitUntil("toast " + toast,
                () -> ShadowToast.shownToastCount() > before && toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The first view of that id in the windows shown (dialogs, pop-ups, the float window). */
    private static View windowView(String id) {
        // Scans every root view registered with the window manager. This finds views in dialogs,
        // pop-up lists and the float window, which lie outside the activity's content view.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = root.findViewById(ResourcesUtil.getId(id));
            // A match must also be shown, so an attached but invisible view does not count. With
            // several matches, the first root in the global list wins.
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    /** The n-th JSON the game's listener was given. */
    private JSONObject loggedIn(int n) throws Exception {
        // n counts from 1: loggedIn(1) waits for one callback and parses values.get(0), and
        // loggedIn(3) needs three callbacks.
        waitUntil("login callback " + n, () -> calls.values.size() >= n);
        return new JSONObject(calls.values.get(n - 1));
    }

    private DialogFragment certification(String idCard) {
        // Fills a fixed name and the given ID number but leaves submitting to the caller, so a
        // test can press the button and expect a refusal or a server error.
        DialogFragment cert = shown("HDCertificationFragment");
        fill(cert, "hd_sdk_authentication_name_EditText", "张三");
        fill(cert, "hd_sdk_authentication_identity_EditText", idCard);
        return cert;
    }

    private void certified() {
        // Submits ID_CARD, then confirms on the success fragment; in these tests the login
        // callback comes after that confirmation.
        view(certification(ID_CARD), "hd_sdk_authentication_identity_commit_Button").performClick();
        view(shown("HDCertificationSuccessFragment"), "hd_sdk_authentication_identity_succee_Button").performClick();
    }

    /** Live java.util.Timer threads (a loading dialog counts its timeout on one). */
    private static long timerThreads() {
        // java.util.Timer names its threads Timer- followed by a number by default, so this counts
        // live timers across the whole JVM.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** The account id of the last Reyun event of that name. */
    private static Object reyun(String event) {
        Object id = null;
        // The list is copied first, so events added while the loop runs cannot break the
        // iteration.
        for (Map<String, Object> e : new ArrayList<>(Tracking.events)) {
            if (event.equals(e.get("event"))) {
                // The loop keeps overwriting id, so the last matching event wins; null means no
                // event of that name was recorded.
                id = e.get("accountId");
            }
        }
        return id;
    }

    private List<HDAccDto> savedAccounts() {
        // Opens a fresh HDDBMaster on game_sdk.db each call, so the list shows what the SDK has
        // written so far. Tests read get(0) as the account just logged in.
        return new HDDBMaster(main, "game_sdk.db").getAccList(-1);
    }

    @Test
    public void visitorLoginGivesTheGameUidAndToken() throws Exception {
        // Taken before login so the end of the test can wait for the loading dialogs' timers to
        // drop back to this count.
        long timers = timerThreads();
        openLogin();
        // Visitor path: the guest button, then continue on the quick-into hint instead of binding
        // a phone.
        view(shown("HDResgisrForPhoneFragment"), "hd_sdk_register_v_login_btn").performClick();
        view(shown("HDQuickIntoHintFragment"), "hd_sdk_dialog_quick_into_hint_goon_button").performClick();
        certified();

        JSONObject json = loggedIn(1);
        // callback_code 101 with state_code 1 is what the listener receives after this completed
        // visitor login.
        assertEquals(101, json.getInt("callback_code"));
        assertEquals(1, json.getInt("state_code"));
        HDAccDto saved = savedAccounts().get(0);
        assertEquals(json.getString("uid"), saved.getmUID());
        assertEquals(json.getString("token"), saved.getmToken());
        assertEquals(saved.getmUID(), SPUserInfoUtil.getUid(main));
        assertEquals(saved.getmAcc(), SPUserInfoUtil.getUsername(main)); // the account, not the real name
        // The welcome toast uses a custom view; its account TextView must hold the saved nickname.
        TextView welcome = ShadowToast.getLatestToast().getView()
                .findViewById(ResourcesUtil.getId("hd_sdk_dialog_login_toast_account_TextView"));
        assertEquals(saved.getmNickName(), welcome.getText().toString());
        assertTrue(screen.isFinishing());
        // The float window is its own window, so it is found through windowView and not through
        // the finishing login activity.
        waitUntil("float window", () -> windowView("hd_sdk_float_window_button_FrameLayout") != null);
        waitUntil("loading dialogs' timers stopped", () -> timerThreads() <= timers);

        // the new account is reported to Reyun by its uid, also before Reyun's delayed start
        String uid = json.getString("uid");
        // The register event is already recorded with the uid when login completes. Calling
        // TrackingRegister again and TrackingLogin directly must record the same uid.
        assertEquals(uid, reyun("register"));
        new TrackingIo_reyun().TrackingRegister(uid);
        assertEquals(uid, reyun("register"));
        new TrackingIo_reyun().TrackingLogin(uid);
        assertEquals(uid, reyun("login"));

        // the saved uid's account is no longer logged in on the device: the account list
        new HDDBMaster(main, "game_sdk.db").switchName(saved);
        openLogin();
        shown("HDSwitchAccountDialogFragment");
    }

    @Test
    public void aNoticeIsShownAfterLogin() throws Exception {
        // The notice's last argument is a time 86400000 ms, one day, after now. HDServer.start()
        // is called again to reach the same server, and the finally block resets the notice to
        // empty strings.
        HDServer.start().setNotice("停服公告", "http://127.0.0.1/notice.html", String.valueOf(System.currentTimeMillis() + 86400000L));
        try {
            openLogin();
            view(shown("HDResgisrForPhoneFragment"), "hd_sdk_register_v_login_btn").performClick();
            view(shown("HDQuickIntoHintFragment"), "hd_sdk_dialog_quick_into_hint_goon_button").performClick();
            certified();
            loggedIn(1);
            // After the login callback the SDK starts HDAnnouncementActivity. The notice title is
            // read back through SPUserInfoUtil with that activity as the Context.
            Activity notice = follow(HDAnnouncementActivity.class);
            assertEquals("停服公告", SPUserInfoUtil.getNoticeTitle(notice));
            WebView page = notice.findViewById(ResourcesUtil.getId("sdk_hd_announcement_main_webview"));
            // The announcement WebView must be set to refuse mixed content.
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        } finally {
            HDServer.start().setNotice("", "", "");
        }
    }

    @Test
    public void smsCodeLoginWaitsForTheAgreementAndARealName() throws Exception {
        String phone = "13800000001";
        openLogin();
        DialogFragment login = shown("HDResgisrForPhoneFragment");
        // An empty phone, then an empty code, are each refused with a toast before any request.
        // Only once a phone is filled does the code request report success.
        pressFor("请输入手机号", login, "hd_sdk_register_phone_acquire_code_TextView");
        fill(login, "hd_sdk_register_account_phone_EditText", phone);
        pressFor("请输入验证码", login, "hd_sdk_register_phone_commit_Button");
        pressFor("发送成功", login, "hd_sdk_register_phone_acquire_code_TextView");
        // lastCode returns the code HDServer issued for this phone. Appending 0 makes a wrong
        // code, which must be refused.
        String code = HDServer.start().lastCode(phone);
        fill(login, "hd_sdk_register_phone_code_EditText", code + "0");
        pressFor("验证码错误", login, "hd_sdk_register_phone_commit_Button");

        // agreement unchecked: a toast and no request (the code stays unused)
        fill(login, "hd_sdk_register_phone_code_EditText", code);
        // This click unchecks the agreement, so both the commit button and the guest button show
        // the same refusal toast. The next checkbox click checks it again.
        view(login, "hd_sdk_register_phone_checkbox").performClick();
        pressFor("请先阅读并同意用户协议", login, "hd_sdk_register_phone_commit_Button");
        pressFor("请先阅读并同意用户协议", login, "hd_sdk_register_v_login_btn");
        view(login, "hd_sdk_register_phone_checkbox").performClick();
        // With the agreement back on, the correct code, still unused after the refused presses,
        // registers the phone.
        view(login, "hd_sdk_register_phone_commit_Button").performClick();

        // a new phone account is certified first
        pressFor("身份证号码不正确", certification("11010119900101"), "hd_sdk_authentication_identity_commit_Button");
        certified();
        assertEquals(101, loggedIn(1).getInt("callback_code"));
        assertEquals(phone, SPUserInfoUtil.getPhone(main));
        assertEquals(phone, savedAccounts().get(0).getmPhone());
    }

    @Test
    public void savedAccountLogsInByTokenAndAStaleTokenLeadsBackToPasswordLogin() throws Exception {
        String phone = "13800000002";
        openLogin();
        view(shown("HDResgisrForPhoneFragment"), "hd_sdk_register_v_login_btn").performClick();
        // The hint's binding button leads to HDBingingFragment, where a phone, its SMS code and a
        // password are entered.
        view(shown("HDQuickIntoHintFragment"), "hd_sdk_dialog_quick_into_hint_binding_Button").performClick();
        DialogFragment bind = shown("HDBingingFragment");
        fill(bind, "hd_sdk_register_account_phone_EditText", phone);
        pressFor("发送成功", bind, "hd_sdk_register_phone_acquire_code_TextView");
        fill(bind, "hd_sdk_register_phone_code_EditText", HDServer.start().lastCode(phone));
        // secret7 is the password later used to log in; secret8 is the wrong one.
        fill(bind, "hd_sdk_register_phone_password_EditText", "secret7");
        view(bind, "hd_sdk_register_phone_commit_Button").performClick();
        certified();
        String uid = loggedIn(1).getString("uid");

        // saved account: logged in by its token, no screen shown
        openLogin();
        // A second Login with a valid saved token gives a callback with the same uid, and the
        // login fragment is never added.
        assertEquals(uid, loggedIn(2).getString("uid"));
        assertNull(fragment("HDResgisrForPhoneFragment"));

        // a stale token: the login screen with the account filled in; the password logs in
        HDAccDto saved = savedAccounts().get(0);
        // Overwriting the stored token with "stale" makes the SDK's token login fail, which must
        // bring the login screen back.
        saved.setmToken("stale");
        new HDDBMaster(main, "game_sdk.db").updateToken(saved);
        openLogin();
        DialogFragment login = shown("HDResgisrForPhoneFragment");
        waitUntil("stale token toast", () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved.getmAcc(), ((TextView) view(login, "hd_sdk_register_account_phone_EditText")).getText().toString());
        // Switches the form to password login before the password field is used.
        view(login, "hd_sdk_register_account_password_login_btn").performClick();
        pressFor("请输入密码", login, "hd_sdk_register_phone_commit_Button");
        fill(login, "hd_sdk_register_phone_password_EditText", "secret8");
        pressFor("账号或密码错误", login, "hd_sdk_register_phone_commit_Button");
        fill(login, "hd_sdk_register_phone_password_EditText", "secret7");
        view(login, "hd_sdk_register_phone_commit_Button").performClick();
        assertEquals(uid, loggedIn(3).getString("uid"));
        // Exactly three callbacks: the stale token and the wrong password gave the game nothing.
        assertEquals(3, calls.values.size());
    }

    @Test
    public void switchAccountListDeletesAnAccountAndAStaleOneLeadsToTheLoginScreen() {
        // two accounts saved on the device, neither logged in (as "switch account" leaves them), tokens expired
        HDDBMaster db = new HDDBMaster(main, "game_sdk.db");
        // Each account is saved, then passed to switchName, which leaves it not logged in, the
        // state the switch-account dialog lists. The "expired" tokens make the later token login
        // fail.
        for (String uid : new String[] {"900001", "900002"}) {
            HDAccDto account = new HDAccDto();
            account.setmUID(uid);
            account.setmAcc("hd" + uid);
            account.setmToken("expired");
            account.setmPhone("");
            account.setmNickName("hd" + uid);
            db.save(account);
            db.switchName(account);
        }
        openLogin();
        DialogFragment switcher = shown("HDSwitchAccountDialogFragment");
        TextView name = (TextView) view(switcher, "hd_sdk_switch_account_name_TextView");
        // The dialog's name field shows the first saved account.
        assertEquals(savedAccounts().get(0).getmAcc(), name.getText().toString());

        view(switcher, "hd_sdk_switch_account_name_Buttom").performClick();
        // The drop-down is a pop-up window, so it is found through windowView.
        waitUntil("account list", () -> windowView("hd_sdk_dialog_switch_account_drop_down_pop_ListView") != null);
        ListView list = (ListView) windowView("hd_sdk_dialog_switch_account_drop_down_pop_ListView");
        // Two rows, one for each saved account.
        assertEquals(2, list.getChildCount());
        // the second account is chosen, then the first one deleted
        list.getChildAt(1).findViewById(ResourcesUtil.getId("hd_sdk_dialog_switch_account_drop_down_pop_item_account_TextView"))
                .performClick();
        waitUntil("list closed", () -> windowView("hd_sdk_dialog_switch_account_drop_down_pop_ListView") == null);
        view(switcher, "hd_sdk_switch_account_name_Buttom").performClick();
        waitUntil("account list again", () -> windowView("hd_sdk_dialog_switch_account_drop_down_pop_ListView") != null);
        list.getChildAt(0).findViewById(ResourcesUtil.getId("hd_sdk_dialog_switch_account_drop_down_pop_item_del_ImageView"))
                .performClick();
        waitUntil("one account left", () -> savedAccounts().size() == 1);
        String left = savedAccounts().get(0).getmAcc();
        assertEquals(left, name.getText().toString());

        // its token is refused: the login screen with the account filled in
        view(switcher, "hd_sdk_switch_account_login_Button").performClick();
        DialogFragment login = shown("HDResgisrForPhoneFragment");
        assertEquals(left, ((TextView) view(login, "hd_sdk_register_account_phone_EditText")).getText().toString());
        // No callback: the refused token led back to the login screen, not into the game.
        assertTrue(calls.values.isEmpty());
    }

    @Test
    public void loginScreenPagesKeepTheirLinksAndHandleNativeCommands() {
        // link carries uid and token values. current is the same page with both left empty, which
        // the client must load instead because no one is logged in yet. The page parameters are
        // refilled from the saved user, not taken from the link.
        String link = "http://127.0.0.1/next.html?uid=1&token=t";
        String current = "http://127.0.0.1/next.html?uid=&token="; // no one logged in yet
        openLogin();
        DialogFragment login = shown("HDResgisrForPhoneFragment");

        view(login, "hd_sdk_register_protocol_text").performClick(); // the agreement
        WebView page = follow(HDNoticeActivity.class).findViewById(ResourcesUtil.getId("hd_sdk_dialog_webview_web"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Returning true means the client handled the URL itself; the next assertion shows it
        // loaded the rewritten page.
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        assertEquals(current, shadowOf(page).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(page, "nativechannel://open_qq"));

        view(login, "hd_sdk_register_sever_btn").performClick(); // the service page
        page = (WebView) view(shown("HDWebFragment"), "hd_sdk_dialog_webview_web");
        client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, link));
        assertEquals(current, shadowOf(page).getLastLoadedUrl());
        // The close command must remove the HDWebFragment.
        assertTrue(client.shouldOverrideUrlLoading(page, "nativechannel://close"));
        waitUntil("service page closed", () -> fragment("HDWebFragment") == null);
    }

    @Test
    public void accountsWithoutPhoneOrNicknameAreSavedInTheAppsOwnFolderOnAndroid6() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 23 by reflection and restored in finally, so later tests in the
        // same JVM see the real value.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        try {
            HDDBMaster db = new HDDBMaster(main, "game_sdk.db");
            // At this SDK level the database file is created under the app's own files dir, as
            // DB/game_sdk.db.
            assertTrue(new File(main.getFilesDir(), "DB/game_sdk.db").exists());
            HDAccDto account = new HDAccDto(); // the server sent neither phone nor nickname
            account.setmUID("900003");
            account.setmAcc("hd900003");
            account.setmToken("t1");
            // The same uid logs in twice; the second login's token is the one read back.
            db.login(account);
            account.setmToken("t2");
            db.login(account);
            assertEquals("t2", savedAccounts().get(0).getmToken());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** With the server down each login request ends its loading dialog with the server's error toast. */
    @Test
    public void aServerDownEndsTheLoadingOfVisitorPasswordAndRealNameRequests() {
        // The expected toast text is the SDK's string resource hd_sdk_net_error_hint3, resolved by
        // name.
        String busy = main.getString(ResourcesUtil.getString("hd_sdk_net_error_hint3"));
        openLogin();
        DialogFragment login = shown("HDResgisrForPhoneFragment");
        try {
            // The server is stopped only after the login screen is up, so just the button requests
            // meet the stopped server.
            HDServer.stop();
            pressFor(busy, login, "hd_sdk_register_v_login_btn");
            // After the error toast, the loading dialog must be gone.
            assertFalse(loading());
            view(login, "hd_sdk_register_account_password_login_btn").performClick();
            fill(login, "hd_sdk_register_account_phone_EditText", "hd100001");
            fill(login, "hd_sdk_register_phone_password_EditText", "secret7");
            pressFor(busy, login, "hd_sdk_register_phone_commit_Button");
            assertFalse(loading());

            HDServer.start();
            view(login, "hd_sdk_register_v_login_btn").performClick();
            view(shown("HDQuickIntoHintFragment"), "hd_sdk_dialog_quick_into_hint_goon_button").performClick();
            DialogFragment cert = certification(ID_CARD);
            // The visitor login went through with the server up. It is stopped only before the
            // real-name submit, so that request alone fails.
            HDServer.stop();
            pressFor(busy, cert, "hd_sdk_authentication_identity_commit_Button");
            assertFalse(loading());
        } finally {
            // Restarted whatever happens, so later tests have a server.
            HDServer.start();
        }
    }

    private boolean loading() {
        // Runs pending main-looper tasks first, so a queued dialog dismissal has taken effect
        // before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment("CYMGLoadingDialogFragment") != null;
    }
}
