/*
 * Checks the main screen's Live tab: its tags become tabs, each tab's page loads cards from the
 * test server, and tapping a card opens a detail page, a buy page or a live room. signIn writes a
 * UserInfo into shared preferences and reloads it through SolraLixApplication.initUser, so no
 * login request is made; openMain then waits for four tabs. Pages are found by the tab index at
 * the end of their fragment tag, and every expected card count leaves out the footer row the
 * adapter adds.
 */
package com.solralix.live;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.SolraLixApplication;
import com.entity.UserInfo;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.ui.activity.CoachLiveListActivity;
import com.ui.activity.ILiveActivity;
import com.ui.activity.MainActivity;
import com.ui.activity.StubActivity;
import com.ui.fragment.LiveChildFragment;
import com.ui.fragment.LiveFragment;
import com.utils.SharePrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTabTest extends AppTest {

    private MainActivity main;

    private static void signIn(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken(token);
        // The identifier follows the "lv" plus uid form that LiveCloud rooms and groups use for
        // members.
        user.setUserIdentify("lv" + uid);
        user.setSign("sig-" + uid);
        user.setBindingSell(true);
        user.setPerfectInfo(true);
        SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(user);
        SolraLixApplication.initUser();
    }

    private void openMain() throws Exception {
        signIn("10003", "tok-student-10003");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> tabs().getTabCount() == 4);
    }

    private TabLayout tabs() {
        return (TabLayout) main.findViewById(R.id.sliding_tabs);
    }

    /**
     * Pages are matched on ":" plus the tab index at the end of their tag, so only pages the pager
     * has already created can be found.
     */
    private LiveChildFragment page(int tab) {
        Fragment live = main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : ((LiveFragment) live).getChildFragmentManager().getFragments()) {
            if (f.getTag().endsWith(":" + tab)) return (LiveChildFragment) f;
        }
        throw new AssertionError("no page " + tab);
    }

    private RecyclerView list(int tab) {
        return (RecyclerView) page(tab).getView().findViewById(R.id.bind_livelist_rv);
    }

    /** Shows the tab and waits for its cards (the footer row left out). */
    private void showTab(final int tab, final int cards) throws Exception {
        tabs().getTabAt(tab).select();
        // Selecting the tab loads its list. The condition subtracts the footer row, so cards
        // counts only real items.
        waitUntil(() -> list(tab).getAdapter().getItemCount() - 1 == cards);
    }

    private Intent tapCard(int tab, int position) throws Exception {
        pass(100);
        // Unlike LiveRoomTest.row, this clicks an attached holder.
        // findViewHolderForAdapterPosition returns one only for a laid-out row, which is why a
        // short pass comes first.
        list(tab).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_live_rl).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The page StubActivity shows for intent, and the URL its web view loaded. */
    private String openedUrl(Intent intent) {
        assertEquals(StubActivity.class, classOf(intent));
        Activity stub = Robolectric.buildActivity(StubActivity.class, intent).setup().get();
        // The shadow records the last URL passed to loadUrl, which is the page the card asked for.
        return shadowOf((WebView) stub.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void tagsBecomeTabsAndPullingReloadsTheAllTab() throws Exception {
        openMain();
        assertEquals("全部", tabs().getTabAt(0).getText());
        assertEquals("Yoga", tabs().getTabAt(1).getText());
        assertEquals("Cardio", tabs().getTabAt(3).getText());
        showTab(0, 6); // a live, two on-demand courses, three upcoming lives
        showTab(1, 2);
        // Setting live 2901 to status 20 must drop it from the reloaded all tab, taking its cards
        // from 6 to 5.
        synchronized (server.state()) {
            ((Map<String, Object>) ((Map<String, Object>) server.state().get("lives")).get("2901")).put("status", 20L);
        }
        tabs().getTabAt(0).select();
        page(0).onRefresh();
        // the Yoga tab's tagId must not filter the reloaded all-items tab
        waitUntil(() -> list(0).getAdapter().getItemCount() - 1 == 5);
    }

    @Test
    public void onDemandCardOpensItsDetailPage() throws Exception {
        openMain();
        showTab(2, 1);
        String url = openedUrl(tapCard(2, 0));
        assertTrue(url, url.startsWith("http://live.site-two.example/lv/article/v/new-to-course-details.html?"));
        // The detail URL must carry the course id together with the signed-in user's uid and
        // token.
        assertTrue(url, url.contains("id=302") && url.contains("uid=10003") && url.contains("token=tok-student-10003"));
    }

    @Test
    public void freeLiveCardOpensTheLiveRoom() throws Exception {
        openMain();
        showTab(3, 3);
        Intent room = tapCard(3, 0);
        assertEquals(ILiveActivity.class, classOf(room));
        // A free live must open ILiveActivity with id_status 0, and the current room must be
        // 100304 by the time the intent is sent.
        assertEquals(0, room.getIntExtra("id_status", -1));
        assertEquals(100304, CurLiveInfo.getRoomNum());
    }

    @Test
    public void liveCardOffersTheBuyPageOrFallsBackToTheDetailPage() throws Exception {
        synchronized (server.state()) {
            ((List<Object>) server.state().get("trials")).add("10003:301");
        }
        openMain();
        showTab(1, 2);
        pass(100);
        list(1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_live_rl).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "试看时间到了是否前去付费?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(10);
        String url = openedUrl(shadowOf(main).getNextStartedActivity());
        assertTrue(url, url.startsWith("http://live.site-two.example/lv/pay/v/new-to-buy.html?") && url.contains("id=301"));

        // a failed check (here a stale token) opens the live's detail page instead
        SolraLixApplication.userInfo.setToken("tok-stale");
        showTab(3, 3);
        // With the stale token, tapping the free live's card must open its detail page for id 304
        // instead of a room.
        url = openedUrl(tapCard(3, 0));
        assertTrue(url, url.contains("new-to-course-details.html?") && url.contains("id=304"));
    }

    @Test
    public void listsThatCannotBeReachedAreReported() throws Exception {
        openMain();
        showTab(0, 6);
        // Pointing http.proxyPort at a port that was bound and then closed makes the requests sent
        // through the proxy fail to connect. The old value is restored in finally so later tests
        // reach the server again.
        String port = System.getProperty("http.proxyPort");
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            // a new Live page's tags, the all tab's reload and a coach's lives list: none gets an answer
            Robolectric.buildActivity(StubActivity.class, new Intent().putExtra("fragment", LiveFragment.class)).setup();
            page(0).onRefresh();
            Robolectric.buildActivity(CoachLiveListActivity.class,
                    CoachLiveListActivity._getIntent(SolraLixApplication.app, CoachLiveListActivity.ZHIBO_TYPE)).setup();
            // The test expects two toasts in all from these failures, the latest showing the
            // network error text.
            waitUntil(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("请求失败,请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
