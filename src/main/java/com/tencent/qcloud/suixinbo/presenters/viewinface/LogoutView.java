package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * Result of the live SDK logout.
 */
public interface LogoutView {

    void logoutSucc();

    void logoutFail();
}
