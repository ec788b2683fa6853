/*
 * Runs an Alipay payment for an order and reports the outcome back to the pay activity.
 * obtainAliPay binds the activity and order; aliPay calls preparePay, then a background thread
 * reads the order's sign. A null sign is reported as failure code 1010; otherwise a second thread
 * passes the sign to PayTask.pay and posts the raw result to mHandler. mHandler parses the status
 * and calls paySuccess, preparePay, payError or payFailed. The sign field is shared: the first
 * thread writes it and the pay thread reads it.
 */
package com.cynolia.hybridh5Pay.tool.AliPay;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.SolraLixApplication;
import com.alipay.sdk.app.PayTask;
import com.cynolia.hybridh5Pay.entity.PayAliOrder;
import com.cynolia.hybridh5Pay.payActivity.BasePayActivity;
import com.solralix.live.R;
import com.utils.Tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("SimpleDateFormat")
public class AliPayTool {

	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String RSA_PRIVATE = "";
	
	/**
	 * Value of Message.what that tags the pay result posted from the pay thread, so handleMessage
	 * can pick it out.
	 */
	private static final int SDK_PAY_FLAG = 1;
	
	private PayAliOrder payOrderInfo;
	
	private BasePayActivity basePayActivity;
	
	/**
	 * Holds the order's sign value, passed unchanged to PayTask.pay as the whole pay string;
	 * written before the pay thread is created and read inside it.
	 */
	private String sign;
	
	/**
	 * With the constructor private, instances come only from obtainAliPay, so both the activity
	 * and the order are set before aliPay can run.
	 */
	private AliPayTool(){}
	
	public static AliPayTool obtainAliPay(BasePayActivity activity,PayAliOrder orderInfo){
		AliPayTool tool = new AliPayTool();
		tool.fillAliPay(activity,orderInfo);
		return tool;
	}
	
	private void fillAliPay(BasePayActivity basePayActivity, PayAliOrder orderInfo) {
		this.basePayActivity = basePayActivity;
		payOrderInfo = orderInfo;
	}
	
	public void aliPay(){
		// preparePay runs on the calling thread before any background work starts.
		basePayActivity.preparePay();
		Runnable payRunnable = new Runnable() {
			
			@Override
			public void run() {
				sign = payOrderInfo.getSign();
				try {
					
					// Only null is caught here; an empty sign goes on to PayTask. On null, the
					// payer gets the change-pay-style message with code 1010, and no pay thread is
					// started.
					if(sign==null){
						Looper.prepare();//缺少looper进行提示
						com.cynolia.hybridh5Pay.entity.PayResult result=new com.cynolia.hybridh5Pay.entity.PayResult();
						result.setMessage(SolraLixApplication.res.getString(R.string.change_pay_style));
						result.setOrderId(payOrderInfo.getPayOrderId());
						result.setResultCode(1010);
						basePayActivity.payFailed(result);
						Looper.myLooper().quit();// nothing more comes, so the loop ends and the thread with it
						Looper.loop();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(basePayActivity);
						// 调用支付接口，获取支付结果
						String result = alipay.pay(sign,true);

						// The result goes through mHandler rather than straight to the activity,
						// so the callbacks run on the handler's looper thread instead of this
						// worker thread.
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}
				};
				// 必须异步调用
				Thread payThread = new Thread(payRunnable);
				payThread.start();
				
			}
		};
		
		Thread getSignThread = new Thread(payRunnable);
		getSignThread.start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the AliPayTool, so
	 * handleMessage and every activity callback run there; building the tool on a thread without a
	 * looper throws.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Splits the raw string returned by PayTask.pay into its status and result parts.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				com.cynolia.hybridh5Pay.entity.PayResult result = new com.cynolia.hybridh5Pay.entity.PayResult();
				// Status mapping: "9000" gives paySuccess with code 4545, "8000" only repeats
				// preparePay, "6001" gives payError with code 1111, and any other status, such as
				// "4000", gives payFailed with code 1010.
				if (TextUtils.equals(resultStatus, String.valueOf(9000))) {
					result.setMessage(SolraLixApplication.res.getString(R.string.pay_success));
					result.setOrderId(payOrderInfo.getPayOrderId());
					result.setResultCode(4545);
					basePayActivity.paySuccess(result);
				} else if(TextUtils.equals(resultStatus, String.valueOf(8000))){
					// For "8000", no result object is filled and neither success nor failure is
					// reported; the activity only gets preparePay again.
					basePayActivity.preparePay();
				} else {
					if(TextUtils.equals(resultStatus, String.valueOf(6001))){
						result.setMessage(SolraLixApplication.res.getString(R.string.pay_cancel));
						
						result.setOrderId(payOrderInfo.getPayOrderId());
						
						result.setResultCode(1111);
						
						basePayActivity.payError(result);
					}else{
						result.setMessage(SolraLixApplication.res.getString(R.string.alipay_pay_fail));
						result.setOrderId(payOrderInfo.getPayOrderId());
						result.setResultCode(1010);
						basePayActivity.payFailed(result);
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	private String getOrderInfo(PayAliOrder orderInfo) {
		// 签约合作者身份ID
        String orderString = "partner=" + "\"" + (Tool.IsEmptyOrNullString(orderInfo.getPartner())?"YOUR_ALIPAY_PARTNER_ID":orderInfo.getPartner()) + "\"";

        // 签约卖家支付宝账号
        orderString += "&seller_id=" + "\"" + (Tool.IsEmptyOrNullString(orderInfo.getSellerId())?"seller@payshop.example":orderInfo.getSellerId()) + "\"";

        // 商户网站唯一订单号
        orderString += "&out_trade_no=" + "\"" + orderInfo.getPayOrderId() + "\"";

        // 商品名称
        orderString += "&subject=" + "\"" + orderInfo.getCommodityName() + "\"";

        // 商品详情
        orderString += "&body=" + "\"" + orderInfo.getCommodityDescr() + "\"";

        // 商品金额
        orderString += "&total_fee=" + "\"" + orderInfo.getTotalPrice() + "\"";

        // 服务器异步通知页面路径
        orderString += "&notify_url=" + "\"" + orderInfo.getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderString += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderString += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderString += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        // 默认30分钟，一旦超时，该笔交易就会自动被关闭。
        // 取值范围：1m～15d。
        // m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
        // 该参数数值不接受小数点，如1.5h，可转换为90m。
        orderString += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderString += "&return_url=\"m.alipay.com\"";

        return orderString;
	  }

	  /**
	   * get the out_trade_no for an order. generated by client.
	   * 
	   */
	  private  String getOutTradeNo() {
	      SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",Locale.getDefault());
	      Date date = new Date();
	      String key = format.format(date);
	      
	      Random r = new Random();
	      key = key + r.nextInt();
	      key = key.substring(0, 15);
	      return key;
	  }

	  /**
	   * sign the order info. 对订单信息进行签名
	   * 
	   * @param content
	   *            待签名订单信息
	   */
	  private  String sign(String content) {
	      return SignUtils.sign(content, RSA_PRIVATE);
	  }

	  /**
	   * get the sign type we use. 获取签名方式
	   * 
	   */
	  private  String getSignType() {
	      return "sign_type=" + "\"" + "RSA" + "\"";
	  }
	
}
