/*
 * Exercises the Mine tab and the pages it opens, signing in through the same steps the app uses at
 * start-up. signIn waits for the init request's switch flag, gives a login answer to LoginManager
 * and then logs into LiveCloud. Rows are clicked inside the Mine fragment, and open builds each
 * started intent into its activity so the next page can be driven. Server state is edited under
 * its lock to add students, syllabus entries or changed tokens. Results are compared across the
 * user in SolraLixApplication, shared preferences, LiveCloud and the server, and the avatar tests
 * feed each pick and clip result back by hand.
 */
package com.solralix.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.Config;
import com.SolraLixApplication;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.cynolia.hybridentity.AndroidHybridEntity;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.rentarex.impl.InitRequest;
import com.tencent.LiveCloud;
import com.ui.activity.ClipPictureActivity;
import com.ui.activity.CoachLiveListActivity;
import com.ui.activity.LoginActivity;
import com.ui.activity.MainActivity;
import com.ui.activity.ModifyHeadActivity;
import com.ui.activity.StubActivity;
import com.ui.fragment.MineFagment;
import com.ui.fragment.MineStudentFragment;
import com.ui.fragment.SwitchAccountFragment;
import com.utils.LoginLiveTool;
import com.utils.SharePrefrenceUtils;
import com.zenvofen.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab: header, account pages, students, switch account, log out, coach's lives, avatar change. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {

    /** Start-up as the app does it: the init answer, then a WeChat login answer for openid taken in. */
    private static void signIn(String openid) throws Exception {
        // A login answer is applied only after start-up's init request has set its switch flag.
        waitUntil(() -> InitRequest.SwitchAccount);
        try (InputStream in = new URL(Config.SINA_WX_LOGIN + "?openid=" + openid).openStream()) {
            LoginManager.initUserinfo(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("attachment"));
        }
        // loginLive logs the user into LiveCloud. The wait makes the app's user identifier and
        // LiveCloud's login id agree before any test uses either.
        LoginManager.loginToALiWX(RuntimeEnvironment.getApplication());
        LoginLiveTool.getInstace(RuntimeEnvironment.getApplication(), null).loginLive();
        waitUntil(() -> SolraLixApplication.userInfo.getUserIdentify().equals(LiveCloud.loginId()));
        pass(0);
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static View mine(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Views are searched only under the Mine fragment's root, so an id also used on
            // another tab cannot match there.
            if (f instanceof MineFagment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no Mine tab");
    }

    /** Clicks a Mine row and starts what it opened; the started activity is answered. */
    private static <T extends Activity> T open(MainActivity main, int row, Class<T> cls) {
        mine(main, row).performClick();
        // The intent is taken without waiting, so the clicked row must start its activity
        // synchronously.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(cls, classOf(i));
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static Fragment stubbed(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.stub_container);
    }

    private static File picture() throws Exception {
        // A 300 by 400 pixel PNG is written to the cache dir, replacing any me.png left by an
        // earlier call.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsUserAndRoleSectionsAndRowsOpenPages() throws Exception {
        signIn("wx-openid-coach");
        MainActivity main = mineTab();
        assertEquals("Coach Lin", ((TextView) mine(main, R.id.mine_name_tv)).getText().toString());
        assertEquals("ID: 10001", ((TextView) mine(main, R.id.mine_id_tv)).getText().toString());
        ImageView head = (ImageView) mine(main, R.id.mine_head_iv);
        // Glide fades the server's picture in, unless an earlier test left it in its memory cache.
        waitUntil(() -> head.getDrawable() instanceof GlideDrawable || head.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) head.getDrawable()).getDrawable(1) instanceof GlideDrawable);
        // For a coach, the coach section and the switch button are visible, while the apply, sale
        // and service sections stay hidden.
        assertEquals(View.VISIBLE, mine(main, R.id.mine_coach_ll).getVisibility());
        assertEquals(View.GONE, mine(main, R.id.apply_coach_rl).getVisibility());
        assertEquals(View.GONE, mine(main, R.id.mine_sale_ll).getVisibility());
        assertEquals(View.GONE, mine(main, R.id.mine_server_ll).getVisibility());
        assertEquals(View.VISIBLE, mine(main, R.id.btn_change).getVisibility());
        int[] rows = {R.id.user_info_rl, R.id.my_wallet_ll, R.id.my_invite_rl, R.id.applt_adviser_rl, R.id.create_class_rl};
        // Each entry is a page path under /lv/, optionally followed by a query key and its
        // expected value. The loop checks that path, the coach's uid and token, and that key and
        // value.
        String[][] pages = {{"user/v/new-to-message"}, {"user/v/new-my-wallet"}, {"user/v/new-to-by-type", "type", "4"},
                {"user/v/new-to-by-type", "type", "1"}, {"article/v/new-to-create-course", "a", "0"}};
        for (int k = 0; k < rows.length; k++) {
            mine(main, rows[k]).performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(StubActivity.class, classOf(i));
            assertEquals(LiveLineWebFragment.class, i.getSerializableExtra("fragment"));
            Uri page = Uri.parse(i.getBundleExtra("bundle").getString(LiveLineWebFragment.GOTOURL));
            assertEquals("/lv/" + pages[k][0] + ".html", page.getPath());
            assertEquals("10001", page.getQueryParameter("uid"));
            assertEquals("tok-coach-10001", page.getQueryParameter("token"));
            if (pages[k].length > 1) assertEquals(pages[k][2], page.getQueryParameter(pages[k][1]));
        }
    }

    @Test
    public void sellerAndServiceSectionsFollowRoles() throws Exception {
        signIn("wx-openid-seller");
        MainActivity main = mineTab();
        assertEquals(View.VISIBLE, mine(main, R.id.mine_sale_ll).getVisibility());
        assertEquals(View.GONE, mine(main, R.id.applt_adviser_rl).getVisibility());
        assertEquals(View.GONE, mine(main, R.id.mine_coach_ll).getVisibility());
        // Logging out and signing in as the service account in place shows that the same Mine view
        // switches to the new user's name and sections without rebuilding main.
        new LoginManager(main, false).logout();
        signIn("wx-openid-service");
        assertEquals("Service Desk", ((TextView) mine(main, R.id.mine_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, mine(main, R.id.mine_server_ll).getVisibility());
        assertEquals(View.VISIBLE, mine(main, R.id.applt_adviser_rl).getVisibility());
    }

    @Test
    public void coachSeesStudentsBoundToInviteCode() throws Exception {
        signIn("wx-openid-coach");
        Activity stub = open(mineTab(), R.id.my_student_rl, StubActivity.class);
        assertTrue(stubbed(stub) instanceof MineStudentFragment);
        RecyclerView rv = (RecyclerView) stub.findViewById(R.id.livelist_rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 480 by 800 so that getChildAt returns bound
        // rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals("Student Zhao", text(rv.getChildAt(0), R.id.mine_studentname_tv));
        assertEquals("Zhao", text(rv.getChildAt(0), R.id.mine_studentdesc_tv));
        // Binding user 10005 to the invite code must add a second student once the page is
        // refreshed.
        synchronized (server.state()) {
            ((Map<String, Object>) ((Map<String, Object>) server.state().get("users")).get("10005")).put("boundCode", "518301");
        }
        ((MineStudentFragment) stubbed(stub)).onRefresh();
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
    }

    @Test
    public void coachWithoutStudentsIsToldNoMoreData() throws Exception {
        synchronized (server.state()) {
            ((Map<String, Object>) ((Map<String, Object>) server.state().get("users")).get("10003")).remove("boundCode");
        }
        signIn("wx-openid-coach");
        Activity stub = open(mineTab(), R.id.my_student_rl, StubActivity.class);
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) stub.findViewById(R.id.livelist_rv)).getAdapter().getItemCount());
    }

    @Test
    public void switchAccountMakesLinkedAccountTheUser() throws Exception {
        signIn("wx-openid-coach");
        MainActivity main = mineTab();
        Activity stub = open(main, R.id.btn_change, StubActivity.class);
        assertTrue(stubbed(stub) instanceof SwitchAccountFragment);
        ListView list = (ListView) stub.findViewById(R.id.account_lv);
        // The sell button narrows the linked accounts to one seller. Picking it must make user
        // 10002 the app user, save its token, move LiveCloud to lv10002 and redraw the still-open
        // Mine tab for that account.
        stub.findViewById(R.id.sell_rb).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Adviser Wu", text(row, R.id.switch_name_tv));
        list.performItemClick(row, 0, 0);
        waitUntil(stub::isFinishing);
        assertEquals("10002", SolraLixApplication.userInfo.getUid());
        assertEquals("tok-seller-10002", SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getUserInfo().getToken());
        waitUntil(() -> "lv10002".equals(LiveCloud.loginId()));
        assertEquals("Adviser Wu", ((TextView) mine(main, R.id.mine_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, mine(main, R.id.mine_sale_ll).getVisibility());
    }

    @Test
    public void logOutClearsUserAndOpensLogin() throws Exception {
        signIn("wx-openid-student");
        MainActivity main = mineTab();
        // Log out must start LoginActivity, clear the user in memory and preferences, and sign out
        // of LiveCloud. The saved uid reads back as an empty string rather than null, and
        // reloading from preferences keeps the user logged out.
        mine(main, R.id.btn_login_out).performClick();
        assertEquals(LoginActivity.class, classOf(shadowOf(main).getNextStartedActivity()));
        assertEquals(0, SolraLixApplication.userInfo.getIsLogin());
        assertNull(SolraLixApplication.userInfo.getUid());
        assertEquals("", SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getUserInfo().getUid());
        assertNull(LiveCloud.loginId());
        SolraLixApplication.initUser();
        assertEquals(0, SolraLixApplication.userInfo.getIsLogin());
    }

    @Test
    public void coachLivesLoadPageByPageAgainAfterAPull() throws Exception {
        synchronized (server.state()) {
            Map<String, Object> syl = (Map<String, Object>) server.state().get("syllabus");
            // Nine syllabus entries, 500 to 508, for article 301 start 200 to 208 minutes ahead.
            // They bring the coach's lives to twelve, spanning a page of ten and a second page of
            // two.
            for (int k = 0; k < 9; k++) {
                Map<String, Object> y = new HashMap<>();
                y.put("id", "50" + k);
                y.put("articleId", "301");
                y.put("startAt", System.currentTimeMillis() + (k + 200) * 60000L);
                syl.put("50" + k, y);
            }
        }
        signIn("wx-openid-coach");
        CoachLiveListActivity a = open(mineTab(), R.id.my_playing_rl, CoachLiveListActivity.class);
        waitUntil(() -> a.livelist.size() == 10);
        assertEquals("我主播的直播课程", a.titleTV.getText().toString());
        assertEquals("Morning Yoga Live", a.livelist.get(0).getmLiveTopic());
        // Scrolling far past the end loads page 2 with the last two lives and sets pageNo to 2. A
        // further scroll finds nothing more, clears the adapter's footer flag, and the last row
        // shows the final footer text.
        a.livelistRV.scrollBy(0, 100000);
        waitUntil(() -> a.livelist.size() == 12);
        assertEquals(2, a.pageNo);
        a.livelistRV.scrollBy(0, 1);
        a.livelistRV.scrollBy(0, 100000);
        waitUntil(() -> !a.adapter.isHasFooter());
        assertEquals(12, a.livelist.size());
        RecyclerView rv = a.livelistRV;
        assertEquals("全部加载完成", text(rv.getChildAt(rv.getChildCount() - 1), R.id.item_footer_tv));
        // A pull empties the list at once (scrolling before its answer reads no stale row) and pages again.
        a.onRefresh();
        rv.scrollBy(0, -100000);
        waitUntil(() -> a.livelist.size() == 10);
        rv.scrollBy(0, 100000);
        waitUntil(() -> a.livelist.size() == 12);
        // After the pull has paged through again, the footer flag is set once more.
        assertTrue(a.adapter.isHasFooter());
    }

    @Test
    public void pickedPictureIsClippedUploadedAndHeadChanged() throws Exception {
        signIn("wx-openid-student");
        List<String> told = new ArrayList<>();
        // The local receiver records the head-changed broadcast, which the test treats as the sign
        // that the upload finished.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told.add(intent.getAction());
            }
        }, new IntentFilter(LiveLineWebFragment.MOFIDY_HEAD_SUCCESS_ACTION));
        Activity web = open(mineTab(), R.id.user_info_rl, StubActivity.class);
        WebView page = (WebView) web.findViewById(R.id.web_view);
        ((AndroidHybridEntity) shadowOf(page).getJavascriptInterface("android")).callHandler("uploadHead", "", "");
        Intent i = shadowOf(web).getNextStartedActivity();
        ModifyHeadActivity modify = Robolectric.buildActivity(ModifyHeadActivity.class, i).setup().get();
        modify.findViewById(R.id.select_pic).performClick();
        Intent pick = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = picture();
        // The picked file comes back as a file URI, and the clip request must carry that file's
        // path in pic_uri.
        shadowOf(modify).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent clip = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(png.getPath(), clip.getStringExtra("pic_uri"));
        ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, clip).setup().get();
        clipper.findViewById(R.id.tv_clip_picture_next).performClick();
        assertTrue(clipper.isFinishing());
        Intent clipped = shadowOf(clipper).getResultIntent();
        // The clipper's result is handed back by hand to ModifyHeadActivity's clip request, which
        // starts the upload.
        shadowOf(modify).receiveResult(clip, Activity.RESULT_OK, clipped);
        waitUntil(() -> !told.isEmpty());
        String head = String.valueOf(server.get("users.10003.head"));
        // The seeded head is 503, so a different id shows the upload replaced it. The same id must
        // then be in memory, in preferences and among the server's media.
        assertFalse("503".equals(head));
        assertEquals(head, String.valueOf(SolraLixApplication.userInfo.getHead()));
        assertEquals(head, String.valueOf(SharePrefrenceUtils.getInstatnce("share_pre_userinfo").getUserInfo().getHead()));
        assertTrue(server.get("media." + head) != null);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        waitUntil(modify::isFinishing);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void clipFramesOnAWideViewHoldThePictureAndBackLeaves() throws Exception {
        // The clipper is built straight from an intent with the picture's path and the toolbar
        // flag, so no sign-in is needed. The land qualifier above makes the view wider than it is
        // tall.
        Intent i = new Intent().putExtra(ClipPictureActivity.PIC_URI, picture().getPath()).putExtra(ClipPictureActivity.SHOW_TOOLSBAR, true);
        ClipPictureActivity clipper = Robolectric.buildActivity(ClipPictureActivity.class, i).setup().get();
        View view = clipper.findViewById(R.id.clip_picture_clipview);
        ImageView pic = (ImageView) clipper.findViewById(R.id.iv_clip_picture_pic);
        int[] buttons = {R.id.proportion_3_4, R.id.proportion_4_3, R.id.proportion_3_2};
        float[] ratios = {3f / 4, 4f / 3, 3f / 2};
        for (int k = 0; k < buttons.length; k++) {
            clipper.findViewById(buttons[k]).performClick();
            // The frame is the view's height tall and centred; the picture just covers it from its left edge.
            float w = view.getHeight() * ratios[k];
            float[] m = new float[9];
            pic.getImageMatrix().getValues(m);
            Bitmap b = ((android.graphics.drawable.BitmapDrawable) pic.getDrawable()).getBitmap();
            // For 3/4 on a view of height h, the frame is 0.75h wide, and the picture's x
            // translation must be (width - 0.75h) / 2 within 2 px. The bitmap must cover the frame
            // in both directions within 1 px and match it in at least one.
            assertEquals((view.getWidth() - w) / 2, m[android.graphics.Matrix.MTRANS_X], 2);
            assertTrue(b.getWidth() >= w - 1 && b.getHeight() >= view.getHeight() - 1);
            assertTrue(b.getWidth() <= w + 1 || b.getHeight() <= view.getHeight() + 1);
        }
        // The back control must finish the clipper with no clip started.
        clipper.findViewById(R.id.tv_clip_picture_last).performClick();
        assertTrue(clipper.isFinishing());
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedGoesToTheClip() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone's media store takes the photo's file path from this app (target 23); Robolectric's own refuses it.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", null);
        org.robolectric.android.controller.ActivityController<ModifyHeadActivity> c = Robolectric.buildActivity(ModifyHeadActivity.class).setup();
        c.get().findViewById(R.id.take_photo).performClick();
        Uri photo = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The activity is recreated between starting the camera and getting its result. The photo
        // path must survive recreation, so that request code 100 passes it on to the clip request.
        c.recreate();
        c.get().onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(photo.getPath(), shadowOf(c.get()).getNextStartedActivityForResult().intent.getStringExtra(ClipPictureActivity.PIC_URI));
    }

    @Test
    public void pictureNotJpgOrPngIsRefused() throws Exception {
        signIn("wx-openid-student");
        ModifyHeadActivity modify = Robolectric.buildActivity(ModifyHeadActivity.class).setup().get();
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.gif");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "gif", gif);
        // Request code 400 with a path extra delivers a picked file directly. A GIF must be
        // refused with the format toast, and after the short wait no media is stored and the head
        // is still 503.
        modify.onActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("path", gif.getPath()));
        assertEquals("只支持jpg和png格式的图片", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        pass(300);
        assertTrue(((Map<?, ?>) server.get("media")).isEmpty());
        assertEquals(503L, ((Number) server.get("users.10003.head")).longValue());
    }

    @Test
    public void headChangeTheServerRefusesIsReportedAndNobodyTold() throws Exception {
        signIn("wx-openid-student");
        // With a stale token the server refuses the upload. The failure toast shows, the head
        // stays 503 and the page stays open.
        SolraLixApplication.userInfo.setToken("tok-stale");
        ModifyHeadActivity modify = Robolectric.buildActivity(ModifyHeadActivity.class).setup().get();
        modify.onActivityResult(400, Activity.RESULT_OK, new Intent().putExtra("path", picture().getPath()));
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(503L, ((Number) server.get("users.10003.head")).longValue());
        assertFalse(modify.isFinishing());
    }

    @Test
    public void switchFailsWhenTheAccountCannotSignIn() throws Exception {
        signIn("wx-openid-coach");
        Activity stub = open(mineTab(), R.id.btn_change, StubActivity.class);
        ListView list = (ListView) stub.findViewById(R.id.account_lv);
        // The server button lists one service account. Changing user 10004's token on the server
        // first makes the switch's sign-in fail, so the page stays open and the coach remains the
        // user in the app and in LiveCloud.
        stub.findViewById(R.id.server_rb).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        synchronized (server.state()) {
            ((Map<String, Object>) ((Map<String, Object>) server.state().get("users")).get("10004")).put("token", "tok-new");
        }
        list.performItemClick(null, 0, 0);
        waitUntil(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stub.isFinishing());
        assertEquals("10001", SolraLixApplication.userInfo.getUid());
        assertEquals("lv10001", LiveCloud.loginId());
    }
}
