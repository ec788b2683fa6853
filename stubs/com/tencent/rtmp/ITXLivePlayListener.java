/* Stand-in for the Tencent RTMP SDK's ITXLivePlayListener (not served by any registry): player events
 * (2004 play begun, -2301 stream lost) and network status, on the main thread. */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
