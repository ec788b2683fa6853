/*
 * Starts a WeChat payment from prepay fields carried in a PayWXOrder. obtainRechange stores the
 * activity and order and creates the API client and an empty PayReq. WXPayorder copies seven
 * fields into req. If all seven are present, it registers the callback target with
 * WXPayEntryActivity, sends the request and calls preparePay; otherwise it shows a toast and sends
 * nothing.
 */
package com.cynolia.hybridh5Pay.tool.WXinPay;

import android.widget.Toast;

import com.SolraLixApplication;
import com.cynolia.hybridh5Pay.entity.PayWXOrder;
import com.cynolia.hybridh5Pay.payActivity.BasePayActivity;
import com.solralix.live.R;
import com.solralix.live.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayTool {
	
	private PayWXOrder wxOrder;
	
	public BasePayActivity basePayActivity;
	
	private PayReq req;
	
	private IWXAPI iwxapi;
	
	private WXPayTool(){};
	
	public static WXPayTool obtainRechange(BasePayActivity payActivity,PayWXOrder payOrder){
		WXPayTool rechangeTool = new WXPayTool();
		rechangeTool.fillRechange(payActivity,payOrder);
		return rechangeTool;
	}
	
	private void fillRechange(BasePayActivity payActivity,PayWXOrder payOrder){
		basePayActivity = payActivity;
		wxOrder = payOrder;
		// Creates the client with the activity as context and a null app id; the app id is
		// registered later from the order in sendPayReq.
		iwxapi = WXAPIFactory.createWXAPI(payActivity, null);
		req = new PayReq();
	}
	
	public void WXPayorder(){
		genPayReq();
	}
	
	private void genPayReq() {

		req.appId = wxOrder.getAppId();
		req.partnerId = wxOrder.getPartnerId();
		req.prepayId = wxOrder.getPrepayId();
		req.packageValue = wxOrder.getPackageValue();
		req.nonceStr = wxOrder.getNonceStr();
		req.timeStamp = wxOrder.getTimeStamp();
		req.sign = wxOrder.getSign();
		// Any null or "" field among the seven aborts the request with a toast; a whitespace-only
		// value passes this check.
		if(req.appId!=null&&req.partnerId!=null&&req.prepayId!=null&&req.packageValue!=null&&req.nonceStr!=null&&req.timeStamp!=null&&req.sign!=null
				&&!"".equals(req.appId)&&!"".equals(req.partnerId)&&!"".equals(req.prepayId)&&!"".equals(req.packageValue)&&!"".equals(req.nonceStr)&&!"".equals(req.timeStamp)&&!"".equals(req.sign)){
			sendPayReq();
		}else{
			Toast.makeText(SolraLixApplication.app, SolraLixApplication.res.getString(R.string.service_back_wrong), Toast.LENGTH_SHORT).show();
		}
	}

	private void sendPayReq() {
		
		// Runs before sendReq, so the activity and order id are already in place on
		// WXPayEntryActivity when the request is sent.
		WXPayEntryActivity.setPayCallBack(basePayActivity, wxOrder.getOrderId());
		iwxapi.registerApp(req.appId); // 注册在微信中的appId
		iwxapi.sendReq(req); // 发送请求
		
		// Unlike the Alipay flow, preparePay is called only after the request has been sent.
		basePayActivity.preparePay();
	}
	
}
