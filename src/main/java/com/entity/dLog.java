package com.entity;

import android.util.Log;

import com.solralix.live.BuildConfig;

/**
 * Thin wrapper over android.util.Log. Debug and info lines are written only in debug builds,
 * because some callers log whole server responses; errors are always written. A null message is
 * logged as "null" instead of throwing.
 */
public class dLog {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
