/* Stand-in for the Alibaba media SDK's UploadTask (com.alibaba.sdk.android.media.upload; not served by any
 * registry): one picture upload started by UploadService.upload. Once onUploadComplete is called,
 * getResult().mid is the numeric id the picture server gave the stored picture. */
package com.alibaba.sdk.android.media.upload;

import java.io.File;

public class UploadTask {

	/** What the server answered for a stored picture. */
	public static class Result {

		/** The picture's numeric id (the server's attachment.mid). */
		public final String mid;

		Result(String mid) {
			this.mid = mid;
		}
	}

	private final File file;
	private volatile Result result;

	UploadTask(File file) {
		this.file = file;
	}

	File getFile() {
		return file;
	}

	void setResult(Result result) {
		this.result = result;
	}

	/** The server's answer; null until the upload has completed. */
	public Result getResult() {
		return result;
	}
}
