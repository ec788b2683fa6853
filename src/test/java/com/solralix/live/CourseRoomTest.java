package com.solralix.live;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Config;
import com.SolraLixApplication;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.cynolia.hybridh5Pay.tool.WXinPay.MD5Util;
import com.entity.LiveItemBean;
import com.tencent.qcloud.suixinbo.media.video.MediaPlayerManager;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.cynolia.hybridentity.AndroidHybridEntity;
import com.solralix.live.R;
import com.ui.activity.IliveFakeActivity;
import com.ui.activity.PopActivity;
import com.ui.activity.StubActivity;
import com.utils.LiveTool;
import com.utils.SharePrefrenceUtils;
import com.utils.course.CourseCardUtils;
import com.zenvofen.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseRoomTest extends AppTest {

    /** Signs openid's user in with the server's login answer, as LoginActivity does. */
    static void signIn(String openid) throws Exception {
        InputStream in = new URL("http://live.site-two.example/lv/user/xlwb-wx-login.json?openid=" + openid).openStream();
        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        LoginManager.initUserinfo(answer.getJSONObject("attachment"));
        // Fresco's SoLoader (the room's loading view) needs a native library folder, which Robolectric leaves unset.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** The course page of article 302 calls gotoOnDemandLive; answers the PopActivity it opens. */
    static Activity openCourse(String classListId) throws Exception {
        LiveTool.openLiveDetial(SolraLixApplication.app, "302", "1", classListId, 4);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(StubActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        AndroidHybridEntity bridge = (AndroidHybridEntity) shadowOf(webView).getJavascriptInterface("android");
        bridge.callHandler("gotoOnDemandLive", new JSONObject().put("userId", "10001").put("userNick", "Coach Lin")
                .put("userHead", 501).put("classListId", classListId).put("title", "Core Strength Course")
                .put("id", "302").put("type", 4).put("skipType", 1).put("onDemandVideoId", 7201).toString(), "");
        Intent pop = shadowOf(web).getNextStartedActivity();
        assertEquals(PopActivity.class, classOf(pop));
        return Robolectric.buildActivity(PopActivity.class, pop).setup().get();
    }

    /** Joins article 302 as the signed-in user; answers the room the download opens. */
    static IliveFakeActivity joinRoom(String classListId) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Activity pop = openCourse(classListId);
        waitUntil(() -> shadowOf(pop).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(IliveFakeActivity.class, shadowOf(pop).getNextStartedActivity()).setup().get();
    }

    static Object field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    static MediaPlayerManager player(IliveFakeActivity room, String name) {
        return (MediaPlayerManager) field(field(room, "playManager"), name);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joinCourseDownloadsAndOpensRoom() throws Exception {
        signIn("wx-openid-student");
        Activity pop = openCourse("801");
        waitUntil(() -> shadowOf(pop).peekNextStartedActivity() != null);
        Intent room = shadowOf(pop).getNextStartedActivity();
        assertEquals(IliveFakeActivity.class, classOf(room));
        assertEquals("3/3", text(pop, R.id.current_progress));
        LiveItemBean item = (LiveItemBean) room.getBundleExtra("live_bundle").getSerializable("live_item_bean");
        assertEquals("901", item.courses.get(0).getCourseId());
        for (String f : new String[]{CourseCardUtils.getCourseBgMusicPath(pop) + "/" + MD5Util.MD5Encode(Config.AUDIO_BASE + 7101, null),
                CourseCardUtils.getCourseMovementPath(pop) + "/" + MD5Util.MD5Encode(Config.VIDEO_BASE + 7211, null),
                CourseCardUtils.getCourseLiveDubPath(pop) + "/" + MD5Util.MD5Encode(Config.AUDIO_BASE + 7301, null)}) {
            assertTrue(f, new File(f).length() > 0);
        }
        assertTrue(CurLiveInfo.getPaid());
    }

    @Test
    public void endedTrialOffersBuyPage() throws Exception {
        signIn("wx-openid-newbie");
        synchronized (server.state()) {
            ((List<Object>) server.state().get("trials")).add("10005:302");
        }
        Activity pop = openCourse("801");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        Intent buy = shadowOf(pop).getNextStartedActivity();
        String url = buy.getBundleExtra("bundle").getString(LiveLineWebFragment.GOTOURL);
        assertTrue(url, url.startsWith(Config.BUY_HTML) && url.contains("id=302"));
        assertTrue(pop.isFinishing());
    }

    @Test
    public void playCourseInRoom() throws Exception {
        signIn("wx-openid-student");
        IliveFakeActivity room = joinRoom("");
        pass(1500);
        assertEquals("30\"", text(room, R.id.dub_text));
        String[] names = {"bgMusicManager", "movePlayerManager", "courseDubManager"};
        for (String n : names) assertTrue(n, player(room, n).isPlaying());
        pass(3000);
        assertEquals("27\"", text(room, R.id.dub_text));
        assertEquals(3, field(room.findViewById(R.id.circle_progress), "progress"));
        room.findViewById(R.id.pourse_play_layout).performClick();
        pass(3000);
        assertEquals("27\"", text(room, R.id.dub_text));
        for (String n : names) assertFalse(n, player(room, n).isPlaying());
        room.findViewById(R.id.pourse_play_layout).performClick();
        assertTrue(player(room, "movePlayerManager").isPlaying());
        room.findViewById(R.id.next_movement).performClick();
        pass(500);
        assertEquals("45\"", text(room, R.id.dub_text));
        room.findViewById(R.id.next_movement).performClick();
        pass(500);
        assertEquals("1/12", text(room, R.id.dub_text));
        pass(2000);
        assertEquals("2/12", text(room, R.id.dub_text));
        room.findViewById(R.id.pro_movement).performClick();
        pass(500);
        assertEquals("45\"", text(room, R.id.dub_text));
        room.findViewById(R.id.live_volume_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.volume_dialog_root);
        ((SeekBar) dialog.findViewById(R.id.bg_music_bar_view).findViewById(R.id.progress_bar)).setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.dub_bar_view).findViewById(R.id.progress_bar)).setProgress(80);
        assertEquals(0.3f, shadowOf((MediaPlayer) field(player(room, "bgMusicManager"), "mMediaPlayer")).getLeftVolume(), 0.001);
        assertEquals(0.8f, shadowOf((MediaPlayer) field(player(room, "courseDubManager"), "mMediaPlayer")).getLeftVolume(), 0.001);
        assertEquals(0.3f, SharePrefrenceUtils.getInstatnce("share_pre_volume").getBgMusicVolume(), 0.001);
    }
}
