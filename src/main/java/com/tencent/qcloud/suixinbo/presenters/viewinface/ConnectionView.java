package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.qcloud.suixinbo.model.LiveUserInfo;

/**
 * Linking a viewer's video to the host: host side hostConnectionReq (1010 local, 2051 accepted, 2052
 * refused, 2105 pay state), viewer side userConnectionReq (1011 local, 2100 agreed, 2101 busy).
 */
public interface ConnectionView {

    void hostConnectionReq(int messageValue, LiveUserInfo user);

    void userConnectionReq(int messageValue);

    void inviteConnent();
}
