/*
 * Reads the common response envelope whose "attachment" is a JSON array: subclasses call
 * parseBaseConstructure from their parse, then read availableJsonArray into their own fields.
 */
package com.rentarex;

import com.entity.dLog;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseJsonArrayRequest implements JsonParseAble {

    public static final String LOGTAG = "BaseJsonRequest";

    protected int status;   //网络请求状态码
    protected String message;
    protected JSONArray availableJsonArray;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JSONArray getAvailableJsonArray() {
        return availableJsonArray;
    }

    /**
     * On null input only an error is logged and the fields keep their prior values; a missing or
     * non-array attachment leaves availableJsonArray null, and a missing status reads as 0.
     */
    protected void parseBaseConstructure(JSONObject jsonObject) {
        if (jsonObject == null) {
            dLog.e(LOGTAG, "JsonObject is null");
        } else {
            dLog.i(LOGTAG, jsonObject.toString());
            status = jsonObject.optInt("status");
            message = jsonObject.optString("message");
            availableJsonArray = jsonObject.optJSONArray("attachment");
        }
    }
}
