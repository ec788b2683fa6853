/*
 * Submits personal profile data and reports the server's reply to an InformationView. The caller's
 * parameter map is encoded onto the configured profile URL and sent with AQuery. The reply is
 * parsed as the base JSON structure only. A status of 200 is passed to infoSuccess and any other
 * status to infoFaild, each with the server's message.
 */
package com.zenvofen.information;

import android.content.Context;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.rentarex.BaseJsonRequest;
import com.utils.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 个人资料实现
 */
public class InformationPresenterImpl implements InformationPresenter {
    private InformationView informationView;

    private AQuery aQuery;

    public InformationPresenterImpl(Context context) {
        aQuery = new AQuery(context);
        // The context must itself implement InformationView; any other context throws
        // ClassCastException when this object is built.
        informationView = (InformationView) context;
    }

    @Override
    public void personal_Information(HashMap paramMap) {
        String url = Config.PERSONAL_INFORMATION_URL;
        // The raw map's keys and values are taken as given; nothing is added, so the caller
        // supplies identity fields as needed.
        url = HttpUtil.buildURL(paramMap, url);


        aQuery.ajax(url, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {
            @Override
            public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
                if (object.getStatus() == 200) {
                    informationView.infoSuccess(object.getMessage());
                } else {
                    informationView.infoFaild(object.getMessage());
                }
            }
        }, new BaseJsonRequest() {
            @Override
            public void parse(JSONObject json) {
                // Only the common status and message fields are parsed, which is all the callback
                // reads.
                parseBaseConstructure(json);
            }
        });
    }
}
