/* Stand-in for the Alibaba media SDK's FailReason (com.alibaba.sdk.android.media.utils; not served by any
 * registry): why an upload failed, handed to UploadListener.onUploadFailed. */
package com.alibaba.sdk.android.media.utils;

public class FailReason {

	private final int code;
	private final String message;

	/** code: the HTTP status, the server's status, or -1 when no answer came; message: what went wrong. */
	public FailReason(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "FailReason{code=" + code + ", message=" + message + "}";
	}
}
