/*
 * Reads the common response envelope whose "attachment" is a JSON object; each subclass's parse
 * calls parseBaseConstructure first and then reads availableJsonObject, which is null when the
 * attachment is absent.
 */
package com.rentarex;

import com.entity.dLog;

import org.json.JSONObject;

/**
 * Base of request
 */
public abstract class BaseJsonRequest implements JsonParseAble {

    public static final String LOGTAG = "BaseJsonRequest";

    protected int status;   //网络请求状态码
    protected String message = "";
    protected JSONObject availableJsonObject;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getAvailableJsonObject() {
        return availableJsonObject;
    }

    /**
     * A null argument only logs an error, leaving status, message and availableJsonObject
     * unchanged; an absent status yields 0 and an absent message an empty string.
     */
    protected void parseBaseConstructure(JSONObject jsonObject) {
        if (jsonObject == null) {
            dLog.e(LOGTAG, "JsonObject is null");
        } else {
            // 响应内容可能含有密钥，只记录状态码
            dLog.i(LOGTAG, "status: " + jsonObject.optInt("status"));
            status = jsonObject.optInt("status");
            message = jsonObject.optString("message");
            availableJsonObject = jsonObject.optJSONObject("attachment");
        }
    }
}
