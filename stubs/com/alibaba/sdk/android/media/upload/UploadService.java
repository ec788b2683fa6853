/* Stand-in for the Alibaba media SDK's upload service (com.alibaba.sdk.android.media; not served by any
 * registry; kept in the upload package beside its task). Stores a picture with the project's picture server: POSTs the file's bytes to
 * <uploadUrl>?ext=<ext> through java.net.HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort
 * apply), on a background thread. The server answers {"status":200,"message":"ok","attachment":{"mid":"<id>"}}
 * and then serves the picture under its mid. Listener calls arrive on the main thread; onUploadComplete
 * comes after the task's getResult().mid is set. */
package com.alibaba.sdk.android.media.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.media.utils.FailReason;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadService {

	private UploadService() {
	}

	/**
	 * Starts uploading file (a picture with extension ext: "jpg", "jpeg" or "png") to uploadUrl and
	 * returns its task at once; listener hears onUploading, then onUploadComplete or onUploadFailed.
	 */
	public static UploadTask upload(final String uploadUrl, File file, final String ext,
			final UploadListener listener) {
		final UploadTask task = new UploadTask(file);
		new Thread(new Runnable() {
			@Override
			public void run() {
				send(uploadUrl, ext, task, listener);
			}
		}, "media-upload").start();
		return task;
	}

	private static void send(String uploadUrl, String ext, final UploadTask task,
			final UploadListener listener) {
		File file = task.getFile();
		if (file == null || !file.isFile() || !file.canRead()) {
			fail(task, listener, new FailReason(-1, "cannot read " + file));
			return;
		}
		main().post(new Runnable() {
			@Override
			public void run() {
				listener.onUploading(task);
			}
		});
		HttpURLConnection conn = null;
		try {
			URL url = new URL(uploadUrl + (uploadUrl.indexOf('?') < 0 ? "?" : "&") + "ext="
					+ URLEncoder.encode(ext, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "png".equalsIgnoreCase(ext) ? "image/png" : "image/jpeg");
			conn.setFixedLengthStreamingMode(file.length());
			InputStream in = new FileInputStream(file);
			try {
				OutputStream out = conn.getOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				out.close();
			} finally {
				in.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				fail(task, listener, new FailReason(code, "HTTP " + code));
				return;
			}
			JSONObject body = new JSONObject(readAll(conn.getInputStream()));
			int status = body.optInt("status");
			JSONObject attachment = body.optJSONObject("attachment");
			String mid = attachment == null ? "" : attachment.optString("mid");
			if (status != 200 || !mid.matches("\\d+")) {
				fail(task, listener, new FailReason(status, body.optString("message")));
				return;
			}
			task.setResult(new UploadTask.Result(mid));
			main().post(new Runnable() {
				@Override
				public void run() {
					listener.onUploadComplete(task);
				}
			});
		} catch (IOException | JSONException e) {
			fail(task, listener, new FailReason(-1, e.toString()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	private static void fail(final UploadTask task, final UploadListener listener, final FailReason reason) {
		main().post(new Runnable() {
			@Override
			public void run() {
				listener.onUploadFailed(task, reason);
			}
		});
	}
}
