/*
 * Starts a live broadcast or joins one and reports the result to a LiveView. Both host entry
 * points lead to requestToStartLive, which picks an endpoint by live type and sends the user's uid
 * and token with the request. When the reply carries a LiveItemBean, it logs into the live IM
 * service before the view opens the room. Guests skip the server request and go straight to that
 * login with a bean they already hold. Each path ends in openLive on success or loginLiveError on
 * failure, and neither is called when the view is null.
 */
package com.zenvofen;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.SolraLixApplication;
import com.entity.LiveItemBean;
import com.entity.dLog;
import com.zenvofen.viewInterfaces.LiveView;
import com.rentarex.impl.LiveRequest;
import com.utils.HttpUtil;
import com.utils.LoginLiveTool;

import java.util.HashMap;

/**
 * P层用于管理开播,看播互动
 */
public class LiveManager extends Presenter {
    private LiveView mLiveView;
    private Context mContext;

    private String liveId;

    /**
     * The view and context are held for this object's lifetime; the context is used both for
     * AQuery requests and for LoginLiveTool.
     */
    public LiveManager(LiveView view, Context context) {
        mLiveView = view;
        mContext = context;
    }

    /**
     * 真人直播间
     */

    public void hostStartLiveRN(final String liveName, final long syllabusId, int liveType) {
        requestToStartLive(liveName, syllabusId, liveType);
    }

    /**
     * 虚拟数据直播间
     */
    public void hostStartFakeLive(int liveType) {
        // A null name and a syllabusId of -1 mark a room with no course, so requestToStartLive
        // leaves the syllabusId parameter out.
        requestToStartLive(null, -1L, liveType);
    }


    /**
     * No server call is made here; the guest only needs the IM login, after which the same bean
     * passed in is handed to openLive.
     */
    public void guestWatchLive(final LiveItemBean itemBean) {

        LoginLiveTool.getInstace(mContext, new LoginLiveTool.onLoginIMListener() {
            @Override
            public void onLoginSuccess() {
                if (mLiveView != null) {
                    mLiveView.openLive(itemBean);
                }
            }

            @Override
            public void onLoginError() {
                if (mLiveView != null) {
                    mLiveView.loginLiveError();
                }
            }
        }).loginLive();
    }

    private void requestToStartLive(final String liveName, final long syllabusId, final int liveType) {
        // The default endpoint serves real rooms; LIVE_TYPE_FAKE switches to the on-demand
        // endpoint, and any other type keeps the default.
        String liveUrl = "https://live.app.example/lv/live/v/save.json?";
        if (liveType == LiveItemBean.LIVE_TYPE_FAKE) {
            liveUrl = "https://live.app.example/lv/live/v/save-on-demand.json?";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SolraLixApplication.userInfo.getUid());
        params.put("token", SolraLixApplication.userInfo.getToken());
        params.put("liveName", liveName);
        // -1 means no syllabus, so for example hostStartFakeLive sends only uid, token and
        // liveName.
        if (syllabusId != -1) {
            params.put("syllabusId", String.valueOf(syllabusId));
        }
        liveUrl = HttpUtil.buildURL(params, liveUrl);
        AQuery mAquery = new AQuery(mContext);
        mAquery.ajax(liveUrl, LiveRequest.class, new AjaxCallback<LiveRequest>() {
            @Override
            public void callback(String url, LiveRequest object, AjaxStatus status) {
                super.callback(url, object, status);
                // no mather object.getStatus
                if (object.getItemBean() != null) {
                    // Only the presence of an item bean decides success; the logged status is
                    // informational.
                    dLog.e("startLive", "status" + object.getStatus() + "  " + object.getAvailableJsonObject());
                    final LiveItemBean itemBean = object.getItemBean();

                    LoginLiveTool.getInstace(mContext, new LoginLiveTool.onLoginIMListener() {
                        @Override
                        public void onLoginSuccess() {
                            dLog.e("startLive", "loginSuccess");
                            if (mLiveView != null) {
                                mLiveView.openLive(itemBean);
                            }
                        }

                        @Override
                        public void onLoginError() {
                            dLog.e("startLive", "loginFailed");
                            if (mLiveView != null) {
                                mLiveView.loginLiveError();
                            }
                        }
                    }).loginLive();

                } else if (mLiveView != null) {
                    // A reply with no item bean is reported as a login error, the same signal the
                    // view gets when the IM login fails.
                    mLiveView.loginLiveError();
                }
            }
        }, new LiveRequest());
    }
}
