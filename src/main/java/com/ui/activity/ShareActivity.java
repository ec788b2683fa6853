/*
 * Hosts a single share action, keeping a progress dialog up while it runs. onCreate reads the
 * title, URL, content, image, share type and target from its intent, then calls the base class
 * share method for that target. Result callbacks go to the static resultListener, which is cleared
 * after one use, and then the screen closes. Live-room shares close as soon as sharing starts.
 */
package com.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import androidquery.AQuery;

import com.solralix.live.R;
import com.ui.activity.base.BaseShareActivity;
import com.utils.WebUtils;

public class ShareActivity extends BaseShareActivity{

    public static final String SHARE_TITLE = "live_title";
    public static final String SHARE_CONTENT = "content";
    public static final String SHARE_URL = "targetUrl";
    public static final String SHARE_IMAGE = "imageUrl";
    public static final String SHARE_VALUE = "shareValue";
    public static final String SHARE_TYPE = "shareType";
    /**
     * The fields start with defaults, but onCreate replaces the text fields with the intent
     * extras, which are null when an extra is missing.
     */
    private String title = "";
    private String content = "";
    private String targetUrl = "";
    private String imageUrl = "";
    /**
     * -1 marks a missing share target; onCreate closes the screen at once when it sees it.
     */
    private int shareValue = -1;
    private int shareTypeValue = 0;
    /**
     * This background layout is set to 55% opacity in onCreate.
     */
    private LinearLayout mShareBg;
    //直播间分享
    public static final int SHARE_TYPE_LIVE = 1001;
    private ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.share_activity);
        AQuery mAquery = new AQuery(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在分享请稍后...");
        mProgressDialog.show();
        Intent intent = getIntent();
        title = intent.getStringExtra(SHARE_TITLE);
        content = intent.getStringExtra(SHARE_CONTENT);
        imageUrl = intent.getStringExtra(SHARE_IMAGE);
        targetUrl = intent.getStringExtra(SHARE_URL);
        shareTypeValue = intent.getIntExtra(SHARE_TYPE,0);
        String shareValueStr  = intent.getStringExtra(SHARE_VALUE);
        // The target is sent as a string, so an empty or missing value becomes -1 rather than
        // being parsed.
        if (!WebUtils.IsEmptyOrNullString(shareValueStr)) {
            shareValue = Integer.parseInt(shareValueStr);
        }else {
            shareValue = -1;
        }
        mShareBg = (LinearLayout) mAquery.id(R.id.share_bg).getView();
        mShareBg.setAlpha(0.55f);
        if (shareValue == -1) {
            finish();
            return;
        }
        // A value that matches no case starts no share and leaves the screen open with its dialog
        // showing.
        switch (shareValue) {
            case SHARE_VLAUE_QQ:
                qqShare(title, targetUrl, content, getShareImage(imageUrl));

                break;

            case SHARE_VLAUE_QZONE:
                qzoneShare(title, targetUrl, content, getShareImage(imageUrl));

                break;

            case SHARE_VLAUE_WX:
                wxShare(title, targetUrl, content, getShareImage(imageUrl));

                break;

            case SHARE_VLAUE_WXC:
                wxcShare(title, targetUrl, content, getShareImage(imageUrl));

                break;

            case SHARE_VLAUE_SINA:
                sinaShare(title, targetUrl, content, getShareImage(imageUrl));

                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set by the caller before this activity starts; static, so it outlives any single instance.
     */
    public static ShareResultListener resultListener;

    @Override
    public void shareSuccess () {
        // The listener is cleared after it is called once, so a later share that sets no listener
        // does not reach an old caller.
        if (resultListener != null) {
            resultListener.shareSuccess();
            resultListener = null;
        }
        finish();
    }

    @Override
    public void shareError (int resultCode) {
        if (resultListener != null) {
            resultListener.shareError(resultCode);
            resultListener = null;
        }
        finish();
    }
    @Override
    public void shareStart() {
        // Live-room shares do not wait for a result; the dialog is dismissed and the screen closes
        // as soon as sharing starts.
        if (shareTypeValue == SHARE_TYPE_LIVE) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The dialog goes with the screen, so its window does not leak.
        if (mProgressDialog!=null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    public interface ShareResultListener {
        void shareSuccess ();
        void shareError (int resultCode);
    }
}
