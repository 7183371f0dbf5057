package com.lanvotec.hd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;

import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;
import com.hd.gamesdk.common.utils_ui.activity.SplashActivity;

import hdserver.HDServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Test helpers: the player's and the device's part, while the SDK's requests go to the server stand-in. */
public class HdTestSupport {

    /** Runs the main looper (advancing its clock) until the condition holds; fails after 60 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time. Each round also advances the looper clock 100 ms, so
        // posted delays pass faster than real time.
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short real sleep lets background threads, such as HTTP requests and ad loads,
                // make progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last check, so a condition met right at the deadline still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Whether HdMethod (the game's side of the callbacks) logged a line starting so. */
    public static boolean logged(String prefix) {
        // Only lines under tag MAIN are searched.
        return ShadowLog.getLogsForTag("MAIN").stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    public static boolean toast(String text) {
        // Only the latest toast is compared.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A device with its storage mounted (the SDK keeps its account database there) and the server stand-in running:
     * launches SplashActivity, gives the consent and starts the game's activity; waits for callback 100 and the
     * statistics plug-ins, which HDSDK starts 2 s after init.
     */
    public static ActivityController<HdMainActivity> startGame() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HDServer.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        // Accepts the consent dialog.
        ShadowDialog.getLatestDialog().findViewById(ResourseIdUtils.getId("btnUserTsYes")).performClick();
        // The next activity is read from the splash's started intent and then built by hand.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // Drives the splash through the rest of its lifecycle.
        splash.pause().stop().destroy(); // it finished itself
        ActivityController<HdMainActivity> game = Robolectric.buildActivity(HdMainActivity.class, next).setup();
        waitUntil("callback 100", () -> logged("初始化成功"));
        // Covers the 2 s delay before the statistics plug-ins start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return game;
    }

    /** Logs a new visitor in on the SDK's screens, with the real-name certification; returns the listener's JSON. */
    public static String logInAsVisitor() {
        List<String> login = new ArrayList<>();
        HdUnity.Login(login::add);
        FragmentActivity screens = follow(HDMainDialogFragmentActivity.class);
        waitUntil("login screen", () -> shown(screens, "HDResgisrForPhoneFragment") || shown(screens, "HDSwitchAccountDialogFragment"));
        if (shown(screens, "HDSwitchAccountDialogFragment")) { // saved accounts: log in with another one
            click(screen(screens, "HDSwitchAccountDialogFragment"), "hd_sdk_switch_account_other_login_Button");
        }
        click(screen(screens, "HDResgisrForPhoneFragment"), "hd_sdk_register_v_login_btn");
        click(screen(screens, "HDQuickIntoHintFragment"), "hd_sdk_dialog_quick_into_hint_goon_button");
        View certification = screen(screens, "HDCertificationFragment");
        type(certification, "hd_sdk_authentication_name_EditText", "张三");
        type(certification, "hd_sdk_authentication_identity_EditText", "110101199001011234");
        click(certification, "hd_sdk_authentication_identity_commit_Button");
        click(screen(screens, "HDCertificationSuccessFragment"), "hd_sdk_authentication_identity_succee_Button");
        waitUntil("callback 101", () -> !login.isEmpty());
        return login.get(0);
    }

    /** Starts the activity the SDK asked for. */
    public static <T extends Activity> T follow(Class<T> activity) {
        // A one-slot array lets the lambda hand the intent back.
        Intent[] next = new Intent[1];
        waitUntil(activity.getSimpleName() + " started", () -> {
            Intent i;
            // Drains queued intents, dropping others, until one names this class.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // An implicit intent has a null component and is skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(activity, next[0]).setup().get();
    }

    public static boolean shown(FragmentActivity activity, String tag) {
        // The cast assumes that whatever sits under the tag is a DialogFragment.
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.getDialog() != null && f.getDialog().isShowing();
    }

    /** The view of the dialog fragment shown under a tag, once it is there. */
    public static View screen(FragmentActivity activity, String tag) {
        waitUntil(tag + " shown", () -> shown(activity, tag));
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .getWindow().getDecorView();
    }

    public static View view(View screen, String id) {
        return screen.findViewById(ResourcesUtil.getId(id));
    }

    public static void click(View screen, String id) {
        // performClick is true only if a click listener ran, so a dead button fails with its id.
        assertTrue(id, view(screen, id).performClick());
    }

    public static void type(View screen, String id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    public static String text(View screen, String id) {
        return ((TextView) view(screen, id)).getText().toString();
    }

    /** Keeps what a HdUnity listener is given. */
    public static class Calls implements HdUnity.OnLoginListener {
        public final List<String> values = new ArrayList<>();

        @Override
        public void onBack(String info) {
            values.add(info);
        }
    }
}
