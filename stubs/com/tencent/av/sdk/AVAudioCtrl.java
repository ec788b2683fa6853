/* Stand-in for the Tencent AV SDK's AVAudioCtrl (not served by any registry): the volume (0..1) of each
 * audio data source. Nothing is played, so the levels are only kept. */
package com.tencent.av.sdk;

import java.util.HashMap;
import java.util.Map;

public class AVAudioCtrl {

    private final Map<Integer, Float> volumes = new HashMap<>();

    /** 0 when set, 1 for a volume outside 0..1. */
    public int setAudioDataVolume(int srcType, float volume) {
        if (volume < 0f || volume > 1f) {
            return 1;
        }
        volumes.put(srcType, volume);
        return 0;
    }
}
