/*
 * Tints the window's status bar with the app's primary colour.
 */
package com.lx.cmg.publicclass;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.lx.cmg.R;

/**
 * 状态栏与标题栏同色
 */
public class Utility {

    public static void setActionBar(Activity activity) {
        // Window.setStatusBarColor exists only from API 21, so on older devices the call is
        // skipped and the bar keeps its default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
    }
}
