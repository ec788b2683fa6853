/* Stand-in for the Tencent iLive SDK's ILivePushOption (not served by any registry): how to push the
 * room's stream. Every setter answers the option itself. */
package com.tencent.ilivesdk.core;

import com.tencent.av.TIMAvManager;

public class ILivePushOption {

    String channelName;
    TIMAvManager.StreamEncode encode = TIMAvManager.StreamEncode.RTMP;

    public ILivePushOption channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public ILivePushOption encode(TIMAvManager.StreamEncode encode) {
        this.encode = encode;
        return this;
    }
}
