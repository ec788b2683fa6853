/*
 * Base for activities that start a payment from an order message. payVote parses the message as
 * JSON, fills an Alipay or WeChat order from it and hands that order to the matching pay tool, and
 * it reports every failure through payFailResult. Subclasses implement the four result callbacks
 * and decide what each one does. For WeChat, the static isHasPayedUI flag and payCacheTime record
 * that the WeChat pay screen was started and when, so a subclass can check them once it is back in
 * front.
 */
package com.cynolia.hybridh5Pay.payActivity;

import android.os.Bundle;

import com.cynolia.hybridh5Pay.entity.PayAliOrder;
import com.cynolia.hybridh5Pay.entity.PayOrder;
import com.cynolia.hybridh5Pay.entity.PayResult;
import com.cynolia.hybridh5Pay.entity.PayWXOrder;
import com.cynolia.hybridh5Pay.tool.AliPay.AliPayTool;
import com.cynolia.hybridh5Pay.tool.WXinPay.WXPayTool;
import com.ui.activity.base.BaseActivity;
import com.utils.Tool;

import org.json.JSONObject;

/*
* 支付基类：解析支付信息并交给支付宝或微信支付处理
* */
public abstract class BasePayActivity extends BaseActivity {


    /**
     * Static, so it is shared by every instance and outlives any one activity; PayActivity clears
     * it in onRestart.
     */
    public static boolean isHasPayedUI = false;//已拉起微信支付界面
    public long payCacheTime = 0;//发起微信支付时的时间记录

    /**
     * Set by subclasses before they call payVote, and read back through the getters.
     */
    public int payTypeValue; //支付类型
    public String payMessage; //支付信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //准备支付
    public abstract void preparePay();

    //支付成功
    public abstract void paySuccess(PayResult payResult);

    //支付失败
    public abstract void payFailed(PayResult payResult);

    //支付异常
    public abstract void payError(PayResult payResult);


    /* 将支付信息填入到不同的支付类型中并发起支付
     */
    public void payVote(int payType, String payMessage) {
        // An empty or null message fails at once. Only types 1 (Alipay) and 2 (WeChat) start a
        // payment; any other type fails at once too.
        if (!Tool.IsEmptyOrNullString(payMessage)) {
            switch (payType) {

                case PayOrder.TYPE_PAY_ZFB: //支付宝支付订单

                    PayAliOrder aliOrder = new PayAliOrder();
                    try {
                        // Bad JSON, a failed fill, or an exception while starting the pay tool are
                        // all caught and reported as a pay failure.
                        JSONObject object = new JSONObject(payMessage);
                        aliOrder.fillAliOrder(object);
                        payAli(aliOrder);
                    } catch (Exception e) {
                        payFailResult("支付失败");
                    }
                    break;
                case PayOrder.TYPE_PAY_WX: //微信支付订单

                    PayWXOrder wxInOrder = new PayWXOrder();
                    try {
                        JSONObject object = new JSONObject(payMessage);
                        wxInOrder.fillWXOrder(object);
                        payWXin(wxInOrder);
                        // These are set only after payWXin returns without throwing, so a failed
                        // start leaves the flag and the time unchanged.
                        isHasPayedUI = true;
                        setPayCacheTime(System.currentTimeMillis());

                    } catch (Exception e) {
                        payFailResult("支付失败");
                    }
                    break;
                default:
                    payFailResult("支付失败");
                    break;
            }
        } else {
            payFailResult("支付失败");
        }

    }

    /*
     * 预留的订单信息转换方法
     */
    private void getPayOrderInfo(PayOrder payOrder) {
        //针对一些特殊需要转化的
    }


    /*
     * 发起支付宝支付
     */
    private void payAli(PayAliOrder payOrder) {
        // A new tool is built for each payment from this activity and the filled order.
        AliPayTool aliPayTool = AliPayTool.obtainAliPay(this, payOrder);
        aliPayTool.aliPay();
    }

    /*
     * 发起微信支付
     */
    private void payWXin(PayWXOrder payOrder) {
        WXPayTool wxPayTool = WXPayTool.obtainRechange(this, payOrder);
        wxPayTool.WXPayorder();
    }

    /*
      支付无法填入成功
    */
    public void payFailResult(String msg) {
        // Every pre-payment failure gets result code 1010 and a prefixed message, then goes to the
        // subclass's payFailed; for example, msg "支付失败" becomes "预支付失败:支付失败".
        PayResult payResult = new PayResult();
        payResult.setMessage("预支付失败:" + msg);
        payResult.setResultCode(1010);
        payFailed(payResult);
    }

    public String getPayMessage() {
        return payMessage;
    }

    public int getPayTypeValue() {
        return payTypeValue;
    }


    public long getPayCacheTime() {
        return payCacheTime;
    }

    public void setPayCacheTime(long payCacheTime) {
        this.payCacheTime = payCacheTime;
    }
}
