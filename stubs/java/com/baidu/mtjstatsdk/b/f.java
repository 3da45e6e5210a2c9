// Stand-in for the Baidu Mobile Stats SDK's log helper: writes the message to the Android log.
package com.baidu.mtjstatsdk.b;

import android.util.Log;

public final class f {

    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }
}
