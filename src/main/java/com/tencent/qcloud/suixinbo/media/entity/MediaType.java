package com.tencent.qcloud.suixinbo.media.entity;

/**
 * Kind of media a player is asked to play. Video needs a surface, voice is sound only.
 */
public enum MediaType {
    MEDIA_TYPE_VIDEO,
    MEDIA_TYPE_VOICE
}
