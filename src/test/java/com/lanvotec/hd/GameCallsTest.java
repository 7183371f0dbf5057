/*
 * Robolectric tests that call HdUnity after startGame and check the effects in several places.
 * These are the static role fields in HDConfig, the event logs that HDServer collects, Tracking's
 * recorded events, and the HDSDK and MAIN log tags. Results that arrive asynchronously are polled
 * with waitUntil. The exit test installs a SecurityManager for a moment so that System.exit throws
 * instead of ending the JVM.
 */
package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.logged;
import static com.lanvotec.hd.HdTestSupport.startGame;
import static com.lanvotec.hd.HdTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hd.gamesdk.common.HDConfig;
import com.hd.gamesdk.common.utils_ui.ResourseIdUtils;
import com.reyun.tracking.sdk.Tracking;

import hdserver.HDServer;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game's other calls into HdUnity: role report, LogAction, ActionData, channel id, ExitGame. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {

    /**
     * Returns the first collected log whose type field matches, or null. It loops over a copy so
     * that logs added while it reads do not upset the iteration.
     */
    private static JSONObject eventLog(String type) {
        for (String log : new ArrayList<>(HDServer.start().eventLogs())) {
            JSONObject json = JSON.parseObject(log);
            if (type.equals(json.getString("type"))) {
                return json;
            }
        }
        return null;
    }

    @Test
    public void roleReportKeepsTheRoleAndSendsRolebuildThenLevelup() {
        startGame();
        // CurrentFlag 1 should produce a rolebuild log and 2 a levelup log. The role name "Ann &
        // Bo" checks that the '&' comes through intact as one value.
        HdUnity.RoleMessageConfig("{\"Role_ID\":\"r7\",\"RoleName\":\"Ann & Bo\",\"RoleLevel\":\"1\","
                + "\"ServerID\":\"s1\",\"ServerName\":\"HD1\",\"CurrentFlag\":\"1\"}");
        waitUntil("rolebuild log", () -> eventLog("rolebuild") != null);
        // All five HDConfig fields must hold the reported values, which joined with spaces gives
        // r7 Ann & Bo 1 s1 HD1.
        assertEquals("r7 Ann & Bo 1 s1 HD1", HDConfig.Role_ID + " " + HDConfig.RoleName + " " + HDConfig.RoleLevel
                + " " + HDConfig.ServerID + " " + HDConfig.ServerName);
        assertEquals("r7", eventLog("rolebuild").getString("roleid"));
        assertEquals("Ann & Bo", eventLog("rolebuild").getString("rolename"));

        HdUnity.RoleMessageConfig("{\"Role_ID\":\"r7\",\"RoleName\":\"Ann\",\"RoleLevel\":\"2\","
                + "\"ServerID\":\"s1\",\"ServerName\":\"HD1\",\"CurrentFlag\":\"2\"}");
        waitUntil("levelup log", () -> eventLog("levelup") != null);
        assertEquals("2", HDConfig.RoleLevel);
        assertEquals("2", eventLog("levelup").getString("level"));
    }

    @Test
    public void logActionReachesReyunAndBadJsonIsOnlyLogged() {
        startGame();
        // Text that is not JSON must not throw; it only writes the HDSDK error line checked below,
        // and the valid call after it still reaches Tracking.
        HdUnity.LogAction("not json");
        HdUnity.LogAction("{\"eventType\":\"open_shop\"}");
        // Tracking.events is copied before streaming because events can be added while the test
        // reads it.
        waitUntil("open_shop event", () -> new ArrayList<>(Tracking.events).stream()
                .anyMatch(event -> "open_shop".equals(event.get("event"))));
        assertTrue(ShadowLog.getLogsForTag("HDSDK").stream().anyMatch(l -> l.msg.equals("自定义事件上报错误")));
    }

    @Test
    public void actionDataAndChannelIdComeFromTheManifestAndTheSettings() {
        startGame();
        // AppID is expected from the app's configuration; an unknown key must give an empty
        // string, not null.
        assertEquals("5001121", HdUnity.ActionData("AppID"));
        assertEquals("", HdUnity.ActionData("noSuchKey"));
        List<String> ids = new ArrayList<>();
        HdUnity.getGameChannelId(ids::add);
        waitUntil("channel id", () -> !ids.isEmpty());
        assertEquals("2001", ids.get(0));
    }

    /** Turns System.exit into an exception so that the test JVM goes on (SecurityManager: still allowed in Java 17). */
    private static class ExitTrap extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The status goes into the message so the test can assert exit code 0.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void exitGameCancelKeepsTheGameConfirmFinishesAndExits() {
        Activity game = startGame().get();
        HdUnity.ExitGame();
        waitUntil("exit dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog exit = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog, leave the activity running and make HdMethod log the
        // cancel line.
        exit.findViewById(ResourseIdUtils.getId("ex_plu_cancel")).performClick();
        assertFalse(exit.isShowing());
        assertFalse(game.isFinishing());
        assertTrue(logged("退出取消"));

        HdUnity.ExitGame();
        // Waits for a dialog other than the first, so the dismissed one is not taken for the new
        // one.
        waitUntil("second exit dialog", () -> ShadowDialog.getLatestDialog() != exit);
        Dialog again = ShadowDialog.getLatestDialog();
        // Installed only around the confirm click, so no other exit in the JVM runs into the trap.
        System.setSecurityManager(new ExitTrap());
        try {
            again.findViewById(ResourseIdUtils.getId("ex_plu_sure")).performClick();
            // Reached only if the click returned without System.exit being called.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // The trap's exception stops the click handler at System.exit, so isFinishing being true
        // shows that finish ran before exit.
        assertTrue(game.isFinishing());
    }
}
