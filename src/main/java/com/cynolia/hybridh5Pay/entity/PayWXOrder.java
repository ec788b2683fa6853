package com.cynolia.hybridh5Pay.entity;

import org.json.JSONObject;

/**
 * WeChat pay order as the server returns it in the attachment of /pay/v/pay.json, with WeChat's
 * usual keys appid, partnerid, prepayid, package, noncestr, timestamp, sign, plus orderId and
 * PayOrder's body, subject and payment_type. Missing keys read as "" (WXPayTool refuses empty
 * fields).
 */
public class PayWXOrder extends PayOrder {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
    private String orderId;

    public PayWXOrder() {
    }

    public void fillWXOrder(JSONObject data) {
        fillOrderInfo(data);
        appId = data.optString("appid");
        partnerId = data.optString("partnerid");
        prepayId = data.optString("prepayid");
        packageValue = data.optString("package");
        nonceStr = data.optString("noncestr");
        // optString also turns a numeric timestamp into its decimal text.
        timeStamp = data.optString("timestamp");
        sign = data.optString("sign");
        orderId = data.optString("orderId");
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderId() {
        return orderId;
    }
}
