package com.tencent.qcloud.suixinbo.utils;

/**
 * Pieces of the live module's log lines.
 */
public class LogConstants {

    /** Separator between the fields of a log line. */
    public static final String DIV = "|";

    public static final String ACTION_HOST_QUIT_ROOM = "host_quit_room";
    public static final String ACTION_VIEWER_ENTER_ROOM = "viewer_enter_room";
    public static final String ACTION_VIEWER_UNSHOW = "viewer_unshow";

    public static final class STATUS {
        public static final String SUCCEED = "succ";
    }
}
