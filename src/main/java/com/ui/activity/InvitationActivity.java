/*
 * Lets a logged-in user enter or skip a six-character invitation code, acting as the view half of
 * an invitation presenter. Reaching six characters calls getSellInfo, which answers through
 * sellInfo or getInfoFaild to show or hide a check mark. The submit button calls bindSell, whose
 * answer arrives in bindSuccess or inviteFaild. A code already held on the user or in shared
 * preferences is prefilled and checked at startup. Binding and skipping both record state and then
 * move to the main screen or the profile screen, depending on whether the user's info is complete.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Config;
import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.UserInfo;
import com.solralix.live.R;
import com.zenvofen.invitation.InvitationPresenter;
import com.zenvofen.invitation.InvitationPresenterImpl;
import com.zenvofen.invitation.InvitationView;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.ui.activity.base.BaseActivity;
import com.utils.SharePrefrenceUtils;

/**
 * 邀请码界面
 */
public class InvitationActivity extends BaseActivity implements InvitationView,View.OnLayoutChangeListener {


    /**
     * Builds an explicit intent for this screen; callers start it themselves, as LoginActivity
     * does when the user has neither bound nor skipped.
     */
    public static Intent _getIntent(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, InvitationActivity.class);
        return intent;
    }

    /**
     * 邀请码输入框
     */
    private EditText inviteCodeET;

    /**
     * 提交按钮
     */
    private Button inviteCodeBtn;

    /**
     * 对号图标
     */
    private ImageView inviteOkIV;

    /**
     * 本人头像
     */
    private ImageView hyHeadIV;

    /**
     * Created in initView with this activity as its view, so its results come back through the
     * InvitationView callbacks below.
     */
    private InvitationPresenter invitationPresenter;

    /**
     * 跳过
     */
    private ImageView inviteJumpIV;

    /**
     * Assigned only when a bind request is sent and null before the first submit, which is why the
     * callbacks check it before dismissing.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initView();
    }

    private RelativeLayout rootview;

    private void initView() {
        // The presenter must exist before the text watcher and the prefill further down, since
        // both call it.
        invitationPresenter = new InvitationPresenterImpl(this);
        rootview = (RelativeLayout) findViewById(R.id.rootview);
        inviteCodeBtn = (Button) findViewById(R.id.sub_invite_btn);
        inviteCodeET = (EditText) findViewById(R.id.invite_code_et);
        hyHeadIV = (ImageView) findViewById(R.id.invite_my_head_iv);
        inviteOkIV = (ImageView) findViewById(R.id.invite_ok_iv);
        inviteJumpIV = (ImageView) findViewById(R.id.invite_jump_iv);
        inviteCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked here: fewer than six characters shows a toast and
                // sends nothing, and any length of six or more is passed to bindSell.
                if (inviteCodeET.getText().toString().length() < 6) {
                    Toast.makeText(InvitationActivity.this, "请输入6位邀请码", Toast.LENGTH_SHORT).show();
                } else {
                    // Each submit creates and stores a new dialog, so inviteFaild and bindSuccess
                    // dismiss the most recent one.
                    progressDialog = ProgressDialog.show(InvitationActivity.this, "请稍等", "loading....");
                    invitationPresenter.bindSell(inviteCodeET.getText().toString());
                }
            }
        });
        getMyHead();
        inviteCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Triggers on exactly six characters. For example, typing the sixth character
                // requests the seller info, while deleting back to five hides the check mark; a
                // seventh character would also hide it.
                if (editable.length() == 6) {
                    invitationPresenter.getSellInfo(inviteCodeET.getText().toString());
                } else {
                    inviteOkIV.setVisibility(View.GONE);
                }
            }
        });
        inviteJumpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping records the bind-sell state as true in shared preferences, which
                // LoginActivity reads to decide whether to open this screen again.
                SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO).setBindSellState(true);
                // isPerfectInfo picks the next screen: MainActivity for a complete profile,
                // otherwise InformationActivity.
                if (SolraLixApplication.userInfo.isPerfectInfo()) {
                    startActivity(MainActivity._getIntent(InvitationActivity.this));
                    finish();
                } else {
                    startActivity(InformationActivity._getIntent(InvitationActivity.this));
                    finish();
                }
                finish();
            }
        });

        // The code on the user object takes priority; the one saved in shared preferences is used
        // only when the first is empty.
        String linkCode = SolraLixApplication.userInfo.getInviteCode();
        if (TextUtils.isEmpty(linkCode)) {
            SharePrefrenceUtils sharePrefrence = SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO);
            linkCode = sharePrefrence.getLinkInviteCode();
        }
        if (!TextUtils.isEmpty(linkCode)) {
            // The text watcher is already attached at this point, so setText also runs its
            // six-character check.
            inviteCodeET.setText(linkCode);
            invitationPresenter.getSellInfo(inviteCodeET.getText().toString());
        }
        rootview.addOnLayoutChangeListener(this);
    }


    private void getMyHead() {
        // The head value is appended to Config.MY_HEAD_URL; Glide shows the default head while
        // loading and crops the image to a circle.
        String url = Config.MY_HEAD_URL + SolraLixApplication.userInfo.getHead();
        RequestManager req = Glide.with(this);
        req.load(url).placeholder(R.drawable.default_health_head).transform(new GlideCircleTransform(this)).into(hyHeadIV);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    /**
     * Dismisses the submit dialog and shows the presenter's message, leaving the user here to
     * retry.
     */
    @Override
    public void inviteFaild(String msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The returned user details are not used; only the check mark is shown to confirm the code was
     * found.
     */
    @Override
    public void sellInfo(UserInfo userInfo) {
        inviteOkIV.setVisibility(View.VISIBLE);
    }

    @Override
    public void getInfoFaild() {

        // INVISIBLE keeps the check mark's space in the layout, unlike the GONE used when the
        // length is not six.
        inviteOkIV.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindSuccess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Marks the in-memory user as bound and saves the whole user to shared preferences before
        // choosing the next screen.
        SolraLixApplication.userInfo.setBindingSell(true);
        SharePrefrenceUtils.getInstatnce(SharePrefrenceUtils.SHARE_PRE_USERINFO).saveinfo(SolraLixApplication.userInfo);
        if (SolraLixApplication.userInfo.isPerfectInfo()) {
            startActivity(MainActivity._getIntent(this));
            finish();
        } else {
            startActivity(InformationActivity._getIntent(this));
            finish();
        }
        finish();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Every layout change of the root view, including one caused by the keyboard appearing,
        // sets the soft input mode to pan, so the window shifts instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
