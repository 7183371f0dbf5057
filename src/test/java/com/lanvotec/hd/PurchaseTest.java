package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.presentation.view.pay.HDPaymentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.gravity.android.GravityEngineSDK;

import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;
import com.hd.gamesdk.common.utils_ui.activity.SplashActivity;

import hdserver.HDServer;
import payapp.PayApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    private static final String ORDER = "{\"ProductId\":\"p60\",\"ProductName\":\"60钻石\",\"ProductDesc\":\"60颗钻石\","
            + "\"Role_ID\":\"r1\",\"RoleName\":\"勇者\",\"RoleLevel\":\"3\",\"ServerID\":\"1\",\"ServerName\":\"一服\","
            + "\"Money\":\"6\",\"NotifyUrl\":\"http://127.0.0.1/notify\",\"Extension\":\"x\",\"PushInfo\":\"push\"}";

    private final HDServer server = HDServer.start();

    // runs first (names in order): nobody has logged in yet in this JVM
    @Test
    public void beforeLoginPurchaseOnlyToasts() {
        start();
        List<String> paid = new ArrayList<>();
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        waitUntil("toast", () -> "你还未登录账号!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(server.lastOrderId());
    }

    @Test
    public void paidAlipayReachesTheGamesListener() throws Exception {
        String uid = logIn();
        List<String> paid = new ArrayList<>();
        PayApp.setNextPaid(true);
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        waitUntil("price shown", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("6.00"));
        assertEquals("60钻石", text(mode, "hd_sdk_pay_home_goods_name_TextView"));
        click(mode, "sdk_hd_pay_main_ticket_pay_alipay_relat");
        click(mode, "sdk_hd_pay_main_ok_btn");

        View success = screen(pay, "HDPaymentSuccessFragment");
        String order = server.lastOrderId();
        assertEquals(PayApp.ALIPAY + " " + order, PayApp.lastApp + " " + PayApp.lastOrderId);
        server.setOrderPaid(order);
        click(success, "hd_sdk_pay_centre_succeed_back_Button");
        waitUntil("the game's listener", () -> !paid.isEmpty());
        JSONObject data = new JSONObject(paid.get(0));
        assertEquals(uid, data.getString("uid"));
        assertEquals(order, data.getString("order_id"));
        assertEquals("6.00", data.getString("goodsprice"));
        assertEquals("2", data.getString("paytype"));
        assertTrue(pay.isFinishing());
        assertTrue(GravityEngineSDK.events.stream().anyMatch(e -> e.get("event").equals("pay") && e.get("orderId").equals(order)));
    }

    @Test
    public void unpaidAlipayClosesTheScreenWithoutSuccess() throws Exception {
        logIn();
        List<String> paid = new ArrayList<>();
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        waitUntil("price shown", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("6.00"));
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("the screen closes", pay::isFinishing);
        String order = server.lastOrderId();
        assertEquals(order, PayApp.lastOrderId);
        assertTrue(ShadowLog.getLogsForTag("MAIN").stream().anyMatch(l -> l.msg.startsWith("支付失败: ") && l.msg.contains(order)));
        assertTrue(paid.isEmpty());
    }

    @Test
    public void missingParameterMakesNoOrder() throws Exception {
        logIn();
        String before = server.lastOrderId();
        // the game leaves out the role id
        HdUnity.PaymentMessageConfig(info -> { }, ORDER.replace("\"Role_ID\":\"r1\",", ""));
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        waitUntil("price shown", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("6.00"));
        click(mode, "sdk_hd_pay_main_ok_btn");
        click(mode, "hd_sdk_pay_main_back_btn");
        waitUntil("the screen closes", pay::isFinishing);
        assertEquals(before, server.lastOrderId());
    }

    @Test
    public void weChatPaysOnlyOnceInstalled() throws Exception {
        logIn();
        String before = server.lastOrderId();
        HdUnity.PaymentMessageConfig(info -> { }, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        waitUntil("price shown", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("6.00"));
        click(mode, "sdk_hd_pay_main_ticket_pay_weichat_relat");
        click(mode, "sdk_hd_pay_main_ok_btn");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.lastOrderId());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("the screen closes", pay::isFinishing);
        assertEquals(PayApp.WEIXIN + " " + server.lastOrderId(), PayApp.lastApp + " " + PayApp.lastOrderId);
    }

    @Test
    public void couponsCoveringThePricePayWithType9() throws Exception {
        String uid = logIn();
        server.addCoupon(uid, 4, 0);
        server.addCoupon(uid, 3, 0);
        server.addCoupon(uid, 20, 100);
        List<String> paid = new ArrayList<>();
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        waitUntil("the best coupon chosen", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("2.00"));
        click(mode, "sdk_hd_pay_main_ticket_btn");

        View coupons = screen(pay, "HDPayTicketListFragment");
        assertEquals("可用(2)", text(coupons, "sdk_hd_dialog_pay_ticket_list_use"));
        assertEquals("不可用(1)", text(coupons, "sdk_hd_dialog_pay_ticket_list_usable"));
        // the server chose the 4 yuan coupon; the player adds the 3 yuan one
        ListView usable = coupons.findViewById(ResourcesUtil.getId("hd_sdk_pay_ticket_listView"));
        usable.performItemClick(usable.getAdapter().getView(1, null, usable), 1, 1);
        assertEquals("6.00", text(coupons, "sdk_hd_dialog_pay_ticket_list_price"));
        click(coupons, "hd_sdk_pay_ticket_ok_btn");
        assertEquals("0.00", text(mode, "sdk_hd_pay_main_ok_btn_price"));
        click(mode, "sdk_hd_pay_main_ok_btn");

        View success = screen(pay, "HDPaymentSuccessFragment");
        String order = server.lastOrderId();
        assertNotEquals(order, PayApp.lastOrderId);
        server.setOrderPaid(order);
        click(success, "hd_sdk_pay_centre_succeed_back_Button");
        waitUntil("the game's listener", () -> !paid.isEmpty());
        JSONObject data = new JSONObject(paid.get(0));
        assertEquals("9", data.getString("paytype"));
        assertEquals("0.00", data.getString("goodsprice"));
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogsForTag("MAIN").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    // initialises the SDK from SplashActivity (as StartTest)
    private static void start() {
        // a device with its storage mounted: the SDK keeps its account database there, else under /system
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(ResourseIdUtils.getId("btnUserTsYes")).performClick();
        Robolectric.buildActivity(HdMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        waitUntil("callback 100", () -> logged("初始化成功"));
        // the game runs a while: HDSDK starts its statistics plug-ins 2 s after init
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // then logs a visitor in on the SDK's login screens (with the real-name certification); returns the uid
    private static String logIn() throws Exception {
        start();
        List<String> login = new ArrayList<>();
        HdUnity.Login(login::add);
        FragmentActivity screens = follow(HDMainDialogFragmentActivity.class);
        click(screen(screens, "HDResgisrForPhoneFragment"), "hd_sdk_register_v_login_btn");
        click(screen(screens, "HDQuickIntoHintFragment"), "hd_sdk_dialog_quick_into_hint_goon_button");
        View certification = screen(screens, "HDCertificationFragment");
        ((EditText) certification.findViewById(ResourcesUtil.getId("hd_sdk_authentication_name_EditText"))).setText("张三");
        ((EditText) certification.findViewById(ResourcesUtil.getId("hd_sdk_authentication_identity_EditText")))
                .setText("110101199001011234");
        click(certification, "hd_sdk_authentication_identity_commit_Button");
        click(screen(screens, "HDCertificationSuccessFragment"), "hd_sdk_authentication_identity_succee_Button");
        waitUntil("callback 101", () -> !login.isEmpty());
        return new JSONObject(login.get(0)).getString("uid");
    }

    // starts the activity the SDK asked for
    private static <T extends Activity> T follow(Class<T> activity) {
        waitUntil(activity.getSimpleName() + " started", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(activity.getName());
        });
        return Robolectric.buildActivity(activity, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().get();
    }

    // the view of the dialog fragment shown under a tag
    private static View screen(FragmentActivity activity, String tag) {
        waitUntil(tag + " shown", () -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .getWindow().getDecorView();
    }

    private static void click(View screen, String id) {
        assertTrue(id, screen.findViewById(ResourcesUtil.getId(id)).performClick());
    }

    private static String text(View screen, String id) {
        return ((TextView) screen.findViewById(ResourcesUtil.getId(id))).getText().toString();
    }
}
