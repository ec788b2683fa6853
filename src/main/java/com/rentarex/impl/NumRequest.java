/*
 * Reads the "number" entry of the attachment object as a string; num stays null when the
 * attachment is absent or the input is null.
 */
package com.rentarex.impl;

import com.rentarex.BaseJsonRequest;

import org.json.JSONObject;

/**
 * 获得数量
 */
public class NumRequest extends BaseJsonRequest {


    private String num ;

    public String getNum() {
        return num;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        parseBaseConstructure(jsonObject);
        if(availableJsonObject != null  ) {

            num = availableJsonObject.optString("number");
        }
    }
}
