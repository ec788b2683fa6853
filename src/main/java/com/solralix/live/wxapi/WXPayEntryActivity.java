/*
 * Receives WeChat SDK pay responses and passes them to the pay screen that registered through
 * setPayCallBack, then closes itself. The caller must call setPayCallBack before the payment
 * starts, because onResp reads the callback and order id from static fields. Handling a pay
 * response clears the callback, so each registration serves one answer. Requests only close the
 * activity.
 */
package com.solralix.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.SolraLixApplication;
import com.cynolia.hybridh5Pay.entity.PayResult;
import com.cynolia.hybridh5Pay.payActivity.BasePayActivity;
import com.cynolia.hybridh5Pay.payActivity.PayActivity;
import com.solralix.live.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Static so a new instance of this activity can still reach the caller; cleared once a pay
	 * answer has reached it.
	 */
	private static BasePayActivity payActivity;
	
	/**
	 * Reported in every result; set together with the callback but not cleared after a response.
	 */
	private static String orderId;
	
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_result);
        // handleIntent dispatches the incoming intent to this activity's onReq or onResp.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent in step with the newest delivery when this activity instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Responses whose type is not 5 return here, leaving the activity open and the callback
		// registered.
		if(resp.getType() !=5 ){
			return;
		}
		PayResult result = new PayResult();
		// Only codes 0, -1 and -2 notify the caller; any other code just clears the callback and
		// finishes.
		switch(resp.errCode){
		case 0:
			BasePayActivity.isHasPayedUI = false;
			if(payActivity!=null){
				result.setMessage(SolraLixApplication.res.getString(R.string.pay_success));
				result.setOrderId(orderId);
				result.setResultCode(4545);
				payActivity.paySuccess(result);
			}
			break;
		case -1:
			BasePayActivity.isHasPayedUI = false;
			if(payActivity!=null){
				result.setMessage(SolraLixApplication.res.getString(R.string.pay_failed));
				result.setOrderId(orderId);
				result.setResultCode(1010);
				payActivity.payFailed(result);
			}
			break;
		case -2:
			long waitTime = System.currentTimeMillis();
			if(payActivity!=null){
				// Read before payError runs, so a reopened pay screen gets the same pay type and
				// message.
				String message = payActivity.getPayMessage();
				int typeValue = payActivity.getPayTypeValue();
				BasePayActivity.isHasPayedUI = false;
				result.setMessage(SolraLixApplication.res.getString(R.string.pay_error));
				result.setOrderId(orderId);
				result.setResultCode(1111);
				payActivity.payError(result);
				// reopen the pay screen when the cancel came right after the payment was started
				if(waitTime - payActivity.getPayCacheTime() < 1500){
					Intent intent = new Intent(this, PayActivity.class);
					intent.putExtra("pay_type_value", typeValue);
					intent.putExtra("pay_message", message);
					startActivity(intent);
				}
			}
			break;
		}
		// the pay screen has its answer; letting it go keeps the finished activity from leaking
		payActivity = null;
		finish();
	}
	
	/**
	 * Each call overwrites both static fields, so only the most recent caller gets the answer.
	 */
	public static void setPayCallBack(BasePayActivity basePayActivity,String orderId){
		WXPayEntryActivity.payActivity = basePayActivity;
		WXPayEntryActivity.orderId = orderId;
	}
}
