/*
 * Reads this app's display name from its application info.
 */
package com.lx.cmg.publicclass;

import android.content.Context;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 应用名称(清单里的label)
     */
    public static String getAppName(Context context) {
        // loadLabel returns the package name when no label is set, so the result is not null.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
