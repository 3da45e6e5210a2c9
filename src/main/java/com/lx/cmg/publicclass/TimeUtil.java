/*
 * Formats a duration given in seconds as a clock string.
 */
package com.lx.cmg.publicclass;

import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 秒数转为"时:分:秒", 不足一小时为"分:秒"
     */
    public static String secToTime(int time) {
        // Zero and negative durations both print "00:00".
        if (time <= 0) {
            return "00:00";
        }
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        // For example, 3725 gives "01:02:05" and 125 gives "02:05". Hours are not capped, so
        // 360000 gives "100:00:00". Locale.ROOT keeps the digits ASCII.
        return hour > 0 ? String.format(Locale.ROOT, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.ROOT, "%02d:%02d", minute, second);
    }
}
