/*
 * Shows a web page inside a fragment built on BaseWebFragment, with a title bar whose return and
 * share buttons are shown or hidden by flags taken from the fragment arguments. onCreate copies
 * the URL, title and flags out of the arguments. onCreateView must run after it: it wires the
 * buttons, sets up the base web view, attaches the JavaScript bridge, loads the URL and registers
 * a local broadcast receiver. The receiver closes the host activity on a pay-success broadcast,
 * which it hears only when the pay flag was set, and reloads the page on a profile-change
 * broadcast. While the page loads, the base class calls back into receiverTitle,
 * shouldOverrideUrlLoade and onPageLoadChanged.
 */
package com.cynolia.hybridfragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidquery.AQuery;

import com.Config;
import com.cynolia.hybrid.BaseWebFragment;
import com.cynolia.hybridentity.AndroidHybridEntity;
import com.solralix.live.R;
import com.ui.activity.PopActivity;
import com.utils.WebUtils;

/**
 * 直播线webfragment
 * 所有的以后相关都可以继承此类，创建自己的new实例时，以传递bundle数据，该类主要是创建webview
 */
@SuppressLint("ValidFragment")
public class LiveLineWebFragment extends BaseWebFragment {
    /**
     * Bundle keys under which callers put the arguments read in onCreate.
     */
    public static String GOTOURL = "goToUrl";//需要加载的url
    public static String TITLE = "web_title";//标题名称
    public static String SHOW_RETURN = "show_return";//显示返回按钮
    public static String SHOW_SHARE = "show_share";//显示分享按钮
    public static String WEB_BUNDLE = "web_bundle";
    public static String IS_PAY = ""; // 是否有支付操作
    /**
     * Local broadcast actions handled by webReceiver; the pay action is only listened for when the
     * pay flag is set.
     */
    public static String PAY_SUCCESS_ACTION = "user_pay_action_success";
    public static String MOFIDY_HEAD_SUCCESS_ACTION = "modify_head_success_action"; // 修改头像或昵称成功

    private String goToUrl;//需要加载的url
    private String webTitle;//标题名称
    private boolean isShowReturn;//显示返回按钮
    private boolean isShowShare = false;//显示分享按钮
    private boolean isPay = false;
    /**
     * Keeps the arguments bundle itself: it is sent to the share popup, and when sharing is on it
     * also gains the page title under "live_title".
     */
    private Bundle bundle;
    private AQuery aQuery;
    private View view;

    /**
     * Registered in onCreateView and unregistered in onDestroy through LocalBroadcastManager, so
     * it only hears broadcasts sent inside this app process.
     */
    private BroadcastReceiver webReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check keeps equals from being called on a missing action.
            if (intent.getAction() != null) {
                if (intent.getAction().equals(PAY_SUCCESS_ACTION)) {
                    // After a payment succeeds the host activity is closed, unless it is already
                    // gone or finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } else if (intent.getAction().equals(MOFIDY_HEAD_SUCCESS_ACTION)) {
                    // webView comes from the base class and is set by initBaseWebView, so a
                    // broadcast that arrives before then is ignored.
                    if (webView != null) {
                        webView.reload();
                    }
                }
            }
        }
    };

    public LiveLineWebFragment() {
        super();
    }

    /**
     * The bundle goes in as the arguments, so a fragment that the system rebuilds through the
     * no-argument constructor reads the same URL, title and flags in onCreate.
     */
    public LiveLineWebFragment(Bundle bundle) {
        super();
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null URL, null title, no return
        // button, no share and no pay.
        Bundle bundle = getArguments();
        if (bundle != null) {
            goToUrl = bundle.getString(GOTOURL);
            // The title defaults to empty so that receiverTitle falls back to the page's own
            // title.
            webTitle = bundle.getString(TITLE, "");
            isShowReturn = bundle.getBoolean(SHOW_RETURN);
            isShowShare = bundle.getBoolean(SHOW_SHARE);
            isPay = bundle.getBoolean(IS_PAY);
            this.bundle = bundle;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rabbit_web, null);
        aQuery = new AQuery(view);
        //显示返回按钮
        if (isShowReturn) {
            aQuery.id(R.id.menu_return).visibility(View.VISIBLE);
            // Back walks the web history first, and closes the activity only when the page cannot
            // go back any further.
            aQuery.id(R.id.menu_return).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }
                }
            });
        } else {
            aQuery.id(R.id.menu_return).visibility(View.INVISIBLE);
        }
        //显示分享按钮
        if (isShowShare) {
            aQuery.id(R.id.menu_more).visibility(View.VISIBLE);
            aQuery.id(R.id.menu_more).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup type depends on whether the URL contains the live-detail marker
                    // from Config; the bundle, which may carry the page title, goes along as
                    // "pop_bundle".
                    if (!WebUtils.IsEmptyOrNullString(goToUrl)) {
                        Intent intent = new Intent(getActivity(), PopActivity.class);
                        //直播详情
                        if (goToUrl.contains(Config.LIVE_DETIAL)) {
                            intent.putExtra("pop_type", PopActivity.POP_TYPE_SHARE_LIVE);
                        } else {
                            intent.putExtra("pop_type", PopActivity.POP_TYPE_SHARE_CONSATULATION);
                        }
                        intent.putExtra("pop_bundle", bundle);
                        startActivity(intent);
                    }
                }
            });
        } else {
            aQuery.id(R.id.menu_more).visibility(View.INVISIBLE);
        }

        // The order matters: initBaseWebView must set up webView before the JavaScript bridge is
        // attached to it, and both must happen before the first load.
        initBaseWebView(view);
        setJavaScriptInterface(AndroidHybridEntity.obtain(getActivity(), webView));
        loadUrl(goToUrl);

        // The profile-change action is always listened for; the pay-success action only when the
        // pay flag came in the arguments.
        IntentFilter filter = new IntentFilter(MOFIDY_HEAD_SUCCESS_ACTION);
        if (isPay) {
            filter.addAction(PAY_SUCCESS_ACTION);
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(webReceiver, filter);
        return view;
    }


    @Override
    public void receiverTitle(WebView webView, String title) {
        super.receiverTitle(webView, title);
        // A fixed title from the arguments wins. The page title is shown, and stored for sharing,
        // only when the fixed title is empty and the page gives a non-empty one. Example: webTitle
        // "" with page title "Show" displays "Show", while webTitle "Live" always displays "Live".
        if (WebUtils.IsEmptyOrNullString(webTitle) && !WebUtils.IsEmptyOrNullString(title)) {
            aQuery.id(R.id.title).text(title);
            if (bundle != null && isShowShare) {
                bundle.putString("live_title", title);
            }
        } else {
            aQuery.id(R.id.title).text(webTitle);
        }
    }

    @Override
    public void shouldOverrideUrlLoade(WebView webView, String url) {
        super.shouldOverrideUrlLoade(webView, url);
        // Each navigation that the base class intercepts is loaded through loadUrl in this same
        // web view.
        loadUrl(url);
    }

    @Override
    public void onPageLoadChanged(WebView view, int newProgress) {
        super.onPageLoadChanged(view, newProgress);
        // The base class's progress bar stays visible below 100 and is hidden once loading reaches
        // 100.
        if (newProgress < 100) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the receiver registration made in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(webReceiver);
    }
}
