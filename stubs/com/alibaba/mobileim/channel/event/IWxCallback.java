/* Stand-in for the Alibaba IM kit (com.alibaba.mobileim, not served by any registry): the callback of every
 * asynchronous kit call. The in-memory kit answers at once, on the caller's thread. */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

	void onSuccess(Object... result);

	void onError(int code, String info);

	void onProgress(int progress);
}
