package com.tencent.qcloud.suixinbo.model;

/**
 * Summary of a live room handed to the room-exit callbacks. The fake live keeps no summary, so
 * LiveHelper hands null.
 */
public class LiveInfoJson {
}
