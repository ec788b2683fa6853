/*
 * Shows the splash layout, saves an invite code taken from the launching link, and after 3000 ms
 * routes the user onward. A user who is logged in but has neither sell binding flag goes to the
 * invitation screen. A bound user with complete information goes to the main screen, and a bound
 * user without it goes to the information screen. Anyone else goes to the login screen. The splash
 * activity then finishes, so Back does not return to it.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.SolraLixApplication;
import com.solralix.live.R;
import com.ui.activity.base.BaseActivity;
import com.utils.SharePrefrenceUtils;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        // The code is saved before the delay, so it is already stored when the next screen opens.
        readLinkInviteCode();

        // The Handler is created on the main thread here, so the routing runs on the UI thread
        // once the delay has passed.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The user is loaded at this point, so the routing below sees the stored login
                // state.
                SolraLixApplication.initUser();
                // Only an isLogin value of 1 counts as logged in; a null user also goes to login.
                if (SolraLixApplication.userInfo != null && SolraLixApplication.userInfo.getIsLogin() == 1) {
                    if (!SolraLixApplication.userInfo.isBindingSell() && !SolraLixApplication.userInfo.isBindSellState()) {
                        startInviteActivity();
                    } else {
                        if (SolraLixApplication.userInfo.isPerfectInfo()) {
                            //跳转到主页面
                            startHomeActivity();
                        }else{
                            //跳转到 完善资料页面
                            startInfoActivity();
                        }
                    }
                } else {
                    startLoginActivity();
                }
                finish();
            }
        }, 3000);
    }

    /**
     * Takes the link string from the launching intent, drops its first 23 characters and saves the
     * rest as the invite code. For example, a 30-character link saves its last 7 characters. A
     * link shorter than 23 characters makes substring throw, and the catch only prints the error,
     * so nothing is saved.
     */
    private void readLinkInviteCode() {
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getDataString();
            if (data != null) {
                int len = data.length();
                try {
                    String inviteCode = data.substring(23, len);
                    SharePrefrenceUtils sharePrefrence = SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO);
                    sharePrefrence.saveLinkInviteCode(inviteCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    public void startHomeActivity() {
        Intent intent = new Intent(SplashActivity.this,MainActivity.class);
        startActivity(intent);
    }

    public void startInviteActivity() {
        // The intent comes from InvitationActivity's own factory method and is copied into a new
        // Intent before it starts.
        Intent intent = new Intent(InvitationActivity._getIntent(SplashActivity.this));
        startActivity(intent);
    }

    public void startLoginActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }



    public void startInfoActivity() {
        Intent intent = new Intent(InformationActivity._getIntent(SplashActivity.this));
        startActivity(intent);
    }

}
