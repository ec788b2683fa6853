/*
 * Drives the live room end to end under Robolectric. A user is signed in from the test server's
 * login answer, the Live tab or the coach's lives list is opened, a card is tapped, and
 * ILiveActivity is built from the intent the app started. Assertions read the app's views, the
 * server's shared state (a live's status, members and liveUrl) and LiveCloud's rooms and groups,
 * so each test checks what the app reported as well as what it shows. The helpers that put a room
 * in a given state (studentInFreeLive, studentInPaidLive, coachStartsLive) run before the room is
 * used, and tapCard relies on liveTab having set the main field that later intent checks read.
 */
package com.solralix.live;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SolraLixApplication;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.tencent.LiveCloud;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.ui.activity.CoachLiveListActivity;
import com.ui.activity.ILiveActivity;
import com.ui.activity.MainActivity;
import com.ui.activity.StubActivity;
import com.ui.fragment.LiveChildFragment;
import com.ui.fragment.LiveFragment;
import com.zenvofen.login.LoginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest extends AppTest {

    /**
     * The "\\A" delimiter makes the Scanner return the whole body as one token, so the entire
     * answer is parsed as a single JSON object.
     */
    static JSONObject call(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    /** Signs openid's user in with the server's login answer, as LoginActivity does. */
    static void signIn(String openid) throws Exception {
        // Only the answer's attachment object goes to LoginManager. The permissions are then
        // granted in the shadow application, so rooms built later find them granted;
        // coachRefusingCameraEndsLive revokes CAMERA afterwards to reach the refusal path.
        LoginManager.initUserinfo(call("http://live.site-two.example/lv/user/xlwb-wx-login.json?openid=" + openid).getJSONObject("attachment"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    /** A row of a list as its adapter binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the row's view type is created and bound instead of looking up an
        // attached child, so a row can be read even when the list was never laid out or the row is
        // off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first row titled title, once the list has it. */
    static View rowTitled(final RecyclerView list, final String title) throws Exception {
        // A one-element array lets the lambda store the match, because a lambda can only capture
        // effectively final locals.
        final View[] found = new View[1];
        waitUntil(() -> {
            // The bound stops one short of the item count because the adapter's last item is the
            // footer row. The loop also stops as soon as found[0] holds a match, so the first
            // matching row wins.
            for (int i = 0; i < list.getAdapter().getItemCount() - 1 && found[0] == null; i++) {
                View v = row(list, i);
                if (title.equals(((TextView) v.findViewById(R.id.item_live_title_tv)).getText().toString())) found[0] = v;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Set by liveTab and read by tapCard and the paid-live test to find the activities the app
     * started.
     */
    MainActivity main;

    RecyclerView liveTab() {
        // Builds a new MainActivity on every call, replacing main. The Live fragment is the first
        // fragment of the support manager, and the first tab's page is the child whose tag ends in
        // ":0".
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LiveFragment live = (LiveFragment) main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (f instanceof LiveChildFragment && f.getTag().endsWith(":0")) {
                return (RecyclerView) f.getView().findViewById(R.id.bind_livelist_rv);
            }
        }
        throw new AssertionError("no Live tab list");
    }

    /** Taps the live card titled title in the Live tab and opens the room the app starts. */
    ILiveActivity tapCard(String title) throws Exception {
        rowTitled(liveTab(), title).findViewById(R.id.item_live_rl).performClick();
        // Peeking waits without consuming the intent. getNextStartedActivity then takes it, so the
        // room is built from exactly what the app started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(ILiveActivity.class, classOf(room));
        return Robolectric.buildActivity(ILiveActivity.class, room).setup().get();
    }

    Object liveField(String id, String key) {
        // Reads the server state by a dotted path, for example lives.2901.members.
        return server.get("lives." + id + "." + key);
    }

    void setMembers(String id, long n) {
        // Changes the member count while holding the state map's lock. The value is stored as a
        // long to match the Long values the tests compare with.
        synchronized (server.state()) {
            ((Map<String, Object>) ((Map<?, ?>) server.state().get("lives")).get(id)).put("members", n);
        }
    }

    /** The room's member count once it shows expected (the room asks the server every 10 s). */
    static void waitForCount(Activity room, String expected) throws Exception {
        TextView count = (TextView) room.findViewById(R.id.member_counts);
        // Gives up after 10000 ms of wall time. Each round calls pass(10000), one poll period, and
        // then sleeps 50 ms before reading the text again.
        long end = System.currentTimeMillis() + 10000;
        while (!expected.equals(count.getText().toString())) {
            assertTrue("count " + count.getText(), System.currentTimeMillis() < end);
            pass(10000);
            Thread.sleep(50);
        }
    }

    /** A student in the room of the running free live 2901 (room 100304), whose coach is on another device. */
    ILiveActivity studentInFreeLive() throws Exception {
        // The coach's side is opened as LiveCloud room 100304 with host lv10001 before the student
        // taps in. Members is set to 10 so the student's join shows as a rise to 11.
        signIn("wx-openid-student");
        LiveCloud.openRoom(100304, "lv10001");
        setMembers("2901", 10);
        final ILiveActivity room = tapCard("Evening HIIT");
        // lv10003 is the student's LiveCloud identifier, so this waits until the join has reached
        // the room.
        waitUntil(() -> LiveCloud.room(100304).getMembers().contains("lv10003"));
        return room;
    }

    /** A student on trial in the paid live of article 301 (room 100301), which the coach started on another device. */
    ILiveActivity studentInPaidLive() throws Exception {
        // The save call, with the coach's uid and token and syllabus 401, records the live on the
        // server as the coach's device would, before the student signs in.
        call("http://live.app.example/lv/live/v/save.json?uid=10001&token=tok-coach-10001&syllabusId=401");
        LiveCloud.openRoom(100301, "lv10001");
        signIn("wx-openid-student");
        ILiveActivity room = tapCard("Morning Yoga Live");
        waitUntil(() -> LiveCloud.room(100301).getMembers().contains("lv10003"));
        return room;
    }

    /** The signed-in coach's lives list. */
    static Activity coachLives() {
        return Robolectric.buildActivity(CoachLiveListActivity.class,
                CoachLiveListActivity._getIntent(SolraLixApplication.app, CoachLiveListActivity.ZHIBO_TYPE)).setup().get();
    }

    /** The coach taps the first scheduled live of the coach's lives list; answers the room's intent. */
    Intent coachStartsLive() throws Exception {
        // The room intent is returned rather than started, so a test can change permissions before
        // building the activity, as coachRefusingCameraEndsLive does.
        signIn("wx-openid-coach");
        Activity list = coachLives();
        rowTitled((RecyclerView) list.findViewById(R.id.livelist_rv), "Morning Yoga Live").findViewById(R.id.item_live_rl).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(ILiveActivity.class, classOf(start));
        // Tapping the card must already have logged LiveCloud in under the coach's identifier.
        assertEquals("lv10001", LiveCloud.loginId());
        return start;
    }

    /** The coach, on another device, joins the free live's room group (100304) and sends elem to it. */
    static void coachSendsToRoom(TIMElem elem) {
        // The login id is switched to the coach only while joining the group and then back to the
        // student, so this device stays the student's. sendAs sends as lv10001 without another
        // switch, and the test requires it to return 0.
        LiveCloud.setLoginId("lv10001");
        TIMGroupManager.getInstance().applyJoinGroup("100304", "", new TIMCallBack() {
            // The join's outcome is ignored; only the send below is checked.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        LiveCloud.setLoginId("lv10003");
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        assertEquals(0, LiveCloud.sendAs("lv10001", TIMConversationType.Group, "100304", msg));
    }

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void coachStartsScheduledLiveAndEndsIt() throws Exception {
        Intent start = coachStartsLive();
        // The server's record of the new live must already have status 1 and syllabusId 403 before
        // the room activity is built.
        String id = CurLiveInfo.getLiveId();
        assertEquals(1L, liveField(id, "status"));
        assertEquals(403L, liveField(id, "syllabusId"));
        ILiveActivity room = Robolectric.buildActivity(ILiveActivity.class, start).setup().get();
        // Once the room has a push URL on LiveCloud, the server's liveUrl must become RTMP_BASE
        // followed by the room number 100301.
        waitUntil(() -> LiveCloud.room(100301) != null && LiveCloud.room(100301).getPushUrl() != null);
        assertEquals("lv10001", LiveCloud.room(100301).getHostId());
        waitUntil(() -> LiveCloud.RTMP_BASE.concat("100301").equals(liveField(id, "liveUrl")));

        // liveTab builds a fresh main screen, and this live's card there must show the
        // live_starting drawable.
        ImageView status = (ImageView) rowTitled(liveTab(), "Morning Yoga Live").findViewById(R.id.item_live_status_iv);
        assertEquals(R.drawable.live_starting, shadowOf(status.getDrawable()).getCreatedFromResId());

        // Back asks for confirmation. Confirming must end the live, which the server records as
        // status 20, finish the activity and remove room 100301 from LiveCloud.
        room.findViewById(R.id.btn_back).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> Long.valueOf(20).equals(liveField(id, "status")) && room.isFinishing());
        assertNull(LiveCloud.room(100301));
    }

    @Test
    public void coachIsNotLeftWaitingWhenTheLiveCannotStart() throws Exception {
        signIn("wx-openid-coach");
        Activity list = coachLives();
        View row = rowTitled((RecyclerView) list.findViewById(R.id.livelist_rv), "Morning Yoga Live");
        // The stale token is set after the list has loaded, so only the start request fails. The
        // dialog shown on tap must then close without any room being opened.
        SolraLixApplication.userInfo.setToken("tok-stale");
        row.findViewById(R.id.item_live_rl).performClick();
        Dialog starting = ShadowDialog.getLatestDialog();
        assertTrue(starting.isShowing());
        waitUntil(() -> !starting.isShowing());
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void coachRefusingCameraEndsLive() throws Exception {
        Intent start = coachStartsLive();
        // CAMERA is denied after signIn granted it, so the room starts a check activity for a
        // result. Answering that check with result code 2 must end the live on the server (status
        // 20) and finish the room.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ILiveActivity room = Robolectric.buildActivity(ILiveActivity.class, start).setup().get();
        Intent check = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(check, 2, null);
        String id = CurLiveInfo.getLiveId();
        waitUntil(() -> Long.valueOf(20).equals(liveField(id, "status")));
        assertTrue(room.isFinishing());
    }

    @Test
    public void studentJoinsLiveAndIsCountedInAndOut() throws Exception {
        ILiveActivity room = studentInFreeLive();
        AVRootView video = (AVRootView) room.findViewById(R.id.av_root_view);
        // The coach's stream must take index 0 of the video view before counts are checked.
        waitUntil(() -> video.findUserViewIndex("lv10001", 1) == 0);
        // The join raises the server count from 10 to 11, and the room's label must follow.
        // Leaving with back lowers the count to 10 and removes lv10003 from the room.
        waitUntil(() -> Long.valueOf(11).equals(liveField("2901", "members")));
        waitForCount(room, "11");
        room.onBackPressed();
        waitUntil(() -> Long.valueOf(10).equals(liveField("2901", "members")) && room.isFinishing());
        assertFalse(LiveCloud.room(100304).getMembers().contains("lv10003"));
    }

    @Test
    public void studentLeavesWhenCoachIsNotOnAir() throws Exception {
        signIn("wx-openid-student");
        // No LiveCloud room 100304 is opened here, so entering fails. The room finishes with the
        // failure toast, the server keeps its seeded 3 members, and group 100304 has nobody in it.
        ILiveActivity room = tapCard("Evening HIIT");
        waitUntil(room::isFinishing);
        assertEquals("进入直播失败", ShadowToast.getTextOfLatestToast());
        assertEquals(3L, liveField("2901", "members"));
        assertTrue(LiveCloud.groupMembers("100304").isEmpty());
    }

    @Test
    public void viewerIsToldAndLeavesWhenCoachEndsLive() throws Exception {
        ILiveActivity room = studentInFreeLive();
        TIMCustomElem quit = new TIMCustomElem();
        // The room must treat a custom element whose JSON has userAction 2 as the live ending. It
        // closes with the ended toast and drops the student from the room.
        quit.setData("{\"userAction\":2,\"actionParam\":\"\"}".getBytes("UTF-8"));
        coachSendsToRoom(quit);
        waitUntil(room::isFinishing);
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(LiveCloud.room(100304).getMembers().contains("lv10003"));
    }

    @Test
    public void chatLinesShowInRoom() throws Exception {
        ILiveActivity room = studentInFreeLive();
        room.findViewById(R.id.send_message_ctr_layout).performClick();
        // The input dialog keeps its EditText in a private field, which is read by reflection.
        // IME_ACTION_SEND then sends the text as the keyboard's send key would.
        EditText edit = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "messageEdit");
        edit.setText("Hello coach");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView chat = (ListView) room.findViewById(R.id.im_msg_listview);
        waitUntil(() -> chat.getAdapter().getCount() == 1);
        assertEquals("Hello coach", ((ChatEntity) chat.getAdapter().getItem(0)).getContext());
        TIMTextElem text = new TIMTextElem();
        text.setText("Welcome");
        coachSendsToRoom(text);
        waitUntil(() -> chat.getAdapter().getCount() == 2);
        // The chat adapter keeps the newest line at position 0, so the coach's reply moves the
        // student's line down to position 1.
        assertEquals("Welcome", ((ChatEntity) chat.getAdapter().getItem(0)).getContext()); // newest first
    }

    @Test
    public void unpaidStudentIsAskedToPayAndOpensBuyPage() throws Exception {
        ILiveActivity room = studentInPaidLive();
        // On trial in a paid live, the send bar is hidden. The pay dialog, once confirmed, opens
        // the buy page for article 301 in StubActivity, read here through main's shadow.
        assertEquals(View.GONE, room.findViewById(R.id.send_ctr_view).getVisibility());
        room.findViewById(R.id.live_pay).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(StubActivity.class, classOf(buy));
        String url = buy.getBundleExtra("bundle").getString(LiveLineWebFragment.GOTOURL);
        assertTrue(url, url.contains("/pay/v/new-to-buy.html?") && url.contains("id=301"));
    }

    @Test
    public void trialEndsWithPayPromptAndCancelLeaves() throws Exception {
        ILiveActivity room = studentInPaidLive();
        String id = CurLiveInfo.getLiveId();
        // Nothing is showing after 59000 ms of passed time and the prompt is up after the next
        // 1000 ms, so the trial lasts 60 s. Cancelling takes the server's members to 0 and closes
        // the room without opening the buy page.
        pass(59000);
        assertFalse(latestAlert().isShowing());
        pass(1000);
        assertTrue(latestAlert().isShowing());
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> Long.valueOf(0).equals(liveField(id, "members")) && room.isFinishing());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
