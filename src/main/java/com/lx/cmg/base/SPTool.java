/*
 * Wraps one private preferences file named cmg_session; init must run first, since every other
 * method uses the static sp.
 */
package com.lx.cmg.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 会话数据(SharedPreferences), 所有值按字符串保存
 */
public class SPTool {

    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("cmg_session", Context.MODE_PRIVATE);
    }

    public static void addSessionMap(String key, String value) {
        // apply writes to disk later, but a read right after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static void addSessionMap(String key, boolean value) {
        sp.edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * 没有保存过的key返回""
     */
    public static String getSessionValue(String key) {
        return sp.getString(key, "");
    }

    public static boolean getSessionValue(String key, boolean defValue) {
        // "true" in any letter case reads as true and any other text reads as false; only a
        // missing key gives defValue.
        String value = sp.getString(key, null);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }
}
