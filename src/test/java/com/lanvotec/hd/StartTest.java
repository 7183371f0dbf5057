package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;
import com.hd.gamesdk.common.utils_ui.activity.SplashActivity;

import hdserver.HDServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MAIN")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentThenMainActivityInitialisesTheSdk() {
        HDServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(ResourseIdUtils.getId("btnUserTsYes")).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("hdsdk.MAIN", next.getAction());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(HdMainActivity.class, next).setup();
        waitUntil("callback 100 with state 1", () -> logged("初始化成功"));
    }
}
