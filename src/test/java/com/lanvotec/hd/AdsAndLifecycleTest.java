package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hd.gamesdk.common.utils_base.parse.statistics.IStatisticsPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.StatisticsPlugin;
import com.reyun.tracking.sdk.Tracking;

import hdserver.HDServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndLifecycleTest {

    /** A statistics plug-in that keeps the lifecycle calls it gets. */
    public static class LifecyclePlugin extends IStatisticsPlugin {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void eventOnResume(Context context) {
            calls.add("resume");
        }

        @Override
        public void eventOnPause(Context context) {
            calls.add("pause");
        }
    }

    private static ActivityController<HdMainActivity> startGame() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the account DB in the app's own files
        HDServer.start();
        ActivityController<HdMainActivity> game = Robolectric.buildActivity(HdMainActivity.class).setup();
        waitUntil("callback 100", () -> ShadowLog.getLogsForTag("MAIN").stream().anyMatch(l -> l.msg.equals("初始化成功")));
        return game;
    }

    private static View view(String name) {
        int id = ResourcesUtil.getId(name);
        View[] found = new View[1];
        waitUntil(name, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Visitor login on the SDK's login screen, real-name certification, then callback 101. */
    private static void logIn(HdMainActivity game) {
        HdTestSupport.Calls login = new HdTestSupport.Calls();
        HdUnity.Login(login);
        waitUntil("login screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        Intent screen = shadowOf(game).getNextStartedActivity();
        assertEquals(HDMainDialogFragmentActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(HDMainDialogFragmentActivity.class, screen).setup();
        ((CheckBox) view("hd_sdk_register_phone_checkbox")).setChecked(true);
        view("hd_sdk_register_v_login_btn").performClick();
        view("hd_sdk_dialog_quick_into_hint_goon_button").performClick();
        ((EditText) view("hd_sdk_authentication_name_EditText")).setText("张三");
        ((EditText) view("hd_sdk_authentication_identity_EditText")).setText("110101199001011234");
        view("hd_sdk_authentication_identity_commit_Button").performClick();
        view("hd_sdk_authentication_identity_succee_Button").performClick();
        waitUntil("callback 101", () -> !login.values.isEmpty());
    }

    private static boolean floatWindowShown() {
        int id = ResourcesUtil.getId("hd_sdk_float_window_button_FrameLayout");
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            View button = v.findViewById(id);
            if (button != null && button.isAttachedToWindow() && button.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rewardAdIsReadyAfterInitAndShowRewardsOnceThenReloads() {
        startGame();
        waitUntil("reward ad cached", () -> HdUnity.RewardAdIsReady("reward"));
        assertEquals("5001121", TTAdSdk.config.appId);
        assertEquals("102345678", HdRewardVideoAd.RV.getMediationManager().getShowEcpm().getSlotId());

        List<Double> rewards = new ArrayList<>();
        HdUnity.ShowRewardVideoAd("reward", rewards::add);
        waitUntil("reward", () -> !rewards.isEmpty());
        assertEquals(List.of(1.0), rewards);
        assertTrue("a new ad is loaded after close", HdUnity.RewardAdIsReady("reward"));
    }

    @Test
    public void floatWindowFollowsPauseAndResumeAfterLoginAndDestroyIsReported() {
        StatisticsPlugin.getInstance().addPluginstr(LifecyclePlugin.class.getName());
        long started = System.currentTimeMillis();
        ActivityController<HdMainActivity> game = startGame();
        logIn(game.get());
        waitUntil("float window after login", AdsAndLifecycleTest::floatWindowShown);

        LifecyclePlugin.calls.clear();
        game.pause();
        waitUntil("float window hidden on pause", () -> !floatWindowShown());
        game.resume();
        waitUntil("float window shown on resume", AdsAndLifecycleTest::floatWindowShown);
        assertEquals(List.of("pause", "resume"), LifecyclePlugin.calls);

        game.pause().stop().destroy();
        assertTrue(Tracking.exited);
        Map<String, Object> session = Tracking.events.get(Tracking.events.size() - 1);
        assertEquals("appDuration", session.get("event"));
        long duration = (Long) session.get("duration");
        assertTrue("session time " + duration, duration > 0 && duration <= System.currentTimeMillis() - started);
    }
}
