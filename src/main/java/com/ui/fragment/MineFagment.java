/*
 * Builds the user's profile page from the application-wide user info: avatar, nickname and ID,
 * with sections shown or hidden by the user's coach, sell and service flags. Each entry's tap goes
 * to a web page, a hosted fragment, a list screen, a fake live start or logout. initView binds all
 * views and runs again whenever a local broadcast with action refresh_message_list arrives, so the
 * page follows changes to the user info. The receiver is registered when the view is created and
 * unregistered in onDestroy. Web pages open through openLiveWebFragment, which passes the URL and
 * title to StubActivity together with the fragment class to show.
 */
package com.ui.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Config;
import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.LiveItemBean;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.solralix.live.R;
import com.zenvofen.LiveManager;
import com.zenvofen.login.LoginManager;
import com.zenvofen.viewInterfaces.LiveView;
import com.rentarex.impl.InitRequest;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.ui.activity.CoachLiveListActivity;
import com.ui.activity.LoginActivity;
import com.ui.activity.StubActivity;
import com.utils.HttpUtil;
import com.utils.LiveTool;
import com.utils.Tool;

import java.util.HashMap;

/**
 * 我的fragment
 */
public class MineFagment extends Fragment {
    private Button loginOutBtn;//退出登录按钮
    private Button changeBtn;//切换账号按钮
    private TextView aboutTV;//关于按钮
    private TextView versionTV;//版本号
    private LinearLayout mineCoachLL;//我的教练
    private LinearLayout myInteractionLL;//我的互动
    private LinearLayout myPlayingLL;//我直播的课程
    private LinearLayout myStudentLL;//我的学员
    private LinearLayout mineSaleLL;//我的营销
    private LinearLayout myStockll;//我的库存
    private LinearLayout myCustomll;//我的客户
    private LinearLayout myAchievementll;//我的业绩
    private LinearLayout mineServerLL;//我的服务


    /**
     * Avatar, nickname and ID views, refilled from the current user info each time initView runs.
     */
    private ImageView headIV;
    private TextView nameTV;
    private TextView idTV;


    private LinearLayout myWalletLL;//我的钱包 创建课程 我的邀请码 申请成为教练 申请成为顾问
    private LinearLayout myInviteLL;
    private LinearLayout applyCoachLL;
    private LinearLayout applyAdviserLL;
    private LinearLayout createClassLL;


    /**
     * Entries for the application lists; they get click handlers, but their visibility is never
     * changed in this class.
     */
    private LinearLayout evaluateListLL;
    private LinearLayout applyCoachListLL;
    private LinearLayout applyAdviserListLL;
    private RelativeLayout userinfoRL;//个人信息

