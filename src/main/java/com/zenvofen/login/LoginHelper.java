/*
 * Runs a caller's action once the user is logged in. A logged-in user gets the listener called at
 * once; anyone else is sent to LoginActivity while the listener waits in a static field.
 */
package com.zenvofen.login;

import android.content.Context;
import android.content.Intent;

import com.SolraLixApplication;
import com.ui.activity.LoginActivity;

/**
 * 调用者通过本类进行登录操作：
 *      如果已经登录，直接回调调用者；
 *      如果没有登录，先打开登录页面，登录完成后再回调调用者
 */
public class LoginHelper {
    /**
     * Holds one pending listener at a time, so a second login call replaces it; only the logged-in
     * branch here clears it.
     */
    public static LoginListener loginListener;

    /**
     * 登录，已登录时直接回调
     *
     * @param context 上下文
     * @param loginComplete 登录结果的listener
     */
    public static void login(Context context,LoginListener loginComplete){
        loginListener = loginComplete;
        if(SolraLixApplication.userInfo.getIsLogin() == 1) {
            // 如果已经登录
            if(loginListener != null){
                loginListener.loginSuccess();
                loginListener = null;
            }
        }else{
            // 如果没有登录
            Intent intent = new Intent(context,LoginActivity.class);
            context.startActivity(intent);

        }
    }

    /**
     * 登录结果回调
     */
    public interface LoginListener{
        void loginSuccess();
    }

}
