/*
 * Robolectric tests of the first screens a new user passes through: WeChat login, the invitation
 * code step and the profile steps. Each test builds one activity with setup(), clicks its views
 * and waits on conditions while background requests finish. It then checks the next started
 * activity, the stored user or fields written into the shared server state. Login failure is
 * forced by pointing http.proxyPort at a closed port or at a bare local server, and the port is
 * then set back to the shared server's.
 */
package com.solralix.live;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.SolraLixApplication;
import com.entity.UserInfo;
import com.solralix.live.R;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.ui.activity.InformationActivity;
import com.ui.activity.InvitationActivity;
import com.ui.activity.LoginActivity;
import com.ui.activity.MainActivity;
import com.utils.SharePrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with WeChat, the invitation code and the profile steps. */
@RunWith(RobolectricTestRunner.class)
public class FirstScreensTest extends AppTest {

    /**
     * Stores only uid and token; initUser then loads them into SolraLixApplication.userInfo, which
     * the later screens read.
     */
    private static void signIn(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken(token);
        SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(user);
        SolraLixApplication.initUser();
    }

    @Test
    public void wechatLoginSavesTheUserAndLogsInToLive() throws Exception {
        // Picks the WeChat account used by the login; the checks below expect the server to map it
        // to uid 10005.
        System.setProperty("umeng.wx.account", "wx-openid-newbie");
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // Waiting on isFinishing covers the login request, because the activity finishes only
        // after the answer.
        waitUntil(() -> login.isFinishing());
        assertEquals(InvitationActivity.class, classOf(shadowOf(login).getNextStartedActivity()));
        UserInfo saved = SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getUserInfo();
        assertEquals("10005", saved.getUid());
        assertEquals("tok-newbie-10005", SolraLixApplication.userInfo.getToken());
        // isLoginLive is awaited separately from the saved user, since it is checked on its own
        // with a wait.
        waitUntil(() -> SolraLixApplication.userInfo.isLoginLive == 1);
        // The live SDK's user id must equal the identifier carried by the app user.
        assertEquals(SolraLixApplication.userInfo.getUserIdentify(), ILiveLoginManager.getInstance().getMyUserId());
    }

    @Test
    public void failedServerLoginShowsTheFailureAndBringsTheButtonBack() throws Exception {
        // The app's requests reach a closed port on this machine.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final View button = login.findViewById(R.id.login_btn);
        button.performClick();
        // Both must hold: the button is visible again and a toast has been shown.
        waitUntil(() -> button.getVisibility() == View.VISIBLE && ShadowToast.getLatestToast() != null);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // The progress block is hidden and the activity stays open so the login can be retried.
        assertEquals(View.GONE, login.findViewById(R.id.login_progress_ll).getVisibility());
        assertFalse(login.isFinishing());
        // A server on this machine answers every request with status 200 and no attachment.
        final java.net.ServerSocket bare = new java.net.ServerSocket(0);
        // Serves one connection at a time: it reads header lines up to the blank line, writes a
        // 200 response with the fixed body and closes the socket; it returns when accept fails
        // once bare is closed.
        new Thread(() -> {
            byte[] body = "{\"status\":200,\"message\":\"ok\"}".getBytes();
            while (true) {
                try (java.net.Socket s = bare.accept()) {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                    while (!in.readLine().isEmpty()) { }
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes());
                    s.getOutputStream().write(body);
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        System.setProperty("http.proxyPort", String.valueOf(bare.getLocalPort()));
        // Cleared so that the toast from the first attempt cannot satisfy the wait below.
        ShadowToast.reset();
        button.performClick();
        waitUntil(() -> button.getVisibility() == View.VISIBLE && ShadowToast.getLatestToast() != null);
        // An answer with status 200 but no user data still counts as a failed login.
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        bare.close();
        // Set back so that later tests reach the shared server again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @Test
    public void inviteCodeIsCheckedThenBound() throws Exception {
        signIn("10005", "tok-newbie-10005");
        final Activity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        final View tick = invite.findViewById(R.id.invite_ok_iv);
        ((EditText) invite.findViewById(R.id.invite_code_et)).setText("518301");
        waitUntil(() -> tick.getVisibility() == View.VISIBLE);
        invite.findViewById(R.id.sub_invite_btn).performClick();
        waitUntil(() -> invite.isFinishing());
        assertEquals(InformationActivity.class, classOf(shadowOf(invite).getNextStartedActivity()));
        // The bound code is recorded in the server state under the user, and the stored user is
        // marked as bound.
        assertEquals("518301", String.valueOf(server.get("users.10005.boundCode")));
        assertTrue(SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getUserInfo().isBindingSell());
    }

    @Test
    public void wrongInviteCodeShowsTheServersMessage() throws Exception {
        signIn("10005", "tok-newbie-10005");
        final Activity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.invite_code_et)).setText("999999");
        invite.findViewById(R.id.sub_invite_btn).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The text comes from the server's answer, so only that it is non-empty is checked.
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
        assertFalse(invite.isFinishing());
        assertFalse(View.VISIBLE == invite.findViewById(R.id.invite_ok_iv).getVisibility());
    }

    @Test
    public void skippingMovesOnWithoutBinding() {
        signIn("10005", "tok-newbie-10005");
        Activity invite = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        // The checks run right after the click with no wait.
        invite.findViewById(R.id.invite_jump_iv).performClick();
        assertEquals(InformationActivity.class, classOf(shadowOf(invite).getNextStartedActivity()));
        // Skipping still sets the stored bind state to true even though no code was bound.
        assertTrue(SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getBindSellState());
    }

    @Test
    public void profileStepsAreStoredAndTheShareOpensMain() throws Exception {
        signIn("10005", "tok-newbie-10005");
        final Activity info = Robolectric.buildActivity(InformationActivity.class).setup().get();
        // Each click moves the profile on one step in order, with huoyue_rl chosen between the
        // second and third steps.
        for (int id : new int[]{R.id.next_one_btn, R.id.next_two_btn, R.id.huoyue_rl, R.id.next_three_btn, R.id.next_four_btn}) {
            info.findViewById(id).performClick();
        }
        // isPerfectInfo turns true once the profile is saved; only then are the server fields
        // checked.
        waitUntil(() -> SolraLixApplication.userInfo.isPerfectInfo());
        assertEquals("2", String.valueOf(server.get("users.10005.profile.exerciseCondition")));
        assertEquals("25", String.valueOf(server.get("users.10005.profile.age")));
        // The fifth button is clicked only after the profile is saved, and it leads to
        // MainActivity.
        info.findViewById(R.id.next_five_btn).performClick();
        waitUntil(() -> info.isFinishing());
        assertEquals(MainActivity.class, classOf(shadowOf(info).getNextStartedActivity()));
    }
}
