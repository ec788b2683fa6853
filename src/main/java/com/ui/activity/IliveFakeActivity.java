/*
 * Runs a live course screen in two roles, chosen by the LiveUserInfo id status. With status 1 the
 * screen creates the room, pushes the stream, shows a clock and manages up to three guest video
 * links. Any other status joins as a viewer: it plays recorded course media through
 * CoursePlayManager, polls whether the host is online and, when the host is online, joins the room
 * to link video with them. One main-thread Handler drives every timer: heartbeat, elapsed seconds,
 * host-status polling, invite timeouts, the pay prompt and chat-list batching. LiveHelper sends
 * the group and C2C command codes, and its view callbacks come back here to update the invite
 * slots, the guest list and the AVRootView tile sizes. CurLiveInfo is static state shared with
 * other screens, so onDestroy zeroes its counters.
 */
package com.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.LiveItemBean;
import com.entity.course.LiveCourse;
import com.solralix.live.R;
import com.permission.PermissionsChecker;
import com.zenvofen.viewInterfaces.CoursePlayView;
import com.zenvofen.viewInterfaces.FakeHosterStatusView;
import com.zenvofen.viewInterfaces.LivePayView;
import com.rentarex.BaseJsonRequest;
import com.rentarex.impl.InitRequest;
import com.tencent.av.TIMAvManager;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.qcloud.suixinbo.adapters.ChatMsgListAdapter;
import com.tencent.qcloud.suixinbo.media.video.weight.VideoView;
import com.tencent.qcloud.suixinbo.model.ChatEntity;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.LiveInfoJson;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.LiveHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ConnectionView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.IMGroupView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MembersListView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MessageSendView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ReactiveConnectionView;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.tencent.qcloud.suixinbo.utils.LogConstants;
import com.tencent.qcloud.suixinbo.utils.SxbLog;
import com.tencent.qcloud.suixinbo.utils.UIUtils;
import com.tencent.qcloud.suixinbo.views.customviews.HeartLayout;
import com.tencent.qcloud.suixinbo.views.customviews.InputTextMsgDialog;
import com.tencent.qcloud.suixinbo.weight.SlidingView;
import com.tencent.qcloud.suixinbo.weight.VerticalSeekBar;
import com.ui.activity.base.BaseActivity;
import com.ui.adapter.GuestHeadAdapter;
import com.ui.viewManager.CoursePlayManager;
import com.ui.weight.LoadViewManager;
import com.utils.DialogMsg;
import com.utils.HttpUtil;
import com.utils.LiveTool;
import com.utils.SharePrefrenceUtils;
import com.utils.Tool;
import com.utils.WebUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class IliveFakeActivity extends BaseActivity implements LiveView, View.OnClickListener, MembersListView, MessageSendView, ConnectionView, ReactiveConnectionView, IMGroupView, FakeHosterStatusView, CoursePlayView {

    private static final String TAG = ILiveActivity.class.getSimpleName();
    /**
     * Minimum gap in milliseconds between two chat list refreshes. doRefreshListView schedules the
     * next flush this long after each refresh, so a burst of messages repaints at most about twice
     * per second.
     */
    private static final int MINFRESHINTERVAL = 500;
    /**
     * The what-codes that mHandler's callback switches on. REFRESH_LISTVIEW is sent from the Timer
     * thread, so routing it through the handler keeps all list work on the UI thread.
     */
    private static final int UPDAT_WALL_TIME_TIMER_TASK = 1;
    private static final int TIMEOUT_INVITE = 2;
    private static final int REFRESH_LISTVIEW = 5;
    /**
     * Fixed tags, false and true, that the beauty and white buttons copy into mProfile. The seek
     * bar listener compares mProfile with mBeatuy to decide whether the bar drives smoothing or
     * whitening, so these two values must stay different.
     */
    private static boolean mBeatuy = false;
    private static boolean mWhite = true;
    /**
     * Throttle state for the chat list. The lock is held while a MINFRESHINTERVAL timer is
     * pending. Messages that arrive meanwhile wait in mTmpChatList with the need flag set, and the
     * timer's flush picks them up.
     */
    private boolean mBoolRefreshLock = false;
    private boolean mBoolNeedRefresh = false;
    /**
     * Used only to fire the delayed REFRESH_LISTVIEW message. The TimerTask runs on the Timer's
     * own thread, so it only posts to mHandler and never touches views.
     */
    private final Timer mTimer = new Timer();
    private ArrayList<ChatEntity> mTmpChatList = new ArrayList<>();
    private TimerTask mTimerTask = null;
    private Dialog mDetailDialog;
    /**
     * Built during construction on the main thread, so every message and runnable posted here runs
     * on the UI thread. Returning false lets Handler's own handleMessage run afterwards, which
     * does nothing for these codes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case UPDAT_WALL_TIME_TIMER_TASK:
                    updateWallTime();
                    break;
                // msg.obj carries the invited user id. Thirty seconds after an invite,
                // putOffInviteView clears the slot only if it still holds that id and is visible.
                // Group command 2057 with the id is sent whether or not a slot matched.
                case TIMEOUT_INVITE: {
                    String id = "" + msg.obj;
                    putOffInviteView(id);
                    mLiveHelper.sendGroupCmd(2057, id);
                }
                break;
                case REFRESH_LISTVIEW:
                    doRefreshListView();
                    break;
            }
            return false;
        }
    });
    private TextView mFakeHostName;
    private FrameLayout mHostLayout;
    private LinearLayout userConnHosterLayout;
    private FrameLayout mFullControllerUi;
    private TextView BtnBack;
    private TextView BtnWhite;
    private TextView BtnCtrlVideo;
    private TextView BtnCtrlMic;
    private TextView BtnHungup;
    /**
     * The user id that the member camera, mic and hang-up buttons act on. It starts as the host id
     * after initView and is reset to the host id by backToNormalCtrlView.
     */
    private String backGroundId;
    private TextView mHostNameTv;
    private TextView tvMembers;
    private TextView mLikeTv;
    private TextView tvAdmires;
    private TextView mVideoTime;
    private TextView BtnInput;
    private TextView BtnHeart;
    private TextView Btnflash;
    private TextView BtnSwitch;
    private TextView BtnBeauty;
    private TextView BtnMic;
    private TextView BtnScreen;
    private TextView inviteHoster;
    private TextView inviteView1;
    private TextView inviteView2;
    private TextView inviteView3;
    private ImageView breakLineInvite1;
    private ImageView breakLineInvite2;
    private ImageView breakLineInvite3;
    /**
     * Holds mBeatuy (false) while the bar drives beauty and mWhite (true) while it drives
     * whitening. It also picks which of mBeautyRate and mWhiteRate the bar restores.
     */
    private boolean mProfile;
    private TextView mDetailTime;
    private TextView mDetailAdmires;
    private TextView mDetailWatchCount;
    private ListView mListViewMsgItems;
    private ChatMsgListAdapter mChatMsgListAdapter;
    private ArrayList<ChatEntity> mArrayListChatEntity;
    private View loadView;
    private View fakeUnLineHostView;
    private View courseView;
    private VideoView videoView;
    private LiveHelper mLiveHelper;
    private RelativeLayout mLiveRootView;
    private LinearLayout mNomalMemberCtrView;
    private LinearLayout mHostCtrView;
    private LinearLayout mVideoMemberCtrlView;
    private LinearLayout mLiveCtrView;
    private Dialog mVolumeDialog;
    private SeekBar mBeautyBar;
    private LinearLayout mBeautySettings;
    private TextView mBeautyConfirm;
    private Dialog mPayDialog;
    private Dialog mMarkDialog;
    private ImageView mRecordBall;
    private HeartLayout mHeartLayout;
    private SlidingView liveSlidingView;
    private TextView liveTime;
    private ObjectAnimator mObjAnim;
    private ImageView mHeadIcon;
    /**
     * Seconds since view 0 received its first frame, incremented once a second by mVideoRunnable
     * on both roles. updateWallTime formats it, and viewers pass it to LiveTool.saveLive when they
     * quit.
     */
    private long mSecond = 0;
    private int thumbUp = 0;
    private int mBeautyRate;
    private int mWhiteRate;
    /**
     * Time in milliseconds of the last accepted like, or 0 before the first one. checkInterval
     * reads and updates it.
     */
    private long admireTime = 0;
    /**
     * Joins counted by memberJoin(MemberInfo) and written back into CurLiveInfo members. The
     * host's summary dialog shows it after leaving, and onDestroy zeroes it.
     */
    private int watchCount = 0;
    private boolean bCleanMode = false;
    /**
     * Set true by enterRoomComplete whether or not the entry succeeded, and false after either
     * quit callback. onBackPressed uses it to choose between leaving the room and simply closing
     * the screen.
     */
    private boolean bInAvRoom = false;
    private RecyclerView guestListView;
    private GuestHeadAdapter guestUserAdapter;
    /**
     * The same list object is handed to GuestHeadAdapter, so every add, remove or state change
     * here is followed by notifyDataSetChanged. refreshGuestList rewrites each entry's connection
     * state.
     */
    private ArrayList<MemberInfo> guestMembers = new ArrayList<>();
    private ArrayList<LiveCourse> courses = new ArrayList<>();
    /**
     * This list object is passed to playManager.playToCourse in onCreate. getUserMark later joins
     * its contents into the classListIds parameter, so it must stay the same instance.
     */
    private ArrayList<String> completeCourseIds = new ArrayList<>();
    private Bundle bundle = null;
    private AVRootView mRootView;
    private String formatTime;
    private TextView connUserIdCard;
    private TextView payState;
    /**
     * Copies the sliding view's reported visibility into slidingViewStatue, writing only when the
     * value actually changes.
     */
    private SlidingView.SlidingStatueChange changeStatueListener = new SlidingView.SlidingStatueChange() {
        @Override
        public void slidingStatue(boolean isVisible) {
            if (slidingViewStatue != isVisible) {
                slidingViewStatue = isVisible;
            }
        }
    };
    private boolean slidingViewStatue = true;
    private CoursePlayManager playManager;
    /**
     * Intent keys. LIVE_BUNDLE holds a Bundle whose LIVE_COURSE entry is a Serializable
     * LiveItemBean. onCreate reads its course list from that bean, and the share button reads the
     * whole bean.
     */
    public static final String LIVE_BUNDLE = "live_bundle";
    public static final String LIVE_COURSE = "live_item_bean";
    /**
     * Static, so it is set from outside this class. The pay dialog's confirm button calls
     * payCourse on it once and then clears it, and onDestroy clears it as well.
     */
    public static LivePayView livePayView;
    private Dialog connUserDialog;
    private Dialog userWaitDialog;
    private Dialog hosterConnReqDialog;
    /**
     * Request codes for dealHosterLine. They are separate from the hostInline values, 0 and 10,
     * stored in CurLiveInfo.
     */
    public static int HOSTER_IN_LINE = 1;
    public static int HOSTER_UN_LINE = 2;
    public static int SWITCH_HOSTER = 3;
    // Heartbeat reported to the server every 90 seconds
    private Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            String host = CurLiveInfo.getHostID();
            SxbLog.i(TAG, "HeartBeatTask " + host);
            LiveTool.heartLive(IliveFakeActivity.this, CurLiveInfo.getLiveId());
            // The runnable removes itself before reposting, so only one copy is ever pending.
            // Without this, a second first-frame callback on view 0 would double the heartbeat
            // rate.
            if (mHandler != null && mHeartRunnable != null) {
                mHandler.removeCallbacks(mHeartRunnable);
                mHandler.postDelayed(mHeartRunnable, 90 * 1000);
            }
        }
    };
    // Counts the live duration once per second
    private Runnable mVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // mSecond advances on both roles, but only status 1 shows a clock, so only that side
            // asks the handler to redraw it.
            mSecond++;
            if (LiveUserInfo.getInstance().getIdStatus() == 1) {
                mHandler.sendEmptyMessage(UPDAT_WALL_TIME_TIMER_TASK);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mVideoRunnable);
                mHandler.postDelayed(mVideoRunnable, 1000);
            }
        }
    };
    // Trial time over: ask the viewer to pay
    private Runnable mPayRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog is shown only if the activity is not finishing and the dialog is not
            // already up. The prompt therefore appears once even if the pay button already opened
            // it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && mPayDialog != null && !mPayDialog.isShowing()) {
                        mPayDialog.show();
                    }
                }
            });
            // Pauses the room and, for viewers, all course media, so playback stops when the trial
            // ends. playStart posts this runnable 60 seconds after playback begins for unpaid
            // users.
            ILiveRoomManager.getInstance().onPause();
            if (LiveUserInfo.getInstance().getIdStatus() != 1 && playManager != null) {
                playManager.pauseAllMedia();
            }
            // One-shot: this runnable never reposts itself, unlike the heartbeat and clock
            // runnables.
            mHandler.removeCallbacks(mPayRunnable);
        }
    };
    // Polls the hoster's online status every 10 seconds
    private Runnable mHosterStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // The activity passes itself as the FakeHosterStatusView, so the result comes back
            // through hosterStatus, which joins or leaves the room when the host's online state
            // changes.
            LiveTool.getFakeLiveHostrStatus(IliveFakeActivity.this, IliveFakeActivity.this);
            if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                // On every poll, viewers recompute the root view width from the visible sub views
                // and reset the next free invite slot, which removes slots left over from dropped
                // links.
                clearInvaldView();
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mHosterStatusRunnable);
            }
            // Reposts itself every 10 seconds until onDestroy removes it.
            mHandler.postDelayed(mHosterStatusRunnable, 10 * 1000);
        }
    };

    /**
     * Formats mSecond as mm:ss, or as HH:mm:ss once an hour has passed. For example, 65 seconds
     * gives 0 h, 1 min, 5 s, which is "01:05", and 3725 seconds gives 1 h, 2 min, 5 s, which is
     * "01:02:05". The result is also kept in formatTime for the summary dialog.
     */
    private void updateWallTime() {
        long hr = mSecond / 3600;
        long min = (mSecond % 3600) / 60;
        long sec = (mSecond % 3600) % 60;
        String strHr, strMin, strSec;
        if (hr < 10)
            strHr = "0" + hr;
        else
            strHr = "" + hr;
        if (min < 10)
            strMin = "0" + min;
        else
            strMin = "" + min;
        if (sec < 10)
            strSec = "0" + sec;
        else
            strSec = "" + sec;
        if (strHr.equals("00"))
            formatTime = strMin + ":" + strSec;
        else
            formatTime = strHr + ":" + strMin + ":" + strSec;
        // Only the status 1 layout shows these widgets, so they are written only for that role.
        if ((LiveUserInfo.getInstance().getIdStatus() == 1) && (mVideoTime != null)) {
            SxbLog.i(TAG, " refresh time ");
            mVideoTime.setText(formatTime);
        }
        if (LiveUserInfo.getInstance().getIdStatus() == 1 && liveTime != null) {
            // liveTime shows the current clock time, not the elapsed time; the elapsed time goes
            // to mVideoTime above.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            liveTime.setText(formatter.format(curDate));
        }
    }

    private final int REQUEST_PHONE_PERMISSIONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, and the keep-screen-on and
        // fullscreen flags are also set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fake_live);

        // checkPermission only schedules the check screen one second later, so setup below goes on
        // meanwhile. If permission is refused, onActivityResult closes the screen.
        checkPermission();

        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getBundleExtra(LIVE_BUNDLE);
        }
        // One LiveHelper is the presenter for all five view interfaces, which is why this is
        // passed five times, and it works in fake-live mode.
        mLiveHelper = new LiveHelper(this, this, this, this, this, LiveHelper.LIVE_TYPE_FAKE);
        initView();
        // Read after initView, and CurLiveInfo must already hold the host id. backToNormalCtrlView
        // sets the same value again later.
        backGroundId = CurLiveInfo.getHostID();
        // Both roles join the common IM group before any room work, so chat and commands can flow
        // even before the video room exists.
        mLiveHelper.joinIMGroup(InitRequest.commonGroupId,"");
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            // Status 1 creates the room. enterRoomComplete then binds the IM group and starts the
            // RTMP push.
            mLiveHelper.createFakeRoom();
        } else {
            // videoView and courseView are assigned only in initView's viewer branch, so the play
            // manager must be built after initView.
            playManager = new CoursePlayManager(this, videoView, courseView, this);
            if (bundle != null) {
                // The intent must carry a LiveItemBean under LIVE_COURSE. courses is replaced only
                // when the bean's list is non-empty; otherwise it stays an empty list.
                LiveItemBean itemBean = (LiveItemBean) bundle.getSerializable(LIVE_COURSE);
                if (itemBean.courses != null && itemBean.courses.size() > 0) {
                    courses = itemBean.courses;
                }
            }

            initFakeUnlineHoster();
            initVolumeDialog();
            // A hostInline of 10 marks the host as online. In that case the viewer shows the host
            // tiles and the connect button and joins the room at once. Otherwise it shows the
            // offline host card and joins passively.
            if (CurLiveInfo.hostInline == LiveItemBean.HOST_IS_INLINE) {//已经上线了
                inviteHoster.setVisibility(View.VISIBLE);
                mFakeHostName.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                mFakeHostName.setText("教练-" + CurLiveInfo.getHostName());
                mLiveHelper.joinFakeRoom();
                userConnHosterLayout.setVisibility(View.VISIBLE);
                fakeUnLineHostView.setVisibility(View.GONE);
            } else {//未上线
                inviteHoster.setVisibility(View.INVISIBLE);
                mFakeHostName.setVisibility(View.INVISIBLE);
                mRootView.setVisibility(View.INVISIBLE);
                userConnHosterLayout.setVisibility(View.GONE);
                fakeUnLineHostView.setVisibility(View.VISIBLE);
                // The passive join keeps the camera, mic and built-in IM off, so the viewer can
                // still receive a stream later. The common group is bound in both the success and
                // the error callback, so chat keeps working even if the room join fails.
                ILiveRoomOption memberOption = new ILiveRoomOption<String>(CurLiveInfo.getHostID())
                        .autoCamera(false)
                        .imsupport(false)
                        .roomDisconnectListener(null)
                        .controlRole("NewLiveGuest")
                        .authBits(170L)
                        .videoRecvMode(1)
                        .autoMic(false);
                ILVLiveManager.getInstance().joinRoom(CurLiveInfo.getRoomNum(), memberOption, new ILiveCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ILiveRoomManager.getInstance().bindIMGroupId(InitRequest.commonGroupId);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ILiveRoomManager.getInstance().bindIMGroupId(InitRequest.commonGroupId);
                    }
                });
            }
            // Host-status polling starts 10 seconds after creation and then repeats itself.
            mHandler.postDelayed(mHosterStatusRunnable, 10 * 1000);
            // Course playback starts one second later, with the course list and the shared
            // completeCourseIds list.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playManager.playToCourse(courses,completeCourseIds);
                }
            }, 1000);

        }
    }

    /**
     * Fills the offline-host card with the host name and avatar. The card is visible while
     * hostInline is not 10.
     */
    private void initFakeUnlineHoster() {
        TextView hostName = (TextView) fakeUnLineHostView.findViewById(R.id.fake_host_name_tv);
        hostName.setText("教练-" + CurLiveInfo.getHostName());
        ImageView hostImage = (ImageView) fakeUnLineHostView.findViewById(R.id.host_head_iv);
        showHeadIcon(hostImage, CurLiveInfo.getHostAvator());
    }

    /**
     * An empty avatar falls back to the bundled default head, circle-cropped locally. Otherwise
     * Glide loads the URL, shows a placeholder first and circle-crops the result.
     */
    private void showHeadIcon(ImageView view, String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_live_head);
            Bitmap cirBitMap = UIUtils.createCircleImage(bitmap, 0);
            view.setImageBitmap(cirBitMap);
        } else {
            SxbLog.d(TAG, "load icon: " + avatar);
            RequestManager req = Glide.with(this);
            req.load(avatar).placeholder(R.drawable.default_health_head)
                    .transform(new GlideCircleTransform(this)).into(view);
        }
    }

    @Override
    public void joinGroupComplete(int type, boolean succ) {

    }

    @Override
    public void quitGroupComplete(int type, boolean succ) {

    }

    private void initView() {
        liveSlidingView = (SlidingView) findViewById(R.id.live_sliding_view);
        liveSlidingView.setSlidingStatueListener(changeStatueListener);
        mLiveRootView = (RelativeLayout) findViewById(R.id.live_root);
        mRootView = (AVRootView) findViewById(R.id.av_root_view);

        // A loading view is centred over the live area. It is hidden by the first frame of view 0
        // for status 1, and by playStart for viewers.
        LoadViewManager manager = new LoadViewManager(this);
        loadView = manager.loadView();
        manager.setContextColor(SolraLixApplication.res.getColor(R.color.white));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mLiveRootView.addView(loadView, params);

        mFakeHostName = (TextView) findViewById(R.id.fake_host_name);

        mHostCtrView = (LinearLayout) findViewById(R.id.host_bottom_layout);
        mNomalMemberCtrView = (LinearLayout) findViewById(R.id.member_bottom_layout);
        mVideoMemberCtrlView = (LinearLayout) findViewById(R.id.video_member_bottom_layout);
        mLiveCtrView = (LinearLayout) findViewById(R.id.send_ctr_view);
        mHeartLayout = (HeartLayout) findViewById(R.id.heart_layout);
        mVideoTime = (TextView) findViewById(R.id.broadcasting_time);//直播时长
        mHeadIcon = (ImageView) findViewById(R.id.head_icon);
        mVideoMemberCtrlView.setVisibility(View.INVISIBLE);
        mHostNameTv = (TextView) findViewById(R.id.host_name);
        tvMembers = (TextView) findViewById(R.id.member_counts);//观看人数
        tvAdmires = (TextView) findViewById(R.id.heart_counts);//点赞数

        BtnCtrlVideo = (TextView) findViewById(R.id.camera_controll);//摄像头切换
        BtnCtrlMic = (TextView) findViewById(R.id.mic_controll);//mic开关
        BtnHungup = (TextView) findViewById(R.id.close_member_video);

        mHostLayout = (FrameLayout) findViewById(R.id.head_up_layout);

        BtnCtrlVideo.setOnClickListener(this);
        BtnCtrlMic.setOnClickListener(this);
        BtnHungup.setOnClickListener(this);

        TextView roomId = (TextView) findViewById(R.id.room_id);
        roomId.setText(CurLiveInfo.getChatRoomId());

        userConnHosterLayout = (LinearLayout) findViewById(R.id.user_conn_host);
        userConnHosterLayout.setOnClickListener(this);

        fakeUnLineHostView = findViewById(R.id.fake_live_host_info_layout);

        // Status 1 branch: shows the host controls, clock, record dot, beauty and white sliders
        // and the guest list, and hides the offline-host card.
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            fakeUnLineHostView.setVisibility(View.GONE);
            View inviteView = findViewById(R.id.invite_views);
            View inviteFakeView = findViewById(R.id.invite_views_fake_views);
            inviteView.setVisibility(View.VISIBLE);
            inviteFakeView.setVisibility(View.GONE);
            // Status 1 uses the invite_view slots and viewers use the invite_fake_view slots. Both
            // sets go into the same fields, so the invite logic below works for either role.
            inviteView1 = (TextView) findViewById(R.id.invite_view1);
            inviteView2 = (TextView) findViewById(R.id.invite_view2);
            inviteView3 = (TextView) findViewById(R.id.invite_view3);

            userConnHosterLayout.setVisibility(View.GONE);

            mRootView.setVisibility(View.VISIBLE);
            mHostLayout.setVisibility(View.VISIBLE);

            mHostCtrView.setVisibility(View.VISIBLE);
            mNomalMemberCtrView.setVisibility(View.GONE);

            liveTime = (TextView) findViewById(R.id.live_time);
            liveTime.setVisibility(View.VISIBLE);
            mRecordBall = (ImageView) findViewById(R.id.record_ball);
            Btnflash = (TextView) findViewById(R.id.flash_btn);
            BtnSwitch = (TextView) findViewById(R.id.switch_cam);
            BtnBeauty = (TextView) findViewById(R.id.beauty_btn);
            BtnWhite = (TextView) findViewById(R.id.white_btn);
            BtnMic = (TextView) findViewById(R.id.mic_btn);
            BtnScreen = (TextView) findViewById(R.id.fullscreen_btn);

            Btnflash.setOnClickListener(this);
            BtnSwitch.setOnClickListener(this);
            BtnBeauty.setOnClickListener(this);
            BtnWhite.setOnClickListener(this);
            BtnMic.setOnClickListener(this);
            BtnScreen.setOnClickListener(this);

            initDetailDailog();

            startRecordAnimation();
            showHeadIcon(mHeadIcon, LiveUserInfo.getInstance().getAvatar());
            mBeautySettings = (LinearLayout) findViewById(R.id.qav_beauty_setting);
            mBeautyConfirm = (TextView) findViewById(R.id.qav_beauty_setting_finish);
            mBeautyConfirm.setOnClickListener(this);
            // One bar serves both filters. mProfile decides which rate it reads and writes.
            mBeautyBar = (SeekBar) findViewById(R.id.qav_beauty_progress);
            mBeautyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    SxbLog.d("SeekBar", "onStopTrackingTouch");
                    if (mProfile == mBeatuy)
                        Toast.makeText(IliveFakeActivity.this, "beauty " + mBeautyRate + "%", Toast.LENGTH_SHORT).show();
                    else {
                        Toast.makeText(IliveFakeActivity.this, "white " + mWhiteRate + "%", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    SxbLog.d("SeekBar", "onStartTrackingTouch");
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Beauty and whitening take the 0..100 progress scaled to 0..9 by
                    // getBeautyProgress. For example, 50 becomes 4.5.
                    Log.i(TAG, "onProgressChanged " + progress);
                    if (mProfile == mBeatuy) {
                        mBeautyRate = progress;
                        ILiveSDK.getInstance().getAvVideoCtrl().inputBeautyParam(getBeautyProgress(progress));
                    } else {
                        mWhiteRate = progress;
                        ILiveSDK.getInstance().getAvVideoCtrl().inputWhiteningParam(getBeautyProgress(progress));
                    }
                }
            });
            LinearLayout guestLayout = (LinearLayout) findViewById(R.id.guest_users_layout);
            guestLayout.setVisibility(View.VISIBLE);
            guestListView = (RecyclerView) findViewById(R.id.guest_users);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            guestListView.setLayoutManager(layoutManager);
            // The adapter receives guestMembers itself, so later changes to that list show up
            // after notifyDataSetChanged.
            guestUserAdapter = new GuestHeadAdapter(this, guestMembers, this);
            guestListView.setAdapter(guestUserAdapter);
        } else {
            // Viewer branch: shows the course video, the share and volume buttons and square
            // invite slots, and hides the host clock and record tip.
            View inviteView = findViewById(R.id.invite_views);
            View inviteFakeView = findViewById(R.id.invite_views_fake_views);
            inviteView.setVisibility(View.GONE);
            inviteFakeView.setVisibility(View.VISIBLE);
            videoView = (VideoView) findViewById(R.id.live_videoview);
            courseView = findViewById(R.id.course_view);
            videoView.setVisibility(View.VISIBLE);
            courseView.setVisibility(View.VISIBLE);
            inviteView1 = (TextView) findViewById(R.id.invite_fake_view1);
            inviteView2 = (TextView) findViewById(R.id.invite_fake_view2);
            inviteView3 = (TextView) findViewById(R.id.invite_fake_view3);
            inviteHoster = (TextView) findViewById(R.id.fake_hoster_view);
            // Every invite slot is a square one fifth of the screen width. For example, a 1080 px
            // wide screen gives 216 px slots, matching the video tiles sized below.
            inviteView1.getLayoutParams().width = SolraLixApplication.screenWidth / 5;
            inviteView1.getLayoutParams().height = SolraLixApplication.screenWidth / 5;
            inviteView2.getLayoutParams().width = SolraLixApplication.screenWidth / 5;
            inviteView2.getLayoutParams().height = SolraLixApplication.screenWidth / 5;
            inviteView3.getLayoutParams().width = SolraLixApplication.screenWidth / 5;
            inviteView3.getLayoutParams().height = SolraLixApplication.screenWidth / 5;
            inviteHoster.getLayoutParams().width = SolraLixApplication.screenWidth / 5;
            inviteHoster.getLayoutParams().height = SolraLixApplication.screenWidth / 5;

            // The break-line buttons are assigned only in this viewer branch. setBreadLineButton
            // returns early while they are null, which is always the case for status 1.
            breakLineInvite1 = (ImageView) findViewById(R.id.break_line_invite1);
            breakLineInvite2 = (ImageView) findViewById(R.id.break_line_invite2);
            breakLineInvite3 = (ImageView) findViewById(R.id.break_line_invite3);
            breakLineInvite1.setOnClickListener(this);
            breakLineInvite2.setOnClickListener(this);
            breakLineInvite3.setOnClickListener(this);

            mHostLayout.setVisibility(View.GONE);
            LinearLayout ll_rec_tip = (LinearLayout) findViewById(R.id.record_tip);
            ll_rec_tip.setVisibility(View.GONE);

            LinearLayout shareLayout = (LinearLayout) findViewById(R.id.live_share_layout);
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(this);

            LinearLayout volumeLayout = (LinearLayout) findViewById(R.id.live_volume_layout);
            volumeLayout.setVisibility(View.VISIBLE);
            volumeLayout.setOnClickListener(this);

            mHostLayout.setVisibility(View.GONE);
            mHostNameTv.setVisibility(View.VISIBLE);
            mNomalMemberCtrView.setVisibility(View.GONE);
            mHostCtrView.setVisibility(View.GONE);
            BtnInput = (TextView) findViewById(R.id.message_input);//输入框
            BtnInput.setOnClickListener(this);
            mLikeTv = (TextView) findViewById(R.id.member_send_good);
            mLikeTv.setOnClickListener(this);
            BtnScreen = (TextView) findViewById(R.id.clean_screen);
            showHeadIcon(mHeadIcon, CurLiveInfo.getHostAvator());
            mHostNameTv.setText(UIUtils.getLimitString(CurLiveInfo.getHostName(), 10));
            mHostLayout.setOnClickListener(this);
            BtnScreen.setOnClickListener(this);
            initMarkDialog();
            // Unpaid viewers get a pay button instead of the chat controls. It opens the same
            // prompt that mPayRunnable shows after the trial.
            if (!CurLiveInfo.getPaid()) {
                mLiveCtrView.setVisibility(View.INVISIBLE);
                FrameLayout payLiveLayout = (FrameLayout) findViewById(R.id.live_pay_layout);
                payLiveLayout.setVisibility(View.VISIBLE);
                TextView payLive = (TextView) findViewById(R.id.live_pay);
                payLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing() && mPayDialog != null && !mPayDialog.isShowing()) {
                                    mPayDialog.show();
                                }
                            }
                        });
                        // Tapping pay behaves like the trial expiring: it pauses media and the
                        // room, and drops any pending trial timer so the prompt is not shown a
                        // second time.
                        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                            if (playManager != null) {
                                playManager.pauseAllMedia();
                            }
                        }
                        ILiveRoomManager.getInstance().onPause();
                        mHandler.removeCallbacks(mPayRunnable);
                    }
                });
                initPayDialog();
            } else {
                mLiveCtrView.setVisibility(View.VISIBLE);
                final LinearLayout sendMessageView = (LinearLayout) findViewById(R.id.send_message_ctr_layout);
                sendMessageView.setVisibility(View.VISIBLE);
                sendMessageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chat input is a separate dialog. When the soft keyboard hides, the
                        // send bar is made visible again.
                        final InputTextMsgDialog.softInputListener inputListener = new InputTextMsgDialog.softInputListener() {
                            @Override
                            public void showSoftInput() {

                            }

                            @Override
                            public void hideSoftInput() {
                                sendMessageView.setVisibility(View.VISIBLE);
                            }
                        };
                        inputMsgDialog(inputListener);
                    }
                });
            }
        }


        mFullControllerUi = (FrameLayout) findViewById(R.id.controll_ui);
        BtnBack = (TextView) findViewById(R.id.btn_back);
        BtnBack.setOnClickListener(this);

        mListViewMsgItems = (ListView) findViewById(R.id.im_msg_listview);


        mArrayListChatEntity = new ArrayList<>();
        mChatMsgListAdapter = new ChatMsgListAdapter(this, mListViewMsgItems, mArrayListChatEntity);
        mListViewMsgItems.setAdapter(mChatMsgListAdapter);

        // Common setup for both roles: back button, chat list, like count and binding the root
        // view as the SDK's render target.
        tvAdmires.setText("" + CurLiveInfo.getAdmires());
        // Registers this AVRootView with ILVLiveManager, so room video renders into its main view
        // and sub views.
        ILVLiveManager.getInstance().setAvVideoView(mRootView);

        // Status 1 lays out small guest areas from dimension resources over the full-screen video.
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            mRootView.setGravity(2);
            mRootView.setSubMarginY(getResources()
                    .getDimensionPixelSize(R.dimen.small_area_margin_top));
            mRootView.setSubMarginX(getResources()
                    .getDimensionPixelSize(R.dimen.small_area_marginright));
            mRootView.setSubPadding(getResources()
                    .getDimensionPixelSize(R.dimen.small_area_marginbetween));
            mRootView.setSubWidth(getResources().getDimensionPixelSize(
                    R.dimen.small_area_width));
            mRootView.setSubHeight(getResources().getDimensionPixelSize(
                    R.dimen.small_area_height));
        } else {
            // Viewers start with a single one-fifth-width tile, 25 dp from the top-left, and sub
            // tiles of the same size. refreshUI, clearInvaldView and RecfFirstFrameListener widen
            // it to (n + 1) tiles as guest views appear.
            mRootView.setGravity(1);
            RelativeLayout.LayoutParams rootViewparams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();//父容器
            rootViewparams.setMargins(Tool.dp2px(SolraLixApplication.app, 25), Tool.dp2px(SolraLixApplication.app, 25), 0, 0);
            rootViewparams.width = SolraLixApplication.screenWidth / 5;
            rootViewparams.height = SolraLixApplication.screenWidth / 5;
            mRootView.setSubMarginX(SolraLixApplication.screenWidth / 5);
            mRootView.setSubMarginY(Tool.dp2px(SolraLixApplication.app, 0));
            mRootView.setSubPadding(Tool.dp2px(this, 0));
            mRootView.setSubWidth(SolraLixApplication.screenWidth / 5);
            mRootView.setSubHeight(SolraLixApplication.screenWidth / 5);
            mRootView.setLayoutParams(rootViewparams);
            mRootView.getHolder().setFixedSize(rootViewparams.width, rootViewparams.height);
        }
        // Sub views exist only after this callback, so frame listeners are attached here rather
        // than in initView.
        mRootView.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
            @Override
            public void onSubViewCreated() {
                // Sub views 1 to 3 each get a listener that knows its own index, which it uses to
                // size the root view and to pick the invite slot to show.
                for (int i = 1; i < 4; i++) {
                    mRootView.getViewByIndex(i).setRotationMode(1);
                    mRootView.getViewByIndex(i).setRecvFirstFrameListener(new RecfFirstFrameListener(i));
                }
                // The first frame on the main view starts the 90 s heartbeat and the one-second
                // clock for both roles. Neither starts until video actually arrives.
                mRootView.getViewByIndex(0).setRecvFirstFrameListener(new AVVideoView.RecvFirstFrameListener() {
                    @Override
                    public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
                        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                            AVVideoView avVideoView = mRootView.getViewByIndex(0);
                            if (avVideoView != null) {
                                avVideoView.setRotationMode(1);
                                avVideoView.setPosWidth(SolraLixApplication.screenWidth / 5);
                                avVideoView.setPosHeight(SolraLixApplication.screenWidth / 5);
                                avVideoView.autoLayout();
                            }
                        }
                        if (loadView != null && LiveUserInfo.getInstance().getIdStatus() == 1) {
                            loadView.setVisibility(View.GONE);
                        }
                        mHandler.postDelayed(mHeartRunnable, 90 * 1000);
                        mHandler.postDelayed(mVideoRunnable, 1000);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the room's audio and video along with the activity.
        ILiveRoomManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the room. Viewers also pause course media so nothing keeps playing in the
        // background.
        super.onPause();
        ILiveRoomManager.getInstance().onPause();
        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
            if (playManager != null) {
                playManager.pauseAllMedia();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the room, then removes the repeating runnables so none fires into a destroyed
        // activity.
        ILiveRoomManager.getInstance().onDestory();
        watchCount = 0;
        if (mHandler != null) {
            mHandler.removeCallbacks(mHeartRunnable);
            mHandler.removeCallbacks(mVideoRunnable);
            mHandler.removeCallbacks(mHosterStatusRunnable);
        }
        if (livePayView != null) {
            livePayView = null;
        }
        if (mMarkDialog != null) {
            if (mMarkDialog.isShowing()) {
                mMarkDialog.dismiss();
            }
            mMarkDialog = null;
        }
        if (mDetailDialog != null) {
            if (mDetailDialog.isShowing()) {
                mDetailDialog.dismiss();
            }
            mDetailDialog = null;
        }
        if (mPayDialog != null) {
            if (mPayDialog.isShowing()) {
                mPayDialog.dismiss();
            }
            mPayDialog = null;
        }
        // CurLiveInfo is static and outlives this screen, so its counters and this screen's own
        // counters are zeroed before the next live screen opens.
        inviteViewCount = 0;
        thumbUp = 0;
        CurLiveInfo.setMembers(0);
        CurLiveInfo.setAdmires(0);
        CurLiveInfo.setCurrentRequestCount(0);
        mLiveHelper.onDestory();
        if (playManager != null) {
            playManager.destory();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Viewers pause media first. Inside a room the full quit path runs. Before the room is
        // entered, paid viewers see the mark dialog and everyone else closes.
        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
            if (playManager != null) {
                playManager.pauseAllMedia();
            }
        }
        if (bInAvRoom) { // 已经在房间中了
            quiteLiveByPurpose();
        } else { // 房间的初始化还没有完成
            clearOldData();
            if (!isFinishing() && CurLiveInfo.getPaid() && mMarkDialog != null && !mMarkDialog.isShowing())
                mMarkDialog.show();
            else
                finish();
        }
    }

    /**
     * Status 1 must confirm first, then announces the end and stops the live. Viewers leave at
     * once and save the seconds they watched.
     */
    private void quiteLiveByPurpose() {
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            DialogMsg.buildEnsureDialog(IliveFakeActivity.this, "提示", "正在直播确定要退出么?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (mLiveHelper != null) {
                        // Group command 2 is sent, and the room is exited in both the success and
                        // the error callback, so a failed send does not keep the host in the room.
                        mLiveHelper.sendGroupCmd(2,
                                "", new ILiveCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        mLiveHelper.startExitFakeRoom(true);
                                    }

                                    @Override
                                    public void onError(String module, int errCode, String errMsg) {
                                        mLiveHelper.startExitFakeRoom(true);
                                    }
                                });
                    }
                    // The server stop is requested right away rather than inside the callbacks, so
                    // it runs even if LiveHelper is null.
                    LiveTool.stopFakeLive(IliveFakeActivity.this, CurLiveInfo.getLiveId());
                }
            }).show();
        } else {
            // If the viewer's own video sits in a sub view, command 2050 with the viewer's id is
            // announced before leaving.
            if (mRootView.findUserViewIndex(LiveUserInfo.getInstance().getId(), 1) != -1) {
                mLiveHelper.sendGroupCmd(2050,
                        LiveUserInfo.getInstance().getId());
            }
            mLiveHelper.perpareQuitRoom();

            mLiveHelper.startExitFakeRoom(true);
            // Saves the elapsed seconds in mSecond for this article.
            LiveTool.saveLive(this, CurLiveInfo.getArticleId(), mSecond);
        }
    }

    @Override
    public void readyToQuit() {
    }

    @Override
    public void enterRoomComplete(int id_status, boolean succ) {
        // Marked true before the success check, so onBackPressed takes the room-quit path from
        // here on.
        bInAvRoom = true;
        if (!succ) {
            Toast.makeText(SolraLixApplication.app, "进入直播失败", Toast.LENGTH_SHORT).show();
            mLiveHelper.quitIMGroup(InitRequest.commonGroupId);
            finish();
        } else {
            if (id_status == 1) {
                int status = ILiveRoomManager.getInstance().bindIMGroupId(InitRequest.commonGroupId);
                SxbLog.i(TAG, "createlive enterRoomComplete isSucc" + status);
                // The "living" flag in the "data" preferences is true while status 1 is live; both
                // quit callbacks set it back to false.
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putBoolean("living", true);
                editor.apply();
                LiveTool.pushRTMPStream(this);
            } else {
                ILiveRoomManager.getInstance().bindIMGroupId(InitRequest.commonGroupId);
                mLiveHelper.sendGroupCmd(1, "");
                // Applies the saved live volume. If no default has been stored yet and the value
                // is 0 or less, 0.6 is saved and used. For example, a first-ever entry with no
                // saved value ends with the speaker on at 0.6, while a user who later saved 0 gets
                // the speaker turned off.
                SharePrefrenceUtils perfrenceUtils = SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_VOLUME);
                float liveVolumeProgress = perfrenceUtils.getLiveVolume();
                if (perfrenceUtils.getVolumeSign() == 0 && liveVolumeProgress <= 0) {
                    liveVolumeProgress = 0.6f;
                    perfrenceUtils.saveLiveVolume(0.6f);
                }
                if (liveVolumeProgress <= 0) {
                    ILiveRoomManager.getInstance().enableSpeaker(false);
                } else {
                    ILiveRoomManager.getInstance().enableSpeaker(true);
                }
                // The live volume bar later passes its 0..1 value in the same position.
                mLiveHelper.setLiveMicVolume(4, liveVolumeProgress);
            }
        }
    }

    @Override
    public void quiteFakeRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            if (!isFinishing() && getBaseContext() != null && mDetailDialog != null && !mDetailDialog.isShowing()) {
                SxbLog.d(TAG, LogConstants.ACTION_HOST_QUIT_ROOM + LogConstants.DIV + LiveUserInfo.getInstance().getId() + LogConstants.DIV + "quite room callback" + LogConstants.DIV + LogConstants.STATUS.SUCCEED + LogConstants.DIV + "id status " + id_status);
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putBoolean("living", false);
                editor.apply();
                mDetailTime.setText(formatTime);
                mDetailAdmires.setText("" + CurLiveInfo.getAdmires());
                mDetailWatchCount.setText("" + (watchCount));
                mDetailDialog.show();
            }
        } else {
            clearOldData();
        }
        mLiveHelper.quitIMGroup(InitRequest.commonGroupId);
        bInAvRoom = false;
    }

    @Override
    public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            if (!isFinishing() && getBaseContext() != null && mDetailDialog != null && !mDetailDialog.isShowing()) {
                SxbLog.d(TAG, LogConstants.ACTION_HOST_QUIT_ROOM + LogConstants.DIV + LiveUserInfo.getInstance().getId() + LogConstants.DIV + "quite room callback" + LogConstants.DIV + LogConstants.STATUS.SUCCEED + LogConstants.DIV + "id status " + id_status);
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putBoolean("living", false);
                editor.apply();
                mDetailTime.setText(formatTime);
                mDetailAdmires.setText("" + CurLiveInfo.getAdmires());
                mDetailWatchCount.setText("" + (watchCount));
                mDetailDialog.show();
            }
        } else {
            clearOldData();
            if (!isFinishing() && CurLiveInfo.getPaid() && mMarkDialog != null && !mMarkDialog.isShowing())
                mMarkDialog.show();
            else
                finish();
        }
        mLiveHelper.quitIMGroup(InitRequest.commonGroupId);
        bInAvRoom = false;
    }

    @Override
    public void inviteConnent() {

    }

    /**
     * Viewer side, after accepting the host's invite: sends 2051 to the host and then raises its
     * own video. The host's hostConnectionReq handles 2051 by clearing the pending slot and
     * marking the guest as state 2.
     */
    public void inviteConnection() {
        mLiveHelper.sendC2CCmd(2051,
                "", CurLiveInfo.getHostID());
        mLiveHelper.upFakeMemberVideo();
    }

    /**
     * Sends 2100 to the user. The viewer's userConnectionReq treats 2100 as the host agreeing and
     * raises its video.
     */
    public void hosterJoinConnection(String userId) {
        mLiveHelper.sendC2CCmd(2100,
                "",
                userId);
    }

    /**
     * A viewer drops its own link: it lowers its video, announces 2050 with its own id, closes its
     * tile, then runs refreshUI with its own id so the connect button comes back.
     */
    private void breakLine() {
        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
            SxbLog.d(TAG, LogConstants.ACTION_VIEWER_UNSHOW + LogConstants.DIV + LiveUserInfo.getInstance().getId() + LogConstants.DIV + "start unShow" + LogConstants.DIV + "id id");
            mLiveHelper.downFakeMemberVideo();
        }
        mLiveHelper.sendGroupCmd(2050,
                LiveUserInfo.getInstance().getId());
        mRootView.closeUserView(LiveUserInfo.getInstance().getId(), 1, true);
        backToNormalCtrlView();
        refreshUI(LiveUserInfo.getInstance().getId());
    }

    /**
     * Builds the bottom volume dialog with three vertical bars: background music, dubbing and live
     * audio. Tapping outside the panel dismisses it, while the root panel swallows its own taps.
     */
    private void initVolumeDialog() {
        mVolumeDialog = new Dialog(this, R.style.undimDialog);
        final View volumeDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_volume, null);
        volumeDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVolumeDialog != null && mVolumeDialog.isShowing()) {
                    mVolumeDialog.dismiss();
                }
            }
        });
        mVolumeDialog.setContentView(volumeDialogView);
        mVolumeDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Window dialogWindow = mVolumeDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SolraLixApplication.screenWidth;
        dialogWindow.setAttributes(lp);
        SharePrefrenceUtils perfrenceUtils = SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_VOLUME);
        float bgVolumeProgress = perfrenceUtils.getBgMusicVolume();
        float dubVolumeProgress = perfrenceUtils.getMoveDubVolume();
        float liveVolumeProgress = perfrenceUtils.getLiveVolume();
        // On first use the sign is 0, and any non-positive level is replaced by a default: 0.5 for
        // background, 0.7 for dubbing and 0.6 for live. The sign is then saved as 1, so a later
        // deliberate 0 is kept instead of being reset.
        if (perfrenceUtils.getVolumeSign() == 0) {
            if (bgVolumeProgress <= 0) {
                bgVolumeProgress = 0.5f;
                perfrenceUtils.saveBgMusicVolume(0.5f);
            }
            if (dubVolumeProgress <= 0) {
                dubVolumeProgress = 0.7f;
                perfrenceUtils.saveMoveDubVolume(0.7f);
            }
            if (liveVolumeProgress <= 0) {
                liveVolumeProgress = 0.6f;
                perfrenceUtils.saveLiveVolume(0.6f);
            }
            perfrenceUtils.saveVolumeSign(1);
        }
        AQuery volumeAquery = new AQuery(volumeDialogView);
        LinearLayout volumeRoot = (LinearLayout) volumeAquery.id(R.id.volume_dialog_root).getView();
        volumeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        volumeRoot.setAlpha(0.8f);
        View bgmusicBarView = volumeAquery.id(R.id.bg_music_bar_view).getView();
        VerticalSeekBar bgMusicBar = (VerticalSeekBar) bgmusicBarView.findViewById(R.id.progress_bar);
        TextView bgMusicBarText = (TextView) bgmusicBarView.findViewById(R.id.progress_text);
        bgMusicBarText.setText("背景");
        bgMusicBar.setTag("bgMusicBar");
        bgMusicBar.setMax(100);
        // Stored levels are fractions from 0 to 1, shown on a 0..100 bar. For example, 0.5 becomes
        // 50.
        bgMusicBar.setProgress((int) (bgVolumeProgress * 100));

        View dubBarView = volumeAquery.id(R.id.dub_bar_view).getView();
        VerticalSeekBar dubBar = (VerticalSeekBar) dubBarView.findViewById(R.id.progress_bar);
        dubBar.setTag("dubBar");
        dubBar.setMax(100);
        dubBar.setProgress((int) (dubVolumeProgress * 100));
        TextView dubBarText = (TextView) dubBarView.findViewById(R.id.progress_text);
        dubBarText.setText("语音");

        View liveBarView = volumeAquery.id(R.id.live_bar_view).getView();
        VerticalSeekBar liveBar = (VerticalSeekBar) liveBarView.findViewById(R.id.progress_bar);
        liveBar.setTag("liveBar");
        liveBar.setMax(100);
        liveBar.setProgress((int) (liveVolumeProgress * 100));
        TextView liveBarText = (TextView) liveBarView.findViewById(R.id.progress_text);
        liveBarText.setText("直播");

        // One listener serves all three bars and tells them apart by the tag set above.
        SeekBar.OnSeekBarChangeListener barChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String seekbarTagStr = (String) seekBar.getTag();
                if (!WebUtils.IsEmptyOrNullString(seekbarTagStr)) {
                    // Progress is turned into a fraction rounded to two decimals. For example, 37
                    // becomes 0.37, is formatted as "0.37" and is parsed back to 0.37.
                    float size = progress / 100f;
                    DecimalFormat df = new DecimalFormat("0.00");
                    String filesize = df.format(size);
                    if (!WebUtils.IsEmptyOrNullString(filesize)) {
                        float volumeSize = Float.parseFloat(filesize);
                        if (seekbarTagStr.equals("bgMusicBar")) {
                            playManager.setBgMusicVolume(volumeSize);
                        } else if (seekbarTagStr.equals("dubBar")) {
                            playManager.setMoveMentDubVolume(volumeSize);
                        } else if (seekbarTagStr.equals("liveBar")) {
                            // The speaker is switched only while in a room. The live volume is
                            // still applied to LiveHelper and saved, so enterRoomComplete picks it
                            // up on the next entry.
                            if (bInAvRoom) {
                                if (size <= 0) {
                                    ILiveRoomManager.getInstance().enableSpeaker(false);
                                } else {
                                    ILiveRoomManager.getInstance().enableSpeaker(true);
                                }
                            }
                            mLiveHelper.setLiveMicVolume(4, size);
                            SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_VOLUME).saveLiveVolume(size);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        };
        bgMusicBar.setOnSeekBarChangeListener(barChangeListener);
        dubBar.setOnSeekBarChangeListener(barChangeListener);
        liveBar.setOnSeekBarChangeListener(barChangeListener);
    }


    /**
     * Both buttons dismiss the dialog and run the back-press path. Only the confirm button also
     * asks livePayView to start payment, after which it clears the reference so payment starts at
     * most once.
     */
    private void initPayDialog() {
        mPayDialog = DialogMsg.buildChooseDialog(IliveFakeActivity.this, "提示", "试看时间到了是否前去付费?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPayDialog != null && mPayDialog.isShowing()) {
                    mPayDialog.dismiss();
                }
                onBackPressed();
                if (livePayView != null) {
                    livePayView.payCourse(CurLiveInfo.hosterId,CurLiveInfo.getArticleId());
                    livePayView = null;
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mPayDialog != null && mPayDialog.isShowing()) {
                    mPayDialog.dismiss();
                }
                onBackPressed();
            }
        });
        // Not cancelable, so the user must pick one of the two buttons once the trial ends.
        mPayDialog.setCancelable(false);
    }

    /**
     * Status 1 summary dialog. Its text views are filled by the quit callbacks, and its only
     * button dismisses it and closes the screen.
     */
    private void initDetailDailog() {
        mDetailDialog = new Dialog(this, R.style.dialog);
        View detailDialog = LayoutInflater.from(this).inflate(R.layout.dialog_live_detail, null);
        detailDialog.setAlpha(0.55f);
        mDetailDialog.setContentView(detailDialog);
        mDetailTime = (TextView) mDetailDialog.findViewById(R.id.tv_time);
        mDetailAdmires = (TextView) mDetailDialog.findViewById(R.id.tv_admires);
        mDetailWatchCount = (TextView) mDetailDialog.findViewById(R.id.tv_members);

        mDetailDialog.setCancelable(false);

        TextView tvCancel = (TextView) mDetailDialog.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * selectedId is the feel code, 1 to 4, sent as "feel" and starting at 1. mids is joined into
     * the mediaId parameter by getUserMark.
     */
    int selectedId = 1;
    ArrayList<String> mids = new ArrayList<>();

    /**
     * Check-in dialog shown to paid viewers on exit. It shows the host's head and name, four feel
     * choices and an editable comment, and submits them through getUserMark.
     */
    private void initMarkDialog() {
        mMarkDialog = new Dialog(this, R.style.dialog);
        View markDialogView = LayoutInflater.from(this).inflate(R.layout.punch_clock, null);
        mMarkDialog.setContentView(markDialogView);
        mMarkDialog.setCancelable(false);
        final EditText contentText = (EditText) markDialogView.findViewById(R.id.mark_content);
        ImageView hostHead = (ImageView) markDialogView.findViewById(R.id.user_head_iv);
        TextView hostName = (TextView) markDialogView.findViewById(R.id.user_nick_tv);
        final TextView feelSun = (TextView) markDialogView.findViewById(R.id.sun_tv);
        final TextView feelSweat = (TextView) markDialogView.findViewById(R.id.sweat_tv);
        final TextView feelBlow = (TextView) markDialogView.findViewById(R.id.blow_tv);
        final TextView feelFrank = (TextView) markDialogView.findViewById(R.id.frank_tv);
        View.OnClickListener feelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap first resets all four icons to their unselected drawables, then
                // highlights only the tapped one, so exactly one choice looks selected.
                setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.un_expression_sun), feelSun);
                setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.un_expression_sweat), feelSweat);
                setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.un_expression_blow), feelBlow);
                setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.un_expression_frank), feelFrank);
                switch (v.getId()) {
                    case R.id.sun_tv:
                        selectedId = 1;
                        setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.expression_sun), feelSun);
                        contentText.setText("我能轻松完成，感觉自己棒棒哒！");
                        break;
                    case R.id.sweat_tv:
                        selectedId = 2;
                        setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.expression_sweat), feelSweat);
                        contentText.setText("有点累，但我喜欢这种微微出汗的感觉！");
                        break;

                    case R.id.blow_tv:
                        selectedId = 3;
                        setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.expression_blow), feelBlow);
                        contentText.setText("啊呀好累…加油！努力！我可以的~ ");
                        break;
                    case R.id.frank_tv:
                        selectedId = 4;
                        setFeelStatus(SolraLixApplication.res.getDrawable(R.drawable.expression_frank), feelFrank);
                        contentText.setText("爽爽爽爽！这就是我想要的！明天继续！");
                        break;
                }
            }
        };
        feelSun.setOnClickListener(feelListener);
        feelSweat.setOnClickListener(feelListener);
        feelBlow.setOnClickListener(feelListener);
        feelFrank.setOnClickListener(feelListener);
        showHeadIcon(hostHead, CurLiveInfo.hostAvator);
        hostName.setText(WebUtils.IsEmptyOrNullString(CurLiveInfo.getHostName()) ? "未设置" : CurLiveInfo.getHostName());
        AQuery aQuery = new AQuery(markDialogView);
        aQuery.id(R.id.go_back).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the chosen feel and the current text against the original article id.
                // getUserMark also closes the screen.
                if (selectedId == 0) {
                    Toast.makeText(SolraLixApplication.app, "亲，有啥感受了", Toast.LENGTH_SHORT).show();
                } else {
                    final String content = contentText.getText().toString();
                    getUserMark(CurLiveInfo.getOriginalArtivleId(), selectedId, content, mids);
                }
            }
        });
    }

    private void setFeelStatus(Drawable feelDrawable, TextView feelText) {
        // setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
        // minimum size first, or the icon would not appear.
        feelDrawable.setBounds(0, 0, feelDrawable.getMinimumWidth(), feelDrawable.getMinimumHeight());
        feelText.setCompoundDrawables(null, feelDrawable, null, null);
    }

    @Override
    public void showMembersList(ArrayList<MemberInfo> data) {
        guestMembers.addAll(data);
        if (guestUserAdapter != null)
            guestUserAdapter.notifyDataSetChanged();
        tvMembers.setText("" + data.size());
    }

    @Override
    public void memberJoin(String id, String name) {
        SxbLog.d(TAG, LogConstants.ACTION_VIEWER_ENTER_ROOM + LogConstants.DIV + LiveUserInfo.getInstance().getId() + LogConstants.DIV + "on member join" + LogConstants.DIV + "join room " + id);
        // Counter-only join path: bumps the shared member count by one and shows it.
        CurLiveInfo.setMembers(CurLiveInfo.getMembers() + 1);
        tvMembers.setText("" + CurLiveInfo.getMembers());
    }

    @Override
    public void memberJoin(final MemberInfo joinMember) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any existing entry with this id is removed first, so a member who rejoins
                // appears only once in the guest list.
                notifyMemberList(joinMember.getUserId());
                guestMembers.add(joinMember);
                if (guestUserAdapter != null)
                    guestUserAdapter.notifyDataSetChanged();
                watchCount++;
                CurLiveInfo.setMembers(watchCount);
                tvMembers.setText(String.valueOf(watchCount));
            }
        });
    }

    @Override
    public void memberQuit(final String id, String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The shown count never goes below 1 through this path. For example, with 1 member
                // a quit leaves it at 1.
                if (CurLiveInfo.getMembers() > 1) {
                    CurLiveInfo.setMembers(CurLiveInfo.getMembers() - 1);
                    tvMembers.setText("" + CurLiveInfo.getMembers());
                }
                notifyMemberList(id);
                // If the quitting member is the host while marked online, the viewer switches to
                // the offline-host state at once instead of waiting for the next status poll.
                if (CurLiveInfo.hostInline == LiveItemBean.HOST_IS_INLINE && !WebUtils.IsEmptyOrNullString(CurLiveInfo.getHostID()) && CurLiveInfo.getHostID().equals(id)) {
                    hosterLevelLine();
                }
            }
        });
    }

    @Override
    public void hostLeave(final String id, final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Types 3 and 4 mark leave and return notices, unlike the ordinary chat text that
                // refreshText adds as type 0.
                refreshTextListView(TextUtils.isEmpty(name) ? id : name, SolraLixApplication.res.getString(R.string.quit_live_a_while), 3);
            }
        });
    }

    @Override
    public void hostBack(final String id, final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTextListView(TextUtils.isEmpty(name) ? id : name, SolraLixApplication.res.getString(R.string.join_again), 4);
            }
        });
    }

    private void startRecordAnimation() {
        // The record dot fades from opaque to transparent and back once a second, forever, while
        // the host is live.
        mObjAnim = ObjectAnimator.ofFloat(mRecordBall, "alpha", 1f, 0f, 1f);
        mObjAnim.setDuration(1000);
        mObjAnim.setRepeatCount(ValueAnimator.INFINITE);
        mObjAnim.start();
    }

    private float getBeautyProgress(int progress) {
        SxbLog.d("shixu", "progress: " + progress);
        // The integer multiply runs first, then the float division. For example, 50 gives 450 /
        // 100f = 4.5, and 100 gives 9.0.
        return 9 * progress / 100f;
    }

    @Override
    public void showInviteDialog() {
    }

    @Override
    public void hideInviteDialog() {
    }

    @Override
    public void messageSendSucc(String text, MemberInfo user) {
        // Shows the sent text in the list under the sender's name.
        refreshText(text, user.getUserName());
    }

    @Override
    public void messageSendFaild(int cmd, String str, String message) {
        // A failed send still shows the message locally, under the current user's nickname.
        refreshText(message, LiveUserInfo.getInstance().getNickName());
    }

    @Override
    public void refreshText(String text, String name) {
        if (text != null)
            refreshTextListView(name, text, 0);
    }

    @Override
    public void refreshThumbUp() {
        // Counts a like received from the room. The heart animation is skipped in clean mode,
        // while the count text always updates, on the UI thread.
        CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
        if (!bCleanMode) {
            mHeartLayout.addFavor();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvAdmires.setText("" + CurLiveInfo.getAdmires());
            }
        });
    }

    @Override
    public void refreshUI(final String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((LiveUserInfo.getInstance().getIdStatus() == 1)) {
                    refreshGuestList(id, 0);
                    // When the controls were pointed at a guest and that guest is the one leaving,
                    // the controls fall back to the host.
                    if (!backGroundId.equals(CurLiveInfo.getHostID())) {
                        if (backGroundId.equals(id)) {
                            backToNormalCtrlView();
                        }
                    }
                }
                if (!WebUtils.IsEmptyOrNullString(id) && id.equals(LiveUserInfo.getInstance().getId()) && LiveUserInfo.getInstance().getIdStatus() != 1) {
                    userConnHosterLayout.setVisibility(View.VISIBLE);
                }
                if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                    if (!WebUtils.IsEmptyOrNullString(id) && !id.equals(LiveUserInfo.getInstance().getId()))
                        mRootView.closeUserView(id, 1, true);
                    int index = 0;
                    // Counts the visible sub views. For example, with two visible on a 1080 px
                    // screen the root view becomes 216 * 3 = 648 px wide, and slot 3 is reset to
                    // invisible.
                    for (int i = 1; i < 4; i++) {
                        AVVideoView videoView = mRootView.getViewByIndex(i);
                        if (videoView.getVisibility() == View.VISIBLE) {
                            index++;
                        }
                    }
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                    params.width = SolraLixApplication.screenWidth / 5 * (index + 1);
                    params.height = SolraLixApplication.screenWidth / 5;
                    mRootView.setLayoutParams(params);
                    mRootView.getHolder().setFixedSize(params.width, params.height);
                    setInviteViewStatue(index + 1, View.INVISIBLE);
                    setBreadLineButton();
                }
            }
        });
    }

    @Override
    public boolean showInviteView(String id) {
        boolean isLegal = false;
        if (checkInviteView(id)) {
            mLiveHelper.sendC2CCmd(2049,
                    "", id);
            inviteViewCount++;
            Message msg = new Message();
            msg.what = TIMEOUT_INVITE;
            msg.obj = id;
            mHandler.sendMessageDelayed(msg, 30 * 1000);
            isLegal = true;
        }
        return isLegal;
    }

    /**
     * Invites sent by showInviteView and still awaiting an answer. putOffInviteView lowers it,
     * never below 0, and onDestroy resets it.
     */
    private int inviteViewCount = 0;

    /**
     * Picks the invite slot for id and marks it "connecting". The slot number is the index from
     * findValidViewIndex plus the pending invites. For example, index 1 with no pending invite
     * uses slot 1, and index 1 with one pending uses slot 2. A total over 3, an index of -1 or an
     * id already in a slot is refused with a toast.
     */
    public boolean checkInviteView(String id) {
        boolean canAnswer = false;
        final int index = mRootView.findValidViewIndex();
        if (index == -1) {
            Toast.makeText(this, "亲，当前你只能同时和3个亲友连接", Toast.LENGTH_SHORT).show();
        } else {
            int requetCount = index + inviteViewCount;
            if (requetCount > 3) {
                Toast.makeText(this, "亲，当前你只能同时和3个亲友连接", Toast.LENGTH_SHORT).show();
            } else if (hasInvited(id)) {
                Toast.makeText(this, "亲，这个用户正在连麦", Toast.LENGTH_SHORT).show();
            } else {
                switch (requetCount) {
                    case 1: {
                        inviteView1.setVisibility(View.VISIBLE);
                        inviteView1.setText("连接中...");
                        inviteView1.setTag(id);
                        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                            if (breakLineInvite1 != null) {
                                breakLineInvite1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                    case 2: {
                        inviteView2.setVisibility(View.VISIBLE);
                        inviteView2.setText("连接中...");
                        inviteView2.setTag(id);
                        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                            if (breakLineInvite2 != null) {
                                breakLineInvite2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                    case 3: {
                        inviteView3.setVisibility(View.VISIBLE);
                        inviteView3.setText("连接中...");
                        inviteView3.setTag(id);
                        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                            if (breakLineInvite3 != null) {
                                breakLineInvite3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                }
                canAnswer = true;
            }
        }
        return canAnswer;
    }

    public void setInviteViewStatue(int videoViewindex, int viewVisible) {
        // Resets one slot's text and tag and sets its visibility. Indexes other than 1 to 3 change
        // nothing, so for example 4 with three visible sub views is a no-op.
        switch (videoViewindex) {
            case 1: {
                inviteView1.setVisibility(viewVisible);
                inviteView1.setText("");
                inviteView1.setTag("");
            }
            break;
            case 2: {
                inviteView2.setVisibility(viewVisible);
                inviteView2.setText("");
                inviteView2.setTag("");
            }
            break;
            case 3: {
                inviteView3.setVisibility(viewVisible);
                inviteView3.setText("");
                inviteView3.setTag("");
            }
            break;
        }
    }

    /**
     * Clears the tag of the visible slot that holds id, so timeouts, hasInvited, putOffInviteView
     * and isExistInvite no longer match it, and replaces its text. This marks an invite as
     * answered without hiding the slot.
     */
    public void setInviteViewText(String id, String text) {
        if (inviteView1 != null && inviteView1.getTag() != null) {
            if (inviteView1.getTag().equals(id)) {
                if (inviteView1.getVisibility() == View.VISIBLE) {
                    inviteView1.setTag("");
                    inviteView1.setText(text);
                }
            }
        }
        if (inviteView2 != null && inviteView2.getTag() != null) {
            if (inviteView2.getTag().equals(id)) {
                if (inviteView2.getVisibility() == View.VISIBLE) {
                    inviteView2.setTag("");
                    inviteView2.setText(text);
                }
            } else {
                Log.i(TAG, "cancelInviteView inviteView2 is null");
            }
        } else {
            Log.i(TAG, "cancelInviteView inviteView2 is null");
        }
        if (inviteView3 != null && inviteView3.getTag() != null) {
            if (inviteView3.getTag().equals(id)) {
                if (inviteView3.getVisibility() == View.VISIBLE) {
                    inviteView3.setTag("");
                    inviteView3.setText(text);
                }
            } else {
                Log.i(TAG, "cancelInviteView inviteView3 is null");
            }
        } else {
            Log.i(TAG, "cancelInviteView inviteView3 is null");
        }

    }

    /**
     * Same capacity and duplicate rules as checkInviteView, but it reserves no slot. It toasts
     * only when over three, and returns false silently when the index is -1 or the id is already
     * in a slot.
     */
    public boolean checkInviteViewLegal(String userid) {
        boolean isLegal = false;
        final int index = mRootView.findValidViewIndex();
        if (index != -1) {
            int requetCount = index + inviteViewCount;
            if (requetCount > 3) {
                Toast.makeText(this, "亲，当前你只能同时和3个亲友连接", Toast.LENGTH_SHORT).show();
            } else if (!hasInvited(userid)) {
                isLegal = true;
            }
        }
        return isLegal;
    }

    public boolean showUserInviteView(String id) {
        // Viewer asks the host to link. 2102 is sent before the slot check, so the host is asked
        // even when no local slot is free. Unlike showInviteView, it does not add to
        // inviteViewCount.
        boolean isLegal = false;
        mLiveHelper.sendC2CCmd(2102,
                "", id);
        if (checkInviteView(id)) {
            Message msg = new Message();
            msg.what = TIMEOUT_INVITE;
            msg.obj = id;
            mHandler.sendMessageDelayed(msg, 30 * 1000);
            isLegal = true;
        }
        return isLegal;
    }

    private boolean hasInvited(String id) {
        // Compares id with the three slot tags. An unset tag is null, so equals returns false, and
        // cleared slots hold "".
        return (id.equals(inviteView1.getTag()) || id.equals(inviteView2.getTag()) || id.equals(inviteView3.getTag()));
    }

    private void clearInvaldView() {
        // Viewer-only tile recount, run on every host-status poll. It uses the same sizing as
        // refreshUI, resets the next free slot and repositions the break-line button.
        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
            int index = 0;
            for (int i = 1; i < 4; i++) {
                AVVideoView videoView = mRootView.getViewByIndex(i);
                if (videoView.getVisibility() == View.VISIBLE) {
                    index++;
                }
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            params.width = SolraLixApplication.screenWidth / 5 * (index + 1);
            params.height = SolraLixApplication.screenWidth / 5;
            mRootView.setLayoutParams(params);
            mRootView.getHolder().setFixedSize(params.width, params.height);
            setInviteViewStatue(index + 1, View.INVISIBLE);
            setBreadLineButton();
        }
    }

    public void setBreadLineButton() {
        // Null only for status 1, because initView assigns these buttons only for viewers.
        if (breakLineInvite1 == null || breakLineInvite2 == null || breakLineInvite3 == null) {
            return;
        }
        breakLineInvite1.setVisibility(View.INVISIBLE);
        breakLineInvite2.setVisibility(View.INVISIBLE);
        breakLineInvite3.setVisibility(View.INVISIBLE);
        // Hides all three buttons, then shows only the one under the sub view holding the viewer's
        // own video, if there is one, so the viewer can drop that link.
        int currentUserIndex = mRootView.findUserViewIndex(LiveUserInfo.getInstance().getId(), 1);
        if (currentUserIndex != -1) {
            switch (currentUserIndex) {
                case 1: {
                    breakLineInvite1.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    breakLineInvite2.setVisibility(View.VISIBLE);
                }
                break;
                case 3: {
                    breakLineInvite3.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void cancelInviteView(final String id) {

    }

    public void putOffInviteView(final String id) {
        // Runs on the UI thread because the timeout and connection callbacks may arrive elsewhere.
        // Every visible slot tagged with id is hidden and untagged, its break-line button is
        // hidden, and the pending count drops by one for each, never below 0.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (inviteView1 != null && inviteView1.getTag() != null) {
                    if (inviteView1.getTag().equals(id)) {
                        if (inviteView1.getVisibility() == View.VISIBLE) {
                            inviteView1.setVisibility(View.INVISIBLE);
                            inviteView1.setTag("");
                            if (breakLineInvite1 != null) {
                                if (breakLineInvite1.getVisibility() == View.VISIBLE) {
                                    breakLineInvite1.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (inviteViewCount > 0) {
                                inviteViewCount--;
                            }
                        }
                    }
                }
                if (inviteView2 != null && inviteView2.getTag() != null) {
                    if (inviteView2.getTag().equals(id)) {
                        if (inviteView2.getVisibility() == View.VISIBLE) {
                            inviteView2.setVisibility(View.INVISIBLE);
                            inviteView2.setTag("");
                            if (breakLineInvite2 != null) {
                                if (breakLineInvite2.getVisibility() == View.VISIBLE) {
                                    breakLineInvite2.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (inviteViewCount > 0) {
                                inviteViewCount--;
                            }
                        }
                    } else {
                        Log.i(TAG, "cancelInviteView inviteView2 is null");
                    }
                } else {
                    Log.i(TAG, "cancelInviteView inviteView2 is null");
                }
                if (inviteView3 != null && inviteView3.getTag() != null) {
                    if (inviteView3.getTag().equals(id)) {
                        if (inviteView3.getVisibility() == View.VISIBLE) {
                            inviteView3.setVisibility(View.INVISIBLE);
                            inviteView3.setTag("");
                            if (breakLineInvite3 != null) {
                                if (breakLineInvite3.getVisibility() == View.VISIBLE) {
                                    breakLineInvite3.setVisibility(View.INVISIBLE);
                                }
                            }
                            if (inviteViewCount > 0) {
                                inviteViewCount--;
                            }
                        }
                    } else {
                        Log.i(TAG, "cancelInviteView inviteView3 is null");
                    }
                } else {
                    Log.i(TAG, "cancelInviteView inviteView3 is null");
                }
            }
        });

    }

    /**
     * True if any slot's tag equals id, whether the slot is visible or not.
     */
    public boolean isExistInvite(String id) {
        boolean isExist = false;
        if (inviteView1 != null && inviteView1.getTag() != null) {
            if (inviteView1.getTag().equals(id)) {
                isExist = true;
            }
        }
        if (inviteView2 != null && inviteView2.getTag() != null) {
            if (inviteView2.getTag().equals(id)) {
                isExist = true;
            }
        }
        if (inviteView3 != null && inviteView3.getTag() != null) {
            if (inviteView3.getTag().equals(id)) {
                isExist = true;
            }
        }
        return isExist;
    }

    @Override
    public void cancelMemberView(final String id) {
        if (LiveUserInfo.getInstance().getIdStatus() != 1) {
            SxbLog.d(TAG, LogConstants.ACTION_VIEWER_UNSHOW + LogConstants.DIV + LiveUserInfo.getInstance().getId() + LogConstants.DIV + "start unShow" + LogConstants.DIV + "id " + id);
            mLiveHelper.downFakeMemberVideo();
        }
        mLiveHelper.sendGroupCmd(2050, id);
        mRootView.closeUserView(id, 1, true);
        backToNormalCtrlView();
    }


    /**
     * Lets one like through per second. The first call stores the time and passes. A call 500 ms
     * later fails and keeps the stored time, and a call 1000 ms or more after the stored time
     * passes and replaces it.
     */
    private boolean checkInterval() {
        if (0 == admireTime) {
            admireTime = System.currentTimeMillis();
        } else {
            long newTime = System.currentTimeMillis();
            if (newTime >= admireTime + 1000) {
                admireTime = newTime;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                quiteLiveByPurpose();
                break;
            case R.id.message_input:

                break;
            case R.id.member_send_good:
                // The heart animation plays on every tap, but the group command 3 and the like
                // count are throttled by checkInterval.
                mHeartLayout.addFavor();
                if (checkInterval()) {
                    mLiveHelper.sendGroupCmd(3, "");
                    CurLiveInfo.setAdmires(CurLiveInfo.getAdmires() + 1);
                    tvAdmires.setText("" + CurLiveInfo.getAdmires());
                }
                break;
            case R.id.flash_btn:
                // Flash toggles only when the back camera is active. The front camera shows a
                // toast, and any other value means no camera is open.
                switch (ILiveRoomManager.getInstance().getActiveCameraId()) {
                    case ILiveRoomManager.CAMERA_FRONT:
                        Toast.makeText(IliveFakeActivity.this, "this is front cam", Toast.LENGTH_SHORT).show();
                        break;
                    case ILiveRoomManager.CAMERA_BACK:
                        mLiveHelper.toggleFlashLight();
                        break;
                    default:
                        Toast.makeText(IliveFakeActivity.this, "camera is not open", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case R.id.switch_cam:
                // Switches between the front and back cameras. Any other id leaves the camera as
                // it is.
                switch (ILiveRoomManager.getInstance().getCurCameraId()) {
                    case ILiveRoomManager.CAMERA_FRONT:
                        ILiveRoomManager.getInstance().switchCamera(ILiveRoomManager.CAMERA_BACK);
                        break;
                    case ILiveRoomManager.CAMERA_BACK:
                        ILiveRoomManager.getInstance().switchCamera(ILiveRoomManager.CAMERA_FRONT);
                        break;
                }
                break;
            case R.id.mic_btn:
                // The icon is chosen from the state before toggling, so it shows the state after
                // the toggle: on becomes the closed icon.
                if (mLiveHelper.isMicOn()) {
                    BtnMic.setBackgroundResource(R.drawable.icon_mic_close);
                } else {
                    BtnMic.setBackgroundResource(R.drawable.icon_mic_open);
                }
                mLiveHelper.toggleMic();
                break;
            case R.id.camera_controll:
                Toast.makeText(this, "切换" + backGroundId + "camrea 状态", Toast.LENGTH_SHORT).show();
                // When this user owns the room, the local camera is toggled directly. Otherwise
                // 2058 is sent to backGroundId, the user the controls currently target.
                if (ILiveRoomManager.getInstance().getHostId().equals(LiveUserInfo.getInstance().getId())) {
                    mLiveHelper.toggleCamera();
                } else {
                    mLiveHelper.sendC2CCmd(2058, backGroundId, backGroundId);
                }
                break;
            case R.id.mic_controll:
                Toast.makeText(this, "切换" + backGroundId + "mic 状态", Toast.LENGTH_SHORT).show();
                if (ILiveRoomManager.getInstance().getHostId().equals(LiveUserInfo.getInstance().getId())) {
                    mLiveHelper.toggleMic();
                } else {
                    mLiveHelper.sendC2CCmd(2059, backGroundId, backGroundId);
                }
                break;
            case R.id.close_member_video:
                cancelMemberView(backGroundId);
                break;
            case R.id.beauty_btn:
                Log.i(TAG, "onClick " + mBeautyRate);
                // The beauty and white buttons share one panel. A tap opens it with that filter's
                // saved rate and hides the main controls, or closes it if it is already open.
                mProfile = mBeatuy;
                if (mBeautySettings != null) {
                    if (mBeautySettings.getVisibility() == View.GONE) {
                        mBeautySettings.setVisibility(View.VISIBLE);
                        mFullControllerUi.setVisibility(View.INVISIBLE);
                        mBeautyBar.setProgress(mBeautyRate);
                    } else {
                        mBeautySettings.setVisibility(View.GONE);
                        mFullControllerUi.setVisibility(View.VISIBLE);
                    }
                } else {
                    SxbLog.i(TAG, "beauty_btn mTopBar  is null ");
                }
                break;
            case R.id.white_btn:
                Log.i(TAG, "onClick " + mWhiteRate);
                mProfile = mWhite;
                if (mBeautySettings != null) {
                    if (mBeautySettings.getVisibility() == View.GONE) {
                        mBeautySettings.setVisibility(View.VISIBLE);
                        mFullControllerUi.setVisibility(View.INVISIBLE);
                        mBeautyBar.setProgress(mWhiteRate);
                    } else {
                        mBeautySettings.setVisibility(View.GONE);
                        mFullControllerUi.setVisibility(View.VISIBLE);
                    }
                } else {
                    SxbLog.i(TAG, "beauty_btn mTopBar  is null ");
                }
                break;
            case R.id.qav_beauty_setting_finish:
                mBeautySettings.setVisibility(View.GONE);
                mFullControllerUi.setVisibility(View.VISIBLE);
                break;
            case R.id.user_conn_host:
                // The connect button runs the same path as an incoming 1011, which the code marks
                // as a user asking to link with the host.
                userConnectionReq(1011);
                break;
            case R.id.break_line_invite1:
            case R.id.break_line_invite2:
            case R.id.break_line_invite3:
                breakLine();
                break;
            case R.id.live_share_layout:
                // Sharing needs the launching bundle. Without it, the tap does nothing.
                if (bundle != null) {
                    LiveItemBean itemBean = (LiveItemBean) bundle.getSerializable(LIVE_COURSE);
                    LiveTool.shareFakeLive(this, itemBean);
                }
                break;
            case R.id.live_volume_layout:
                // The volume dialog exists only for viewers, because initVolumeDialog runs only on
                // that branch of onCreate.
                if (mVolumeDialog != null && !mVolumeDialog.isShowing()) {
                    mVolumeDialog.show();
                }
                break;
        }
    }

    private void backToNormalCtrlView() {
        // Both roles point the member controls back at the host. Status 1 shows the host bar
        // again, while viewers hide both member bars.
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            backGroundId = CurLiveInfo.getHostID();
            mHostCtrView.setVisibility(View.VISIBLE);
            mVideoMemberCtrlView.setVisibility(View.GONE);
        } else {
            backGroundId = CurLiveInfo.getHostID();
            mNomalMemberCtrView.setVisibility(View.GONE);
            mVideoMemberCtrlView.setVisibility(View.GONE);
        }
    }

    private void inputMsgDialog(final InputTextMsgDialog.softInputListener softInputListener) {
        // The input dialog is stretched to the full display width before it is shown.
        InputTextMsgDialog inputMsgDialog = new InputTextMsgDialog(this, R.style.inputdialog, this);
        if (softInputListener != null) {
            inputMsgDialog.setInputListener(softInputListener);
        }
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = inputMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        inputMsgDialog.getWindow().setAttributes(lp);
        inputMsgDialog.setCancelable(true);
        inputMsgDialog.show();
    }

    /**
     * Wraps one line into a ChatEntity and hands it to the throttled refresh. When the list has
     * more than one row, it selects position 0.
     */
    public void refreshTextListView(String name, String context, int type) {
        ChatEntity entity = new ChatEntity();
        entity.setSenderName(name);
        entity.setContext(context);
        entity.setType(type);
        notifyRefreshListView(entity);
        mListViewMsgItems.setVisibility(View.VISIBLE);

        SxbLog.d(TAG, "refreshTextListView height " + mListViewMsgItems.getHeight());

        if (mListViewMsgItems.getCount() > 1) {
            mListViewMsgItems.setSelection(0);
        }
    }

    private void notifyRefreshListView(ChatEntity entity) {
        // The entity is queued and flagged. It is drawn at once only when no refresh timer is
        // pending; otherwise the pending timer's flush draws it.
        mBoolNeedRefresh = true;
        mTmpChatList.add(entity);
        if (!mBoolRefreshLock) {
            doRefreshListView();
        }
    }

    /**
     * With new entries: take the lock, move the queue into the adapter list, repaint and schedule
     * another check in 500 ms. With nothing new: release the lock. For example, messages at 0, 100
     * and 300 ms cause a repaint at 0 and at 500, then the 1000 ms check releases the lock.
     */
    private void doRefreshListView() {
        if (mBoolNeedRefresh) {
            mBoolRefreshLock = true;
            mBoolNeedRefresh = false;

            mArrayListChatEntity.addAll(mTmpChatList);
            mTmpChatList.clear();
            mChatMsgListAdapter.notifyDataSetChanged();

            if (mTimerTask != null) {
                mTimerTask.cancel();
            }
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    SxbLog.v(TAG, "doRefreshListView->task enter with need:" + mBoolNeedRefresh);
                    mHandler.sendEmptyMessage(REFRESH_LISTVIEW);
                }
            };
            mTimer.schedule(mTimerTask, MINFRESHINTERVAL);
        } else {
            mBoolRefreshLock = false;
        }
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


    /***
     * 权限检查
     */
    private void checkPermission() {
        // The camera, microphone, wake lock and audio settings permissions are needed for
        // publishing and for linked video.
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WAKE_LOCK);
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        final PermissionsChecker permissionsChecker = new PermissionsChecker(this);
        if (permissionsChecker.lacksPermissions(permissions)) {
            // The check screen is opened one second later, so the live screen can finish starting
            // first. Its answer returns to onActivityResult under PERMISSION_REQUEST_CODE.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    permissionsChecker.startCheckActivity(IliveFakeActivity.this, permissions, PERMISSION_REQUEST_CODE);
                }
            }, 1000);

        }
    }

    private static final int PERMISSION_REQUEST_CODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the check screen means refusal. A status 1 user also stops the live
        // on the server before the screen closes.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // 拒绝时, 关闭页面
            if (resultCode == 2) {
                Toast.makeText(SolraLixApplication.app, "权限未授予-无法运行", Toast.LENGTH_SHORT).show();
                if (LiveUserInfo.getInstance().getIdStatus() == 1) {
                    LiveTool.stopFakeLive(this, CurLiveInfo.getLiveId());
                }
                finish();
            }
        }
    }

    /**
     * Empties the chat list and forces a repaint. User views are cleared only when no refresh
     * timer holds the lock, in the same branch as the immediate repaint.
     */
    private void clearOldData() {
        mArrayListChatEntity.clear();
        mBoolNeedRefresh = true;
        if (!mBoolRefreshLock) {
            doRefreshListView();
            mRootView.clearUserView();
        }
    }

    /**
     * Sends the check-in with the user's uid and token, the article, feel and text, plus optional
     * comma lists of finished courses and media ids. For example, completeCourseIds ["a","b","c"]
     * becomes classListIds "a,b,c". Empty lists leave their parameter out.
     */
    public void getUserMark(String articleId, int feel, String content
            , ArrayList<String> mids) {
        AQuery aQuery = new AQuery(this);
        String url = Config.ACCOMPLISH_DRILL;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        params.put("articleId", articleId);
        params.put("feel", "" + feel);
        params.put("description", content);
        if (completeCourseIds != null && completeCourseIds.size() > 0) {
            StringBuilder completeCoursebuilder = new StringBuilder();
            for (int i = 0; i < completeCourseIds.size(); i++) {
                if (i == completeCourseIds.size() - 1) {
                    completeCoursebuilder.append(completeCourseIds.get(i));
                } else {
                    completeCoursebuilder.append(completeCourseIds.get(i) + ",");
                }
            }
            String completeCourseStr = completeCoursebuilder.toString();
            if (!WebUtils.IsEmptyOrNullString(completeCourseStr)) {
                params.put("classListIds", completeCourseStr);
            }
        }
        if (mids != null && mids.size() > 0) {
            StringBuilder misStrBuilder = new StringBuilder();
            for (int i = 0; i < mids.size(); i++) {
                if (i != mids.size() - 1) {
                    misStrBuilder.append(mids.get(i) + ",");
                } else {
                    misStrBuilder.append(mids.get(i));
                }
            }
            params.put("mediaId", misStrBuilder.toString());
        }
        url = HttpUtil.buildURL(params, url);
        // The request is asynchronous. On a null reply or a status other than 200, the callback
        // shows a toast through the application context, which still works after this screen has
        // finished.
        aQuery.ajax(url, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                if (object == null || object.getStatus() != 200) {
                    Toast.makeText(SolraLixApplication.app, "评分失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {
                parseBaseConstructure(json);
            }
        });
        // The dialog is dismissed and the screen closed right after sending, without waiting for
        // the reply.
        if (mMarkDialog != null && mMarkDialog.isShowing()) {
            mMarkDialog.dismiss();
        }
        finish();
    }

    /**
     * Removes guest entries whose user id matches and refreshes the adapter. An empty list is left
     * untouched.
     */
    private void notifyMemberList(String id) {
        if (guestMembers != null && guestMembers.size() > 0) {
            for (int i = 0; i < guestMembers.size(); i++) {
                if (guestMembers.get(i).getUserId().equals(id)) {
                    guestMembers.remove(i);
                }
            }
            if (guestUserAdapter != null)
                guestUserAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void playStart() {
        // Viewers hide the loading view on the first playback. Unpaid users get the pay prompt 60
        // seconds later.
        if (loadView != null && LiveUserInfo.getInstance().getIdStatus() != 1) {
            loadView.setVisibility(View.GONE);
        }
        if (!CurLiveInfo.getPaid()) {
            mHandler.postDelayed(mPayRunnable, 60 * 1000);
        }
    }

    @Override
    public void coursePlayStop() {

    }

    @Override
    public void tutorialPlayComplete() {
        // When the whole tutorial finishes, the screen runs the same exit path as the back key.
        onBackPressed();
    }

    @Override
    public void hosterStatus(int hosterStatus, LiveItemBean itemBean) {
        switch (hosterStatus) {
            case LiveItemBean.HOST_IS_UNLINE:
                if (CurLiveInfo.hostInline != LiveItemBean.HOST_IS_UNLINE) {
                    dealHosterLine(HOSTER_UN_LINE, itemBean);
                }
                break;
            case LiveItemBean.HOST_IS_INLINE:
                if (CurLiveInfo.hostInline != LiveItemBean.HOST_IS_INLINE) {
                    dealHosterLine(HOSTER_IN_LINE, itemBean);
                }
                break;
        }
    }

    /**
     * Each branch checks hostInline again, so direct callers also skip a change that is already in
     * place. SWITCH_HOSTER rejoins when the host is online and otherwise calls switchHoster.
     */
    public void dealHosterLine(int dealCode, LiveItemBean itemBean) {
        if (dealCode == HOSTER_IN_LINE) {
            if (CurLiveInfo.hostInline != LiveItemBean.HOST_IS_INLINE) {//主播未上线的情况
                hosterToLine(itemBean);
            }
        } else if (dealCode == HOSTER_UN_LINE) {
            if (CurLiveInfo.hostInline != LiveItemBean.HOST_IS_UNLINE) {//主播上线的状态
                hosterLevelLine();
            }
        } else if (dealCode == SWITCH_HOSTER) {
            if (CurLiveInfo.hostInline == LiveItemBean.HOST_IS_INLINE) {//主播上线
                hosterToLine(itemBean);
            } else {
                switchHoster(itemBean);
            }
        }
    }

    public void hosterToLine(LiveItemBean itemBean) {
        // hostInline is set first, so the next poll reporting 10 sees no change. CurLiveInfo is
        // then refreshed from itemBean before the host name is read for the label.
        CurLiveInfo.hostInline = LiveItemBean.HOST_IS_INLINE;
        LiveTool.initFakeCurLiveInfo(itemBean);
        userConnHosterLayout.setVisibility(View.VISIBLE);
        fakeUnLineHostView.setVisibility(View.INVISIBLE);
        mRootView.setVisibility(View.VISIBLE);
        mFakeHostName.setText("教练-" + CurLiveInfo.getHostName());
        mLiveHelper.joinFakeRoom();
        inviteHoster.setVisibility(View.VISIBLE);
        mFakeHostName.setVisibility(View.VISIBLE);
    }

    public void hosterLevelLine() {
        // Marks the host offline, exits the room without closing the screen, clears all tiles and
        // shows the offline card. Every invite slot and break-line button is hidden.
        CurLiveInfo.hostInline = LiveItemBean.HOST_IS_UNLINE;
        mLiveHelper.startExitFakeRoom(false);
        mRootView.clearUserView();
        mRootView.setVisibility(View.INVISIBLE);
        fakeUnLineHostView.setVisibility(View.VISIBLE);
        userConnHosterLayout.setVisibility(View.GONE);
        inviteHoster.setVisibility(View.INVISIBLE);
        mFakeHostName.setVisibility(View.INVISIBLE);
        if (inviteView1 != null) {
            inviteView1.setVisibility(View.INVISIBLE);
        }
        if (inviteView2 != null) {
            inviteView2.setVisibility(View.INVISIBLE);
        }
        if (inviteView3 != null) {
            inviteView3.setVisibility(View.INVISIBLE);
        }
        if (breakLineInvite1 != null) {
            breakLineInvite1.setVisibility(View.INVISIBLE);
        }
        if (breakLineInvite2 != null) {
            breakLineInvite2.setVisibility(View.INVISIBLE);
        }
        if (breakLineInvite3 != null) {
            breakLineInvite3.setVisibility(View.INVISIBLE);
        }
    }

    public void switchHoster(LiveItemBean itemBean) {
    }


    /**
     * Frame listener for sub view index 1, 2 or 3. On a viewer, the first frame widens the root
     * view to (index + 1) tiles. For example, index 2 on a 1080 px screen gives 648 px. It then
     * shows that slot and places the break-line button.
     */
    private class RecfFirstFrameListener implements AVVideoView.RecvFirstFrameListener {
        int index = 0;

        public RecfFirstFrameListener(int index) {
            this.index = index;
        }

        @Override
        public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (LiveUserInfo.getInstance().getIdStatus() != 1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
                        params.width = SolraLixApplication.screenWidth / 5 * (index + 1);
                        params.height = SolraLixApplication.screenWidth / 5;
                        mRootView.setSubMarginY(Tool.dp2px(SolraLixApplication.app, 0));
                        mRootView.setLayoutParams(params);
                        mRootView.getHolder().setFixedSize(params.width, params.height);
                        mLiveRootView.setVisibility(View.VISIBLE);
                        mFullControllerUi.setVisibility(View.VISIBLE);
                        setInviteViewStatue(index, View.VISIBLE);
                        setBreadLineButton();
                    }
                }
            });
        }
    }


    @Override
    public void hostConnectionReq(int messageValue, LiveUserInfo user) {
        switch (messageValue) {
            case 1010: {
                // 1010: asks the user for their pay status with 2104 and opens the user dialog
                // right away. The viewer's userReactiveConnReq answers 2104 with 2105, which the
                // case below writes into the list and the open dialog.
                mLiveHelper.sendC2CCmd(2104,
                        "", user.getId());
                initConnUserDialog(user);
            }
            break;
            case 2051: {
                // 2051: the user accepted the host's invite. The pending slot is cleared and the
                // guest marked state 2, for which the user dialog offers to close the link.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        putOffInviteView(user.getId());//取消邀请
                        refreshGuestList(user.getId(), 2);//更新连接人的状态
                    }
                });
            }
            break;
            case 2052: {//邀请连线被拒绝
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        putOffInviteView(user.getId());//取消邀请
                        refreshGuestList(user.getId(), 0);//更新连接人的状态
                    }
                });

            }
            break;
            case 2105: {//老师拿到了用户的付款状态
                // Stores the pay state and the user's uid on the first matching guest. If the user
                // dialog is still open, its ID and pay lines are redrawn; pay state 3 shows as
                // paid.
                if (guestMembers != null && guestMembers.size() > 0) {
                    for (MemberInfo userInfo : guestMembers) {
                        if (userInfo.getUserId().equals(user.getId())) {
                            userInfo.setPayState(user.getPayState());
                            userInfo.setLiveUserId(user.getUid());
                            if (guestUserAdapter != null)
                                guestUserAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                if (!isFinishing() && connUserDialog != null && connUserDialog.isShowing()) {
                    if (payState != null && connUserIdCard != null) {
                        connUserIdCard.setText(String.format("ID:%s", WebUtils.IsEmptyOrNullString(user.getUid()) ? "" : user.getUid()));
                        payState.setText(String.format("付费状态:%s", user.getPayState() == 3 ? "已付费" : "未付费"));
                    }
                }
            }
            break;
        }
    }

    @Override
    public void userConnectionReq(int messageValue) {
        switch (messageValue) {
            case 1011: {//用户申请和主播连接
                // If no slot is free, or the host already holds one, a viewer whose own tile
                // exists sends 2102 again. Either way this case stops here.
                if (!checkInviteViewLegal(CurLiveInfo.getHostID())) {
                    int index = mRootView.findUserViewIndex(LiveUserInfo.getInstance().getId(), 1);
                    if (index != -1) {
                        mLiveHelper.sendC2CCmd(2102,
                                "", CurLiveInfo.getHostID());
                    }
                    return;
                }
                // When the request goes out but no local slot can be marked, the waiting dialog is
                // shown instead.
                if (!showUserInviteView(CurLiveInfo.getHostID())) {
                    initWaitDialog();
                }
            }
            break;
            case 2100: {//主播点击同意
                try {
                    // On 2100 the viewer raises its video, clears the host slot's tag while
                    // leaving it visible, and hides the connect button.
                    mLiveHelper.upFakeMemberVideo();
                    setInviteViewText(CurLiveInfo.getHostID(), "");
                    userConnHosterLayout.setVisibility(View.GONE);
                } catch (Exception e) {

                }
            }
            break;
            case 2101: {
                // 2101 is the host's busy reply: the host slot is cleared and the waiting dialog
                // shown.
                putOffInviteView(CurLiveInfo.getHostID());
                initWaitDialog();
            }
            break;
        }
    }

    @Override
    public void hostReactvieConnReq(int messageValue, LiveUserInfo user) {
        switch (messageValue) {
            case 2050: {
                refreshGuestList(user.getId(), 0);
            }
            break;
            case 2102: {
                // If the request cannot take a new slot but the user already holds one, the host
                // accepts. Otherwise it replies 2101 and marks the guest state 3. A request that
                // can take a new slot is accepted and marked state 2, without reserving a slot
                // here.
                if (!checkInviteViewLegal(user.getId())) {
                    if (isExistInvite(user.getId())) {
                        hosterJoinConnection(user.getId());
                    } else {
                        mLiveHelper.sendC2CCmd(2101,
                                "", user.getId());//主播处于忙绿状态
                        refreshGuestList(user.getId(), 3);
                    }
                    return;
                }
                hosterJoinConnection(user.getId());
                refreshGuestList(user.getId(), 2);
            }
            break;
            case 2103: {
                refreshGuestList(user.getId(), 0);
            }
            break;
        }
    }

    @Override
    public void userReactiveConnReq(int messageValue) {
        switch (messageValue) {
            case 2049: {
                initHosterConnReqDialog();
            }
            break;
            case 2104: {
                try {
                    // The payload is a JSON object with "userid" and "coursePayStatus", sent to
                    // the host id.
                    JSONObject payStateObject = new JSONObject();
                    payStateObject.put("userid", SolraLixApplication.userInfo.getUid());
                    payStateObject.put("coursePayStatus", CurLiveInfo.getPayState());
                    mLiveHelper.sendC2CCmd(2105, payStateObject.toString(), CurLiveInfo.getHostID());
                } catch (Exception e) {

                }
            }
            break;
        }
    }

    public void initConnUserDialog(final LiveUserInfo user) {
        // Host view of one guest: head, name, ID, course title and pay state, with a connect or
        // close button.
        connUserDialog = new Dialog(this, R.style.Translucent_NoTitle);
        View connUserDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_interaction_connect, null);
        connUserDialog.setContentView(connUserDialogView);
        Window dialogWindow = connUserDialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SolraLixApplication.screenWidth;
        dialogWindow.setAttributes(lp);
        AQuery connUserAquery = new AQuery(connUserDialogView);

        ImageView connUserHead = connUserAquery.id(R.id.iv_user_head_icon).getImageView();
        showHeadIcon(connUserHead, user.getAvatar());

        TextView connUserNick = connUserAquery.id(R.id.tv_user_name).getTextView();
        connUserNick.setText(user.getNickName());

        connUserIdCard = connUserAquery.id(R.id.tv_user_id).getTextView();
        connUserIdCard.setText(String.format("ID:%s", WebUtils.IsEmptyOrNullString(user.getUid()) ? "" : user.getUid()));

        TextView liveName = connUserAquery.id(R.id.tv_user_classname).getTextView();
        liveName.setText(String.format("当前课程:%s", CurLiveInfo.getTitle()));

        payState = connUserAquery.id(R.id.tv_user_pay_status).getTextView();
        payState.setText(String.format("付费状态:%s", user.getPayState() == 3 ? "已付费" : ""));

        TextView connLiveBtn = connUserAquery.id(R.id.btn_interaction_connect).getTextView();
        TextView unConnLiveBtn = connUserAquery.id(R.id.btn_cancel_connect).getTextView();

        // States 0 and 3 offer connect. State 1 shows a disabled "connecting" button. Any other
        // state offers to close the link. The click handlers check the state again before acting.
        if (user.getConnState() == 0 || user.getConnState() == 3) {
            connLiveBtn.setVisibility(View.VISIBLE);
            unConnLiveBtn.setVisibility(View.GONE);
        } else if (user.getConnState() == 1) {
            connLiveBtn.setVisibility(View.GONE);
            unConnLiveBtn.setVisibility(View.VISIBLE);
            unConnLiveBtn.setClickable(false);
            unConnLiveBtn.setText("连接中...");
        } else {
            connLiveBtn.setVisibility(View.GONE);
            unConnLiveBtn.setVisibility(View.VISIBLE);
            unConnLiveBtn.setText("关闭连接");
        }
        connLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connect checks capacity first. If no slot is free, the dialog just closes.
                // Otherwise it invites and marks the guest state 1.
                if (user.getConnState() == 0 || user.getConnState() == 3) {
                    if (!checkInviteViewLegal(user.getId())) {
                        dismissDialog(connUserDialog);
                        return;
                    }
                    showInviteView(user.getId());
                    refreshGuestList(user.getId(), 1);
                }
                dismissDialog(connUserDialog);
            }
        });
        unConnLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (user.getConnState() == 2) {
                    cancelInviteView(user.getId());
                    cancelMemberView(user.getId());
                    refreshGuestList(user.getId(), 0);
                }
                dismissDialog(connUserDialog);
            }
        });
        connUserDialog.setCancelable(true);
        connUserDialog.show();
    }

    public void initWaitDialog() {
        // Viewer's waiting dialog showing the host and the viewer. Cancel sends 2103 and closes
        // it, while the close icon only closes it.
        userWaitDialog = new Dialog(this, R.style.Translucent_Dialog);
        View userWaitDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_cancel_connect, null);
        userWaitDialog.setContentView(userWaitDialogView);
        Window dialogWindow = userWaitDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SolraLixApplication.screenWidth;
        dialogWindow.setAttributes(lp);
        AQuery userWaitAquery = new AQuery(userWaitDialogView);
        Button calcelConnBtn = userWaitAquery.id(R.id.btn_cancel_connect).getButton();
        ImageView closeImage = userWaitAquery.id(R.id.iv_close_cancel).getImageView();
        ImageView hostHead = userWaitAquery.id(R.id.iv_coach_head_icon).getImageView();
        ImageView guestHead = userWaitAquery.id(R.id.iv_user_head_icon).getImageView();
        showHeadIcon(hostHead, CurLiveInfo.getHostAvator());
        showHeadIcon(guestHead, LiveUserInfo.getInstance().getAvatar());
        View.OnClickListener waitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btn_cancel_connect) {
                    mLiveHelper.sendC2CCmd(2103,
                            "", CurLiveInfo.getHostID());
                    dismissDialog(userWaitDialog);
                } else if (view.getId() == R.id.iv_close_cancel) {
                    dismissDialog(userWaitDialog);
                }
            }
        };
        calcelConnBtn.setOnClickListener(waitClickListener);
        closeImage.setOnClickListener(waitClickListener);
        userWaitDialog.show();
    }

    public void initHosterConnReqDialog() {
        // Viewer's dialog for a host invite. The close icon refuses with 2052. Agree links only if
        // a slot for the host can be marked; otherwise the dialog stays open.
        hosterConnReqDialog = new Dialog(this, R.style.Translucent_Dialog);
        View hosterConnReqDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_refuse_connect, null);
        hosterConnReqDialog.setContentView(hosterConnReqDialogView);
        Window dialogWindow = hosterConnReqDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = SolraLixApplication.screenWidth;
        dialogWindow.setAttributes(lp);
        AQuery userWaitAquery = new AQuery(hosterConnReqDialogView);
        Button agreeConn = userWaitAquery.id(R.id.btn_agree_connect).getButton();
        ImageView closeImage = userWaitAquery.id(R.id.iv_close_refuse).getImageView();
        ImageView hosterHead = userWaitAquery.id(R.id.iv_coach_head_icon).getImageView();
        ImageView guestHead = userWaitAquery.id(R.id.iv_user_head_icon).getImageView();
        showHeadIcon(hosterHead, CurLiveInfo.getHostAvator());
        showHeadIcon(guestHead, LiveUserInfo.getInstance().getAvatar());
        View.OnClickListener refuseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close_refuse) {
                    mLiveHelper.sendC2CCmd(2052,
                            "", CurLiveInfo.getHostID());
                    dismissDialog(hosterConnReqDialog);
                }
            }
        };
        closeImage.setOnClickListener(refuseListener);
        agreeConn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInviteView(CurLiveInfo.hostID)) {
                    inviteConnection();
                    userConnHosterLayout.setVisibility(View.GONE);
                    dismissDialog(hosterConnReqDialog);
                }
            }
        });
        hosterConnReqDialog.show();
    }

    private void dismissDialog(Dialog dialog) {
        // Nothing is dismissed while the activity is finishing, and null or hidden dialogs are
        // skipped.
        if (isFinishing())
            return;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the connection state on the first guest with this user id and refreshes the adapter. No
     * match, or an empty list, changes nothing.
     */
    private void refreshGuestList(String userId, int connState) {
        if (guestMembers != null && guestMembers.size() > 0) {
            for (MemberInfo info : guestMembers) {
                if (info.getUserId().equals(userId)) {
                    info.setConnState(connState);
                    if (guestUserAdapter != null) {
                        guestUserAdapter.notifyDataSetChanged();
                    }
                    return;
                }
            }
        }
    }
}
