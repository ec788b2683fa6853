package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.qcloud.suixinbo.model.MemberInfo;

/**
 * Results of sending a chat line (MessageHelper).
 */
public interface MessageSendView {

    void messageSendSucc(String text, MemberInfo user);

    void messageSendFaild(int cmd, String str, String message);
}
