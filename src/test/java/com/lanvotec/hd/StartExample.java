/*
 * Runs the whole SDK flow once inside Robolectric and prints it: the local HDServer is started,
 * the game comes up through SplashActivity and HdMainActivity, and then HdUnity's calls are made
 * in the order a game script makes them. Each asynchronous answer is awaited with waitUntil on the
 * list, flag or log it lands in before the next call is made. Callbacks that HdMethod logs under
 * the MAIN tag are printed as they arrive, and the shown counter keeps its place in that log.
 */
package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.*;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.alleria.gameplatfrom.core.presentation.view.pay.HDPaymentActivity;

import com.hd.gamesdk.common.utils_base.utils.HdPropertiesUtil;
import com.reyun.tracking.sdk.Tracking;

import hdserver.HDServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the program as a device runs it, with Unity's part played here (README). It starts the server
 * stand-in, launches SplashActivity (the player agrees), follows to HdMainActivity and calls HdUnity as the game's
 * scripts do, printing each callback. Not part of the test run (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Index in the MAIN log of the first entry not yet printed; printCallbacks moves it to the
     * end, and the wait after Init uses it to notice a new entry.
     */
    private int shown;

    /** Prints what the game's side of the callbacks (HdMethod) logged since the last call. */
    private void printCallbacks() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MAIN");
        // Starting at shown prints each log item once across calls, e.g. with 2 items already
        // printed and 3 logged, only the third is printed.
        for (; shown < logs.size(); shown++) {
            System.out.println("  HdMethod: " + logs.get(shown).msg);
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }

    @Test
    public void run() {
        HDServer.start();
        print("server stand-in on " + HdPropertiesUtil.getString(RuntimeEnvironment.getApplication(), "hd_host"));
        print("launch SplashActivity, agree to the terms, HdMainActivity starts");
        startGame();
        printCallbacks();

        print("HdUnity.Init()");
        HdUnity.Init();
        waitUntil("callback 100", () -> ShadowLog.getLogsForTag("MAIN").size() > shown);
        printCallbacks();

        // The listeners add to lists or set array slots because a lambda can't assign a local; an
        // empty list means no answer yet.
        List<String> got = new ArrayList<>();
        HdUnity.getGameChannelId(got::add);
        waitUntil("channel id", () -> !got.isEmpty());
        print("HdUnity.getGameChannelId -> " + got.get(0));
        print("HdUnity.ActionData(\"AppID\") -> " + HdUnity.ActionData("AppID"));

        print("HdUnity.Login: the player takes the visitor login on the SDK's screen");
        print("  listener.onBack(" + logInAsVisitor() + ")");
        printCallbacks();

        print("HdUnity.RoleMessageConfig (CurrentFlag 1: role created)");
        // The count taken before the call is the index of the new entry: with 2 event logs before,
        // get(2) is the one that RoleMessageConfig caused.
        int logs = HDServer.start().eventLogs().size();
        HdUnity.RoleMessageConfig("{\"Role_ID\":\"r1\",\"RoleName\":\"勇者\",\"RoleLevel\":\"1\",\"ServerID\":\"1\","
                + "\"ServerName\":\"一服\",\"CurrentFlag\":\"1\"}");
        waitUntil("event log", () -> HDServer.start().eventLogs().size() > logs);
        print("  server got event log " + HDServer.start().eventLogs().get(logs));

        print("HdUnity.LogAction");
        int events = Tracking.events.size();
        HdUnity.LogAction("{\"eventType\":\"level_up\",\"level\":2}");
        waitUntil("tracking event", () -> Tracking.events.size() > events);
        print("  tracking got " + Tracking.events.get(events));
        printCallbacks();

        print("HdUnity.RewardAdIsReady -> " + HdUnity.RewardAdIsReady("reward"));
        List<Double> rewards = new ArrayList<>();
        HdUnity.ShowRewardVideoAd("reward", rewards::add);
        waitUntil("reward", () -> !rewards.isEmpty());
        print("  listener.onReward(" + rewards.get(0) + ")");

        print("HdUnity.PaymentMessageConfig: the player pays with Alipay (unpaid)");
        List<String> paid = new ArrayList<>();
        HdUnity.PaymentMessageConfig(paid::add, "{\"ProductId\":\"p60\",\"ProductName\":\"60钻石\","
                + "\"ProductDesc\":\"60颗钻石\",\"Role_ID\":\"r1\",\"RoleName\":\"勇者\",\"RoleLevel\":\"1\","
                + "\"ServerID\":\"1\",\"ServerName\":\"一服\",\"Money\":\"6\",\"NotifyUrl\":\"http://127.0.0.1/notify\","
                + "\"Extension\":\"x\",\"PushInfo\":\"push\"}");
        // The payment screen is driven by clicks: Alipay is picked, OK is pressed, and the wait
        // ends once the MAIN log holds the failure message that the label calls callback 103.
        FragmentActivity pay = follow(HDPaymentActivity.class);
        View mode = screen(pay, "HDPaymentModeFragment");
        click(mode, "sdk_hd_pay_main_ticket_pay_alipay_relat");
        click(mode, "sdk_hd_pay_main_ok_btn");
        waitUntil("callback 103", () -> logged("支付失败"));
        printCallbacks();
        // Prints whether the payment listener ran, without requiring that it did.
        print("  listener called: " + !paid.isEmpty());

        print("HdUnity.Logout");
        boolean[] out = new boolean[1];
        HdUnity.Logout(() -> out[0] = true);
        waitUntil("logout", () -> out[0]);
        print("  listener.onBack()");
        printCallbacks();
    }
}
