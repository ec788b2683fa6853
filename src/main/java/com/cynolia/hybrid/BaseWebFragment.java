package com.cynolia.hybrid;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynolia.hybridentity.HybridObject;
import com.solralix.live.R;
import com.utils.WebUtils;

/**
 * Base of the app's web fragments. A subclass inflates a layout holding a WebView with id
 * web_view and a progress view with id web_progress, then calls initBaseWebView(root),
 * setJavaScriptInterface(...) and loadUrl(url), in that order. Page title, link navigation and
 * load progress arrive in the hooks receiverTitle, shouldOverrideUrlLoade and onPageLoadChanged.
 */
public class BaseWebFragment extends Fragment {

    /** Name under which the page's scripts reach the bridge object: window.android.callHandler(...). */
    private static final String JS_INTERFACE_NAME = "android";

    protected WebView webView;
    protected View progress;

    public BaseWebFragment() {
        super();
    }

    /**
     * Finds the WebView and progress view in root, applies the shared web settings and installs
     * the clients that forward to the hooks.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initBaseWebView(View root) {
        webView = (WebView) root.findViewById(R.id.web_view);
        progress = root.findViewById(R.id.web_progress);
        if (webView == null) {
            return;
        }
        WebUtils.initWebView(webView, getActivity());
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The hook decides what to load; subclasses load the url into this same view.
                shouldOverrideUrlLoade(view, url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                receiverTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                onPageLoadChanged(view, newProgress);
            }
        });
    }

    /**
     * Exposes the bridge to the page's scripts under JS_INTERFACE_NAME. Must come before loadUrl.
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void setJavaScriptInterface(HybridObject hybridObject) {
        if (webView != null && hybridObject != null) {
            webView.addJavascriptInterface(hybridObject, JS_INTERFACE_NAME);
        }
    }

    /** Loads url into the web view; an empty or "null" url is ignored. */
    public void loadUrl(String url) {
        if (webView != null && !WebUtils.IsEmptyOrNullString(url)) {
            webView.loadUrl(url);
        }
    }

    /** The page reported its title. */
    public void receiverTitle(WebView view, String title) {
    }

    /** The page navigated to url; nothing is loaded unless the subclass loads it. */
    public void shouldOverrideUrlLoade(WebView view, String url) {
    }

    /** Load progress of the page, 0 to 100. */
    public void onPageLoadChanged(WebView view, int newProgress) {
    }
}
