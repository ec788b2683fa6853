/* Stand-in for the Tencent AV SDK's AVVideoCtrl (not served by any registry): the beauty and whitening
 * levels of the local camera picture. Nothing is captured, so they are only kept. */
package com.tencent.av.sdk;

public class AVVideoCtrl {

    private float beauty;
    private float whitening;

    /** Level 0..9; 0 when set. */
    public int inputBeautyParam(float value) {
        beauty = value;
        return 0;
    }

    /** Level 0..9; 0 when set. */
    public int inputWhiteningParam(float value) {
        whitening = value;
        return 0;
    }
}
