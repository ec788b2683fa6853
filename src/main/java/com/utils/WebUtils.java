/*
 * Configures WebView settings for JavaScript, DOM storage and an application cache, and holds
 * small checks used by them and elsewhere: external storage state, network availability and an
 * empty-string test. The two initWebView overloads differ in where the cache lives and in whether
 * the cache mode follows connectivity.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

public class WebUtils {
	public final static String EXTERNALFILEPATH = "ixingji";

	public static void initWebView(WebView wb) {
		wb.getSettings().setPluginState(WebSettings.PluginState.ON);
		wb.getSettings().setJavaScriptEnabled(true);
		wb.getSettings().setAppCacheEnabled(true);
		// When external storage is not mounted, getBaseFilePath returns an empty string and that
		// becomes the cache path.
		wb.getSettings().setAppCachePath(getBaseFilePath());
		wb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wb.getSettings().setDomStorageEnabled(true);
	}
    @SuppressLint("SetJavaScriptEnabled")
	public static void initWebView(WebView wb,Context context) {
		WebSettings set = wb.getSettings();
		set.setPluginState(WebSettings.PluginState.ON);
		set.setJavaScriptEnabled(true);
		set.setBlockNetworkImage(false);
		set.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// With no usable network, cached pages are used even if stale, and the network is tried
		// only when nothing is cached.
		if (checkNetwork(context)) {
			set.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		String path=context.getCacheDir().getPath() + "/web_appCache";
		File file=new File(path);
		// mkdir creates only the last folder; its parent is the app's own cache directory.
		if (!file.exists()) {
			file.mkdir();
		}
		set.setAppCachePath(path);
		set.setAllowFileAccess(true);
		set.setAppCacheEnabled(true);
	}
	public static String urlPattern(String url,String uid,String token){
		return url;
	}

	private static String getBaseFilePath() {
		// 检查SDCard是否可用
		if (checkSDCard()) {
			return Environment.getExternalStorageDirectory().getPath()
					+ File.separator + EXTERNALFILEPATH;
		} else {
			return "";
		}
	}

	private static boolean checkSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 判断是否有网络连接 return bolean
	 * */
	private static boolean checkNetwork(Context context) {
		boolean flag = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives false; otherwise the active network's isAvailable result is
		// returned.
		if (connectivityManager.getActiveNetworkInfo() != null)
			flag = connectivityManager.getActiveNetworkInfo().isAvailable();
		return flag;
	}

	/**
	 * 判断字符串是否为空
	 * @param text
	 * @return
	 */
	public static boolean IsEmptyOrNullString(String text) {
		// Whitespace-only text counts as empty, and so does "null" in any letter case, but that
		// word check uses the untrimmed text, so " null" is not empty.
		return (text == null || text.trim().length() == 0 || text
				.equalsIgnoreCase("null"));
	}
}