    private View rootView;
    /**
     * Rebuilds the page from the current user info on each refresh broadcast. If no view exists
     * yet it inflates one first, so the next onCreateView returns that view instead of inflating
     * again.
     */
    private BroadcastReceiver refreshUserReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (rootView != null) {
                initView(rootView);
            } else {
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
                initView(rootView);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused. It is detached from any old container first,
        // because adding a view that already has a parent throws IllegalStateException. initView
        // runs here only when a new view is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, null);
            initView(rootView);
        }
        // Registered on each onCreateView call for the refresh_message_list action; onDestroy
        // unregisters it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshUserReceiver, new IntentFilter("refresh_message_list"));
        return rootView;
    }

    private void initView(View view) {
        loginOutBtn = (Button) view.findViewById(R.id.btn_login_out);
        changeBtn = (Button) view.findViewById(R.id.btn_change);
        // The switch-account button is shown only while InitRequest.SwitchAccount is true.
        if (InitRequest.SwitchAccount) {
            changeBtn.setVisibility(View.VISIBLE);
        } else {
            changeBtn.setVisibility(View.GONE);
        }
        aboutTV = (TextView) view.findViewById(R.id.about_tv);
        versionTV = (TextView) view.findViewById(R.id.versioncode_tv);
        // The label shows Tool.getVersionCode() after a fixed prefix.
        versionTV.setText("版本号  " + Tool.getVersionCode());

        myWalletLL = (LinearLayout) view.findViewById(R.id.my_wallet_ll);
        myInviteLL = (LinearLayout) view.findViewById(R.id.my_invite_rl);
        applyCoachLL = (LinearLayout) view.findViewById(R.id.apply_coach_rl);
        applyAdviserLL = (LinearLayout) view.findViewById(R.id.applt_adviser_rl);
        mineCoachLL = (LinearLayout) view.findViewById(R.id.mine_coach_ll);
        createClassLL = (LinearLayout) view.findViewById(R.id.create_class_rl);

        myInteractionLL = (LinearLayout) view.findViewById(R.id.my_interaction_rl);
        myPlayingLL = (LinearLayout) view.findViewById(R.id.my_playing_rl);
        myStudentLL = (LinearLayout) view.findViewById(R.id.my_student_rl);
        mineSaleLL = (LinearLayout) view.findViewById(R.id.mine_sale_ll);
        myStockll = (LinearLayout) view.findViewById(R.id.my_stock_ll);
        myCustomll = (LinearLayout) view.findViewById(R.id.my_customer_ll);
        myAchievementll = (LinearLayout) view.findViewById(R.id.my_yeji_ll);
        mineServerLL = (LinearLayout) view.findViewById(R.id.mine_server_ll);
        applyAdviserListLL = (LinearLayout) view.findViewById(R.id.guwen_list_ll);
        evaluateListLL = (LinearLayout) view.findViewById(R.id.evaluate_list_ll);
        applyCoachListLL = (LinearLayout) view.findViewById(R.id.coach_list_ll);


        userinfoRL = (RelativeLayout) view.findViewById(R.id.user_info_rl);
        headIV = (ImageView) view.findViewById(R.id.mine_head_iv);
        nameTV = (TextView) view.findViewById(R.id.mine_name_tv);
        idTV = (TextView) view.findViewById(R.id.mine_id_tv);
        // The avatar URL is Config.MY_HEAD_URL followed by the user's head value. Glide shows the
        // placeholder drawable until the image loads and applies GlideCircleTransform to the
        // result.
        String url = Config.MY_HEAD_URL + SolraLixApplication.userInfo.getHead();
        RequestManager req = Glide.with(this);
        req.load(url).placeholder(R.drawable.default_health_head).transform(new GlideCircleTransform(getActivity())).into(headIV);

        // Nickname and uid come from the same user info object as the avatar; the uid line gets an
        // "ID: " prefix.
        nameTV.setText(SolraLixApplication.userInfo.getNick());
        idTV.setText("ID: " + SolraLixApplication.userInfo.getUid());
        // All entries share one listener that dispatches on the clicked view's id.
        myWalletLL.setOnClickListener(clickListener);
        myInviteLL.setOnClickListener(clickListener);
        applyCoachLL.setOnClickListener(clickListener);
        applyAdviserLL.setOnClickListener(clickListener);
        createClassLL.setOnClickListener(clickListener);

        myStockll.setOnClickListener(clickListener);
        myCustomll.setOnClickListener(clickListener);
        myAchievementll.setOnClickListener(clickListener);

        evaluateListLL.setOnClickListener(clickListener);
        applyCoachListLL.setOnClickListener(clickListener);
        applyAdviserListLL.setOnClickListener(clickListener);


        myInteractionLL.setOnClickListener(clickListener);
        myPlayingLL.setOnClickListener(clickListener);
        myStudentLL.setOnClickListener(clickListener);
        loginOutBtn.setOnClickListener(clickListener);
        changeBtn.setOnClickListener(clickListener);
        userinfoRL.setOnClickListener(clickListener);
        // A coach value of 1 shows the coach section and hides the apply-for-coach entry; any
        // other value does the reverse, so exactly one of the two is visible.
        if (SolraLixApplication.userInfo.getCoach() == 1) {
            mineCoachLL.setVisibility(View.VISIBLE);
            applyCoachLL.setVisibility(View.GONE);
        } else {
            mineCoachLL.setVisibility(View.GONE);
            applyCoachLL.setVisibility(View.VISIBLE);
        }

        // Same pattern for sell: 1 shows the sale section and hides the apply-for-adviser entry,
        // and any other value does the reverse.
        if (SolraLixApplication.userInfo.getSell() == 1) {
            applyAdviserLL.setVisibility(View.GONE);
            mineSaleLL.setVisibility(View.VISIBLE);
        } else {
            applyAdviserLL.setVisibility(View.VISIBLE);
            mineSaleLL.setVisibility(View.GONE);
        }

        // A service value of 1 shows the service section; any other value hides it.
        if (SolraLixApplication.userInfo.getService() == 1) {
            mineServerLL.setVisibility(View.VISIBLE);
        } else {
            mineServerLL.setVisibility(View.GONE);
        }
    }

    /**
     * Ties the root view's visibility to menu visibility, so a host that toggles menu visibility
     * also shows or hides this page. getView() is null before the view exists, hence the check.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this the receiver gets no more
        // refresh broadcasts.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshUserReceiver);
    }


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url;
            // Parameter map used to build every web URL below. The invite, apply and create-class
            // cases put an extra key into it before building.
            HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
            // This intent and its empty bundle are used only by the switch-account and student
            // cases, which host a fragment class in StubActivity; the other cases ignore them.
            Intent i = new Intent(getActivity(), StubActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.user_info_rl://个人信息
                    url = Config.USERINFO_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "个人信息");
                    break;
                case R.id.my_wallet_ll://我的钱包
                    url = Config.MYWALLET_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "我的钱包");
                    break;
                case R.id.my_invite_rl://我的邀请码
                    url = Config.MY_INVITECODE_URL;
                    map.put("type", "4");
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "我的邀请码");
                    break;
                case R.id.apply_coach_rl://申请成为教练
                    url = Config.APPLY_CHANGE_TYPE_URL;
                    // Coach and adviser applications share APPLY_CHANGE_TYPE_URL and differ only
                    // by type: 3 here and 1 below.
                    map.put("type", "3");
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "申请成为教练");
                    break;

                case R.id.applt_adviser_rl://申请成为顾问
                    url = Config.APPLY_CHANGE_TYPE_URL;
                    map.put("type", "1");
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "申请成为健身顾问");
                    break;


                case R.id.btn_login_out:
                    // Logs out through LoginManager, then opens the login screen; this fragment's
                    // activity is not finished here.
                    LoginManager manager = new LoginManager(getActivity(), false);
                    manager.logout();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    break;
                case R.id.btn_change:
                    // StubActivity receives the fragment class to show under the fragment extra,
                    // and its arguments under the bundle extra.
                    i.putExtra("bundle", bundle);
                    i.putExtra("fragment", SwitchAccountFragment.class);
                    getActivity().startActivity(i);
                    break;
                case R.id.create_class_rl://创建课程
                    url = Config.CREATE_CLASS_URL;
                    map.put("a", "0");
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "创建课程");
                    break;
                case R.id.my_interaction_rl://我的互动
                    // Starts a fake live session behind a progress dialog.
                    startFakeLive();
                    break;
                case R.id.my_playing_rl://我直播的课程
                    // Opens the coach live list in its ZHIBO_TYPE mode.
                    getActivity().startActivity(CoachLiveListActivity._getIntent(getActivity(), CoachLiveListActivity.ZHIBO_TYPE));
                    break;
                case R.id.my_student_rl://我的学员
                    i.putExtra("bundle", bundle);
                    i.putExtra("fragment", MineStudentFragment.class);
                    getActivity().startActivity(i);
                    break;

                case R.id.my_stock_ll://我的库存
                    url = Config.MY_STOCK_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "我的库存");
                    break;

                case R.id.my_customer_ll://我的客户
                    url = Config.MY_CLIENT_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "我的客户");
                    break;

                case R.id.my_yeji_ll://我的业绩
                    url = Config.MY_ACHIRVEMENT_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "我的业绩");
                    break;


                case R.id.evaluate_list_ll://申请评测列表
                    url = Config.SERVER_APPLY_EVALUATELIST_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "申请评测体验的清单");
                    break;

                case R.id.coach_list_ll://申请教练列表
                    url = Config.SERVER_APPLY_COACHLIST_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "申请教练的清单");
                    break;

                case R.id.guwen_list_ll://申请顾问列表
                    url = Config.SERVER_APPLY_SELLLIST_URL;
                    url = HttpUtil.buildURL(map, url);
                    openLiveWebFragment(url, "申请健身顾问的清单");
                    break;
            }
        }
    };

    /**
     * Packs the URL and title under LiveLineWebFragment's GOTOURL and TITLE keys and asks
     * StubActivity to show LiveLineWebFragment with them. Unlike the listener's intent, this one
     * sets no NEW_TASK flag.
     */
    public void openLiveWebFragment(String goToUrl, String title) {
        Intent i = new Intent(getActivity(), StubActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(LiveLineWebFragment.GOTOURL, goToUrl);
        bundle.putString(LiveLineWebFragment.TITLE, title);
        i.putExtra("bundle", bundle);
        i.putExtra("fragment", LiveLineWebFragment.class);
        getActivity().startActivity(i);
    }

    private void startFakeLive() {

        // The dialog stays up until the LiveManager calls back; it is final so the callback below
        // can close it.
        final ProgressDialog mDialog = new ProgressDialog(getActivity());
        mDialog.setMessage("正在开启...");
        mDialog.show();
        LiveManager liveManager = new LiveManager(new LiveView() {
            @Override
            public void openLive(LiveItemBean itemBean) {
                // Both the success and the error callback close the dialog; the isShowing check
                // skips a dialog that is already closed.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                // On success the returned item is handed to LiveTool.startFakeLive with the
                // current activity.
                LiveTool.startFakeLive(getActivity(), itemBean);
            }

            @Override
            public void loginLiveError() {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }, getActivity());
        // Starts the request with the fake live type; the result arrives through openLive or
        // loginLiveError.
        liveManager.hostStartFakeLive(LiveItemBean.LIVE_TYPE_FAKE);
    }
}
