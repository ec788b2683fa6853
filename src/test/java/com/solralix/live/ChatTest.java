/*
 * Drives the chat screens end to end. Each test signs the app's user in, brings up a second IM
 * user as the peer, and has the peer send one-to-one, tribe or custom messages. It then checks the
 * conversation list, the chat screens, notifications and the switch of user. Screens open as
 * StubActivity with the fragment class as an extra, so the tests read the intent the app asked for
 * and then build it. find and texts flatten views for the assertions. pass runs the main looper so
 * that delivered messages reach the UI.
 */
package com.solralix.live;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.SolraLixApplication;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alvoTec.WXChatUtil;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.entity.UserInfo;
import com.rentarex.impl.InitRequest;
import com.ui.activity.MainActivity;
import com.ui.activity.StubActivity;
import com.ui.fragment.chat.ChattingFragment;
import com.ui.fragment.chat.MessageFragment;
import com.ui.fragment.chat.TribeChatFragment;
import com.utils.SharePrefrenceUtils;
import com.zenvofen.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat through the Alibaba IM kit. The kit's store lives for the whole run, so each test has its own user ids. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

    /**
     * Template of a type-1 custom message: the first %s is the title, the second the last segment
     * of the URL, and the third is either CHILD, for a second entry, or empty, for a single one.
     */
    private static final String NEWS = "{\"type\":1,\"data\":[{\"title\":\"%s\",\"url\":\"http://h5.example/%s\",\"cover\":7}%s]}";
    private static final String CHILD = ",{\"title\":\"child\",\"url\":\"http://h5.example/child\",\"cover\":8}";

    private final Context app = RuntimeEnvironment.getApplication();

    /** Signs the app's user in as the app does, once the app's start-up request has brought the IM password. */
    private void signIn(String uid) throws Exception {
        // The wait idles the looper until the start-up request has filled ALI_PASSWORD, which the
        // IM login needs.
        waitUntil(() -> !InitRequest.ALI_PASSWORD.isEmpty());
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setToken("tok-" + uid);
        // The user is stored where the app keeps it before initUser runs.
        SharePrefrenceUtils.getInstatnce("share_pre_userinfo").saveinfo(user);
        SolraLixApplication.initUser();
    }

    /** Another IM user of the same app, logged in. */
    private static YWIMKit peer(String uid) {
        // The peer's id is LOGIN_PRE plus uid under the same app key, so it is a user of the same
        // app; the later assertions show 91901 becoming lv91901.
        YWIMKit kit = YWAPI.getIMKitInstance(InitRequest.LOGIN_PRE + uid, SolraLixApplication.mIMKit.getAppKey());
        kit.getLoginService().login(YWLoginParam.createLoginParam(kit.getUserId(), "p"), null);
        return kit;
    }

    private static long tribe(YWIMKit owner, String name, String member) {
        // A one-slot array lets the anonymous callback hand out the new tribe; reading it straight
        // after createTribe requires onSuccess to have run during that call, and onError leaves it
        // null.
        final YWTribe[] made = new YWTribe[1];
        owner.getTribeService().createTribe(new IWxCallback() {
            public void onSuccess(Object... r) { made[0] = (YWTribe) r[0]; }
            public void onError(int code, String info) { }
            public void onProgress(int p) { }
        }, name, YWTribeType.CHATTING_TRIBE, Collections.singletonList(InitRequest.LOGIN_PRE + member));
        return made[0].getTribeId();
    }

    private static void say(YWIMKit from, YWConversation to, String text) {
        to.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 0, null);
    }

    private static YWConversation p2p(YWIMKit from, String uid) {
        return from.getConversationService().getConversationCreater().createConversationIfNotExist(InitRequest.LOGIN_PRE + uid);
    }

    private static YWConversation tribeConv(YWIMKit kit, long id) {
        return kit.getConversationService().getConversationCreater().createTribeConversation(id);
    }

    /** Starts the StubActivity that the app just asked for from the application context. */
    private ActivityController<StubActivity> openStarted(Class<?> fragment) {
        // The application's shadow is read, not an activity's, because this screen was started
        // from the application context; each call takes one intent off the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StubActivity.class, classOf(intent));
        // A wrong fragment class fails here, before the screen is built.
        assertEquals(fragment, intent.getSerializableExtra("fragment"));
        return Robolectric.buildActivity(StubActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first with children in order, so the first match in layout order wins.
        if (cls.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static String texts(View v) {
        // A TextView ends the walk at itself, and each text is followed by a bar; a row with a
        // name, last message and count 1 reads like name|message|1|.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static Bundle bundleOf(Intent intent) {
        return intent.getBundleExtra("bundle");
    }

    @Test
    public void homeMessageEntryOpensConversationListThatShowsConversationsAndOpensThem() throws Exception {
        signIn("91001");
        // The main screen's message entry starts the conversation list from the application
        // context, which openStarted then reads.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.main_message).performClick();
        Activity list = openStarted(MessageFragment.class).get();
        ListView listView = find(list.getWindow().getDecorView(), ListView.class);
        // Before any message the list shows its empty view with this text.
        assertEquals("暂无消息", ((TextView) listView.getEmptyView()).getText().toString());
        assertEquals(View.VISIBLE, listView.getEmptyView().getVisibility());

        YWIMKit peer = peer("91901");
        say(peer, p2p(peer, "91001"), "hello coach");
        long tribeId = tribe(peer, "燃脂团", "91001");
        say(peer, tribeConv(peer, tribeId), "tribe hello");
        // 100 ms of looper time lets both delivered messages reach the list's adapter.
        pass(100);
        ListAdapter adapter = listView.getAdapter();
        // One one-to-one and one tribe conversation; the empty view is hidden once there are rows.
        assertEquals(2, adapter.getCount());
        assertEquals(View.GONE, listView.getEmptyView().getVisibility());
        View tribeRow = adapter.getView(0, null, listView);
        // The row text is also the assertion message, so a failure shows the actual row; the
        // tribe, whose message was sent last, is row 0.
        assertTrue(texts(tribeRow), texts(tribeRow).startsWith("燃脂团|tribe hello|1|"));
        assertNotNull(find(tribeRow, android.widget.ImageView.class).getDrawable());
        assertTrue(texts(adapter.getView(1, null, listView)).startsWith("lv91901|hello coach|1|"));
        IMConversationListOperation heads = (IMConversationListOperation) AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT);
        // The conversation-list advice gives the tribe a head path containing 506 and answers null
        // for the one-to-one conversation.
        assertTrue(heads.getConversationHeadPath(null, (YWConversation) adapter.getItem(0)).contains("506"));
        assertNull(heads.getConversationHeadPath(null, (YWConversation) adapter.getItem(1)));

        // A tribe row opens TribeChatFragment with the tribe id as a long under tribe_id.
        listView.performItemClick(tribeRow, 0, 0);
        Intent tribeChat = shadowOf(list).getNextStartedActivity();
        assertEquals(TribeChatFragment.class, tribeChat.getSerializableExtra("fragment"));
        assertEquals(tribeId, bundleOf(tribeChat).getLong("tribe_id"));
        // The one-to-one row opens ChattingFragment; its bundle also uses the tribe_id key, here
        // holding the peer's prefixed id as a string.
        listView.performItemClick(null, 1, 1);
        Intent oneChat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChattingFragment.class, oneChat.getSerializableExtra("fragment"));
        assertEquals("lv91901", bundleOf(oneChat).getString("tribe_id"));
        // Building that screen shows the peer's earlier text, so the chat shows its history on
        // open.
        View chat = Robolectric.buildActivity(StubActivity.class, oneChat).setup().get().getWindow().getDecorView();
        assertTrue(texts(chat).contains("hello coach"));
    }

    @Test
    public void tribeChatHasItsTitleAndSentMessagesReachListAndCounts() throws Exception {
        signIn("91002");
        YWIMKit peer = peer("91902");
        long tribeId = tribe(peer, "晨跑群", "91002");
        // openChatGroup starts the chat from the application context, which openStarted reads.
        WXChatUtil.openChatGroup(tribeId, app);
        ActivityController<StubActivity> screen = openStarted(TribeChatFragment.class);
        View root = screen.get().getWindow().getDecorView();
        assertEquals("晨跑群", ((TextView) root.findViewById(R.id.title_title)).getText().toString());

        find(root, EditText.class).setText("first text");
        // The first Button in the tree sends the typed text; with the peer's reply the list then
        // has two rows.
        find(root, Button.class).performClick();
        say(peer, tribeConv(peer, tribeId), "seen");
        pass(100);
        assertEquals(2, find(root, ListView.class).getAdapter().getCount());
        YWConversation peerSide = tribeConv(peer, tribeId);
        // On the peer's side the sent text is one unread message and the first in its history.
        assertEquals(1, peerSide.getUnreadCount());
        assertEquals("first text", peerSide.getMessages().get(0).getMessageBody().getContent());

        // Ending the screen's lifecycle leaves no chat screen open in later tests.
        screen.pause().stop().destroy();
    }

    @Test
    public void newsMessagesShowTheirOwnContentInRecycledRowsAndOpenTheirPagesWithTheUserOnlyOnAppHosts() throws Exception {
        signIn("91003");
        YWIMKit peer = peer("91903");
        long tribeId = tribe(peer, "资讯号", "91003");
        YWConversation out = tribeConv(peer, tribeId);
        // Five custom messages: news with a child entry, single news, two images on different
        // hosts, and a type-3 message that is shown by its summary.
        WXChatUtil.sendTribeCustomMessage(out, String.format(NEWS, "first news", "one", CHILD), "资讯");
        WXChatUtil.sendTribeCustomMessage(out, String.format(NEWS, "second news", "two", ""), "资讯");
        WXChatUtil.sendTribeCustomMessage(out, "{\"type\":2,\"data\":{\"url\":\"http://h5.site-one.example/img1\",\"image\":\"31\"}}", "图");
        WXChatUtil.sendTribeCustomMessage(out, "{\"type\":2,\"data\":{\"url\":\"http://h5.example/img2\",\"image\":\"32\"}}", "图");
        WXChatUtil.sendTribeCustomMessage(out, "{\"type\":3,\"data\":{}}", "[红包]");
        WXChatUtil.openChatGroup(tribeId, app);
        Activity chat = openStarted(TribeChatFragment.class).get();
        ListView listView = find(chat.getWindow().getDecorView(), ListView.class);
        ListAdapter adapter = listView.getAdapter();

        // Row 0 is built fresh and shows both titles; row 1 then reuses that view, and must show
        // only its own title, so the reused row's child entry has to go.
        View row = adapter.getView(0, null, listView);
        assertEquals("first news|child|", texts(row));
        row = adapter.getView(1, row, listView);
        assertEquals("second news|", texts(row));
        // The news entry opens its URL unchanged in LiveLineWebFragment, hosted by StubActivity.
        row.findViewById(R.id.first_layout).performClick();
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(StubActivity.class, classOf(page));
        assertEquals(LiveLineWebFragment.class, page.getSerializableExtra("fragment"));
        assertEquals("http://h5.example/two", bundleOf(page).getString(LiveLineWebFragment.GOTOURL));

        View image1 = adapter.getView(2, null, listView);
        View image2 = adapter.getView(3, null, listView);
        image1.findViewById(R.id.news_img).performClick();
        String url = bundleOf(shadowOf(chat).getNextStartedActivity()).getString(LiveLineWebFragment.GOTOURL);
        // The image on h5.site-one.example opens with uid and token of the signed-in user
        // appended; the h5.example one opens unchanged.
        assertTrue(url, url.startsWith("http://h5.site-one.example/img1?&uid=91003&token="));
        image2.findViewById(R.id.news_img).performClick();
        assertEquals("http://h5.example/img2", bundleOf(shadowOf(chat).getNextStartedActivity()).getString(LiveLineWebFragment.GOTOURL));
        // The type-3 message shows only its summary text.
        assertEquals("[红包]|", texts(adapter.getView(4, null, listView)));
    }

    @Test
    public void onlyOneToOneMessagesNotify() throws Exception {
        signIn("91004");
        YWIMKit peer = peer("91904");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A tribe message followed by 100 ms must post no notification.
        say(peer, tribeConv(peer, tribe(peer, "安静群", "91004")), "quiet");
        pass(100);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // A one-to-one message posts exactly one notification.
        say(peer, p2p(peer, "91004"), "ping");
        pass(100);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void switchingUserLogsTheOldOneOutOfTheKitAndTheNewOneIn() throws Exception {
        signIn("91005");
        YWIMKit first = SolraLixApplication.mIMKit;
        assertTrue(first.getLoginService().isLoggedIn());
        UserInfo next = new UserInfo();
        next.setUid("91006");
        next.setToken("tok-91006");
        // The next user is set on the application directly, where loginToALiWX reads it.
        SolraLixApplication.userInfo = next;
        LoginManager.loginToALiWX(app);
        // Right after the call the old kit is logged out and mIMKit is null; the new kit exists
        // only after the looper runs, so its login is posted to the looper.
        assertNull(SolraLixApplication.mIMKit);
        assertFalse(first.getLoginService().isLoggedIn());
        pass(10);
        assertEquals("lv91006", SolraLixApplication.mIMKit.getUserId());
        assertTrue(SolraLixApplication.mIMKit.getLoginService().isLoggedIn());
    }
}
