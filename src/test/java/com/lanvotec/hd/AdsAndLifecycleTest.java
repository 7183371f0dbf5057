/*
 * Robolectric tests of reward video ads, of how ad init behaves before any activity has resumed,
 * and of the float window and statistics lifecycle around a visitor login. Two of the tests start
 * the game with HdTestSupport.startGame. Every test polls with waitUntil, which drives the main
 * looper, because the SDK finishes its work asynchronously. Assertions read static recording
 * fields on TTAdSdk, HdRewardVideoAd and Tracking, so a test's outcome can depend on what earlier
 * tests left there.
 */
package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.WindowManagerGlobal;

import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.hd.gamesdk.common.utils_base.parse.statistics.IStatisticsPlugin;
import com.hd.gamesdk.common.utils_base.parse.statistics.StatisticsPlugin;
import com.reyun.tracking.sdk.Tracking;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsAndLifecycleTest {

    /** A statistics plug-in that keeps the lifecycle calls it gets. */
    public static class LifecyclePlugin extends IStatisticsPlugin {
        /**
         * StatisticsPlugin is given only the class name, so the test holds no reference to the
         * instance. The static list is how the test reads the calls, and it outlives each test,
         * which is why it is cleared before use.
         */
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

    /**
     * Looks through every root view held by WindowManagerGlobal, not only the activity's own tree.
     * The float button counts as shown only when it is attached and VISIBLE.
     */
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
        ActivityController<HdMainActivity> game = startGame();
        // Polling is needed because the ad is cached asynchronously after init.
        waitUntil("reward ad cached", () -> HdUnity.RewardAdIsReady("reward"));
        assertEquals("5001121", TTAdSdk.config.appId);
        assertEquals("102345678", HdRewardVideoAd.RV.getMediationManager().getShowEcpm().getSlotId());

        List<Double> rewards = new ArrayList<>();
        HdUnity.ShowRewardVideoAd("reward", rewards::add);
        waitUntil("reward", () -> !rewards.isEmpty());
        assertEquals(List.of(1.0), rewards);
        // Asserted without waiting, so the next ad has to be ready by the time the reward was
        // delivered.
        assertTrue("a new ad is loaded after close", HdUnity.RewardAdIsReady("reward"));

        // the first activity is gone: the ad shows on the one in front now
        game.pause().stop().destroy();
        // setup takes this plain activity through resume after the game's activity has been
        // destroyed, leaving it in front.
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        HdUnity.ShowRewardVideoAd("reward", rewards::add);
        waitUntil("second reward", () -> rewards.size() == 2);
        // The second ad must use the activity in front, not the destroyed game activity.
        assertSame(front, TTAdSdk.shownOn);
    }

    @Test
    public void adsWaitForAResumedActivityWithoutBlockingTheMainThread() throws Exception {
        // Clearing the cached ad means that RV != null at the end can only come from a new load.
        HdRewardVideoAd.RV = null;
        // Drains earlier messages so that the head of the main queue is the one initSDK posts.
        shadowOf(Looper.getMainLooper()).idle();
        HdRewardVideoAd.initSDK(); // before any activity has resumed
        // its task, run on a thread of its own so that a blocking task fails the test rather than hangs it
        Field queued = MessageQueue.class.getDeclaredField("mMessages");
        queued.setAccessible(true);
        Thread task = new Thread(((Message) queued.get(Looper.getMainLooper().getQueue())).getCallback());
        task.setDaemon(true);
        task.start();
        // If the thread is still alive after 5 s, the task is blocking; as a daemon it will not
        // keep the JVM running.
        task.join(5000);
        assertFalse("the task blocks until an activity resumes", task.isAlive());
        // Only now does an activity resume; after that the reward ad must still end up cached.
        Robolectric.buildActivity(Activity.class).setup();
        waitUntil("reward ad cached", () -> HdRewardVideoAd.RV != null);
    }

    @Test
    public void floatWindowFollowsPauseAndResumeAfterLoginAndDestroyIsReported() {
        // Registered before startGame so the plug-in is in place when the statistics plug-ins
        // start.
        StatisticsPlugin.getInstance().addPluginstr(LifecyclePlugin.class.getName());
        // Taken before startup, so the reported duration must lie between 0 and the time the test
        // has run: started at T and checked at T+5000, it must be in (0, 5000].
        long started = System.currentTimeMillis();
        ActivityController<HdMainActivity> game = startGame();
        logInAsVisitor();
        waitUntil("float window after login", AdsAndLifecycleTest::floatWindowShown);

        // Cleared after login, so the pause and resume below are the only calls compared.
        LifecyclePlugin.calls.clear();
        game.pause();
        waitUntil("float window hidden on pause", () -> !floatWindowShown());
        game.resume();
        waitUntil("float window shown on resume", AdsAndLifecycleTest::floatWindowShown);
        // Exactly one pause followed by one resume, in that order.
        assertEquals(List.of("pause", "resume"), LifecyclePlugin.calls);

        game.pause().stop().destroy();
        // Destroying the game activity must mark Tracking as exited and leave appDuration as the
        // last event.
        assertTrue(Tracking.exited);
        Map<String, Object> session = Tracking.events.get(Tracking.events.size() - 1);
        assertEquals("appDuration", session.get("event"));
        long duration = (Long) session.get("duration");
        assertTrue("session time " + duration, duration > 0 && duration <= System.currentTimeMillis() - started);
    }
}
