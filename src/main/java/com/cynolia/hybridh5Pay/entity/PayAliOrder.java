package com.cynolia.hybridh5Pay.entity;

import org.json.JSONObject;

/**
 * AliPay order as the server returns it in the attachment of /pay/v/pay.json:
 * orderInfo (the complete, already signed order string handed to PayTask.pay), orderId,
 * partner, seller_id, total_fee, notify_url, plus PayOrder's body, subject and payment_type.
 * Missing or empty keys read as null.
 */
public class PayAliOrder extends PayOrder {

    private String sign;
    private String payOrderId;
    private String partner;
    private String sellerId;
    private String totalPrice;
    private String notifyUrl;

    public PayAliOrder() {
    }

    public void fillAliOrder(JSONObject data) {
        fillOrderInfo(data);
        sign = optNonEmpty(data, "orderInfo");
        payOrderId = optNonEmpty(data, "orderId");
        partner = optNonEmpty(data, "partner");
        sellerId = optNonEmpty(data, "seller_id");
        totalPrice = optNonEmpty(data, "total_fee");
        notifyUrl = optNonEmpty(data, "notify_url");
    }

    private static String optNonEmpty(JSONObject data, String key) {
        if (data == null || data.isNull(key)) {
            return null;
        }
        String value = data.optString(key, null);
        return value == null || value.length() == 0 ? null : value;
    }

    /** The complete signed order string for PayTask.pay, or null when the server sent none. */
    public String getSign() {
        return sign;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPartner() {
        return partner;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}
