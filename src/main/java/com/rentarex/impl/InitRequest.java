/*
 * Copies startup settings from the attachment object into public static fields, so every reader
 * across the app sees the values of the last parse and should read them only after parse has run.
 */
package com.rentarex.impl;

import com.rentarex.BaseJsonRequest;

import org.json.JSONObject;

/**
 * 基本初始化的数据
 */
public class InitRequest extends BaseJsonRequest {

    //获得友盟合作的APPkey
    public static String DEFAULT_UMNEG_ANAYLTICS_KEY = "YOUR_UMENG_APP_KEY";

    //阿里直播密码
    public static String ALI_PASSWORD = "";

    //家长模式
    public static String FAMILY_HEAD = "";

    //获得顶置消息类型
    public static String TOP_MESSAGE_TYPE = "";

    //直播间前缀 im前缀
    public static String LOGIN_PRE = "";

    //个人信息指导视频
    public static String PersonalInformationVideoUrl = "";

    //切换账号
    public static boolean SwitchAccount = false;

    //全体群聊id
    public static String commonGroupId = "@TGS#a4QENJOEG";

    //微信分享的app id
    public static String weixinShareAppId = "";

    //网页分享的url
    public static String weiXinWebBaseUrl = "";

    /**
     * Each field is overwritten with optString or optBoolean, so a key missing from a present
     * attachment replaces the default with an empty string or false; for example commonGroupId
     * loses its preset value. When the attachment is null, every field keeps its previous value.
     */
    @Override
    public void parse(JSONObject jsonObject) {

        parseBaseConstructure( jsonObject);

        if (availableJsonObject != null) {
            ALI_PASSWORD = availableJsonObject.optString("openImPassword");
            LOGIN_PRE = availableJsonObject.optString("imPrefix");
            FAMILY_HEAD = availableJsonObject.optString("familyHead");
            TOP_MESSAGE_TYPE = availableJsonObject.optString("imTop");
            PersonalInformationVideoUrl = availableJsonObject.optString("personalInformationVideoUrl");
            SwitchAccount = availableJsonObject.optBoolean("isSwitchUser");
            commonGroupId = availableJsonObject.optString("chatRoomKey");
            weixinShareAppId = availableJsonObject.optString("publicNumberAppId");
            weiXinWebBaseUrl = availableJsonObject.optString("shareArticleDetailsUrl");
        }
    }



}
