/*
 * Sends text messages, either to the live room's group or to an IM group given by id, and reports
 * results to a MessageSendView. Each send wraps the text in one text element and returns silently
 * if adding it fails. It then hands the message to the SDK with a callback. On success, a message
 * flagged as self is reported with the local user's id, avatar and nickname from LiveUserInfo.
 * Failures pass the error code, description and original text back. onDestory clears the view, and
 * each callback checks it for null.
 */
package com.tencent.qcloud.suixinbo.presenters;

import android.content.Context;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.qcloud.suixinbo.model.LiveUserInfo;
import com.tencent.qcloud.suixinbo.model.MemberInfo;
import com.tencent.qcloud.suixinbo.presenters.viewinface.MessageSendView;

/**
 * 消息发送相关功能
 */

public class MessageHelper extends Presenter {

    /**
     * Each callback reads this with a null check, since a send may finish after onDestory cleared
     * it.
     */
    private MessageSendView sendView;

    public MessageHelper(MessageSendView sendView) {
        this.sendView = sendView;
    }

    /**
     * 发送普通消息
     */
    public void sendGroupMessage(final Context context, final String msg) {
        // No group id is passed, so the target is whichever group ILiveRoomManager sends to.
        TIMMessage message = new TIMMessage();

        TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);
        //将elem添加到消息
        if (message.addElement(elem) != 0) {
            return;
        }
        ILiveRoomManager.getInstance().sendGroupMessage(message, new ILiveCallBack<TIMMessage>() {
            @Override
            public void onSuccess(TIMMessage data) {
                // Loops over the sent message's element count, which is one pass for a message
                // built with a single text element.
                for (int j = 0; j < data.getElementCount(); ++j) {
                    TIMTextElem textElem = (TIMTextElem) data.getElement(0);
                    MemberInfo sendUser = new MemberInfo();

                    if (sendView != null) {
                        // Only a self message is reported as sent. Its sender details come from
                        // the local LiveUserInfo, not from the message.
                        if (data.isSelf()) {
                            sendUser.setUserId(LiveUserInfo.getInstance().getId());
                            sendUser.setAvatar(LiveUserInfo.getInstance().getAvatar());
                            sendUser.setUserName(LiveUserInfo.getInstance().getNickName());
                            sendView.messageSendSucc(textElem.getText(), sendUser);

                        } else {
                            // For a message not sent by this user, the sender comes from its
                            // profile. Without a profile, only the sender id is kept, as the name.
                            TIMUserProfile profileUser = data.getSenderProfile();
                            if (profileUser != null) {
                                sendUser.setUserName(profileUser.getNickName());
                                sendUser.setAvatar(profileUser.getFaceUrl());
                                sendUser.setUserId(profileUser.getIdentifier());
                            } else {
                                sendUser.setUserName(data.getSender());
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (sendView != null) {
                    // The original text msg is passed along with the SDK error code and message.
                    sendView.messageSendFaild(errCode, errMsg, msg);
                }
            }
        });
    }

    /**
     * 发送IM 群消息
     */
    public void sendIMGroupMessage(final String groupIMid, final String msg) {
        // Unlike sendGroupMessage, this targets the group named by groupIMid through a TIM group
        // conversation.
        TIMMessage message = new TIMMessage();

        TIMTextElem elem = new TIMTextElem();
        elem.setText(msg);
        //将elem添加到消息
        if (message.addElement(elem) != 0) {
            return;
        }

        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupIMid);
        // Here the callback is a TIMValueCallBack, whose onError takes no module argument, so only
        // code and description reach the view.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                if (sendView != null) {
                    sendView.messageSendFaild(code, desc, msg);
                }
            }

            @Override
            public void onSuccess(TIMMessage data) {
                // Success handling matches sendGroupMessage: a self message is reported with the
                // local user's id, avatar and nickname.
                for (int j = 0; j < data.getElementCount(); ++j) {
                    TIMTextElem textElem = (TIMTextElem) data.getElement(0);
                    MemberInfo sendUser = new MemberInfo();

                    if (sendView != null) {
                        if (data.isSelf()) {
                            sendUser.setUserId(LiveUserInfo.getInstance().getId());
                            sendUser.setAvatar(LiveUserInfo.getInstance().getAvatar());
                            sendUser.setUserName(LiveUserInfo.getInstance().getNickName());
                            sendView.messageSendSucc(textElem.getText(), sendUser);

                        } else {
                            TIMUserProfile profileUser = data.getSenderProfile();
                            if (profileUser != null) {
                                sendUser.setUserName(profileUser.getNickName());
                                sendUser.setAvatar(profileUser.getFaceUrl());
                                sendUser.setUserId(profileUser.getIdentifier());
                            } else {
                                sendUser.setUserName(data.getSender());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Drops the view, so a send that ends later reports to no one.
     */
    @Override
    public void onDestory() {
        sendView = null;
    }
}
