/* Stand-in for the Tencent iLive SDK's ILiveSDK (not served by any registry): the AV session of the
 * logged-in identity (see ILiveLoginManager) and the video and audio controls. */
package com.tencent.ilivesdk;

import com.tencent.LiveCloud;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVVideoCtrl;

public class ILiveSDK {

    private static ILiveSDK sInstance;

    private final int generation;
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();
    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private String contextOwner;
    private AVContext context;

    private ILiveSDK(int generation) {
        this.generation = generation;
    }

    public static synchronized ILiveSDK getInstance() {
        int generation = LiveCloud.generation();
        if (sInstance == null || sInstance.generation != generation) {
            sInstance = new ILiveSDK(generation);
        }
        return sInstance;
    }

    /** The AV session of the identity logged in now, or null when nobody is. */
    public synchronized AVContext getAVContext() {
        String id = LiveCloud.loginId();
        if (id == null) {
            contextOwner = null;
            context = null;
        } else if (!id.equals(contextOwner)) {
            contextOwner = id;
            context = new AVContext();
        }
        return context;
    }

    public AVVideoCtrl getAvVideoCtrl() {
        return videoCtrl;
    }

    public AVAudioCtrl getAvAudioCtrl() {
        return audioCtrl;
    }
}
