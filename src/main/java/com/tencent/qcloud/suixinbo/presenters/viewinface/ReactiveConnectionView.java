package com.tencent.qcloud.suixinbo.presenters.viewinface;

import com.tencent.qcloud.suixinbo.model.LiveUserInfo;

/**
 * Link requests started by the other side: host side hostReactvieConnReq (2050 link closed, 2102 viewer
 * asks, 2103 viewer cancelled), viewer side userReactiveConnReq (2049 host invites, 2104 pay state asked).
 */
public interface ReactiveConnectionView {

    void hostReactvieConnReq(int messageValue, LiveUserInfo user);

    void userReactiveConnReq(int messageValue);
}
