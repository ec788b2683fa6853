/*
 * The real live room, in two roles chosen by the LiveUserInfo id status. With status 1 the coach
 * creates the room, pushes the stream and, on leaving, ends the live on the server. Any other
 * status joins the coach's room watch-only and sees the coach's video full screen. Both see the
 * member count the server keeps, which viewers raise and lower on entering and leaving, and the
 * room's chat, whose IM group is the room number. An unpaid viewer gets a pay button instead of
 * the chat, and the pay prompt after a 60 second trial; accepting it calls livePayView.
 */
package com.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SolraLixApplication;
import com.permission.PermissionsChecker;
import com.solralix.live.R;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.qcloud.suixinbo.adapters.ChatMsgListAdapter;
import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.LiveInfoJson;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MembersListView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MessageSendView;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.customviews.InputTextMsgDialog;
import com.ui.activity.base.BaseActivity;
import com.utils.DialogMsg;
import com.utils.LiveTool;
import com.zenvofen.viewInterfaces.LivePayView;

import java.util.ArrayList;
import java.util.List;

public class ILiveActivity extends BaseActivity implements LiveView, View.OnClickListener, MembersListView, MessageSendView {

    private static final int PERMISSION_REQUEST_CODE = 101;
    /**
     * Static, so it is set from outside this class. The pay dialog's confirm button calls
     * payCourse on it once and then clears it, and onDestroy clears it as well.
     */
    public static LivePayView livePayView;
    private Handler mHandler = new Handler();
    private LiveHelper mLiveHelper;
    private AVRootView mRootView;
    private TextView tvMembers;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private ArrayList<ChatEntity> mArrayListChatEntity = new ArrayList<>();
    private Dialog mPayDialog;
    /**
     * True from a successful enterRoomComplete to quiteRoomComplete. onBackPressed uses it to
     * choose between leaving the room and simply closing the screen.
     */
    private boolean bInAvRoom = false;
    // Shows the server's member count now and every 10 seconds
    private Runnable mMemberRunnable = new Runnable() {
        @Override
        public void run() {
            LiveTool.requestLiveMember(ILiveActivity.this, CurLiveInfo.getLiveId(), tvMembers);
            mHandler.removeCallbacks(mMemberRunnable);
            mHandler.postDelayed(mMemberRunnable, 10 * 1000);
        }
    };
    // Trial time over (or the pay button): ask the viewer to pay
    private Runnable mPayRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && mPayDialog != null && !mPayDialog.isShowing()) {
                mPayDialog.show();
            }
            ILiveRoomManager.getInstance().onPause();
            mHandler.removeCallbacks(mPayRunnable);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fake_live);

        mLiveHelper = new LiveHelper(this, this, null, null, null, LiveHelper.LIVE_TYPE_REAL);
        initView();
        // Both roles join the room's IM group before the room work, so chat and commands flow
        // from the start.
        mLiveHelper.joinIMGroup(CurLiveInfo.getChatRoomId(), "");
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            checkPermission();
        }
        mLiveHelper.startEnterRoom();
        mHandler.post(mMemberRunnable);
    }

    private void initView() {
        mRootView = (AVRootView) findViewById(R.id.av_root_view);
        tvMembers = (TextView) findViewById(R.id.member_counts);
        ((TextView) findViewById(R.id.room_id)).setText(CurLiveInfo.getChatRoomId());
        findViewById(R.id.fake_live_host_info_layout).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);

        ListView mListViewMsgItems = (ListView) findViewById(R.id.im_msg_listview);
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mListViewMsgItems, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);

        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
            findViewById(R.id.record_tip).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.host_name)).setText(UIUtils.getLimitString(CurLiveInfo.getHostName(), 10));
        }
        // Unpaid viewers get a pay button instead of the chat controls. It opens the same prompt
        // that mPayRunnable shows after the trial.
        if (LiveUserInfo.getInstance().getIdStatus() != 1 && !CurLiveInfo.getPaid()) {
            findViewById(R.id.live_pay_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.live_pay).setOnClickListener(this);
            initPayDialog();
        } else {
            findViewById(R.id.send_ctr_view).setVisibility(View.VISIBLE);
            findViewById(R.id.member_send_good).setVisibility(View.GONE);
            findViewById(R.id.clean_screen).setVisibility(View.GONE);
            View sendMessageView = findViewById(R.id.send_message_ctr_layout);
            sendMessageView.setVisibility(View.VISIBLE);
            sendMessageView.setOnClickListener(this);
        }
        // The room's video renders into the full-screen root view, the host in its main view.
        ILVLiveManager.getInstance().setAvVideoView(mRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the pay prompt is up, the trial is over: the room stays paused.
        if (mPayDialog == null || !mPayDialog.isShowing()) {
            ILiveRoomManager.getInstance().onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ILiveRoomManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        ILiveRoomManager.getInstance().onDestory();
        mHandler.removeCallbacks(mMemberRunnable);
        mHandler.removeCallbacks(mPayRunnable);
        livePayView = null;
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }
        mLiveHelper.onDestory();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (bInAvRoom) {
            quiteLiveByPurpose();
        } else {
            finish();
        }
    }

    /**
     * The coach must confirm first, then announces the end, leaves and ends the live on the
     * server. Viewers announce their leaving and leave at once, and the server counts them out.
     */
    private void quiteLiveByPurpose() {
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            DialogMsg.buildEnsureDialog(ILiveActivity.this, "提示", "正在直播确定要退出么?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mLiveHelper.perpareQuitRoom();
                    mLiveHelper.startExitRoom();
                    LiveTool.stopLive(ILiveActivity.this, CurLiveInfo.getLiveId());
                }
            }).show();
        } else {
            mLiveHelper.perpareQuitRoom();
            mLiveHelper.startExitRoom();
            LiveTool.preChangeLiveMember(this, CurLiveInfo.getLiveId(), "2");
        }
    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {
        if (!succ) {
            Toast.makeText(SolraLixApplication.app, "进入直播失败", Toast.LENGTH_SHORT).show();
            mLiveHelper.quitIMGroup(CurLiveInfo.getChatRoomId());
            finish();
            return;
        }
        bInAvRoom = true;
        ILiveRoomManager.getInstance().bindIMGroupId(CurLiveInfo.getChatRoomId());
        if (id_status == 1) {
            LiveTool.pushRTMPStream(this);
        } else {
            mLiveHelper.sendGroupCmd(1, "");
            LiveTool.preChangeLiveMember(this, CurLiveInfo.getLiveId(), "1");
            if (!CurLiveInfo.getPaid()) {
                mHandler.postDelayed(mPayRunnable, 60 * 1000);
            }
        }
    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        mLiveHelper.quitIMGroup(CurLiveInfo.getChatRoomId());
        bInAvRoom = false;
        finish();
    }

    @Override
    public void quiteFakeRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
    }

    /**
     * Both buttons dismiss the dialog and leave. Only the confirm button also asks livePayView to
     * start payment, after which it clears the reference so payment starts at most once.
     */
    private void initPayDialog() {
        mPayDialog = DialogMsg.buildChooseDialog(ILiveActivity.this, "提示", "试看时间到了是否前去付费?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
                if (livePayView != null) {
                    livePayView.payCourse(CurLiveInfo.hosterId, CurLiveInfo.getArticleId());
                    livePayView = null;
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        mPayDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.live_pay:
                mPayRunnable.run();
                break;
            case R.id.send_message_ctr_layout:
                InputTextMsgDialog inputMsgDialog = new InputTextMsgDialog(this, R.style.inputdialog, this);
                WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
                lp.width = getWindowManager().getDefaultDisplay().getWidth();
                inputMsgDialog.getWindow().setAttributes(lp);
                inputMsgDialog.setCancelable(true);
                inputMsgDialog.show();
                break;
        }
    }

    @Override
    public void memberJoin(MemberInfo joinMember) {
        LiveTool.requestLiveMember(this, CurLiveInfo.getLiveId(), tvMembers);
    }

    @Override
    public void memberQuit(String id, String name) {
        LiveTool.requestLiveMember(this, CurLiveInfo.getLiveId(), tvMembers);
        // The coach leaving ends the live: a viewer is told and leaves the room.
        if (LiveUserInfo.getInstance().getIdStatus() != 1 && id != null && id.equals(CurLiveInfo.getHostID())) {
            Toast.makeText(SolraLixApplication.app, R.string.live_over, Toast.LENGTH_SHORT).show();
            mLiveHelper.startExitRoom();
        }
    }

    @Override
    public void messageSendSucc(String text, MemberInfo user) {
        refreshText(text, user.getUserName());
    }

    @Override
    public void messageSendFaild(int cmd, String str, String message) {
        // A failed send still shows the message locally, under the current user's nickname.
        refreshText(message, LiveUserInfo.getInstance().getNickName());
    }

    @Override
    public void refreshText(String text, String name) {
        if (text != null) {
            ChatEntity entity = new ChatEntity();
            entity.setSenderName(name);
            entity.setContext(text);
            entity.setType(0);
            mArrayListChatEntity.add(entity);
            mChatMsgListAdapter.notifyDataSetChanged();
        }
    }

    /***
     * 权限检查
     */
    private void checkPermission() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WAKE_LOCK);
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        PermissionsChecker permissionsChecker = new PermissionsChecker(this);
        if (permissionsChecker.lacksPermissions(permissions)) {
            permissionsChecker.startCheckActivity(this, permissions, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the check screen means refusal: the live ends and the screen closes.
        if (requestCode == PERMISSION_REQUEST_CODE && resultCode == 2) {
            Toast.makeText(SolraLixApplication.app, "权限未授予-无法运行", Toast.LENGTH_SHORT).show();
            LiveTool.stopLive(this, CurLiveInfo.getLiveId());
            finish();
        }
    }

    @Override
    public void showMembersList(ArrayList<MemberInfo> data) {
    }

    @Override
    public void readyToQuit() {
    }

    @Override
    public void memberJoin(String id, String name) {
    }

    @Override
    public void hostLeave(String id, String name) {
    }

    @Override
    public void hostBack(String id, String name) {
    }

    @Override
    public void refreshThumbUp() {
    }

    @Override
    public void refreshUI(String id) {
    }

    @Override
    public boolean showInviteView(String id) {
        return false;
    }

    @Override
    public void cancelInviteView(String id) {
    }

    @Override
    public void cancelMemberView(String id) {
    }

    @Override
    public void showInviteDialog() {
    }

    @Override
    public void hideInviteDialog() {
    }

    @Override
    public void pushStreamSucc(TIMAvManager.StreamRes streamRes) {
    }

    @Override
    public void stopStreamSucc() {
    }

    @Override
    public void startRecordCallback(boolean isSucc) {
    }

    @Override
    public void stopRecordCallback(boolean isSucc, List<String> files) {
    }
}
