package com.tencent.qcloud.suixinbo.media.listener;

import com.tencent.qcloud.suixinbo.media.entity.MediaInfo;

/**
 * Player callbacks. A class with empty methods, so callers override only what they need and may
 * call the super methods.
 */
public class MediaPlayListener {

    /** The media is prepared and can be started. */
    public void playStart(MediaInfo mediaInfo) {
    }

    public void playPause(MediaInfo mediaInfo) {
    }

    /** The media played to its end. */
    public void playEnd(MediaInfo mediaInfo) {
    }

    /** The media could not be played; msg is the error code or the exception message. */
    public void playFail(MediaInfo mediaInfo, String msg) {
    }

    /** The video reported its size in pixels. */
    public void videoSizeChangedListener(int width, int height) {
    }
}
