/*
 * Drives one live room screen through two SDKs: the live SDK's room manager for the AV room and
 * local devices, and the IM SDK for the room's group and one-to-one messages. The constructor
 * registers the helper for all incoming IM messages, and onDestory removes it. joinIMGroup must
 * run first: it stores the group id that sendGroupCmd sends to and that onNewMessages filters on.
 * Room and device calls update the camera, microphone and flash flags only when the SDK reports
 * success. Each result ends in one callback on a view, and every view call first checks that the
 * view is not null.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.text.TextUtils;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ConnectionView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.IMGroupView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LiveView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MembersListView;
import com.tencent.qcloud.suixinbo.presenters.viewinface.ReactiveConnectionView;
import com.tencent.qcloud.suixinbo.utils.SxbLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Presenter of the live room: the AV room (create, join, leave) and this device's camera, microphone
 * and flash through ILiveRoomManager; the IM group of the room; custom commands sent to the group or to
 * one user; and the messages that arrive, which it turns into calls on the views. All views may be null.
 * <p>
 * A command travels as a custom element holding the JSON {"userAction":cmd,"actionParam":param}.
 * Messages this user sent itself are not acted on again when they come back.
 */
public class LiveHelper extends Presenter implements TIMMessageListener {

    private static final String TAG = "LiveHelper";

    /** The fake live (recorded course with the host joining now and then). */
    public static final int LIVE_TYPE_FAKE = 4;
    /** The real live (a host broadcasting now). */
    public static final int LIVE_TYPE_REAL = 2;

    // Group commands.
    private static final int CMD_MEMBER_ENTER = 1;
    private static final int CMD_MEMBER_EXIT = 2;
    private static final int CMD_PRAISE = 3;
    /**
     * Group commands reach every member. For the link-closed and invite-timeout commands the param
     * carries a user id, which onGroupCmd compares with this user's id or hands to the view.
     */
    private static final int CMD_LINK_CLOSED = 2050;
    private static final int CMD_INVITE_TIMEOUT = 2057;
    // One-to-one commands.
    private static final int CMD_INVITE = 2049;
    private static final int CMD_INVITE_ACCEPT = 2051;
    private static final int CMD_INVITE_REFUSE = 2052;
    private static final int CMD_TOGGLE_CAMERA = 2058;
    private static final int CMD_TOGGLE_MIC = 2059;
    /**
     * One-to-one codes are passed unchanged to the view callbacks in onC2CCmd, so sender and
     * receiver must use the same numbers.
     */
    private static final int CMD_LINK_AGREE = 2100;
    private static final int CMD_LINK_BUSY = 2101;
    private static final int CMD_LINK_ASK = 2102;
    private static final int CMD_LINK_CANCEL = 2103;
    private static final int CMD_PAY_STATE_ASK = 2104;
    private static final int CMD_PAY_STATE = 2105;

    private static final String KEY_ACTION = "userAction";
    private static final String KEY_PARAM = "actionParam";
    /**
     * The same charset encodes in buildCmd and decodes in onNewMessages, so non-ASCII params
     * survive the round trip.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** IM: the user is in the group already. */
    private static final int ERR_ALREADY_GROUP_MEMBER = 10013;

    /**
     * Control role given to createFakeRoom; ROLE_GUEST, AUTH_BITS_GUEST and VIDEO_RECV_MODE go
     * together into the watch-only join in joinCurrentRoom.
     */
    private static final String ROLE_HOST = "LiveMaster";
    /** The watch-only role the activity also uses for its own passive join. */
    private static final String ROLE_GUEST = "NewLiveGuest";
    private static final long AUTH_BITS_GUEST = 170L;
    private static final int VIDEO_RECV_MODE = 1;

    /**
     * Views are set once in the constructor and cleared by onDestory; any of them may be null.
     */
    private LiveView mLiveView;
    private MembersListView mMembersListView;
    private ConnectionView mConnectionView;
    private ReactiveConnectionView mReactiveView;
    private IMGroupView mGroupView;
    /**
     * Used only to tag the group join and quit results for the group view.
     */
    private final int mLiveType;

