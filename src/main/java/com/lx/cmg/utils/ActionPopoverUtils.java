/*
 * Wraps the Activity supplied by its constructor in a final field.
 */
package com.lx.cmg.utils;

import android.app.Activity;

/**
 * 第三方支付成功时创建(支付界面随后打开支付成功页)
 */
public class ActionPopoverUtils {

    private final Activity activity;

    public ActionPopoverUtils(Activity activity) {
        this.activity = activity;
    }
}
