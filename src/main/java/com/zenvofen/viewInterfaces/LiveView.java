/*
 * View callbacks for opening a live session or reporting a login error.
 */
package com.zenvofen.viewInterfaces;

import com.entity.LiveItemBean;

/**
 * 开启直播
 */
public interface LiveView extends MvpView {

    void openLive(LiveItemBean itemBean);


    void loginLiveError();
}
