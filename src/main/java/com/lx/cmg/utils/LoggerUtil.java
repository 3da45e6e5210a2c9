/*
 * Forwards error-level messages to android.util.Log under the caller's tag.
 */
package com.lx.cmg.utils;

import android.util.Log;

/**
 * 日志
 */
public class LoggerUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
