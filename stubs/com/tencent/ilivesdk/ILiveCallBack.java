/* Stand-in for the Tencent iLive SDK's ILiveCallBack (not served by any registry): result of an iLive
 * call, delivered on the main thread. */
package com.tencent.ilivesdk;

public interface ILiveCallBack<T> {
    void onSuccess(T data);

    void onError(String module, int errCode, String errMsg);
}
