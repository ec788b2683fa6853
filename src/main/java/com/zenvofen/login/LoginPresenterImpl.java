/*
 * Passes a login screen's requests to a LoginManager built from the same context, which must be
 * both an Activity and a LoginView; only third-party login and cleanUser are forwarded.
 */
package com.zenvofen.login;

import android.content.Context;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginManager loginManager;
    private LoginView loginView;

    public LoginPresenterImpl(Context context){
        this.loginView = (LoginView)context;
        this.loginManager = new LoginManager(context);
    }

    @Override
    public void loginWithPwd(String username, String pwd) {

    }

    @Override
    public void loginWithType(int type) {
        loginManager.loginLive(type);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void cleanUser() {
        this.loginManager.cleanUser();
    }

}
