/* Stand-in for the Tencent RTMP SDK's TXCloudVideoView (not served by any registry): the view a
 * TXLivePlayer renders into. It renders nothing and holds nothing to release. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing was rendered, so there is nothing to release. */
    public void onDestroy() {
    }
}
