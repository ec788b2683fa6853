/*
 * Login screen that starts a login of type LOGIN_TYPE_VALUE_WEIXIN through the login presenter and
 * reacts to its callbacks. showProgress swaps the button for an animated progress area, and the
 * failure and error callbacks swap them back with a toast. On success, the user JSON is loaded
 * into the shared user object and the live login is started. The saved skip flag then decides
 * whether the invitation, main or profile screen comes next.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solralix.live.R;
import com.zenvofen.login.LoginManager;
import com.zenvofen.login.LoginPresenter;
import com.zenvofen.login.LoginPresenterImpl;
import com.zenvofen.login.LoginView;
import com.ui.activity.base.BaseActivity;
import com.utils.LoginLiveTool;
import com.utils.SharePrefrenceUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LoginView {

    private Button btnLogin;

    private LoginPresenter loginPresenter;

    private LinearLayout loginLL;

    private ImageView loginGifIV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        loginPresenter = new LoginPresenterImpl(this);
        btnLogin = (Button) findViewById(R.id.login_btn);
        loginLL = (LinearLayout) findViewById(R.id.login_progress_ll);
        loginGifIV = (ImageView) findViewById(R.id.login_prpgress_iv);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginPresenter.loginWithType(LoginManager.LOGIN_TYPE_VALUE_WEIXIN);
            }
        });
        // Loads the progress animation once at startup as a GIF with its source cached on disk, so
        // it is ready when showProgress reveals it.
        Glide.with(this).load(R.drawable.login_progress).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loginGifIV);
    }

    @Override
    public void showProgress() {
        // Hiding the button while login runs stops it from being pressed again until loginFaild or
        // loginError restores it.
        loginLL.setVisibility(View.VISIBLE);
        btnLogin.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void loginSuccess(String userinfoObjectStr) {
        try {
            // initUserinfo fills SolraLixApplication.userInfo, which the routing below reads. Any
            // exception skips the routing and the finish call, leaving this screen open with the
            // failure shown and the button back.
            JSONObject userinfoObject = new JSONObject(userinfoObjectStr);
            LoginManager.initUserinfo(userinfoObject);

            LoginLiveTool.getInstace(this, null).loginLive();

            // The skip flag is read from shared preferences and copied into the user object before
            // the check.
            boolean isbindstate = SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO).getBindSellState();
            SolraLixApplication.userInfo.setBindSellState(isbindstate);
            // The invitation screen opens only when the user is neither bound (isBindingSell) nor
            // marked as skipped (isBindSellState). For example, a user who pressed skip earlier
            // goes straight to MainActivity or InformationActivity.
            if (!SolraLixApplication.userInfo.isBindingSell() && !SolraLixApplication.userInfo.isBindSellState()) {
                startActivity(InvitationActivity._getIntent(this));
            } else {
                if (SolraLixApplication.userInfo.isPerfectInfo()) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, InformationActivity.class));
                }
            }

            // Finishing after any route removes the login screen from the back stack.
            finish();
        } catch (Exception e) {
            loginFaild("登录失败");
        }

    }

    @Override
    public void loginFaild(String msg) {

        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        loginLL.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        loginLL.setVisibility(View.GONE);
        btnLogin.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginStart() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it cannot close the login screen; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
