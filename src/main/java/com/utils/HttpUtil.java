/*
 * Builds a GET URL from a base address. It always appends platform=1, pname, appid and device from
 * Config and the application, then the caller's parameters as key=value pairs.
 */
package com.utils;

import com.Config;
import com.SolraLixApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpUtil {

	/**
	 * With no params, the result is site + ?platform=1&pname=...&appid=...&device=..., joined with
	 * "&" instead when site already has a query.
	 */
	public static String buildURL(HashMap<String, String> paras, String site){
		StringBuilder sb = new StringBuilder();
		sb.append(site);
		if (paras.isEmpty()) {
			sb.append(site.indexOf("?") > 0 ? "&platform=1" : "?platform=1").append("&pname=").append(Config.PNAME)
					.append("&appid=").append(Config.PID)
					.append("&device=").append(SolraLixApplication.imei);
			return sb.toString();
		}
		// A '?' counts only past index 0, so a site that begins with '?' still gets '?' appended.
		if (site.indexOf("?") > 0) {
			sb.append("&platform=1&");
		} else {
			sb.append("?platform=1&");
		}
		sb.append("pname=").append(Config.PNAME).append("&")
				.append("appid=").append(Config.PID).append("&")
				.append("device=").append(SolraLixApplication.imei).append("&");
				
		Iterator<Map.Entry<String, String>> iter = paras.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> para = iter.next();
			sb.append(para.getKey());
			sb.append("=");
			try {
				// If encoding throws, the raw value is appended instead. A null value makes encode
				// throw and then appends the text "null".
				sb.append(URLEncoder.encode(para.getValue(), "utf-8"));
			} catch (Exception e) {
				sb.append(para.getValue());
			}
			// The '&' goes only between caller pairs, so there is no trailing separator.
			if (iter.hasNext()) {
				sb.append("&");
			}
		}
		return sb.toString();
	}
}