    /** The IM group of the room (given to joinIMGroup). */
    private String mGroupId;
    /** True from joinIMGroup to quitIMGroup. */
    private boolean mGroupWanted;
    /**
     * Record of what this device has open, changed only when the SDK call returns 0. The toggles
     * flip these values, and the link-closed command reads mCameraOn.
     */
    private boolean mCameraOn;
    private boolean mMicOn;
    private boolean mFlashOn;

    public LiveHelper(LiveView liveView, MembersListView membersListView, ConnectionView connectionView,
                      ReactiveConnectionView reactiveView, IMGroupView groupView, int liveType) {
        mLiveView = liveView;
        mMembersListView = membersListView;
        mConnectionView = connectionView;
        mReactiveView = reactiveView;
        mGroupView = groupView;
        mLiveType = liveType;
        // From here on every incoming IM message reaches onNewMessages, until onDestory removes
        // the listener.
        TIMManager.getInstance().addMessageListener(this);
    }

    // ------------------------------------------------------------------ IM group

    /**
     * Joins the IM group of the room (being in it already counts as joined), then joinGroupComplete.
     * Group commands and group messages go to / come from this group.
     */
    public void joinIMGroup(String groupId, String reason) {
        // Both are set before the asynchronous request, so sends and incoming-message filtering
        // already use this group while the join is pending.
        mGroupId = groupId;
        mGroupWanted = true;
        TIMGroupManager.getInstance().applyJoinGroup(groupId, reason, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // Being a member already is reported as a successful join; any other error is
                // logged and reported as false.
                boolean joined = code == ERR_ALREADY_GROUP_MEMBER;
                if (!joined) {
                    SxbLog.e(TAG, "joinIMGroup fail: " + code + " " + desc);
                }
                if (mGroupView != null) {
                    mGroupView.joinGroupComplete(mLiveType, joined);
                }
            }

            @Override
            public void onSuccess() {
                if (mGroupView != null) {
                    mGroupView.joinGroupComplete(mLiveType, true);
                }
            }
        });
    }

    /** Quits the IM group, then quitGroupComplete. */
    public void quitIMGroup(String groupId) {
        // Only quitting the current group clears the flag. mGroupId is kept, so rejoinGroupIfQuit
        // can join the same group again later.
        if (groupId != null && groupId.equals(mGroupId)) {
            mGroupWanted = false;
        }
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.e(TAG, "quitIMGroup fail: " + code + " " + desc);
                if (mGroupView != null) {
                    mGroupView.quitGroupComplete(mLiveType, false);
                }
            }

            @Override
            public void onSuccess() {
                if (mGroupView != null) {
                    mGroupView.quitGroupComplete(mLiveType, true);
                }
            }
        });
    }

    /** A room entered again after its group was quit gets its group back. */
    private void rejoinGroupIfQuit() {
        // Example: joinIMGroup("g1") then quitIMGroup("g1") leaves mGroupId "g1" with the flag
        // false, so the next create or join call sends joinIMGroup("g1", "") again. If no group
        // was ever joined, nothing happens.
        if (mGroupId != null && !mGroupWanted) {
            joinIMGroup(mGroupId, "");
        }
    }

    // ------------------------------------------------------------------ AV room

    /**
     * Host: creates room LiveUserInfo.getMyRoomNum() with camera and microphone on, then
     * enterRoomComplete. The activity binds the IM group itself.
     */
    public void createFakeRoom() {
        // The group rejoin and the room request run asynchronously, with no order between their
        // completions.
        rejoinGroupIfQuit();
        // IM support is off in the room option, because this presenter manages the IM group
        // itself.
        ILiveRoomOption option = new ILiveRoomOption<String>(LiveUserInfo.getInstance().getId())
                .autoCamera(true)
                .autoMic(true)
                .imsupport(false)
                .controlRole(ROLE_HOST);
        // The host creates the room number kept in its own LiveUserInfo; viewers use CurLiveInfo's
        // room number instead.
        ILiveRoomManager.getInstance().createRoom(LiveUserInfo.getInstance().getMyRoomNum(), option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The flags are set only on success, because autoCamera and autoMic opened both
                // devices together with the room.
                mCameraOn = true;
                mMicOn = true;
                enterComplete(true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "createFakeRoom fail: " + module + "|" + errCode + " " + errMsg);
                enterComplete(false);
            }
        });
    }

    /**
     * Viewer: joins room CurLiveInfo.getRoomNum() of host CurLiveInfo.getHostID() watch-only (camera and
     * microphone off), leaving first the room this device is in, then enterRoomComplete.
     */
    public void joinFakeRoom() {
        rejoinGroupIfQuit();
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        // joinCurrentRoom runs whether the quit succeeds or fails, so a failed quit still goes on
        // to the join.
        if (roomManager.isEnterRoom()) {
            roomManager.quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    joinCurrentRoom();
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    joinCurrentRoom();
                }
            });
        } else {
            joinCurrentRoom();
        }
    }

    private void joinCurrentRoom() {
        // All three flags are cleared before the watch-only join, because that join opens no
        // device.
        mCameraOn = false;
        mMicOn = false;
        mFlashOn = false;
        // CurLiveInfo must already hold the host id and room number when this runs.
        ILiveRoomOption option = new ILiveRoomOption<String>(CurLiveInfo.getHostID())
                .autoCamera(false)
                .autoMic(false)
                .imsupport(false)
                .controlRole(ROLE_GUEST)
                .authBits(AUTH_BITS_GUEST)
                .videoRecvMode(VIDEO_RECV_MODE);
        ILiveRoomManager.getInstance().joinRoom(CurLiveInfo.getRoomNum(), option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                enterComplete(true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "joinFakeRoom fail: " + module + "|" + errCode + " " + errMsg);
                enterComplete(false);
            }
        });
    }

    private void enterComplete(boolean succ) {
        if (mLiveView != null) {
            // The id status is read when the SDK callback fires, not when the request was made.
            mLiveView.enterRoomComplete(LiveUserInfo.getInstance().getIdStatus(), succ);
        }
    }

    /** Announces that this user leaves (group command 2), then readyToQuit. */
    public void perpareQuitRoom() {
        // The exit command is sent without waiting, and readyToQuit is called at once; a failed
        // send is only logged.
        sendGroupCmd(CMD_MEMBER_EXIT, "");
        if (mLiveView != null) {
            mLiveView.readyToQuit();
        }
    }

    /**
     * Leaves the AV room (own video and microphone go off with it), then quiteRoomComplete when
     * finishAfter (the screen closes) or quiteFakeRoomComplete (the screen stays). Not being in a room
     * counts as left.
     */
    public void startExitFakeRoom(final boolean finishAfter) {
        // The flags are cleared before the quit request, so they read off even if the quit later
        // fails.
        mCameraOn = false;
        mMicOn = false;
        mFlashOn = false;
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        if (!roomManager.isEnterRoom()) {
            // With no room entered, the result is reported synchronously, before this method
            // returns.
            exitComplete(finishAfter, true);
            return;
        }
        roomManager.quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                exitComplete(finishAfter, true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "quitRoom fail: " + module + "|" + errCode + " " + errMsg);
                exitComplete(finishAfter, false);
            }
        });
    }

    /**
     * Real live: the host (id status 1) creates its room, a viewer joins the host's room
     * watch-only, as createFakeRoom and joinFakeRoom do; then enterRoomComplete.
     */
    public void startEnterRoom() {
        // Id status 1 means host (see LiveUserInfo).
        if (LiveUserInfo.getInstance().getIdStatus() == 1) {
            createFakeRoom();
        } else {
            joinFakeRoom();
        }
    }

    /** Real live: leaves the AV room, then quiteRoomComplete (the screen closes). */
    public void startExitRoom() {
        startExitFakeRoom(true);
    }

    private void exitComplete(boolean finishAfter, boolean succ) {
        if (mLiveView == null) {
            return;
        }
        int idStatus = LiveUserInfo.getInstance().getIdStatus();
        // finishAfter only chooses which LiveView callback is used; both get the id status, the
        // success flag and a null summary.
        if (finishAfter) {
            mLiveView.quiteRoomComplete(idStatus, succ, null);
        } else {
            mLiveView.quiteFakeRoomComplete(idStatus, succ, null);
        }
    }

    // ------------------------------------------------------------------ devices

    /** Viewer becomes a video guest: front camera and microphone on. */
    public void upFakeMemberVideo() {
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        // Each flag is set only when its own call returns 0, so a failed camera still leaves the
        // microphone flag on if the microphone opened.
        if (roomManager.enableCamera(ILiveRoomManager.CAMERA_FRONT, true) == 0) {
            mCameraOn = true;
        }
        if (roomManager.enableMic(true) == 0) {
            mMicOn = true;
        }
    }

    /** Video guest back to watching: camera and microphone off. */
    public void downFakeMemberVideo() {
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        // Closes whichever camera is current and clears the flash flag with it.
        if (roomManager.enableCamera(roomManager.getCurCameraId(), false) == 0) {
            mCameraOn = false;
            mFlashOn = false;
        }
        if (roomManager.enableMic(false) == 0) {
            mMicOn = false;
        }
    }

    /** Volume 0..1 of audio data source type (4: what is played out). */
    public void setLiveMicVolume(int type, float volume) {
        // The type and volume go straight to the SDK's audio controller, unchecked.
        ILiveSDK.getInstance().getAvAudioCtrl().setAudioDataVolume(type, volume);
    }

    /** Flash on / off; only while the back camera is open. */
    public void toggleFlashLight() {
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        // When the back camera is not active, the flag is forced off without calling the SDK, so
        // the next toggle on the back camera asks for "on".
        if (roomManager.getActiveCameraId() != ILiveRoomManager.CAMERA_BACK) {
            mFlashOn = false;
            return;
        }
        // The wanted state is computed first and stored only if enableFlash returns 0, so a
        // failure leaves the flag as it was.
        boolean on = !mFlashOn;
        if (roomManager.enableFlash(on) == 0) {
            mFlashOn = on;
        }
    }

    public boolean isMicOn() {
        return mMicOn;
    }

    public void toggleMic() {
        // Same pattern: flip, call the SDK, commit only when it returns 0.
        boolean on = !mMicOn;
        if (ILiveRoomManager.getInstance().enableMic(on) == 0) {
            mMicOn = on;
        }
    }

    /** Opens or closes the camera chosen now. */
    public void toggleCamera() {
        ILiveRoomManager roomManager = ILiveRoomManager.getInstance();
        boolean on = !mCameraOn;
        if (roomManager.enableCamera(roomManager.getCurCameraId(), on) == 0) {
            mCameraOn = on;
            // A closed camera also clears the flash flag, so the next toggleFlashLight starts from
            // off.
            if (!on) {
                mFlashOn = false;
            }
        }
    }

    // ------------------------------------------------------------------ commands

    /** Sends command cmd with param to the room's IM group. */
    public void sendGroupCmd(int cmd, String param) {
        sendGroupCmd(cmd, param, null);
    }

    /** Sends command cmd with param to the room's IM group and reports the result to cb (may be null). */
    public void sendGroupCmd(final int cmd, String param, final ILiveCallBack cb) {
        // Without a group (joinIMGroup never called), the send fails synchronously with code -1
        // and module TAG.
        if (mGroupId == null) {
            SxbLog.e(TAG, "sendGroupCmd " + cmd + ": no IM group");
            if (cb != null) {
                cb.onError(TAG, -1, "no IM group");
            }
            return;
        }
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, mGroupId);
        conversation.sendMessage(buildCmd(cmd, param), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.e(TAG, "sendGroupCmd " + cmd + " fail: " + code + " " + desc);
                if (cb != null) {
                    // The "IMSDK" module tells IM send failures apart from the local -1 "no IM
                    // group" case.
                    cb.onError("IMSDK", code, desc);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(TIMMessage data) {
                if (cb != null) {
                    cb.onSuccess(data);
                }
            }
        });
    }

    /** Sends command cmd with param to the user destId. */
    public void sendC2CCmd(final int cmd, String param, String destId) {
        // Needs no joined group; destId is the receiver's IM id. The result is only logged, and
        // the caller is not told.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, destId);
        conversation.sendMessage(buildCmd(cmd, param), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                SxbLog.e(TAG, "sendC2CCmd " + cmd + " fail: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMMessage data) {
                SxbLog.d(TAG, "sendC2CCmd " + cmd + " succ");
            }
        });
    }

    private static TIMMessage buildCmd(int cmd, String param) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_ACTION, cmd);
            // A null param is sent as "": buildCmd(2, null) yields
            // {"userAction":2,"actionParam":""}.
            json.put(KEY_PARAM, param == null ? "" : param);
        } catch (JSONException e) {
            SxbLog.e(TAG, "buildCmd: " + e);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(UTF8));
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    // ------------------------------------------------------------------ receiving

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // Skipping own messages keeps this device from acting on the commands it sent itself.
            if (msg.isSelf()) {
                continue;
            }
            TIMConversation conversation = msg.getConversation();
            if (conversation == null) {
                continue;
            }
            boolean group = conversation.getType() == TIMConversationType.Group;
            // Group messages from any other group are dropped, and all group messages are dropped
            // before joinIMGroup; one-to-one messages are always handled.
            if (group && (mGroupId == null || !mGroupId.equals(conversation.getPeer()))) {
                continue;
            }
            String senderId = msg.getSender();
            TIMUserProfile profile = msg.getSenderProfile();
            // The display name falls back to the IM id when there is no profile or its nickname is
            // empty; the avatar is "" when there is no profile.
            String name = profile != null && !TextUtils.isEmpty(profile.getNickName()) ? profile.getNickName() : senderId;
            String avatar = profile != null ? profile.getFaceUrl() : "";
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                if (elem instanceof TIMTextElem) {
                    // Only group text is shown; text in one-to-one messages is ignored.
                    if (group && mLiveView != null) {
                        mLiveView.refreshText(((TIMTextElem) elem).getText(), name);
                    }
                } else if (elem instanceof TIMCustomElem) {
                    byte[] data = ((TIMCustomElem) elem).getData();
                    // An element without data is skipped, and the message's other elements are
                    // still processed.
                    if (data == null) {
                        continue;
                    }
                    try {
                        JSONObject json = new JSONObject(new String(data, UTF8));
                        // A missing or non-integer userAction throws, and only that element is
                        // logged and skipped; a missing actionParam becomes "".
                        int cmd = json.getInt(KEY_ACTION);
                        String param = json.optString(KEY_PARAM, "");
                        if (group) {
                            onGroupCmd(cmd, param, senderId, name, avatar);
                        } else {
                            onC2CCmd(cmd, param, senderId, name, avatar);
                        }
                    } catch (JSONException e) {
                        SxbLog.e(TAG, "bad command from " + senderId + ": " + e);
                    }
                }
            }
        }
        // Returning false leaves the messages to any other registered message listener as well.
        return false;
    }

    private void onGroupCmd(int cmd, String param, String senderId, String name, String avatar) {
        switch (cmd) {
            case CMD_MEMBER_ENTER:
                if (mMembersListView != null) {
                    // Built from the sender's IM id, name and avatar; the link and pay states keep
                    // their default 0.
                    MemberInfo member = new MemberInfo();
                    member.setUserId(senderId);
                    member.setUserName(name);
                    member.setAvatar(avatar);
                    mMembersListView.memberJoin(member);
                }
                break;
            case CMD_MEMBER_EXIT:
                if (mLiveView != null) {
                    mLiveView.memberQuit(senderId, name);
                }
                break;
            case CMD_PRAISE:
                if (mLiveView != null) {
                    mLiveView.refreshThumbUp();
                }
                break;
            case CMD_LINK_CLOSED:
                // Param names the guest whose link closed. Only that guest, with its camera on and
                // not the host, closes camera and microphone. Every receiver still refreshes its
                // UI and tells the reactive view.
                if (param.equals(LiveUserInfo.getInstance().getId()) && mCameraOn
                        && LiveUserInfo.getInstance().getIdStatus() != 1) {
                    downFakeMemberVideo();
                }
                if (mLiveView != null) {
                    mLiveView.refreshUI(param);
                }
                if (mReactiveView != null) {
                    // The view gets a user carrying only the id from the param, with empty name
                    // and avatar.
                    mReactiveView.hostReactvieConnReq(CMD_LINK_CLOSED, user(param, "", ""));
                }
                break;
            case CMD_INVITE_TIMEOUT:
                if (mLiveView != null) {
                    mLiveView.cancelInviteView(param);
                    mLiveView.hideInviteDialog();
                }
                break;
            default:
                SxbLog.d(TAG, "group command " + cmd + " ignored");
                break;
        }
    }

    private void onC2CCmd(int cmd, String param, String senderId, String name, String avatar) {
        switch (cmd) {
            case CMD_INVITE:
            // Invites and pay-state requests go to the reactive view with only the code; the
            // sender is not passed on.
            case CMD_PAY_STATE_ASK:
                if (mReactiveView != null) {
                    mReactiveView.userReactiveConnReq(cmd);
                }
                break;
            case CMD_LINK_ASK:
            // Link requests and their cancellations go to the reactive view together with the
            // sender's details.
            case CMD_LINK_CANCEL:
                if (mReactiveView != null) {
                    mReactiveView.hostReactvieConnReq(cmd, user(senderId, name, avatar));
                }
                break;
            case CMD_INVITE_ACCEPT:
            case CMD_INVITE_REFUSE:
                if (mConnectionView != null) {
                    mConnectionView.hostConnectionReq(cmd, user(senderId, name, avatar));
                }
                break;
            case CMD_PAY_STATE:
                if (mConnectionView != null) {
                    LiveUserInfo payer = user(senderId, name, avatar);
                    try {
                        // The param is itself a JSON string. If it fails to parse, the view is
                        // still called, with uid null and pay state 0.
                        JSONObject state = new JSONObject(param);
                        payer.setUid(state.optString("userid"));
                        payer.setPayState(state.optInt("coursePayStatus"));
                    } catch (JSONException e) {
                        SxbLog.e(TAG, "bad pay state from " + senderId + ": " + e);
                    }
                    mConnectionView.hostConnectionReq(cmd, payer);
                }
                break;
            case CMD_LINK_AGREE:
            case CMD_LINK_BUSY:
                if (mConnectionView != null) {
                    mConnectionView.userConnectionReq(cmd);
                }
                break;
            case CMD_TOGGLE_CAMERA:
                // Toggle commands act only when the param is this user's IM id; the toggles then
                // flip the local devices as toggleCamera and toggleMic do.
                if (param.equals(LiveUserInfo.getInstance().getId())) {
                    toggleCamera();
                }
                break;
            case CMD_TOGGLE_MIC:
                if (param.equals(LiveUserInfo.getInstance().getId())) {
                    toggleMic();
                }
                break;
            default:
                SxbLog.d(TAG, "C2C command " + cmd + " ignored");
                break;
        }
    }

    private static LiveUserInfo user(String id, String name, String avatar) {
        // A new instance each time, separate from the shared logged-in user returned by
        // getInstance.
        LiveUserInfo user = new LiveUserInfo();
        user.setId(id);
        user.setNickName(name);
        user.setAvatar(avatar);
        return user;
    }

    /** Stops listening for messages and lets go of the views. */
    @Override
    public void onDestory() {
        TIMManager.getInstance().removeMessageListener(this);
        // Once the views are null, every SDK callback or message arriving later passes its null
        // check and does nothing.
        mLiveView = null;
        mMembersListView = null;
        mConnectionView = null;
        mReactiveView = null;
        mGroupView = null;
    }
}
