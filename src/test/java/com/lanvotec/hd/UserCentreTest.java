/*
 * Drives the user centre the way a player does after a visitor login: through the float window's
 * button, then the centre's screens. The tests cover HdUnity's logout listeners, account
 * switching, binding a phone and changing the password with codes the local HDServer issued, the
 * paged order list, and dragging the float button. The activity controller from startGame is kept
 * in main, both for the helpers that read its activity and for the pause after each test.
 */
package com.lanvotec.hd;

import static com.lanvotec.hd.HdTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.module.http.HDHttpRequest;
import cn.alleria.gameplatfrom.core.presentation.model.PayListDto;
import cn.alleria.gameplatfrom.core.presentation.view.account.HDMainDialogFragmentActivity;
import cn.alleria.gameplatfrom.core.presentation.view.usercenter.HDUserCentreActivity;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SPUserInfoUtil;
import cn.alleria.gameplatfrom.core.widgets.pullrefresh.PullToRefreshListView;

import hdserver.HDServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    /**
     * Set by loginAsVisitor; it stays null in a test that never logs in, which the teardown
     * checks.
     */
    private ActivityController<HdMainActivity> main;

    @After
    public void leaveTheGame() { // the float window manager outlives the test: its activity pauses (hiding it)
        if (main != null) {
            main.pause();
            // Idling runs the work that the pause posted on the main thread before the test ends.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Resolves an SDK string resource by name, so that toasts are compared with the text the SDK
     * itself shows.
     */
    private static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourcesUtil.getString(name));
    }

    /** The game started and a new visitor logged in; returns the uid. */
    private String loginAsVisitor() {
        main = startGame();
        logInAsVisitor();
        // Read after the login, the saved uid is the new visitor's.
        return SPUserInfoUtil.getUid(main.get());
    }

    /** Opens the user centre the way the user does: the float window's button. */
    private HDUserCentreActivity openUserCentre() {
        floatButton().performClick();
        return follow(HDUserCentreActivity.class);
    }

    private View floatButton() {
        View[] button = new View[1];
        // The float window is added to the window manager rather than to the activity's content,
        // so each view the shadow window manager holds is searched; the first visible button found
        // is kept in an array because the lambda can't assign a local.
        ShadowWindowManagerImpl wm = Shadow.extract(main.get().getWindowManager());
        waitUntil("float window shown", () -> {
            for (View v : wm.getViews()) {
                View b = v.findViewById(ResourcesUtil.getId("hd_sdk_float_window_button_FrameLayout"));
                if (b != null && b.getVisibility() == View.VISIBLE) {
                    button[0] = b;
                    return true;
                }
            }
            return false;
        });
        return button[0];
    }

    // ---- tests ----

    @Test
    public void logoutFromHdUnityCallsTheListener() {
        loginAsVisitor();
        boolean[] back = new boolean[1];
        HdUnity.Logout(() -> back[0] = true);
        waitUntil("callback 102 → listener", () -> back[0]);
        // Logging out leaves the saved uid as an empty string.
        assertEquals("", SPUserInfoUtil.getUid(main.get()));
    }

    @Test
    public void userCentreLogoutFiresTheLogout2Listener() {
        String uid = loginAsVisitor();
        boolean[] back = new boolean[1];
        HdUnity.Logout2(() -> back[0] = true);
        HDUserCentreActivity centre = openUserCentre();
        View home = screen(centre, "HDHomeFragment");
        assertEquals(uid, ((TextView) view(home, "hd_sdk_user_home_uid_TextView")).getText().toString());
        assertFalse(back[0]); // Logout2 only registers it
        view(home, "hd_sdk_user_centre_home_Logout_btn").performClick();
        waitUntil("callback 102 → Logout2 listener", () -> back[0]);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void userCentreSwitchAccountGivesCallback107AndTheLoginScreen() {
        loginAsVisitor();
        boolean[] back = new boolean[1];
        HdUnity.SwitchAccounts(() -> back[0] = true);
        HDUserCentreActivity centre = openUserCentre();
        view(screen(centre, "HDHomeFragment"), "hd_sdk_user_centre_home_change_acc_btn").performClick();
        waitUntil("callback 107 → listener", () -> back[0]);
        FragmentActivity login = follow(HDMainDialogFragmentActivity.class);
        screen(login, "HDSwitchAccountDialogFragment");
    }

    @Test
    public void visitorBindsAPhoneThenChangesThePassword() {
        loginAsVisitor();
        HDServer server = HDServer.start();
        String phone = "13800000001";
        HDUserCentreActivity centre = openUserCentre();
        View home = screen(centre, "HDHomeFragment");
        // A visitor has no phone, so the change-password button stays hidden until a phone is
        // bound.
        assertEquals(View.GONE, view(home, "hd_sdk_user_centre_home_change_password_btn").getVisibility());
        view(home, "hd_sdk_user_centre_home_change_binging_btn").performClick(); // a visitor: bind phone

        View bind = screen(centre, "HDBingingFragment");
        type(bind, "hd_sdk_register_account_phone_EditText", phone);
        view(bind, "hd_sdk_register_phone_acquire_code_TextView").performClick();
        // The code is read from the server's record for the phone, the way a player reads the SMS.
        waitUntil("bind code sent", () -> server.lastCode(phone) != null);
        type(bind, "hd_sdk_register_phone_code_EditText", server.lastCode(phone));
        type(bind, "hd_sdk_register_phone_password_EditText", "pass1");
        view(bind, "hd_sdk_register_phone_commit_Button").performClick();
        // Binding is done once the success toast shows and the centre is back on the home screen
        // with the bind screen gone.
        waitUntil("bound, home again", () -> toast("绑定成功") && shown(centre, "HDHomeFragment")
                && !shown(centre, "HDBingingFragment"));
        home = screen(centre, "HDHomeFragment");
        assertEquals(phone, ((TextView) view(home, "hd_sdk_user_centre_phone_TextView")).getText().toString());
        assertEquals(View.VISIBLE, view(home, "hd_sdk_user_centre_home_change_password_btn").getVisibility());

        view(home, "hd_sdk_user_centre_home_change_password_btn").performClick();
        View pw = screen(centre, "HDChangePasswordFragment");
        type(pw, "hd_sdk_user_centre_change__phone_EditText", phone);
        view(pw, "hd_sdk_user_centre_change_code_TextView").performClick();
        // Waiting also for the SDK's code-sent toast makes sure the request was answered before
        // the fields are filled.
        waitUntil("password code sent", () -> server.lastCode(phone) != null && toast(string("sdk_hd_usercenter_main_22")));
        type(pw, "hd_sdk_user_centre_change_password_EditText", "pass2");
        type(pw, "hd_sdk_user_centre_change_password_ag_EditText", "pass2");
        // The first commit has both password fields filled with pass2 but the code field still
        // empty.
        view(pw, "hd_sdk_user_centre_change_pw_commit_Button").performClick();
        assertTrue(toast(string("sdk_hd_login_main_str_2"))); // no code yet
        type(pw, "hd_sdk_user_centre_change_code_EditText", server.lastCode(phone));
        type(pw, "hd_sdk_user_centre_change_password_ag_EditText", "pass3");
        view(pw, "hd_sdk_user_centre_change_pw_commit_Button").performClick();
        assertTrue(toast(string("sdk_hd_usercenter_main_20"))); // the two differ
        type(pw, "hd_sdk_user_centre_change_password_ag_EditText", "pass2");
        view(pw, "hd_sdk_user_centre_change_pw_commit_Button").performClick();
        waitUntil("password changed", () -> toast(string("sdk_hd_usercenter_main_21"))
                && !shown(centre, "HDChangePasswordFragment"));
        assertEquals(null, server.lastCode(phone)); // the server used the code up

        centre.onBackPressed(); // back leaves the user centre
        assertTrue(centre.isFinishing());
    }

    @Test
    public void orderListLoadsTheNextPageAtTheEnd() {
        loginAsVisitor();
        int[] made = new int[1];
        for (int i = 1; i <= 7; i++) { // seven orders, made as HDOfficialMobile.openPayPlatfrom makes them
            Bundle order = new Bundle();
            order.putString("uid", SPUserInfoUtil.getUid(main.get()));
            order.putString("goodsprice", String.valueOf(i));
            order.putString("paytype", "2");
            // Each order is created through the SDK's own pay-order request, and the loop waits
            // for its success before the next one, so the orders are made in price order 1 to 7.
            HDHttpRequest.getPayOrder(main.get(), order, new HDHttpRequest.OnRequestListener<String>() {
                public void onStart() {
                }

                public void onSuccess(int statusCode, String result) {
                    made[0]++;
                }

                public void onFailed(int statusCode, String content) {
                }
            });
            // A final copy of i, since the lambda can't capture the changing loop variable.
            int n = i;
            waitUntil("order " + n, () -> made[0] == n);
        }
        HDUserCentreActivity centre = openUserCentre();
        view(screen(centre, "HDHomeFragment"), "hd_sdk_user_centre_home_pay_list_btn").performClick();
        PullToRefreshListView pull =
                (PullToRefreshListView) view(screen(centre, "HDPayOrderListFragment"), "hd_sdk_pull_listView");
        ListView list = pull.getRefreshableView();
        // Seven orders with a first page of five: the first load holds prices 7 down to 3, and the
        // next page adds 2 and 1, making seven rows.
        waitUntil("first page", () -> list.getAdapter().getCount() == 5);
        assertEquals("7", ((PayListDto) list.getAdapter().getItem(0)).getGoodsprice()); // newest first
        list.setSelection(4);
        waitUntil("at the end", () -> list.getLastVisiblePosition() == 4);
        // Selecting the fifth row puts the list at its end; the idle scroll state is then
        // delivered by hand, which starts the next page's load.
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the scroll stops there
        waitUntil("second page", () -> list.getAdapter().getCount() == 7);
        assertEquals("1", ((PayListDto) list.getAdapter().getItem(6)).getGoodsprice());
    }

    @Test
    public void theFloatButtonFollowsAStraightSidewaysDrag() {
        loginAsVisitor();
        View button = floatButton();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state: the move
        // goes 100 px right and none down, and the window's x is expected to be 100 after it; the
        // up event ends the drag and is not checked.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 110, 10, 0));
        assertEquals(100, ((WindowManager.LayoutParams) button.getRootView().getLayoutParams()).x);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 110, 10, 0));
    }
}
