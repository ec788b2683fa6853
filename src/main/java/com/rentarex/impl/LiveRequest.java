/*
 * Parses a response whose attachment describes a live session, building a LiveItemBean through
 * fillStartLive; getItemBean returns null if no attachment object was present.
 */
package com.rentarex.impl;

import com.entity.LiveItemBean;
import com.rentarex.BaseJsonRequest;

import org.json.JSONObject;

public class LiveRequest extends BaseJsonRequest {

    private LiveItemBean itemBean ;

    public LiveItemBean getItemBean() {
        return itemBean;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        parseBaseConstructure(jsonObject);

        if (availableJsonObject != null){

            itemBean = new LiveItemBean();
            itemBean.fillStartLive(availableJsonObject);
        }
    }
}
