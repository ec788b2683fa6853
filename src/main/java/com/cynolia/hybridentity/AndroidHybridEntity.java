/*
 * Bridges a WebView page to native screens: the page calls callHandler with a key, a JSON value
 * string and a JavaScript callback, and the key, taken from HybridKey, picks one handler. Most
 * handlers parse the value with JSONObject and read fields with opt methods, so absent fields
 * become empty strings or zero. They then start an activity on the stored Context, either directly
 * or through openTargetFragment, which hosts a fragment class in StubActivity. Replies reach the
 * page only through handleBack, which turns the message into a javascript: URL loaded into the
 * stored WebView. Share and pay results come back through static listener fields that are set just
 * before their activities start.
 */
package com.cynolia.hybridentity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.entity.dLog;
import com.cynolia.ShareManager;
import com.cynolia.hybridfragment.LiveLineWebFragment;
import com.cynolia.hybridfragment.TaoBaoCommodityFragment;
import com.cynolia.hybridh5Pay.payActivity.PayActivity;
import com.cynolia.hybridtool.AndroidHybirdHelper;
import com.rentarex.BaseJsonRequest;
import com.ui.activity.ModifyHeadActivity;
import com.ui.activity.PopActivity;
import com.ui.activity.ShareActivity;
import com.ui.activity.StubActivity;
import com.utils.HttpUtil;
import com.utils.WebUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHybridEntity extends HybridObject {

	/**
	 * Used to start every activity and to reach the clipboard service; it is set once, by
	 * fillThis.
	 */
	private Context mContext;
	/**
	 * Target of the javascript: URLs built in androidSyntonyH5; when it is null, replies to the
	 * page are dropped.
	 */
	private WebView mWebView;

	/**
	 * Private so that obtain is the only way to build an instance, which sets both fields before
	 * any handler can run.
	 */
	private AndroidHybridEntity() {

	}

	public static AndroidHybridEntity obtain(Context context, WebView webView) {
		AndroidHybridEntity hybridEntity = new AndroidHybridEntity();
		hybridEntity.fillThis(context, webView);
		return hybridEntity;
	}

	private void fillThis(Context context, WebView webView) {
		mContext = context;
		mWebView = webView;
	}

	/**
	 * 本方法只是提供给h5调用的<br>
	 * 不提供开发调用
	 * 
	 * @param injectKey
	 *            注入key
	 * @param injectValue
	 *            注入值
	 * @param injectCallBack
	 *            注入回调
	 */
	@JavascriptInterface
	public void callHandler(final String injectKey, final String injectValue,
			final String injectCallBack) {
		// An empty or null key makes no handler run, and no callback is ever sent for it.
		if (WebUtils.IsEmptyOrNullString(injectKey))
			return;
		// The listener's hybrid method does the dispatch and handleBack carries replies; when each
		// one is called is up to AndroidHybirdHelper.
		AndroidHybirdHelper.doHybrid(new AndroidHybirdHelper.HybirdListener() {

			@Override
			public void hybrid() {
				// Keys are compared with equals, so matching is exact and case-sensitive; a key
				// that matches no branch does nothing.
				if (injectKey.equals(HybridKey.KEY_PERSENT_ALERT)) {
					alert(injectValue);
				} else if (injectKey.equals(HybridKey.KEY_PERSENT_TOAST)) {
					toast(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_TAOBAO_COMMODITY_DETAIL)) {
					openTaoBaoCommodityDetail(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_TAOBAO_COMMODITY_DETAIL_SHARE)) {
					openCommShare(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_TAOBAO_COMMODITY_DETAIL_BAICHUAN)) {
					openBaiChuanCommodityDetail(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_LIVE_HEALTH_LIST)) {
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_LIVE_INVITATION_SHARE)) {
					invitationShare(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_LIVE_ONDEMAND_LIVE)) {
					watchFakeLive(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_LIVE_COURSE_PAY)
						|| injectKey
								.equals(HybridKey.KEY_PERSENT_BUY_STOCK)) {
					// Both payment keys share one handler, which gets the key itself so it can
					// tell a course purchase from a stock purchase.
					payCourse(injectValue, injectKey);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_OPEN_SELECT_PAY)) {
					selectPayStyle(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_UPLOAD_HEAD)) {
					upLoadHead();
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_OPEN_CLIP)) {
					clipInviteCode(injectValue);
				} else if (injectKey
						.equals(HybridKey.KEY_PERSENT_OPEN_SHARE)){
					shareInvite(injectValue);
				}
			}

			@Override
			public void handleBack(String key, String message) {
				// Replies are filtered by key, so a message for another key does not fire this
				// call's page callback.
				if (!key.equals(injectKey))
					return;
				androidSyntonyH5(injectCallBack, message);
			}
		});
	}

	/**
	 * The callback text and the value are inserted as they are, so both must already be valid
	 * JavaScript; callback function(r){show(r)} with value {"ok":1} gives
	 * javascript:(function(r){show(r)})({"ok":1}). Nothing is sent when the WebView is null or the
	 * callback is empty.
	 */
	private void androidSyntonyH5(String injectCallBack, String value) {
		if (mWebView != null && !WebUtils.IsEmptyOrNullString(injectCallBack)) {
			StringBuilder urlBuilder = new StringBuilder();
			urlBuilder.append("javascript:(").append(injectCallBack)
					.append(")(").append(value).append(")");
			mWebView.loadUrl(urlBuilder.toString());
		}
	}

	/**
	 * Copies the content field of the JSON message to the clipboard and confirms with a toast; an
	 * empty message, invalid JSON or empty content copies nothing.
	 */
	public void clipInviteCode(String message){
		if(WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String content = object.optString("content");
			if(WebUtils.IsEmptyOrNullString(content))
				return;
			ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
			Toast.makeText(SolraLixApplication.app, "复制成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	public void shareInvite(String message){
		if(WebUtils.IsEmptyOrNullString(message))
			return;
		JSONObject object=null;
		try {
			object=new JSONObject(message);
			// The listener is a static field on ShareActivity, so it is set before the activity
			// starts and replaces whatever listener an earlier share left there; it is only set
			// once parsing succeeds.
			ShareActivity.resultListener=new ShareActivity.ShareResultListener(){

				@Override
				public void shareError(int error) {
					// An error code of -1 is shown as a cancelled share, and every other code is
					// shown as a share error.
					if(error==-1){
						Toast.makeText(SolraLixApplication.app, "取消分享", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(SolraLixApplication.app, "分享出错", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void shareSuccess() {
					
				}
		    };
		} catch (JSONException e) {
		}
		// Invalid JSON leaves object null and stops here, so no share screen is started.
		if(object==null)
			return;
		String title=object.optString("title");
		String content=object.optString("content");
		String targetUrl=object.optString("targetUrl");
		String imageUrl=object.optString("imageUrl");
		String shareValue=object.optString("shareValue");
		// Absent fields are sent as empty strings, and the title goes under the extra key
		// live_title rather than title.
		Intent intent=new Intent(mContext, ShareActivity.class);
		intent.putExtra("live_title",title);
		intent.putExtra("content",content);
		intent.putExtra("targetUrl",targetUrl);
		intent.putExtra("imageUrl",imageUrl);
		intent.putExtra("shareValue",shareValue);
		mContext.startActivity(intent);
	}

	private void upLoadHead() {
		Intent intent = new Intent(mContext, ModifyHeadActivity.class);
		// NEW_TASK lets this start work when mContext is not an Activity, which Android requires
		// for activities started from other kinds of context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public void watchFakeLive(String fakeMessage) {
		if (WebUtils.IsEmptyOrNullString(fakeMessage))
			return;
		// The raw message string is passed on unparsed, wrapped in a Bundle under pop_bundle, and
		// pop_type tells PopActivity which pop-up to show.
		Intent intent = new Intent(mContext, PopActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("watch_fake_message", fakeMessage);
		intent.putExtra("pop_bundle", bundle);
		intent.putExtra("pop_type", PopActivity.POP_TYPE_WATCH_FAKE_LIVE);
		mContext.startActivity(intent);
	}

	private void alert(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String proMessage = object.optString("message");
			if (WebUtils.IsEmptyOrNullString(proMessage))
				return;
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the message field as a short toast; empty input, invalid JSON or an empty message
	 * field shows nothing.
	 */
	private void toast(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String proMessage = object.optString("message");
			if (WebUtils.IsEmptyOrNullString(proMessage))
				return;
			Toast.makeText(SolraLixApplication.app, proMessage,
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}

	}

	/**
	 * Opens TaoBaoCommodityFragment in StubActivity with the url, shareUrl and live_title fields
	 * of the message.
	 */
	private void openTaoBaoCommodityDetail(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String proMessage = object.optString("url");
			String shareUrl = object.optString("shareUrl");
			String title = object.optString("live_title");
			Bundle bundle = new Bundle();
			bundle.putString(TaoBaoCommodityFragment.GOTOURL, proMessage);
			bundle.putString(TaoBaoCommodityFragment.SHARE_URL, shareUrl);
			// An empty title falls back to 商品详情: {"url":"u"} gives the title 商品详情, while
			// {"url":"u","live_title":"T"} gives T.
			bundle.putString(
					TaoBaoCommodityFragment.TITLE,
					WebUtils.IsEmptyOrNullString(title) ? "商品详情" : title);
			bundle.putInt(TaoBaoCommodityFragment.TYPE, TaoBaoCommodityFragment.TAOBAO_TYPE_COMMODITY_DETAIL);
			openTargetFragment(mContext, bundle,
					TaoBaoCommodityFragment.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Passes the url field to ShareManager.shareSystem with the title 分享到; an absent url is passed
	 * as empty text.
	 */
	public void openCommShare(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String shareContent = object.optString("url");
			ShareManager.obtainShare(mContext).shareSystem("分享到", null,
					shareContent, null);
		} catch (Exception e) {
		}

	}

	/**
	 * Parses the message and shows a 拉起百川 toast; parse failures are logged under the tag
	 * showTaoKeItemDetail.
	 */
	public void openBaiChuanCommodityDetail(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			if (object == null)
				return;
			int taoke = object.optInt("taoke");
			long openId = object.optLong("openId");
			int type = object.optInt("type");
			Toast.makeText(SolraLixApplication.app, "拉起百川", Toast.LENGTH_SHORT)
					.show();
		} catch (Exception e) {
			dLog.e("showTaoKeItemDetail", e.toString());
		}
	}

	/**
	 * Follows the same share path as openCommShare: only the url field reaches ShareManager.
	 */
	private void invitationShare(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String shareTitle = object.optString("live_title");
			String sharUrl = object.optString("url");
			ShareManager.obtainShare(mContext)
					.shareSystem("分享到", null, sharUrl, null);
		} catch (Exception e) {
		}
	}

	/**
	 * Opens LiveLineWebFragment in StubActivity on the url field, with IS_PAY set to true.
	 */
	public void selectPayStyle(String message) {
		if (WebUtils.IsEmptyOrNullString(message))
			return;
		try {
			JSONObject object = new JSONObject(message);
			String selectPayStr = object.optString("url");
			Bundle bundle = new Bundle();
			bundle.putString(LiveLineWebFragment.GOTOURL, selectPayStr);
			bundle.putBoolean(LiveLineWebFragment.IS_PAY, true);
			openTargetFragment(mContext, bundle,
					LiveLineWebFragment.class);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a pay request URL from the message, fetches it with AQuery and, on success, starts
	 * PayActivity with the returned JSON. Pay adds buyType 1 with coachUserId and articleId,
	 * buyStock adds buyType 2, and both add style, monthNum, uid and token; buyStock with
	 * {"type":2,"month":3} gives buyType 2, style 2 and monthNum 3.
	 */
	public void payCourse(String message, String injectType) {
		try {
			AQuery aQuery = new AQuery(mContext);
			String payUrl = Config.REQUEST_PAY_MESSAGE;
			HashMap<String, String> map = new HashMap<String, String>();
			// Invalid JSON throws here and is caught at the end, so no request is sent.
			JSONObject paymessagObject = new JSONObject(message);
			final int payStyle = paymessagObject.optInt("type");
			int month = paymessagObject.optInt("month");
			// These strings equal the values of KEY_PERSENT_LIVE_COURSE_PAY and
			// KEY_PERSENT_BUY_STOCK, so renaming those keys changes which branch runs.
			if (injectType.equals("pay")) {
				String articleId = paymessagObject.optString("articleId");
				int coachUserId = paymessagObject.optInt("coachUserId");
				map.put("buyType", "1");
				map.put("coachUserId", coachUserId + "");
				map.put("articleId", articleId);
			} else if (injectType.equals("buyStock")) {
				map.put("buyType", "2");
			}
			map.put("style", payStyle + "");
			map.put("monthNum", month + "");
			// If SolraLixApplication.userInfo is null, the exception is caught at the end and no
			// request is sent.
			map.put("uid", SolraLixApplication.userInfo.getUid());
			map.put("token", SolraLixApplication.userInfo.getToken());
			payUrl = HttpUtil.buildURL(map, payUrl);
			aQuery.ajax(payUrl, BaseJsonRequest.class,
					new AjaxCallback<BaseJsonRequest>() {

						@Override
						public void callback(String url, BaseJsonRequest object,
								AjaxStatus status) {
							super.callback(url, object, status);
							// Only a response with status 200 and available JSON starts
							// PayActivity; any other result ends silently.
							if (object != null && object.getStatus() == 200) {
								JSONObject payObject = object
										.getAvailableJsonObject();
								if (payObject != null) {
									// Like the share listener, this is a static field set before
									// PayActivity starts; only error code 4545 sends the
									// PAY_SUCCESS_ACTION local broadcast, and every other code is
									// ignored.
									PayActivity.resultListener = new PayActivity.payResultListener() {
										@Override
										public void payResult(int errorCode,
												String detailMessage) {
											if (errorCode != 4545)
												return;
											Intent intent = new Intent();
											intent.setAction(LiveLineWebFragment.PAY_SUCCESS_ACTION);
											LocalBroadcastManager
													.getInstance(mContext)
													.sendBroadcast(intent);
										}
									};
									String payMessage = payObject.toString();
									Intent intent = new Intent(mContext,
											PayActivity.class);
									// payStyle is the type field from the page's message, and the
									// server's JSON goes as text under pay_message.
									intent.putExtra("pay_type_value", payStyle);
									intent.putExtra("pay_message", payMessage);
									mContext.startActivity(intent);
								}
							}
						}
					}, new BaseJsonRequest() {
						@Override
						public void parse(JSONObject json) {
							// Parsing of the response is left to parseBaseConstructure in
							// BaseJsonRequest.
							parseBaseConstructure(json);
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * The fragment class goes in as a Serializable extra, which works because Class implements
	 * Serializable; the class goes under the key fragment and its arguments under bundle.
	 */
	private void openTargetFragment(Context context, Bundle bundle,
			Serializable fragmentClass) {
		Intent intent = new Intent(context, StubActivity.class);
		intent.putExtra("bundle", bundle);
		intent.putExtra("fragment", fragmentClass);
		context.startActivity(intent);
	}
}
