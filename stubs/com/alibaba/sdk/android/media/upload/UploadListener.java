/* Stand-in for the Alibaba media SDK's UploadListener (com.alibaba.sdk.android.media.upload; not served by
 * any registry): told how an upload goes. UploadService calls it on the main thread. */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.FailReason;

public interface UploadListener {

	void onUploading(UploadTask uploadTask);

	void onUploadFailed(UploadTask uploadTask, FailReason failReason);

	void onUploadComplete(UploadTask uploadTask);

	void onUploadCancelled(UploadTask uploadTask);
}
