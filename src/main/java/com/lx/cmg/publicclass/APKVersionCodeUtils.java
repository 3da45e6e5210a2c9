/*
 * Reads this app's own version code and version name from the package manager.
 */
package com.lx.cmg.publicclass;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前安装包的版本号(versionCode)和版本名(versionName)
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        try {
            // Flags 0 requests only the basic package info, which includes both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails.
            return "";
        }
    }
}
