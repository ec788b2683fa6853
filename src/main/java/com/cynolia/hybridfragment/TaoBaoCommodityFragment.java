/*
 * Shows a commodity list or detail page in a web fragment built on BaseWebFragment. onCreate reads
 * the URL, share URL, title and type from the arguments. onCreateView then sets the title, shows a
 * share button only when a share URL was given, sets up the base web view, attaches the JavaScript
 * bridge and loads the URL. After that, non-empty page titles reported by the base class replace
 * the shown title, intercepted navigations load in the same view, and a progress bar follows the
 * loading.
 */
package com.cynolia.hybridfragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidquery.AQuery;

import com.cynolia.ShareManager;
import com.cynolia.hybrid.BaseWebFragment;
import com.cynolia.hybridentity.AndroidHybridEntity;
import com.solralix.live.R;
import com.utils.WebUtils;

/**
 *  主要用于商品列表和商品详情的显示
 */
@SuppressLint("ValidFragment")
public class TaoBaoCommodityFragment extends BaseWebFragment {

    /**
     * Bundle keys read in onCreate; TITLE uses the same "live_title" key under which
     * LiveLineWebFragment stores page titles.
     */
    public static String GOTOURL = "goToUrl";//需要加载的url
    public static String SHARE_URL = "shareUrl";//需要分享的url
    public static String TITLE = "live_title";//标题名称
    public static String TYPE = "type";//显示的类型


    /**
     * Values for the TYPE argument.
     */
    public static final int TAOBAO_TYPE_COMMODITY_LIST = 101; //商品列表
    public static final int TAOBAO_TYPE_COMMODITY_DETAIL = 102; //商品详情

    private String goToUrl;//需要加载的url
    private String shareUrl;//需要分享的url
    private String title;
    private int type;

    private View view;
    private AQuery aQuery;

    public TaoBaoCommodityFragment() {
        super();
    }

    /**
     * The bundle goes in as the arguments, read in onCreate, so a fragment that the system
     * rebuilds through the no-argument constructor keeps them. type becomes -1 when the bundle
     * lacks it.
     */
    public TaoBaoCommodityFragment(Bundle bundle) {
        super();
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Strings missing from the bundle come back as null.
            goToUrl = bundle.getString(GOTOURL);
            shareUrl = bundle.getString(SHARE_URL);
            title = bundle.getString(TITLE);
            type = bundle.getInt(TYPE, -1);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.taobao_commodity_fragment, null);
        aQuery = new AQuery(view);

        aQuery.id(R.id.title_title).text(title);
        // The share button is shown only for a non-empty share URL; tapping it passes that URL to
        // ShareManager's system share with the chooser title "分享到".
        if (!WebUtils.IsEmptyOrNullString(shareUrl)) {
            aQuery.id(R.id.title_other).visibility(View.VISIBLE).text("分享").clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareManager.obtainShare(getActivity()).shareSystem("分享到", null, shareUrl, null);

                }
            });
        }

        // initBaseWebView must create webView before the JavaScript bridge is attached to it and
        // the URL is loaded.
        initBaseWebView(view);
        setJavaScriptInterface(AndroidHybridEntity.obtain(getActivity(), webView));
        loadUrl(goToUrl);
        return view;
    }



    @Override
    public void receiverTitle(WebView webView, String title) {
        super.receiverTitle(webView, title);
        // A null or empty page title leaves the current title in place.
        if (!WebUtils.IsEmptyOrNullString(title)) {
            aQuery.id(R.id.title).text(title);
        }

    }

    @Override
    public void shouldOverrideUrlLoade(WebView webView, String url) {
        super.shouldOverrideUrlLoade(webView, url);
        // Each intercepted navigation loads again in this same web view.
        loadUrl(url);
    }

    @Override
    public void onPageLoadChanged(WebView view, int newProgress) {
        super.onPageLoadChanged(view, newProgress);
        // The progress bar shows below 100 and hides at 100.
        if (newProgress < 100) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
    }


}
