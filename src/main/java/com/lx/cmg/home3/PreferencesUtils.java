/*
 * Reads a string from the private "share_data" preferences file, returning "" when the key is
 * absent. It shares that file with SharedPreferencesUtil.
 */
package com.lx.cmg.home3;

import android.content.Context;

/**
 * 读本地保存的字符串
 */
public class PreferencesUtils {

    private static final String FILE_NAME = "share_data";

    public static String getStringPreferences(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
