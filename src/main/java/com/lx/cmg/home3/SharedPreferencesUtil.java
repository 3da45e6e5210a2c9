/*
 * Stores and reads single values in the private "share_data" file. The runtime type of the value,
 * or of the default on reading, chooses the matching typed getter or setter. Anything that is not
 * an int, boolean, long or float is treated as a string.
 */
package com.lx.cmg.home3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的简单数据(搜索记录等), 类型按默认值或保存的值区分
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    /**
     * Writes one key. An earlier value for the same key is replaced.
     */
    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else {
            // Any other type, including null, is saved as its text form, so null becomes the
            // string "null".
            editor.putString(key, String.valueOf(data));
        }
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        editor.apply();
    }

    /**
     * The default's type must match the stored type. Example: after saveData(key, 3), getData(key,
     * 0) returns Integer 3, which the caller casts.
     */
    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null default returns null when the key is missing. Otherwise it returns the default's
        // text form.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }
}
