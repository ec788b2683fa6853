/*
 * Robolectric tests of the home screen's second tab. Each test seeds the shared server state under
 * a lock on server.state(). openMain then signs in a student, builds MainActivity, shortens the
 * drill fragment's timer through reflection before start, and the test shows the tab. Helpers
 * select top tabs or day tabs, let pending work run with pass(500), and look views up inside the
 * fragment's own view. The tests cover the counters and per-day course lists, the reload text
 * after a failed request, a course tap opening a detail screen, and the stream lookup that plays a
 * live URL.
 */
package com.solralix.live;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.SolraLixApplication;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.entity.UserInfo;
import com.tencent.LiveCloud;
import com.ui.activity.MainActivity;
import com.ui.activity.StubActivity;
import com.ui.fragment.DrillFragment;
import com.utils.SharePrefrenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrillTabTest extends AppTest {

    /**
     * Set by openMain; it stays null in a test that never opens the home screen, which is why
     * closeMain checks it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private DrillFragment drill;

    /** Closes the home screen, which stops the drill timer. */
    @After
    public void closeMain() {
        if (controller != null) {
            // Walks the lifecycle back in the reverse order of openMain's start, resume and
            // visible steps.
            controller.pause().stop().destroy();
        }
    }

    /** Signs the student in and shows the home screen; the drill timer ticks every tickMs instead of every minute. */
    private void openMain(int tickMs) throws Exception {
        UserInfo user = new UserInfo();
        user.setUid("10003");
        user.setToken("tok-student-10003");
        user.setBindingSell(true);
        user.setPerfectInfo(true);
        // The user must be saved before initUser reads it, and both must happen before the
        // activity is created.
        SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(user);
        SolraLixApplication.initUser();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        ViewPager pager = controller.get().findViewById(R.id.main_pager);
        // Position 1 of the main pager is the drill fragment; it is fetched after create() but
        // before start(), so its tick interval is changed before the fragment begins running.
        drill = (DrillFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // FORTIME is private, so it is written through field(); the value is in milliseconds.
        field(drill, "FORTIME").set(drill, tickMs);
        main = controller.start().resume().visible().get();
    }

    /**
     * getDeclaredField finds only fields declared on the object's own runtime class, not inherited
     * ones; setAccessible lets private fields of the fragment, player and config be read or
     * written.
     */
    private static Field field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private void showTab(int i) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(i).select();
        // pass(500) lets the selection and the work it triggers run before the caller reads views.
        pass(500);
    }

    private void showDay(int i) {
        ((TabWidget) drill.getView().findViewById(android.R.id.tabs)).getChildTabViewAt(i).performClick();
        pass(500);
    }

    private View view(int id) {
        return drill.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> state(String path) {
        // Returns one entry of the server state at a dotted path as a mutable map, so a test can
        // change a single field such as a token; callers write to it while holding the state lock.
        return (Map<String, Object>) server.get(path);
    }

    @Test
    public void drillTabShowsCountersAndEachDaysCourses() throws Exception {
        synchronized (server.state()) {
            ((List<?>) server.get("drill.days")).remove(6);
        }
        openMain(60000);
        showTab(1);
        // The counter is empty until the answer arrives, so waiting for any text means the load
        // finished.
        waitUntil(() -> text(R.id.lianxu_tv).length() > 0);
        assertEquals("连续2天", text(R.id.lianxu_tv));
        assertEquals("累计2天", text(R.id.leiji_tv));
        assertEquals("剩余19天", text(R.id.shengyu_tv));
        TabWidget days = (TabWidget) view(android.R.id.tabs);
        // Seven day tabs are built even though the plan now has one fewer entry.
        assertEquals(7, days.getTabCount());
        assertEquals("第3天", ((TextView) days.getChildTabViewAt(2).findViewById(R.id.title)).getText().toString());
        ListView list = (ListView) view(R.id.drill_lv);
        assertEquals(1, list.getAdapter().getCount());
        // Switching to the third day changes the shown list from one row to two.
        showDay(2);
        assertEquals(2, list.getAdapter().getCount());
        ViewPager pages = (ViewPager) view(R.id.view_pager);
        // The list's grandparent must be the root view of the day pager's page at index 2.
        assertSame(((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView(), ((View) list.getParent()).getParent());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Free Stretching", ((TextView) row.findViewById(R.id.item_drill_title_tv)).getText().toString());
        assertEquals("0次打卡", ((TextView) row.findViewById(R.id.item_drill_number_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_drill_bg_iv).getVisibility());
        showDay(3);
        // A day whose course list is empty keeps the list visible with zero rows, unlike the
        // missing day below.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The plan has six days: the seventh tab has no entry and shows the empty text.
        showDay(6);
        assertEquals(View.VISIBLE, view(R.id.null_text_tv).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void failedRequestLeavesTheReloadTextAndTappingItAsksAgain() throws Exception {
        synchronized (server.state()) {
            // An expired token makes the first request fail.
            state("users.10003").put("token", "expired");
        }
        openMain(60000);
        showTab(1);
        // On failure no text appears to wait for, so the test sleeps a fixed time instead.
        Thread.sleep(500);
        pass(100);
        assertEquals("", text(R.id.lianxu_tv));
        View reload = view(R.id.refuse_drill_tv);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertTrue(reload.isEnabled());
        synchronized (server.state()) {
            // The token is restored before the click so that the retried request succeeds.
            state("users.10003").put("token", "tok-student-10003");
        }
        reload.performClick();
        // The reload text stays disabled while the request is in flight and is enabled again once
        // the answer arrives.
        assertFalse(reload.isEnabled());
        waitUntil(() -> text(R.id.lianxu_tv).length() > 0);
        assertEquals("连续2天", text(R.id.lianxu_tv));
        assertTrue(reload.isEnabled());
    }

    @Test
    public void refreshAndStreamLookupWithoutNetworkEndQuietly() throws Exception {
        openMain(200);
        showTab(1);
        // Waits for both the counters and the avatar, so the first load and at least one 200 ms
        // stream lookup have finished.
        waitUntil(() -> text(R.id.lianxu_tv).length() > 0 && view(R.id.fragment_train_head_iv).getVisibility() == View.VISIBLE);
        // The app's requests reach a closed port on this machine: no answer at all.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        // Binding port 0 and then closing the socket yields a free port that refuses connections;
        // http.proxyPort sends the app's requests there.
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            view(R.id.refuse_drill_tv).performClick();
            Thread.sleep(700);
            pass(100);
            // A network failure must not leave a dialog on screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so that the later lookup, and later tests, reach the server
            // again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        String url = LiveCloud.RTMP_BASE + "100304";
        synchronized (server.state()) {
            state("lives.2901").put("liveUrl", url);
        }
        // The timer keeps asking after the failures, so a URL set later still gets played.
        waitUntil(() -> LiveCloud.playing().contains(url));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingACourseOfTypeFourOpensItsDetail() throws Exception {
        synchronized (server.state()) {
            Map<String, Object> live = new HashMap<>();
            // The added entry has only an articleId and no type; it becomes the sole course of day
            // index 3, the case where a tap starts nothing.
            live.put("articleId", "304");
            ((List<Object>) server.get("drill.days.3")).add(live);
        }
        openMain(60000);
        showTab(1);
        // getChildAt needs laid-out row views, so the test waits for the ListView to have children
        // rather than checking the adapter.
        waitUntil(() -> ((ListView) view(R.id.drill_lv)).getChildCount() > 0);
        ((ListView) view(R.id.drill_lv)).getChildAt(0).findViewById(R.id.item_drill_bg_iv).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(StubActivity.class, classOf(detail));
        // The detail page URL travels in the intent's bundle extra under GOTOURL, and its query
        // carries the course id and the class list id from the seeded data.
        Uri page = Uri.parse(detail.getBundleExtra("bundle").getString(LiveLineWebFragment.GOTOURL));
        assertEquals("302", page.getQueryParameter("id"));
        assertEquals("801", page.getQueryParameter("classListId"));
        showDay(3);
        ((ListView) view(R.id.drill_lv)).getChildAt(0).findViewById(R.id.item_drill_bg_iv).performClick();
        // Null means no activity was started for the entry without a type.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drillTabPlaysTheDrillRoomStreamAndAsksAgainWhenItIsLost() throws Exception {
        openMain(200);
        String first = LiveCloud.RTMP_BASE + "100304";
        String second = LiveCloud.RTMP_BASE + "100305";
        // Ticks while the Live tab is shown ask nothing; on the Drill tab an empty answer shows the avatar.
        Thread.sleep(700);
        pass(100);
        // Still GONE after several 200 ms ticks, because tab 0 was showing the whole time.
        assertEquals(View.GONE, view(R.id.fragment_train_head_iv).getVisibility());
        showTab(1);
        waitUntil(() -> view(R.id.fragment_train_head_iv).getVisibility() == View.VISIBLE);
        // With no stream URL the video view stays hidden.
        assertEquals(View.GONE, view(R.id.txc_vv).getVisibility());
        synchronized (server.state()) {
            state("lives.2901").put("liveUrl", first);
        }
        waitUntil(() -> LiveCloud.playing().contains(first));
        assertEquals(View.VISIBLE, view(R.id.txc_vv).getVisibility());
        assertEquals(View.GONE, view(R.id.fragment_train_head_iv).getVisibility());
        Object player = field(drill, "mLivePlayer").get(drill);
        Object config = field(player, "config").get(player);
        // The player's config is read through reflection to check that the maximum auto-adjust
        // cache time is 1.
        assertEquals(1f, (float) field(config, "maxAutoAdjustCacheTime").get(config), 0f);
        // The timer asks only while the Drill tab is shown; the stream-lost event asks on any tab.
        showTab(0);
        synchronized (server.state()) {
            state("lives.2901").put("liveUrl", second);
        }
        // Dropping the first stream fires the lost event while tab 0 is shown, so the new URL is
        // fetched and played.
        LiveCloud.dropStream(first);
        waitUntil(() -> LiveCloud.playing().contains(second));
    }
}
