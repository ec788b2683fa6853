/* Stand-in for the Tencent IM SDK's TIMValueCallBack (not served by any registry): result of a call
 * with a value, delivered on the main thread. */
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T data);
}
