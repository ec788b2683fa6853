/*
 * Sends a join request for a chat group, identified by homelandId as tribeId, with the current
 * user's uid and token. A reply with status 200 calls the listener with a null view. Any other
 * status shows the reply's message in a short toast.
 */
package com.utils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidquery.AQuery;
import androidquery.callback.AjaxCallback;
import androidquery.callback.AjaxStatus;

import com.Config;
import com.SolraLixApplication;
import com.rentarex.BaseJsonRequest;

import java.util.HashMap;

import org.json.JSONObject;

public  class LoginHelper {

	
	public static View.OnClickListener aliListener;
	
	
	public static void joinChatGroup(final Context context,long homelandId,final View.OnClickListener listener){
		
		AQuery aQuery = new AQuery(context);
		String requestStr = Config.JOIN_CHAT_GROUP;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", SolraLixApplication.userInfo.getUid());
		map.put("token", SolraLixApplication.userInfo.getToken());
		map.put("tribeId", String.valueOf(homelandId));
		// buildURL adds the platform, pname, appid and device parameters in front of these three.
		requestStr  = HttpUtil.buildURL(map, requestStr);
		aQuery.ajax(requestStr, BaseJsonRequest.class, new AjaxCallback<BaseJsonRequest>() {

			@Override
			public void callback(String url, BaseJsonRequest object, AjaxStatus status) {
				if(object.getStatus() == 200){
					// The listener receives null as its view, so its onClick must not use that
					// argument.
					listener.onClick(null);
				}else{
					Toast.makeText(SolraLixApplication.app, object.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

		}, new BaseJsonRequest(){

			@Override
			public void parse(JSONObject json) {
				parseBaseConstructure(json);
			}

		});
		
		
	}
}
