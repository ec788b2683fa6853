/* Stand-in for the Tencent IM SDK's TIMCallBack (not served by any registry): result of a call without
 * a value, delivered on the main thread. */
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
