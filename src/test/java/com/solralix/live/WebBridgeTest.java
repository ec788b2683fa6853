/*
 * Covers the web course pages. Before each test, the detail page that TestActivity's start button
 * opens is built in a StubActivity, and its JavaScript bridge is reached through the WebView's
 * "android" interface. The tests check the URL built for the page, what survives recreation, what
 * the toast, alert and clip handlers do, and how local broadcasts for a head change and a pay
 * success act on open pages. Activities the page starts are built by hand from the recorded
 * intent, since Robolectric only records them.
 */
package com.solralix.live;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynolia.hybridentity.AndroidHybridEntity;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.ui.activity.StubActivity;
import com.ui.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail pages opened from the developer screen, and the bridge their scripts call. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends AppTest {

    /**
     * Both are set afresh by openDetailPage before each test: the StubActivity that the start
     * button launched, and its web_view.
     */
    private Activity page;
    private WebView web;

    @Before
    public void openDetailPage() {
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.button_start).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        page = Robolectric.buildActivity(StubActivity.class, intent).setup().get();
        web = (WebView) page.findViewById(R.id.web_view);
    }

    /** The page's script calls window.android.callHandler(key, value, callback); WebView runs it on its own thread. */
    private void js(final String key, final String value) throws Exception {
        // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface, so the
        // handler is called directly and no script runs.
        final AndroidHybridEntity bridge = (AndroidHybridEntity) shadowOf(web).getJavascriptInterface("android");
        // join makes js return only after callHandler has returned; "cb" is the callback name
        // handed over.
        Thread t = new Thread(() -> bridge.callHandler(key, value, "cb"));
        t.start();
        t.join();
        pass(10);
    }

    @Test
    public void developerScreenOpensTheDetailPageForItsUser() {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://live.site-two.example/lv/article/v/new-to-course-details.html?"));
        assertTrue(url, url.contains("id=275") && url.contains("classListId=10") && url.contains("uid=1843"));
    }

    @Test
    public void pagesRebuiltByTheSystemKeepTheirUrlButtonsAndTitle() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        // recreate saves instance state, destroys the activity and builds a new one, so the URL
        // and the visible more-menu must survive a rebuild by the system.
        Activity again = Robolectric.buildActivity(StubActivity.class, page.getIntent()).setup().recreate().get();
        assertEquals(url, shadowOf((WebView) again.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, again.findViewById(R.id.menu_more).getVisibility());

        // This handler must start a new StubActivity whose URL and title come from the JSON's url
        // and live_title, and that activity is recreated before the checks.
        js("key_persent_taobao_commodity_detial", "{\"url\":\"http://h5.site-one.example/goods.html\",\"live_title\":\"Yoga mat\"}");
        Activity goods = Robolectric.buildActivity(StubActivity.class, shadowOf(page).getNextStartedActivity()).setup().recreate().get();
        assertEquals("http://h5.site-one.example/goods.html", shadowOf((WebView) goods.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Yoga mat", ((TextView) goods.findViewById(R.id.title_title)).getText().toString());
    }

    @Test
    public void bridgeToastsAlertsAndCopies() throws Exception {
        js("key_persent_toast", "{\"message\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        js("key_persent_alert", "{\"message\":\"Hello\"}");
        // With no dialog and still only the one toast from the previous call, the alert call shows
        // nothing the shadows record.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, ShadowToast.shownToastCount());
        js("openNativeClip", "{\"content\":\"518301\"}");
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("518301", clip.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headChangeReloadsPagesAndPaySuccessClosesOnlyThePayPage() throws Exception {
        js("openUrl", "{\"url\":\"http://live.site-two.example/lv/pay/v/new-to-buy.html?id=302\"}");
        // The pay page is set up before any broadcast is sent, so it exists to react to the pay
        // success.
        Activity pay = Robolectric.buildActivity(StubActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(page);
        broadcasts.sendBroadcast(new Intent(LiveLineWebFragment.MOFIDY_HEAD_SUCCESS_ACTION));
        pass(10);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        broadcasts.sendBroadcast(new Intent(LiveLineWebFragment.PAY_SUCCESS_ACTION));
        pass(10);
        assertTrue(pay.isFinishing());
        // The same pay-success broadcast leaves the detail page open while the pay page finishes.
        assertFalse(page.isFinishing());
    }
}
