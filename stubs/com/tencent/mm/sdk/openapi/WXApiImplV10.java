/* Stand-in for the WeChat open SDK's IWXAPI implementation (com.tencent.mm.sdk.openapi; not served by any
 * registry). sendReq(PayReq) does what WeChat does once its payment screen closes: it starts the calling
 * app's <package>.wxapi.WXPayEntryActivity (on the main thread), and that
 * activity's handleIntent call answers a PayResp to its onResp. The answer is
 * WXAPIFactory.payErrCode (the user cancelled: nothing is paid). */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiImplV10 implements IWXAPI {

	private static final String TAG = "WXApiImplV10";

	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String EXTRA_SENDER = "_mmessage_appPackage";
	private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";

	private static final int COMMAND_PAY_BY_WX = 5;

	private final Context context;
	private String appId;

	WXApiImplV10(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		if (TextUtils.isEmpty(appId)) {
			return false;
		}
		this.appId = appId;
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (TextUtils.isEmpty(appId)) {
			Log.e(TAG, "sendReq: app not registered");
			return false;
		}
		if (req == null || req.getType() != COMMAND_PAY_BY_WX) {
			Log.e(TAG, "sendReq: only payment requests are supported");
			return false;
		}
		final PayReq payReq = (PayReq) req;
		if (TextUtils.isEmpty(payReq.appId) || TextUtils.isEmpty(payReq.partnerId)
				|| TextUtils.isEmpty(payReq.prepayId) || TextUtils.isEmpty(payReq.packageValue)
				|| TextUtils.isEmpty(payReq.nonceStr) || TextUtils.isEmpty(payReq.timeStamp)
				|| TextUtils.isEmpty(payReq.sign)) {
			Log.e(TAG, "sendReq: payment request is incomplete");
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(context.getPackageName(),
						context.getPackageName() + ".wxapi.WXPayEntryActivity"));
				intent.putExtra(EXTRA_SENDER, WECHAT_PACKAGE);
				intent.putExtra(EXTRA_COMMAND_TYPE, COMMAND_PAY_BY_WX);
				int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
				if (!(context instanceof Activity)) {
					flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
				}
				intent.addFlags(flags);
				context.startActivity(intent);
			}
		});
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null
				|| !WECHAT_PACKAGE.equals(intent.getStringExtra(EXTRA_SENDER))) {
			return false;
		}
		int type = intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
		if (type != COMMAND_PAY_BY_WX) {
			return false;
		}
		PayResp resp = new PayResp();
		// The answer is the stand-in's own, never one carried in by the intent.
		resp.errCode = WXAPIFactory.payErrCode;
		handler.onResp(resp);
		return true;
	}
}
