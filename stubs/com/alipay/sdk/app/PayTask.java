/* Stand-in for the AliPay SDK's PayTask (com.alipay.sdk.app; not served by any registry). pay() plays the
 * part of AliPay's payment screen and answers, in AliPay's format
 * "resultStatus={code};memo={text};result={text}", that the user cancelled (6001): nothing is paid. There is
 * no public way to change that; a test placed in this package may set resultStatus. */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

	/** The status AliPay answers a payment with: "6001" = the user cancelled, so nothing is paid. */
	static String resultStatus = "6001";

	/** activity: the screen AliPay's payment page would be shown over. */
	public PayTask(Activity activity) {
	}

	/** Blocks until the payment is over (call it off the main thread) and returns AliPay's result string. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = TextUtils.isEmpty(orderInfo) ? "4001" : resultStatus;
		String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
		return "resultStatus={" + status + "};memo={" + memo(status) + "};result={" + result + "}";
	}

	private static String memo(String status) {
		switch (status) {
			case "9000":
				return "处理成功";
			case "8000":
				return "正在处理中";
			case "4001":
				return "订单参数错误";
			case "6001":
				return "用户中途取消";
			case "6002":
				return "网络连接出错";
			default:
				return "订单支付失败";
		}
	}
}
