// Stand-in for the UnionPay SDK's log helper: writes the message to the Android log.
package com.unionpay.utils;

import android.util.Log;

public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
