/*
 * Tests sharing from the app's hybrid pages and holds the helpers PayTest reuses. signIn stores a
 * user and reloads it, and next builds whichever activity the last start intent names. bridge
 * reaches a page's script interface, and shared reads by reflection what the social service was
 * last asked to share. The tests open a page, call bridge handlers or tap buttons, and follow the
 * chain page, PopActivity, ShareActivity. They then check the share content, chooser intents,
 * toasts and the server's share counter. Because next consumes started intents one by one, each
 * step must read its intent before the next step starts another.
 */
package com.solralix.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.SolraLixApplication;
import com.alvoTec.WXChatUtil;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.cynolia.hybridentity.AndroidHybridEntity;
import com.entity.UserInfo;
import com.ui.activity.PopActivity;
import com.ui.activity.ShareActivity;
import com.ui.activity.StubActivity;
import com.ui.activity.WebActivity;
import com.umeng.socialize.controller.ShareAnswer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.utils.LiveTool;
import com.utils.SharePrefrenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends AppTest {

    /**
     * initUser runs after the save so that it picks up this user; both flags are set to true
     * before saving.
     */
    static void signIn(String uid, String token) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken(token);
        user.setBindingSell(true);
        user.setPerfectInfo(true);
        SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(user);
        SolraLixApplication.initUser();
    }

    /** Builds the activity that the app started last from `from` (null: the application), checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        pass(0); // bridge calls reach the app on the main thread
        // getNextStartedActivity removes the intent it returns, so each start is built once. A
        // second call for the same source gets the next start, if any.
        Intent intent = from == null ? shadowOf(SolraLixApplication.app).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertEquals(cls, classOf(intent));
        // setup() takes the activity through its start-up lifecycle, so its views and bridge exist
        // before the caller uses them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The bridge object the page's scripts reach as window.android. */
    static AndroidHybridEntity bridge(Activity page) {
        WebView web = page.findViewById(R.id.web_view);
        // Returns the object the WebView registered under the name "android", cast to the bridge
        // type.
        return (AndroidHybridEntity) shadowOf(web).getJavascriptInterface("android");
    }

    /** What the Umeng stand-in was last asked to share. */
    static Object shared(String field) throws Exception {
        Object o = UMServiceFactory.getUMSocialService("com.umeng.login");
        // The path always starts at shareMedia. For field "" the split drops the trailing empty
        // piece, giving just ["shareMedia"], so the media object itself comes back. For
        // "shareImage.resId" it walks shareMedia, then shareImage, then resId.
        for (String name : ("shareMedia." + field).split("\\.")) {
            Class<?> c = o.getClass();
            while (!hasField(c, name)) c = c.getSuperclass();
            Field f = c.getDeclaredField(name);
            // Makes private fields readable for the get below.
            f.setAccessible(true);
            o = f.get(o);
        }
        return o;
    }

    private static boolean hasField(Class<?> c, String name) {
        // Checks only the class's own declared fields, not inherited ones.
        for (Field f : c.getDeclaredFields()) if (f.getName().equals(name)) return true;
        return false;
    }

    private static Intent chooserText(Activity from) {
        pass(0);
        // The next start must be a system chooser; the send intent wrapped inside it is what the
        // tests inspect.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps the page's share button and then the popup's button; returns the popup's type. */
    private static int popupShare(StubActivity page, int button) throws Exception {
        // The share button opens the popup, and the popup's button closes it and starts
        // ShareActivity. The POP_TYPE returned comes from the intent that opened the popup: in the
        // first test it is 106 for the course page and 101 for the news page.
        page.findViewById(R.id.menu_more).performClick();
        PopActivity popup = next(page, PopActivity.class);
        popup.findViewById(button).performClick();
        assertTrue(popup.isFinishing());
        ShareActivity share = next(popup, ShareActivity.class);
        waitUntil(share::isFinishing);
        return popup.getIntent().getIntExtra(PopActivity.POP_TYPE, 0);
    }

    @Test
    public void popupSharesCourseToWeChatAndArticleToMomentsAndReportsMoments() throws Exception {
        signIn("10003", "tok-student-10003");
        // The detail page is started from the application, so next is given null.
        LiveTool.openLiveDetial(SolraLixApplication.app, "302", "4", "0", 4);
        assertEquals(106, popupShare(next(null, StubActivity.class), R.id.share_wx));
        assertEquals(WeiXinShareContent.class, shared("").getClass());
        assertEquals("Acme 健康快乐！", shared("title"));
        assertEquals("[Acme]每天5分钟！有效果有温度！带你瘦带你美！", shared("shareContent"));
        // The query is percent-encoded: %3D is "=" and %26 is "&", so the raw text is
        // articleId=302&uid=10003.
        assertTrue(((String) shared("targetUrl")).contains("articleId%3D302%26uid%3D10003"));
        assertEquals(R.drawable.live_icon, shared("shareImage.resId"));
        pass(500);
        // Sharing the course page to WeChat leaves the user's share counter unset, even after 500
        // ms.
        assertNull(server.get("users.10003.shares"));

        // Opens a news page through the generic fragment host with sharing shown and an explicit
        // title, content, target and image. The moments share below must use these values
        // unchanged.
        Bundle news = new Bundle();
        news.putString(LiveLineWebFragment.GOTOURL, "http://h5.site-one.example/news/1.html");
        news.putBoolean(LiveLineWebFragment.SHOW_SHARE, true);
        news.putString("live_title", "News");
        news.putString("content", "Read this");
        news.putString("targetUrl", "http://h5.site-one.example/news/1.html");
        news.putString("imageUrl", "http://img.site-three.example/live/p/601");
        WXChatUtil.openTargetFragment(SolraLixApplication.app, news, LiveLineWebFragment.class);
        assertEquals(101, popupShare(next(null, StubActivity.class), R.id.share_wxp));
        assertEquals(CircleShareContent.class, shared("").getClass());
        assertEquals("News", shared("title"));
        assertEquals("Read this", shared("shareContent"));
        assertEquals("http://h5.site-one.example/news/1.html", shared("targetUrl"));
        assertEquals("http://img.site-three.example/live/p/601", shared("shareImage.url"));
        // The moments share reaches the server later, so this waits until the counter, stored as a
        // Long, becomes 1.
        waitUntil(() -> Long.valueOf(1).equals(server.get("users.10003.shares")));
    }

    @Test
    public void nativeShareGoesToTheNamedPlatformAndSystemShareOpensChooser() throws Exception {
        signIn("10003", "tok-student-10003");
        LiveTool.openLiveDetial(SolraLixApplication.app, "303", "4", "0", 2);
        StubActivity page = next(null, StubActivity.class);
        // With shareValue "3" the media must be WeiXinShareContent; the next test's "1" yields
        // QQShareContent.
        bridge(page).callHandler("openNativeShare", "{\"title\":\"Invite\",\"content\":\"Join us\","
                + "\"targetUrl\":\"http://h5.site-one.example/i.html\",\"imageUrl\":\"http://img.site-three.example/live/p/501\","
                + "\"shareValue\":\"3\"}", null);
        ShareActivity share = next(page, ShareActivity.class);
        waitUntil(share::isFinishing);
        assertEquals(WeiXinShareContent.class, shared("").getClass());
        assertEquals("Invite", shared("title"));
        assertEquals("http://h5.site-one.example/i.html", shared("targetUrl"));
        assertEquals("http://img.site-three.example/live/p/501", shared("shareImage.url"));

        // A different handler on the same page bypasses ShareActivity and opens a system chooser
        // wrapping an ACTION_SEND whose text is the given url.
        bridge(page).callHandler("key_persent_bodybuilding_share_detial", "{\"url\":\"http://h5.site-one.example/b.html\"}", null);
        Intent send = chooserText(page);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://h5.site-one.example/b.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signInThroughThePlatformAppGoesOnToTheShare() throws Exception {
        signIn("10003", "tok-student-10003");
        LiveTool.openLiveDetial(SolraLixApplication.app, "303", "4", "0", 2);
        StubActivity page = next(null, StubActivity.class);
        bridge(page).callHandler("openNativeShare", "{\"title\":\"Invite\",\"targetUrl\":\"http://h5.site-one.example/i.html\","
                + "\"shareValue\":\"1\"}", null);
        pass(0);
        // create() alone, not setup(), lets the test deliver onActivityResult itself before the
        // activity runs further.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(page).getNextStartedActivity()).create().get();
        // onActivityResult is protected, so it is called by reflection with request code 10103,
        // RESULT_OK and no data.
        ReflectionHelpers.callInstanceMethod(share, "onActivityResult", ClassParameter.from(int.class, 10103),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        // The share must not close on the result callback itself. It finishes only later, once the
        // share has gone through, and shows no toast.
        assertFalse(share.isFinishing());
        waitUntil(share::isFinishing);
        assertEquals(QQShareContent.class, shared("").getClass());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failedShareShowsTheCodesMessage() throws Exception {
        signIn("10003", "tok-student-10003");
        LiveTool.openLiveDetial(SolraLixApplication.app, "303", "4", "0", 2);
        StubActivity page = next(null, StubActivity.class);
        // The finally block restores 200 even when an assertion fails, so later tests get that
        // share answer again.
        ShareAnswer.set(40000);
        try {
            bridge(page).callHandler("openNativeShare", "{\"title\":\"Invite\",\"targetUrl\":\"http://h5.site-one.example/i.html\","
                    + "\"shareValue\":\"3\"}", null);
            waitUntil(next(page, ShareActivity.class)::isFinishing);
            // With answer 40000 the share activity must still finish and show this toast text.
            assertEquals("分享出错", ShadowToast.getTextOfLatestToast());
        } finally {
            ShareAnswer.set(200);
        }
    }

    @Test
    public void goodsPageLoadsAndSharesItsUrlAndWebActivityShowsItsPage() throws Exception {
        signIn("10003", "tok-student-10003");
        LiveTool.openLiveDetial(SolraLixApplication.app, "303", "4", "0", 2);
        StubActivity page = next(null, StubActivity.class);
        // The handler opens a goods page. Its url loads in the web view, live_title becomes the
        // title, and shareUrl, not url, is what its share button sends.
        bridge(page).callHandler("key_persent_taobao_commodity_detial", "{\"url\":\"http://h5.site-one.example/goods.html\","
                + "\"shareUrl\":\"http://h5.site-one.example/g/7\",\"live_title\":\"Yoga mat\"}", null);
        StubActivity goods = next(page, StubActivity.class);
        assertEquals("http://h5.site-one.example/goods.html", shadowOf((WebView) goods.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Yoga mat", ((TextView) goods.findViewById(R.id.title_title)).getText().toString());
        TextView shareButton = goods.findViewById(R.id.title_other);
        assertEquals("分享", shareButton.getText().toString());
        shareButton.performClick();
        assertEquals("http://h5.site-one.example/g/7", chooserText(goods).getStringExtra(Intent.EXTRA_TEXT));

        // WebActivity is built from its own _getIntent factory. Its title view and web view must
        // show the given title and url, and it must stay open.
        Activity web = Robolectric.buildActivity(WebActivity.class, WebActivity._getIntent(SolraLixApplication.app,
                "http://h5.site-one.example/help.html", "Help")).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.web_title_tv)).getText().toString());
        assertEquals("http://h5.site-one.example/help.html",
                shadowOf((WebView) web.findViewById(R.id.information_wv)).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }
}
