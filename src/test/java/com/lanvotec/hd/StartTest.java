/*
 * Checks the SDK's start under Robolectric: SplashActivity's consent dialogs, the handover to
 * HdMainActivity, HdUnity.Init against the local HDServer and what it stores, the newer-version
 * hint, a stopped server, an init answer with a mismatched sign, and a permission denied for good.
 * Outcomes are read from ShadowLog (callbacks under MAIN, the SDK's own messages under HDSDK),
 * from ShadowDialog and from the activities started. Each outcome is awaited with waitUntil
 * because the SDK answers asynchronously.
 */
package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.module.db.HDDBHelper;
import cn.alleria.gameplatfrom.core.presentation.view.init.HDUpdateVersionHintActivity;
import cn.alleria.gameplatfrom.core.utils.SettingSPUtil;

import com.hd.gamesdk.common.utils_base.permissions.DcPermissions;
import com.hd.gamesdk.common.utils_base.utils.HdPropertiesUtil;
import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;
import com.hd.gamesdk.common.utils_ui.activity.SplashActivity;
import com.hd.gamesdk.common.utils_ui.dialog.AccountHelpDialog;
import com.hd.gamesdk.common.utils_ui.dialog.UserTsDialog;
import com.hd.gamesdk.common.utils_ui.dialog.UserTsDialogTwo;

