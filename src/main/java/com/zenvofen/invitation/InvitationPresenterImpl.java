/*
 * Looks up and binds a seller by invite code and reports the outcome to an InvitationView. Both
 * requests start from the application's shared URL parameter map and add "inviteCode". Each
 * request goes to its own configured endpoint through AQuery, and its reply is parsed as the base
 * JSON structure. For a lookup, a 200 status with an available JSON object becomes a UserInfo for
 * sellInfo. For a bind, the result goes to bindSuccess or to inviteFaild with the server message.
 */
package com.zenvofen.invitation;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.UserInfo;
import com.rentarex.BaseJsonRequest;
import com.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class InvitationPresenterImpl implements InvitationPresenter {

    private InvitationView invitationView;
    private AQuery mAQuery;

    public InvitationPresenterImpl(Context context) {
        // The context must implement InvitationView or construction throws ClassCastException.
        invitationView = (InvitationView) context;
        mAQuery = new AQuery(context);
    }

    /**
     * Present to satisfy the interface; both result hooks do nothing here.
     */
    @Override
    public void reqSuccess() {

    }

    @Override
    public void reqFaild() {

    }

    @Override
    public void getSellInfo(String reCode) {
        String url = Config.GET_SELL_URL;
        HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
        // inviteCode is written into the map returned by getUrlMap before the URL is built, so the
        // code is part of the query.
        map.put("inviteCode", reCode);
        url = HttpUtil.buildURL(map, url);

        mAQuery.ajax(url, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                if (object.getStatus() == 200) {
                    // A 200 reply without an available JSON object produces no view callback at
                    // all.
                    if (object.getAvailableJsonObject() != null) {
                        JSONObject userinfoObject = object.getAvailableJsonObject();
                        UserInfo userInfo = new UserInfo();
                        // The seller record is read with the same fill routine used for logged-in
                        // users.
                        userInfo.fillLoginUser(userinfoObject);
                        invitationView.sellInfo(userInfo);
                    }
                } else {
                    // Unlike bind failures, lookup failures pass no server message to the view.
                    invitationView.getInfoFaild();
                }
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {
                parseBaseConstructure(json);
            }
        });
    }

    @Override
    public void bindSell(String reCode) {
        String url = Config.BIND_SELL_URL;
        HashMap<String, String> map = SolraLixApplication.app.getUrlMap();
        map.put("inviteCode", reCode);
        url = HttpUtil.buildURL(map, url);

        mAQuery.ajax(url, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                if (object.getStatus() == 200) {
                    invitationView.bindSuccess();
                } else {
                    // The server's message is forwarded so the view can show why binding was
                    // refused.
                    invitationView.inviteFaild(object.getMessage());
                }
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {
                parseBaseConstructure(json);
            }
        });
    }
}
