package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * Result of the live SDK login (LoginHelper).
 */
public interface LoginView {

    void loginSucc();

    void loginFail();
}