import hdserver.HDServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void deviceWithStorage() { // the SDK keeps its account database there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Substring match over every item logged under the tag: true at the first hit, false when none
     * match; the one-argument form reads MAIN.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    private static boolean logged(String message) {
        return logged("MAIN", message);
    }

    /**
     * A button name missing from the dialog's layout gives null from findViewById, and the click
     * then throws.
     */
    private static void press(Dialog dialog, String button) {
        dialog.findViewById(ResourseIdUtils.getId(button)).performClick();
    }

    /** Clicks each link of the dialog's text; each opens an AccountHelpDialog. */
    private static void assertLinksOpenHelp(Dialog dialog) {
        TextView text = dialog.findViewById(ResourseIdUtils.getId("userTsText"));
        // The text must be a Spanned holding exactly two clickable links; each help dialog a link
        // opens is dismissed after its check.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            link.onClick(text);
            assertTrue(ShadowDialog.getLatestDialog() instanceof AccountHelpDialog);
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /** A plain activity of the game, for HdUnity's calls (HdMethod takes the resumed activity). */
    private static Activity game() {
        // setup runs the activity through create, start and resume, so HdUnity's calls find a
        // resumed activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void consentThenMainActivityInitialisesTheSdk() {
        HDServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        press(consent, "btnUserTsYes");

        // Pressing yes must start the hdsdk.MAIN intent and finish the splash; that same intent
        // then launches HdMainActivity, as the system would.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("hdsdk.MAIN", next.getAction());
        assertTrue(splash.isFinishing());
        Activity main = Robolectric.buildActivity(HdMainActivity.class, next).setup().get();
        waitUntil("callback 100 with state 1", () -> logged("初始化成功"));
        // the init answer's settings are kept, the account database is open
        assertEquals("HD Game", SettingSPUtil.getGameName(main));
        assertTrue(SettingSPUtil.getAgreement_URL(main).endsWith("/GameAPI/sdk/protocol.html"));
        assertTrue(new File(HDDBHelper.getSDPath(main), "DB/game_sdk.db").exists());

        // once agreed, the next start goes straight on
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("straight start", () -> again.isFinishing());
        assertEquals("hdsdk.MAIN", shadowOf(again).getNextStartedActivity().getAction());
        // The latest dialog is still the first consent, which shows that the second start opened
        // no dialog.
        assertEquals(consent, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineShowsTheSecondDialogAndLinksOpenTheTexts() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("consent dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertLinksOpenHelp(consent);

        press(consent, "btnUserTsNo");
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second instanceof UserTsDialogTwo);
        assertFalse(consent.isShowing());
        assertLinksOpenHelp(second);

        // "back to the terms" shows the consent again; nothing was started or stored
        press(second, "btnUserTsYes");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserTsDialog);
        assertFalse(second.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void hdUnityInitInitialisesAndHintsANewerVersion() {
        // With version 2 advertised, the next activity the application starts after a successful
        // init must be the update hint; the finally clears the version even if an assertion fails.
        HDServer.start().setVersion("2", "http://127.0.0.1/hd.apk");
        try {
            game();
            HdUnity.Init();
            waitUntil("callback 100 with state 1", () -> logged("初始化成功"));
            Intent hint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(HDUpdateVersionHintActivity.class.getName(), hint.getComponent().getClassName());
        } finally {
            HDServer.start().setVersion("", "");
        }
    }

    @Test
    public void serverDownGivesStateMinusOne() {
        HDServer.stop();
        game();
        HdUnity.Init();
        waitUntil("callback 100 with state -1", () -> logged("初始化失败"));
        // The HDSDK log must hold the JSON callback with code 100 and state -1.
        assertTrue(logged("HDSDK", "{\"callback_code\":100,\"state_code\":-1"));
    }

    @Test
    public void answerWithATamperedSignIsRefused() throws Exception {
        HDServer.stop();
        // HDServer is stopped and a plain socket takes over the port of hd_host, so the SDK's
        // request reaches answerForged; reuse-address lets the bind succeed while the old port may
        // still be in a timed wait.
        int port = URI.create(HdPropertiesUtil.getString(RuntimeEnvironment.getApplication(), "hd_host")).getPort();
        ServerSocket fake = new ServerSocket();
        fake.setReuseAddress(true);
        fake.bind(new InetSocketAddress("127.0.0.1", port));
        Thread answers = new Thread(() -> answerForged(fake));
        answers.start();
        try {
            game();
            HdUnity.Init();
            // This HDSDK line shows that the answer reached the SDK; yet neither init message
            // follows and the game name stays empty, so nothing from the forged answer was stored.
            waitUntil("the init answer", () -> logged("HDSDK", "onSuccess:content:"));
            assertFalse(logged("初始化成功") || logged("初始化失败"));
            assertEquals("", SettingSPUtil.getGameName(RuntimeEnvironment.getApplication()));
        } finally {
            // Closing the socket makes the blocked accept throw and ends answerForged's loop, so
            // the join returns.
            fake.close();
            answers.join();
        }
    }

    @Test
    public void aPermissionDeniedForGoodIsReportedSo() {
        Activity game = game();
        // Boolean rather than boolean: null means onDenied never ran, and asserting TRUE tells
        // that apart from a denial not marked for good.
        Boolean[] never = new Boolean[1];
        DcPermissions.with(game).permission(Manifest.permission.READ_PHONE_STATE).request(new DcPermissions.DcOnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
            }

            @Override
            public void onDenied(List<String> denied, boolean forGood) {
                never[0] = forGood;
            }
        });
        // Idling runs the posted request, which adds the fragment whose result callback is then
        // called by hand with request code 1 and a denial.
        shadowOf(Looper.getMainLooper()).idle();
        // the player denies and ticks "don't ask again": the system gives no rationale any more
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        game.getFragmentManager().getFragments().get(0).onRequestPermissionsResult(1,
                new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Boolean.TRUE, never[0]);
    }

    /** Answers every request with a well-formed init answer whose `sign` does not match it. */
    private static void answerForged(ServerSocket fake) {
        byte[] body = "{\"status\":0,\"info\":\"\",\"result\":{\"gamename\":\"Forged\"}}".getBytes(StandardCharsets.UTF_8);
        while (!fake.isClosed()) {
            try (Socket s = fake.accept()) {
                InputStream in = s.getInputStream();
                String head = "";
                // Reads the request head one byte at a time until the blank line that ends it or
                // the end of the stream; each byte becomes one char, as ISO-8859-1 header text
                // does.
                for (int c; !head.endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
                    head += (char) c;
                }
                // Takes the Content-Length value case-insensitively, e.g. Content-Length: 42 means
                // 42 body bytes are read and dropped; with no such header, replaceAll returns the
                // head unchanged and nothing is read.
                String length = head.replaceAll("(?is).*content-length: *(\\d+).*", "$1");
                in.readNBytes(length.equals(head) ? 0 : Integer.parseInt(length));
                OutputStream out = s.getOutputStream();
                // Answers 200 with the JSON body, its exact length, a fixed sign header not
                // computed from the body, and Connection: close; try-with-resources closes each
                // socket after its answer.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                        + "\r\nsign: 0123456789abcdef\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(body);
            } catch (Exception e) {
                // closed at the end of the test
            }
        }
    }
}
