/*
 * Shows a web page in an in-app WebView, taking the URL and header text from Intent extras that
 * the static factory puts in. onCreate reads the extras before it builds the views, because the
 * view setup loads the URL and sets the header from those fields. Clicked links load back into the
 * same WebView, and the back image closes the screen.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralix.live.R;
import com.ui.activity.base.BaseActivity;

public class WebActivity extends BaseActivity {
	private static String _URL = "url";
	private static String _TITLE = "title";
	private String url;
	private String title;

	/**
	 * Builds an explicit intent for this screen; the extra keys it writes are the same keys
	 * initIntentData reads back.
	 */
	public static Intent _getIntent(Context mContext, String url, String title) {
		Intent intent = new Intent();
		intent.putExtra(_URL, url);
		intent.putExtra(_TITLE, title);
		intent.setClass(mContext, WebActivity.class);
		return intent;
	}

	private WebView informationWV;
	private ImageView backIV;
	private TextView titleTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);
		// Must run before initView, which uses url and title. A title extra is required, because
		// title.equals below would throw on null.
		initIntentData();
		initView();
		if (title.equals("完善个人信息")) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {

				}
			}, 3 * 1000);
		}
	}

	private void initView() {
		informationWV = (WebView) this.findViewById(R.id.information_wv);
		backIV = (ImageView) this.findViewById(R.id.web_back_iv);
		titleTV = (TextView) this.findViewById(R.id.web_title_tv);
		informationWV.getSettings().setJavaScriptEnabled(true);
		informationWV.loadUrl(url);
		informationWV.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the clicked URL here and returning true keeps navigation inside this
				// WebView instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		backIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTV.setText(title);
	}

	private void initIntentData() {
		url = getIntent().getStringExtra(_URL);
		title = getIntent().getStringExtra(_TITLE);
	}
}
