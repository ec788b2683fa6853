/*
 * Drives the course-payment flow under Robolectric. A signed-in student opens the buy page for
 * course 301. That page's bridge opens the pay-selection page, whose "pay" handler starts
 * PayActivity for AliPay or WeChat. Each test presets the answer that AliPayAnswer or WXPayAnswer
 * hands back, then checks whether the pay screen and the selection page close and what orders the
 * test server recorded. The ShareTest helpers read started intents one at a time, so each step
 * must consume the intent the previous step started.
 */
package com.solralix.live;

import android.content.Intent;

import com.SolraLixApplication;
import com.alipay.sdk.app.AliPayAnswer;
import com.cynolia.hybridh5Pay.payActivity.PayActivity;
import com.entity.LiveItemBean;
import com.solralix.live.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXPayAnswer;
import com.ui.activity.StubActivity;
import com.utils.LiveTool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.solralix.live.ShareTest.bridge;
import static com.solralix.live.ShareTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {

    /**
     * Runs after every test, so answers a test changed through the static setters do not carry
     * into the next test.
     */
    @After
    public void unpaid() {
        AliPayAnswer.set("6001");
        WXPayAnswer.set(-2);
    }

    /** The student opens the buy page of course 301, which opens the pay-selection page. */
    private StubActivity paySelection() {
        ShareTest.signIn("10003", "tok-student-10003");
        LiveItemBean course = new LiveItemBean();
        course.setArticleId("301");
        LiveTool.pay(SolraLixApplication.app, course);
        // LiveTool.pay starts the buy page from the application context, so its intent is read
        // from the application and `from` is null.
        StubActivity buy = next(null, StubActivity.class);
        bridge(buy).callHandler("openUrl", "{\"url\":\"http://live.site-two.example/lv/pay/select.html\"}", null);
        return next(buy, StubActivity.class);
    }

    /** The page asks to pay for course 301 in the given style (1 AliPay, 2 WeChat); the pay screen opens. */
    private PayActivity pay(StubActivity page, int style) throws Exception {
        // For style 2 the concatenation yields
        // {"type":2,"month":1,"articleId":"301","coachUserId":10001}.
        bridge(page).callHandler("pay", "{\"type\":" + style + ",\"month\":1,\"articleId\":\"301\",\"coachUserId\":10001}", null);
        // The pay screen may not be started yet when callHandler returns, so this waits for a
        // queued intent; next() would otherwise read a missing intent and fail its class check.
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return next(page, PayActivity.class);
    }

    /** WeChat's answer comes back to the app's WXPayEntryActivity after the user's time on its pay screen. */
    private static void weChatAnswers(PayActivity pay) throws InterruptedException {
        // Waits in real time rather than advancing the scheduler, then builds WXPayEntryActivity
        // from the intent the pay screen started.
        Thread.sleep(1500);
        next(pay, WXPayEntryActivity.class);
    }

    /**
     * Copying the keys into a list lets index i pick an entry in the map's key order, so i = 0 is
     * the first order recorded. The lock on the server's state keeps the map from being read while
     * the server writes it.
     */
    private Map<?, ?> order(int i) {
        synchronized (server.state()) {
            List<?> ids = new ArrayList<>(((Map<?, ?>) server.get("orders")).keySet());
            return (Map<?, ?>) ((Map<?, ?>) server.get("orders")).get(ids.get(i));
        }
    }

    @Test
    public void unpaidCoursePaymentLeavesPageOpenAndCourseLocked() throws Exception {
        StubActivity page = paySelection();
        PayActivity ali = pay(page, 1);
        waitUntil(ali::isFinishing);
        PayActivity wx = pay(page, 2);
        weChatAnswers(wx);
        assertTrue(wx.isFinishing());
        // On the WeChat path the pay screen starts nothing after its entry activity.
        assertNull(shadowOf(wx).getNextStartedActivity());
        // Advances 500 ms so that a delayed close of the page would already have happened before
        // the check.
        pass(500);
        assertFalse(page.isFinishing());
        // Both attempts must be on record: order 0 with style "1" and order 1 with style "2". For
        // i = 0, "" + (i + 1) gives "1". Both orders are still "unpaid".
        for (int i = 0; i < 2; i++) {
            assertEquals("301", order(i).get("articleId"));
            assertEquals("" + (i + 1), order(i).get("style"));
            assertEquals("unpaid", order(i).get("status"));
        }
        // Exactly one purchase is on record after both attempts.
        assertEquals(1, ((List<?>) server.get("purchases")).size());
    }

    @Test
    public void paidResultClosesThePaySelectionPage() throws Exception {
        AliPayAnswer.set("9000");
        StubActivity page = paySelection();
        waitUntil(pay(page, 1)::isFinishing);
        waitUntil(page::isFinishing);

        // The first selection page has already finished, so the WeChat round opens a fresh one.
        WXPayAnswer.set(0);
        page = paySelection();
        PayActivity wx = pay(page, 2);
        weChatAnswers(wx);
        assertTrue(wx.isFinishing());
        waitUntil(page::isFinishing);
    }

    @Test
    public void payScreenWithoutAKnownPayTypeReportsAFailureAndCloses() {
        // A one-element array lets the lambda write the result code back to the test.
        int[] code = {0};
        PayActivity.resultListener = (resultCode, message) -> code[0] = resultCode;
        // The message carries only an orderId and no pay type. The screen must report 1010 through
        // resultListener and finish during setup.
        Intent intent = new Intent(SolraLixApplication.app, PayActivity.class).putExtra(PayActivity.PAY_MESSAGE, "{\"orderId\":\"7\"}");
        assertTrue(Robolectric.buildActivity(PayActivity.class, intent).setup().get().isFinishing());
        assertEquals(1010, code[0]);
    }

    @Test
    public void failedPaymentIsNotReportedAsSuccess() throws Exception {
        // These answers differ from the ones that closed the page in
        // paidResultClosesThePaySelectionPage.
        AliPayAnswer.set("4000");
        StubActivity page = paySelection();
        waitUntil(pay(page, 1)::isFinishing);
        WXPayAnswer.set(-1);
        PayActivity wx = pay(page, 2);
        weChatAnswers(wx);
        assertTrue(wx.isFinishing());
        // Gives a delayed close 500 ms to happen before checking that the page stays open.
        pass(500);
        assertFalse(page.isFinishing());
    }
}
