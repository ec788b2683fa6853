/*
 * Holds one payment order: pay type, price, quantity, commodity name and description, and a vote
 * flag that starts as true. Values are set through the setters, or, for the name, description and
 * pay type, copied from a server JSON object by fillOrderInfo. Because it is Serializable, it can
 * be put into an Intent or Bundle.
 */
package com.cynolia.hybridh5Pay.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 支付订单基容器
 * 支付订单信息由服务器给出。由独立的json代码字串给出
 */
public class PayOrder implements Serializable {
    /**
     * Pay type values that BasePayActivity.payVote switches on.
     */
    public static final int TYPE_PAY_ZFB = 1;//支付宝
    public static final int TYPE_PAY_WX = 2;//微信


    /*
    * 支付类型
    * */
    private int payType;

    /*
    * 支付的价格
    * */
    private double price;

    /*
    * 支付的数量
    * */
    private int num;

    /*
    * 商品描述
    * */
    private String commodityDescr;


    /*
    * 商品名称
    * */
    private String commodityName;

    /*是否是投票*/
    private boolean isVote = true;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getCommodityDescr() {
        return commodityDescr;
    }

    public void setCommodityDescr(String commodityDescr) {
        this.commodityDescr = commodityDescr;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public boolean isVote() {
        return isVote;
    }

    public void setIsVote(boolean isVote) {
        this.isVote = isVote;
    }

    /**
     * optString and optInt do not throw on missing keys: a missing "body" or "subject" gives an
     * empty string, and a missing "payment_type" gives 0, which matches neither pay type. Price,
     * count and the vote flag are left as they were.
     */
    public void fillOrderInfo(JSONObject data) {
        commodityDescr = data.optString("body");
        commodityName = data.optString("subject");
        payType = data.optInt("payment_type");
    }
}
