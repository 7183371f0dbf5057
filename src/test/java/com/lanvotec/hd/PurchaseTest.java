package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import cn.alleria.gameplatfrom.core.presentation.view.pay.HDPaymentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.gravity.android.GravityEngineSDK;

import hdserver.HDServer;
import payapp.PayApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {

    /**
     * Money 6 is why the tests expect 6.00 on the pay button. missingParameterMakesNoOrder removes
     * the Role_ID pair by exact text, so that pair's spelling must match its replace call.
     */
    private static final String ORDER = "{\"ProductId\":\"p60\",\"ProductName\":\"60钻石\",\"ProductDesc\":\"60颗钻石\","
            + "\"Role_ID\":\"r1\",\"RoleName\":\"勇者\",\"RoleLevel\":\"3\",\"ServerID\":\"1\",\"ServerName\":\"一服\","
            + "\"Money\":\"6\",\"NotifyUrl\":\"http://127.0.0.1/notify\",\"Extension\":\"x\",\"PushInfo\":\"push\"}";

    /**
     * A field initializer, so HDServer.start() runs for each test instance; the returned server is
     * used for order ids and coupons.
     */
    private final HDServer server = HDServer.start();

    // runs first (names in order): nobody has logged in yet in this JVM
    @Test
    public void beforeLoginPurchaseOnlyToasts() {
        startGame();
        List<String> paid = new ArrayList<>();
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        waitUntil("toast", () -> "你还未登录账号!".equals(ShadowToast.getTextOfLatestToast()));
        // No activity was started and no order id recorded, so the toast is the only effect.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(server.lastOrderId());

        // the same once the player has logged in and out again
        logInAsVisitor();
        // An array slot lets the logout lambda set a flag the test can poll.
        boolean[] loggedOut = {false};
        HdUnity.Logout(() -> loggedOut[0] = true);
        waitUntil("logout", () -> loggedOut[0]);
        // Counting first means the wait needs a new toast, not the identical one from the first
        // attempt.
        int toasts = ShadowToast.shownToastCount();
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        waitUntil("toast again", () -> ShadowToast.shownToastCount() > toasts
                && "你还未登录账号!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidAlipayReachesTheGamesListener() throws Exception {
        String uid = logIn();
        List<String> paid = new ArrayList<>();
        // Set before the purchase that is expected to reach the success screen.
        PayApp.setNextPaid(true);
        HdUnity.PaymentMessageConfig(paid::add, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        // The price appears once the mode fragment has its data; clicks must wait for it.
        waitUntil("price shown", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("6.00"));
        assertEquals("60钻石", text(mode, "hd_sdk_pay_home_goods_name_TextView"));
        click(mode, "sdk_hd_pay_main_ticket_pay_alipay_relat");
        click(mode, "sdk_hd_pay_main_ok_btn");

        View success = screen(pay, "HDPaymentSuccessFragment");
        String order = server.lastOrderId();
        // App and order id are compared as one string, so a failure shows both values.
        assertEquals(PayApp.ALIPAY + " " + order, PayApp.lastApp + " " + PayApp.lastOrderId);
        // The server marks the order paid before the back button is pressed; the listener's JSON
        // then carries the uid, this order id, 6.00 and paytype 2.
        server.setOrderPaid(order);
        click(success, "hd_sdk_pay_centre_succeed_back_Button");
        waitUntil("the game's listener", () -> !paid.isEmpty());
        JSONObject data = new JSONObject(paid.get(0));
        assertEquals(uid, data.getString("uid"));
        assertEquals(order, data.getString("order_id"));
        assertEquals("6.00", data.getString("goodsprice"));
        assertEquals("2", data.getString("paytype"));
        assertTrue(pay.isFinishing());
        // GravityEngineSDK.events must contain a pay event for this order.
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
        // This test does not call setNextPaid, and the screen closes by itself.
        waitUntil("the screen closes", pay::isFinishing);
        String order = server.lastOrderId();
        assertEquals(order, PayApp.lastOrderId);
        // The failure is logged under tag MAIN with the order id, and the game's listener gets
        // nothing.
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
        // Pay without Role_ID makes no order, as the unchanged lastOrderId shows. The back button
        // then closes the screen.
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
        // Checked right after the click with no wait, so the refusal toast is shown during the
        // click, before any order.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.lastOrderId());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package of this name through the PackageManager shadow lets the same tap go
        // on to PayApp with PayApp.WEIXIN and the new order.
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("the screen closes", pay::isFinishing);
        assertEquals(PayApp.WEIXIN + " " + server.lastOrderId(), PayApp.lastApp + " " + PayApp.lastOrderId);
    }

    @Test
    public void couponsCoveringThePricePayWithType9() throws Exception {
        String uid = logIn();
        // The list shows two usable coupons and one unusable. With the 4 coupon chosen for the
        // player, the button shows 6 - 4 = 2.00.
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
        // Clicks position 1, and also passes id 1, with a row view built by the adapter.
        usable.performItemClick(usable.getAdapter().getView(1, null, usable), 1, 1);
        assertEquals("6.00", text(coupons, "sdk_hd_dialog_pay_ticket_list_price"));
        click(coupons, "hd_sdk_pay_ticket_ok_btn");
        // With 4 + 3 covering the 6 price, the pay button shows 0.00.
        assertEquals("0.00", text(mode, "sdk_hd_pay_main_ok_btn_price"));
        click(mode, "sdk_hd_pay_main_ok_btn");

        View success = screen(pay, "HDPaymentSuccessFragment");
        String order = server.lastOrderId();
        // When coupons cover the whole price, no payment app is opened, so PayApp's last order id
        // differs from this order.
        assertNotEquals(order, PayApp.lastOrderId);
        server.setOrderPaid(order);
        click(success, "hd_sdk_pay_centre_succeed_back_Button");
        waitUntil("the game's listener", () -> !paid.isEmpty());
        JSONObject data = new JSONObject(paid.get(0));
        assertEquals("9", data.getString("paytype"));
        assertEquals("0.00", data.getString("goodsprice"));
    }

    @Test
    public void couponOrderRefusedClosesTheScreenWithTheFailure() throws Exception {
        String uid = logIn();
        FragmentActivity pay = payWithACouponCoveringThePrice(uid);
        View mode = screen(pay, "HDPaymentModeFragment");
        SPUserInfoUtil.setToken(pay, "expired"); // the server refuses the order
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("the screen closes", pay::isFinishing);
        // The failure log carries the listener JSON with the uid, goodsprice 0.00 and paytype 9.
        assertTrue(logged("支付失败: {\"uid\":\"" + uid + "\",\"goodsprice\":\"0.00\",\"paytype\":\"9\"}"));
    }

    @Test
    public void fullCouponTapThatMadeNoOrderLeavesAlipayForThePriceWithoutCoupon() throws Exception {
        String uid = logIn();
        FragmentActivity pay = payWithACouponCoveringThePrice(uid);
        View mode = screen(pay, "HDPaymentModeFragment");
        offline(true); // the tap makes no order and the screen stays
        click(mode, "sdk_hd_pay_main_ok_btn");
        offline(false);

        // the coupon list, left with the back key, is gone
        click(mode, "sdk_hd_pay_main_ticket_btn");
        screen(pay, "HDPayTicketListFragment");
        ((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("HDPayTicketListFragment")).getDialog().onBackPressed();
        waitUntil("the coupon list removed", () -> pay.getSupportFragmentManager().findFragmentByTag("HDPayTicketListFragment") == null);
        // opened again: its help page fills the player's uid and token into a link it follows
        click(mode, "sdk_hd_pay_main_ticket_btn");
        View coupons = screen(pay, "HDPayTicketListFragment");
        click(coupons, "sdk_hd_dialog_pay_ticket_list_info");
        WebView page = (WebView) view(screen(pay, "HDWebFragment"), "hd_sdk_dialog_webview_web");
        // uid and token are both empty in link. The loaded URL must have the uid inserted after
        // uid= and the saved token appended, since token= is last.
        String link = "http://127.0.0.1/GameAPI/sdk/n_service.html?uid=&token=";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        assertEquals(link.replace("uid=", "uid=" + uid) + SPUserInfoUtil.getToken(pay), shadowOf(page).getLastLoadedUrl());
        click(screen(pay, "HDWebFragment"), "sdk_hd_usercentre_webview_back_btn");

        // Choosing no coupon puts the price back to 6.00, and the tap then hands the order to a
        // payment app.
        click(coupons, "sdk_hd_dialog_pay_ticket_list_no_radioButton");
        click(coupons, "hd_sdk_pay_ticket_ok_btn");
        assertEquals("6.00", text(mode, "sdk_hd_pay_main_ok_btn_price"));
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("the screen closes", pay::isFinishing);
        assertEquals(server.lastOrderId(), PayApp.lastOrderId);
    }

    @Test
    public void offlineWhenTheScreenOpensItStillShowsAndPaysThePrice() throws Exception {
        logIn();
        offline(true); // the coupon list does not come
        HdUnity.PaymentMessageConfig(info -> { }, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        // The network is back before any tap. With no coupon list, the price stays 6.00 and the
        // order still goes to PayApp.
        offline(false);
        assertEquals("6.00", text(mode, "sdk_hd_pay_main_ok_btn_price"));
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("the screen closes", pay::isFinishing);
        assertEquals(server.lastOrderId(), PayApp.lastOrderId);
    }

    // the payment screen, opened once the player has a coupon that covers the price
    private FragmentActivity payWithACouponCoveringThePrice(String uid) {
        // A single coupon of 10 covers the 6 price, so the button settles at 0.00.
        server.addCoupon(uid, 10, 0);
        HdUnity.PaymentMessageConfig(info -> { }, ORDER);
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        waitUntil("the coupon covers the price", () -> text(mode, "sdk_hd_pay_main_ok_btn_price").equals("0.00"));
        return pay;
    }

    /**
     * Static, so the NetworkInfo saved by offline(true) is still there for the following
     * offline(false).
     */
    private static NetworkInfo network;

    private static void offline(boolean off) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (off) {
            // Only the off call saves the active network; offline(false) restores whatever that
            // saved.
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(off ? null : network);
    }

    // the game started and a visitor logged in; returns the uid
    private static String logIn() throws Exception {
        // Each call starts a new game activity. logInAsVisitor returns the login callback JSON,
        // whose uid is returned.
        startGame();
        return new JSONObject(logInAsVisitor()).getString("uid");
    }
}
