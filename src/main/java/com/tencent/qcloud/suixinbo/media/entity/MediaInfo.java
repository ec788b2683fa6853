package com.tencent.qcloud.suixinbo.media.entity;

/**
 * One item to play: its address, type, loop flag (1 = loop) and the saved position in
 * milliseconds (0 = start from the beginning).
 */
public class MediaInfo {

    private String url;
    private int loopValue;
    private MediaType mediaType;
    private int currentProgress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLoopValue() {
        return loopValue;
    }

    public void setLoopValue(int loopValue) {
        this.loopValue = loopValue;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }
}
