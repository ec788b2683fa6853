/*
 * Covers a course from its web page to the room. signIn logs a user in from the server's login
 * answer and grants permissions. openCourse calls the page's JavaScript bridge, which opens
 * PopActivity; PopActivity downloads the course files and then starts IliveFakeActivity, and
 * joinRoom builds that room. The room's controller and the pop activity sit in static fields, so
 * closeRoom can end the room after each test and tests can read what pop started. The tests read
 * the players through reflection and the records through server.get paths. They check playback,
 * volume, chat, likes, drill logs, check-ins, live status and trial payment.
 */
package com.solralix.live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Config;
import com.SolraLixApplication;
import com.cynolia.hybridentity.AndroidHybridEntity;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.cynolia.hybridh5Pay.tool.WXinPay.MD5Util;
import com.entity.LiveItemBean;
import com.tencent.LiveCloud;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.qcloud.suixinbo.media.video.MediaPlayerManager;
import com.tencent.qcloud.suixinbo.media.video.VideoPlayerManager;
import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.ui.activity.IliveFakeActivity;
import com.ui.activity.PopActivity;
import com.ui.activity.StubActivity;
import com.ui.activity.Test2Activity;
import com.ui.fragment.MineFagment;
import com.ui.fragment.PlayVideoFragment;
import com.ui.viewManager.CoursePlayManager;
import com.utils.LiveTool;
import com.utils.SharePrefrenceUtils;
import com.utils.course.CourseCardUtils;
import com.zenvofen.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseRoomTest extends AppTest {

    /** Signs openid's user in with the server's login answer, as LoginActivity does. */
    static void signIn(String openid) throws Exception {
        // The request reaches the test server through the JVM proxy; the attachment object of its
        // answer is what initUserinfo takes.
        InputStream in = new URL("http://live.site-two.example/lv/user/xlwb-wx-login.json?openid=" + openid).openStream();
        // The \A delimiter makes next return the whole body as one token.
        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        LoginManager.initUserinfo(answer.getJSONObject("attachment"));
        // Fresco's SoLoader (the room's loading view) needs a native library folder, which Robolectric leaves unset.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        // Granted ahead, so the room's permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** The course page of article 302 calls gotoOnDemandLive; answers the PopActivity it opens. */
    static Activity openCourse(String classListId) throws Exception {
        // The course page is started from the application context, so its intent is read from the
        // application's shadow.
        LiveTool.openLiveDetial(SolraLixApplication.app, "302", "1", classListId, 4);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity web = Robolectric.buildActivity(StubActivity.class, page).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.web_view);
        // The page's WebView has the bridge registered under the name android; calling its handler
        // directly does what the page's script would.
        AndroidHybridEntity bridge = (AndroidHybridEntity) shadowOf(webView).getJavascriptInterface("android");
        // The payload names host 10001, article 302, type 4 and on-demand video 7201; classListId
        // is passed through as given.
        bridge.callHandler("gotoOnDemandLive", new JSONObject().put("userId", "10001").put("userNick", "Coach Lin")
                .put("userHead", 501).put("classListId", classListId).put("title", "Core Strength Course")
                .put("id", "302").put("type", 4).put("skipType", 1).put("onDemandVideoId", 7201).toString(), "");
        // pass(0) runs the work already posted to the main looper, where the handler starts
        // PopActivity.
        pass(0);
        Intent pop = shadowOf(web).getNextStartedActivity();
        assertEquals(PopActivity.class, classOf(pop));
        return Robolectric.buildActivity(PopActivity.class, pop).setup().get();
    }

    static Activity pop;

    /** Joins article 302 as the signed-in user with media of the given length; answers the room the download opens. */
    static IliveFakeActivity joinRoom(String classListId, int mediaMs) throws Exception {
        // From here each new player reports mediaMs as its length, so the room's timers and loops
        // follow it.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(mediaMs, 0));
        pop = openCourse(classListId);
        // The downloads run off the main thread; waitUntil idles the looper until pop has started
        // the room, and peek leaves the intent in place for the next line.
        waitUntil(() -> shadowOf(pop).peekNextStartedActivity() != null);
        room = Robolectric.buildActivity(IliveFakeActivity.class, shadowOf(pop).getNextStartedActivity()).setup();
        return room.get();
    }

    private static ActivityController<IliveFakeActivity> room;

    /** A room left open would go on playing into the next test. */
    @After
    public void closeRoom() {
        // room is null when a test never joined, and then nothing is torn down.
        if (room != null) {
            room.pause().stop().destroy();
            room = null;
        }
    }

    static Object field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    static MediaPlayerManager player(IliveFakeActivity room, String name) {
        // The players are reached through the room's private playManager field; a field rename
        // breaks these lookups only at run time.
        return (MediaPlayerManager) field(field(room, "playManager"), name);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joinCourseDownloadsAndOpensRoom() throws Exception {
        signIn("wx-openid-student");
        pop = openCourse("801");
        waitUntil(() -> shadowOf(pop).peekNextStartedActivity() != null);
        Intent room = shadowOf(pop).getNextStartedActivity();
        assertEquals(IliveFakeActivity.class, classOf(room));
        // 3/3 shows all three course files counted as done before the room opened.
        assertEquals("3/3", text(pop, R.id.current_progress));
        LiveItemBean item = (LiveItemBean) room.getBundleExtra("live_bundle").getSerializable("live_item_bean");
        assertEquals("901", item.courses.get(0).getCourseId());
        // Each file sits in its kind's folder, named by the MD5 of the base URL plus the media id;
        // all three must exist and be non-empty.
        for (String f : new String[]{CourseCardUtils.getCourseBgMusicPath(pop) + "/" + MD5Util.MD5Encode(Config.AUDIO_BASE + 7101, null),
                CourseCardUtils.getCourseMovementPath(pop) + "/" + MD5Util.MD5Encode(Config.VIDEO_BASE + 7211, null),
                CourseCardUtils.getCourseLiveDubPath(pop) + "/" + MD5Util.MD5Encode(Config.AUDIO_BASE + 7301, null)}) {
            assertTrue(f, new File(f).length() > 0);
        }
        // The student's course is marked as paid.
        assertTrue(CurLiveInfo.getPaid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void courseFileTheServerLacksEndsTheDownloadWithAMessage() throws Exception {
        signIn("wx-openid-student");
        // Downloads wait behind a gate until the course list is in.
        CountDownLatch gate = new CountDownLatch(1);
        // The shared executor is swapped for one thread whose first task blocks on the gate, so
        // every download queued after it waits.
        ExecutorService pool = SolraLixApplication.executorService;
        SolraLixApplication.executorService = Executors.newSingleThreadExecutor();
        SolraLixApplication.executorService.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            pop = openCourse("801");
            // 0/3 shows the course list is in and no file is done yet.
            waitUntil(() -> "0/3".equals(text(pop, R.id.current_progress)));
            // The state is changed under its lock, as the server's threads read it too; dub audio
            // 7399 is one the server lacks.
            synchronized (server.state()) {
                ((Map<String, Object>) server.get("articles.302.courses.0.moveModels.0.dubLib")).put("audioId", 7399);
            }
            // Releasing the gate lets the downloads run against the changed course.
            gate.countDown();
            waitUntil(() -> pop.isFinishing());
        } finally {
            // The old executor is put back even when the test fails, so later tests use it again.
            SolraLixApplication.executorService = pool;
        }
        // The failed file ends the download with this toast and no room is started.
        assertEquals("课程下载失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pop).getNextStartedActivity());
    }

    @Test
    public void endedTrialOffersBuyPage() throws Exception {
        signIn("wx-openid-newbie");
        // A trials record of user 10005 and article 302 marks the trial as already spent, so the
        // pop shows an alert instead of the room.
        synchronized (server.state()) {
            ((List<Object>) server.state().get("trials")).add("10005:302");
        }
        pop = openCourse("801");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The positive button starts the buy page for article 302 and finishes the pop.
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
        IliveFakeActivity room = joinRoom("", 2000);
        // At 1.5 s the first movement shows 30", all three players run, and the countdown loses
        // one per second: 27" at 4.5 s with circle progress 3.
        pass(1500);
        assertEquals("30\"", text(room, R.id.dub_text));
        String[] names = {"bgMusicManager", "movePlayerManager", "courseDubManager"};
        for (String n : names) assertTrue(n, player(room, n).isPlaying());
        pass(3000);
        assertEquals("27\"", text(room, R.id.dub_text));
        assertEquals(3, field(room.findViewById(R.id.circle_progress), "progress"));
        // pourse_play_layout toggles pause: while paused the countdown holds at 27" and no player
        // plays; a second click resumes the movement player.
        room.findViewById(R.id.pourse_play_layout).performClick();
        pass(3000);
        assertEquals("27\"", text(room, R.id.dub_text));
        for (String n : names) assertFalse(n, player(room, n).isPlaying());
        room.findViewById(R.id.pourse_play_layout).performClick();
        assertTrue(player(room, "movePlayerManager").isPlaying());
        // next_movement steps on: the second movement counts down from 45", the third counts
        // repetitions, 1/12 then 2/12 two seconds later, one 2000 ms play of the media.
        room.findViewById(R.id.next_movement).performClick();
        pass(500);
        assertEquals("45\"", text(room, R.id.dub_text));
        room.findViewById(R.id.next_movement).performClick();
        pass(500);
        assertEquals("1/12", text(room, R.id.dub_text));
        pass(2000);
        assertEquals("2/12", text(room, R.id.dub_text));
        // pro_movement steps back to the 45" movement.
        room.findViewById(R.id.pro_movement).performClick();
        pass(500);
        assertEquals("45\"", text(room, R.id.dub_text));
        // The volume dialog's bars set the background music to 0.3 and the dub to 0.8 on their
        // players' left channel, and the background value is saved in share_pre_volume.
        room.findViewById(R.id.live_volume_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.volume_dialog_root);
        ((SeekBar) dialog.findViewById(R.id.bg_music_bar_view).findViewById(R.id.progress_bar)).setProgress(30);
        ((SeekBar) dialog.findViewById(R.id.dub_bar_view).findViewById(R.id.progress_bar)).setProgress(80);
        assertEquals(0.3f, shadowOf((MediaPlayer) field(player(room, "bgMusicManager"), "mMediaPlayer")).getLeftVolume(), 0.001);
        assertEquals(0.8f, shadowOf((MediaPlayer) field(player(room, "courseDubManager"), "mMediaPlayer")).getLeftVolume(), 0.001);
        assertEquals(0.3f, SharePrefrenceUtils.getInstatnce("share_pre_volume").getBgMusicVolume(), 0.001);
    }

    @Test
    public void movementPlaysWithoutADubThatFailsAndStopsWithThePlayer() throws Exception {
        signIn("wx-openid-student");
        IliveFakeActivity room = joinRoom("", 2000);
        // The dub files are on disk but cannot be played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ((String) field(ds, "dataSource")).contains("/liveDubs/")
                ? null : new ShadowMediaPlayer.MediaInfo(2000, 0));
        // With the dubs refused, the movement still plays and the countdown still reaches 27" at
        // 4.5 s.
        pass(1500);
        assertTrue(player(room, "movePlayerManager").isPlaying());
        pass(3000);
        assertEquals("27\"", text(room, R.id.dub_text));
        ((CoursePlayManager) field(room, "playManager")).destory();
        // After destory, 31 s of looper time, past the 30" movement, must leave every player
        // stopped.
        pass(31000);
        for (String n : new String[]{"bgMusicManager", "movePlayerManager", "courseDubManager"}) assertFalse(n, player(room, n).isPlaying());
    }

    @Test
    public void mediaServiceKeepsOnePlayerAndSurvivesBadStarts() throws Exception {
        // The players answer a call in the wrong state as a device's do.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The service is built and created; each start command carries filePath and an optional
        // fileType.
        ServiceController<Test2Activity> service = Robolectric.buildService(Test2Activity.class).create();
        // A file that cannot be read, then a sticky restart's null intent.
        service.withIntent(new Intent().putExtra("filePath", "/music/missing.mp3")).startCommand(0, 1);
        // A null intent, as a restart of a sticky service passes, must not crash the service.
        service.get().onStartCommand(null, 0, 2);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // a.mp3 then b.mp3: starting the second releases the first player, which reaches END, and
        // plays the new one.
        service.withIntent(new Intent().putExtra("filePath", "/music/a.mp3")).startCommand(0, 3);
        MediaPlayer first = (MediaPlayer) field(service.get(), "mediaPlayer");
        service.withIntent(new Intent().putExtra("filePath", "/music/b.mp3").putExtra("fileType", 1)).startCommand(0, 4);
        pass(100);
        MediaPlayer second = (MediaPlayer) field(service.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(second.isPlaying());
        // Destroying the service releases the playing one too.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void chatAndLikes() throws Exception {
        signIn("wx-openid-student");
        IliveFakeActivity room = joinRoom("801", 2000);
        pass(1500);
        // The send control opens a dialog whose private messageEdit is the input; IME_ACTION_SEND
        // sends its text.
        room.findViewById(R.id.send_message_ctr_layout).performClick();
        EditText edit = (EditText) field(ShadowDialog.getLatestDialog(), "messageEdit");
        edit.setText("Hello coach");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // 600 ms lets the sent message reach the chat list.
        pass(600);
        ListView chat = (ListView) room.findViewById(R.id.im_msg_listview);
        assertEquals(1, chat.getAdapter().getCount());
        ChatEntity line = (ChatEntity) chat.getAdapter().getItem(0);
        // The line carries the signed-in student's nick, and LiveCloud's last sent message holds
        // the text as its first element.
        assertEquals("Student Zhao: Hello coach", line.getSenderName() + ": " + line.getContext());
        assertEquals("Hello coach", ((TIMTextElem) LiveCloud.sentMessages().get(LiveCloud.sentMessages().size() - 1).getElement(0)).getText());
        // A one-slot array lets the listener count the hearts added to heart_layout.
        int[] hearts = {0};
        ((ViewGroup) room.findViewById(R.id.heart_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                hearts[0]++;
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        room.findViewById(R.id.member_send_good).performClick();
        pass(100);
        // One click draws one heart and sets the count to 1.
        assertEquals(1, hearts[0]);
        assertEquals("1", text(room, R.id.heart_counts));
        room.findViewById(R.id.member_send_good).performClick();
        // A second like in the same second is ignored: the count stays 1.
        assertEquals("1", text(room, R.id.heart_counts));
        Thread.sleep(1000); // the one-like-a-second rule reads the wall clock
        room.findViewById(R.id.member_send_good).performClick();
        // After a second of wall-clock time a like counts again.
        assertEquals("2", text(room, R.id.heart_counts));
    }

    @Test
    public void trialEndsWithPayDialog() throws Exception {
        signIn("wx-openid-newbie");
        // Long media: Robolectric's looping players slow down as they loop.
        IliveFakeActivity room = joinRoom("", 600000);
        // The pay bar shows for a user on trial.
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_pay_layout).getVisibility());
        // Playback goes on at 59 s and the pay dialog is up at 61 s, so the trial ends between the
        // two.
        pass(59000);
        assertTrue(player(room, "movePlayerManager").isPlaying());
        pass(2000);
        AlertDialog pay = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(pay.isShowing());
        // While the dialog shows, the countdown holds still and all three players stay stopped.
        String shown = text(room, R.id.dub_text);
        pass(10000);
        assertEquals(shown, text(room, R.id.dub_text));
        for (String n : new String[]{"bgMusicManager", "movePlayerManager", "courseDubManager"}) assertFalse(n, player(room, n).isPlaying());
        pay.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        assertTrue(room.isFinishing());
        // The buy page is started from pop, not from the room, so pop's shadow holds its intent.
        String url = shadowOf(pop).getNextStartedActivity().getBundleExtra("bundle").getString(LiveLineWebFragment.GOTOURL);
        assertTrue(url, url.startsWith(Config.BUY_HTML) && url.contains("id=302"));
    }

    /** The last record of a server list, e.g. "drillLogs". */
    Map<?, ?> last(String list) {
        // The list must not be empty, or get(-1) throws.
        List<?> l = (List<?>) server.get(list);
        return (Map<?, ?>) l.get(l.size() - 1);
    }

    @Test
    public void leavingSavesDrillLogAndChecksIn() throws Exception {
        signIn("wx-openid-student");
        IliveFakeActivity room = joinRoom("801", 600000);
        // Taking the count first lets the wait see the new record.
        int logs = ((List<?>) server.get("drillLogs")).size();
        pass(5000);
        // Leaving early saves a drill log of article 302 and user 10003, then shows the marks
        // dialog.
        room.findViewById(R.id.btn_back).performClick();
        waitUntil(() -> ((List<?>) server.get("drillLogs")).size() > logs);
        assertEquals("302", last("drillLogs").get("articleId"));
        assertEquals("10003", last("drillLogs").get("uid"));
        Dialog marks = ShadowDialog.getLatestDialog();
        assertTrue(marks.isShowing());
        // sweat_tv picks a feel; go_back finishes the room and checks in with feel 2 and that
        // feel's description.
        marks.findViewById(R.id.sweat_tv).performClick();
        marks.findViewById(R.id.go_back).performClick();
        assertTrue(room.isFinishing());
        waitUntil(() -> "有点累，但我喜欢这种微微出汗的感觉！".equals(last("accomplished").get("description")));
        // The server's numbers come back as Long, hence 2L.
        assertEquals(2L, last("accomplished").get("feel"));
        assertEquals("302", last("accomplished").get("articleId"));
    }

    @Test
    public void finishedCourseIsCheckedInWithItsId() throws Exception {
        signIn("wx-openid-student");
        IliveFakeActivity room = joinRoom("801", 600000);
        // At 32 s the marks dialog is up without the user leaving.
        pass(32000);
        Dialog marks = ShadowDialog.getLatestDialog();
        assertTrue(marks.isShowing());
        marks.findViewById(R.id.go_back).performClick();
        // With no feel picked, the check-in carries feel 1 and course 901 in classListIds.
        waitUntil(() -> ((List<?>) server.get("accomplished")).stream()
                .anyMatch(a -> "901".equals(((Map<?, ?>) a).get("classListIds")) && Long.valueOf(1).equals(((Map<?, ?>) a).get("feel"))));
        assertTrue(room.isFinishing());
    }

    /** What the students' poll (GET_FAKE_HOSTER_STATUS) answers now: onLineStatus and the live's id. */
    static String hostStatus(Activity a) throws Exception {
        // A one-slot array lets the callback set the answer: status and live id joined by a colon,
        // 0:null when no live runs.
        String[] answer = {null};
        LiveTool.getFakeLiveHostrStatus(a, (status, item) -> answer[0] = status + ":" + item.getId());
        waitUntil(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void coachRunsInteractiveRoom() throws Exception {
        signIn("wx-openid-coach");
        // Mine's page alone (MainActivity also builds the Drill page, another area's work).
        Activity main = Robolectric.buildActivity(StubActivity.class, new Intent().putExtra("fragment", MineFagment.class)).setup().get();
        // my_interaction_rl starts the coach's interactive room once its request is answered.
        main.findViewById(R.id.my_interaction_rl).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        IliveFakeActivity room = Robolectric.buildActivity(IliveFakeActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String id = CurLiveInfo.getLiveId();
        // The room stores its live id in CurLiveInfo, which keys the live's record in the server
        // state.
        Map<?, ?> live = (Map<?, ?>) server.get("lives." + id);
        assertEquals("302", live.get("articleId"));
        // Waits until LiveCloud has room 100302 pushing to the live's liveUrl.
        waitUntil(() -> LiveCloud.room(100302) != null && LiveCloud.room(100302).getPushUrl() != null
                && LiveCloud.room(100302).getPushUrl().equals(live.get("liveUrl")));
        // While live, the students' poll sees status 10 and this live's id.
        assertEquals("10:" + id, hostStatus(main));
        Object beat = live.get("refreshAt");
        pass(91000);
        // refreshAt changes when the room's heartbeat reaches the server; 91 s of looper time
        // brings at least one.
        waitUntil(() -> !beat.equals(live.get("refreshAt")));
        room.findViewById(R.id.btn_back).performClick();
        // Confirming the leave ends the live: status 20 on the server, the LiveCloud room closed,
        // a dialog shown, and the poll reading 0:null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> Long.valueOf(20).equals(live.get("status")));
        pass(10);
        assertNull(LiveCloud.room(100302));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0:null", hostStatus(main));
    }

    /** The coach (another device) sends command cmd to the student. */
    static void coachSends(int cmd) throws Exception {
        TIMCustomElem elem = new TIMCustomElem();
        // Command cmd and an empty actionParam go as UTF-8 JSON, from lv10001 to lv10003; 0 means
        // LiveCloud took the message.
        elem.setData(new JSONObject().put("userAction", cmd).put("actionParam", "").toString().getBytes("UTF-8"));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        assertEquals(0, LiveCloud.sendAs("lv10001", TIMConversationType.C2C, "lv10003", msg));
        pass(10);
    }

    static String lastAddressee() {
        // The peer of the last sent message; at least one must have been sent.
        List<TIMMessage> sent = LiveCloud.sentMessages();
        return sent.get(sent.size() - 1).getConversation().getPeer();
    }

    @Test
    public void liveSoundKeepsSavedVolumeAndLinkAnswersGoToTheHost() throws Exception {
        // The coach's save-on-demand call and openRoom put a host in room 100302 before the
        // student joins.
        new URL("http://live.app.example/lv/live/v/save-on-demand.json?uid=10001&token=tok-coach-10001").openStream().close();
        LiveCloud.openRoom(100302, "lv10001");
        signIn("wx-openid-student");
        // The saved live volume 0.4 must reach the SDK's audio control under key 4 once the
        // student is in.
        SharePrefrenceUtils.getInstatnce("share_pre_volume").saveLiveVolume(0.4f);
        IliveFakeActivity room = joinRoom("801", 600000);
        pass(1500);
        // hostInline 10 shows the student sees the host online.
        assertEquals(10, CurLiveInfo.hostInline);
        Map<Integer, Float> volumes = (Map<Integer, Float>) field(ILiveSDK.getInstance().getAvAudioCtrl(), "volumes");
        assertEquals(0.4f, volumes.get(4), 0.001);
        // Closing the dialogs of commands 2049 and 2101 each sends a reply to the host, lv10001,
        // and the room stays open.
        coachSends(2049);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close_refuse).performClick();
        assertEquals("lv10001", lastAddressee());
        coachSends(2101);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel_connect).performClick();
        assertEquals("lv10001", lastAddressee());
        assertFalse(room.isFinishing());
    }

    @Test
    public void singleVideoTrialOffersPayment() throws Exception {
        signIn("wx-openid-newbie");
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        Bundle item = new Bundle();
        item.putInt(PlayVideoFragment.VIDEO_ID, 7201);
        item.putString(PlayVideoFragment.HOST_ID, "10001");
        item.putString(PlayVideoFragment.ARTICLE_ID, "302");
        item.putInt(PlayVideoFragment.PAY_STATE, 1);
        Activity a = Robolectric.buildActivity(StubActivity.class, new Intent().putExtra("fragment", PlayVideoFragment.class)
                .putExtra("bundle", item)).setup().get();
        String[] paid = {null};
        // livePayView records host and article, so the pay step is checked without opening a page.
        PlayVideoFragment.livePayView = (hoster, article) -> paid[0] = hoster + "/" + article;
        assertEquals(View.VISIBLE, a.findViewById(R.id.live_pay).getVisibility());
        // The display hands the video view its texture.
        TextureView video = (TextureView) a.findViewById(R.id.vv_videoview);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        // The video plays at 59 s and has stopped at 60 s, the end of the trial.
        pass(59000);
        assertTrue(VideoPlayerManager.getInstance().isPlaying());
        pass(1000);
        assertFalse(VideoPlayerManager.getInstance().isPlaying());
        // Confirming pays through livePayView with host 10001 and article 302 and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(10);
        assertEquals("10001/302", paid[0]);
        assertTrue(a.isFinishing());
    }
}
