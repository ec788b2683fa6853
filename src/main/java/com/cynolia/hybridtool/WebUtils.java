/*
 * Configures WebViews with JavaScript, DOM storage and app cache enabled, and provides storage and
 * network checks plus a null-like string test. The first initWebView picks its cache path from the
 * external storage state. The second picks its cache mode by connectivity and caches under the
 * app's own cache directory.
 */
package com.cynolia.hybridtool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.SolraLixApplication;

import java.io.File;

public class WebUtils {

	public static final String EXTERNALFILEPATH = "ixingji";

	/**
	 * 初始化WebView，并做好了缓存的处理
	 **/
	public static void initWebView(WebView wb) {
		wb.getSettings().setPluginState(WebSettings.PluginState.ON);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setAppCacheEnabled(true);
		// getBaseFilePath gives external storage plus "ixingji" when the medium is mounted, and
		// the app's internal cache directory otherwise.
		wb.getSettings().setAppCachePath(getBaseFilePath());
		wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wb.getSettings().setDomStorageEnabled(true);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void initWebView(WebView wb, Context context) {
		WebSettings set = wb.getSettings();
		set.setPluginState(WebSettings.PluginState.ON);
		set.setJavaScriptEnabled(true);
		set.setBlockNetworkImage(false);
		set.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Offline, LOAD_CACHE_ELSE_NETWORK serves cached pages even if stale; online, LOAD_DEFAULT
		// follows normal HTTP cache rules.
		if (!WebUtils.checkNetwork(context)) {
			set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			set.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		String cacheDirPath = context.getCacheDir().getPath() + "/web_appCache";
		File file = new File(cacheDirPath);
		// mkdir creates only the last directory, which is enough because getCacheDir returns an
		// existing directory.
		if (!file.exists())
			file.mkdir();
		set.setAppCachePath(cacheDirPath);
		set.setAllowFileAccess(true);
		set.setAppCacheEnabled(true);
	}

	public static String urlPattern(String url, String userid, String oauth) {
		return url;
	}

	private static String getBaseFilePath() {
		String file;
		if (checkSDCard()) {
			file = Environment.getExternalStorageDirectory().getPath()
					+ File.separator + EXTERNALFILEPATH;
		} else {
			file = SolraLixApplication.app.getCacheDir().getAbsolutePath();
		}
		return file;
	}

	private static boolean checkSDCard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	private static boolean checkNetwork(Context context) {
		boolean flag = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so flag stays false.
		if (connectivityManager.getActiveNetworkInfo() != null)
			flag = connectivityManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}
	
	/**
	 * Returns true for null, blank or whitespace-only text, and "null" in any case. The "null"
	 * match uses the untrimmed string: "Null" gives true, but " null " has trimmed length 4 and
	 * does not equal "null", so it gives false.
	 */
	public static boolean IsEmptyOrNullString(String str) {
		if (str == null || str.trim().length() == 0
				|| str.equalsIgnoreCase("null"))
			return true;
		return false;
	}
}
