/*
 * Runs work on the main thread by posting it to one shared main-looper Handler.
 */
package com.dorrivik.qiqihunshe.app.util

import android.os.Handler
import android.os.Looper

object ThreadUtil {

    val handler: Handler = Handler(Looper.getMainLooper())

    fun runOnMainThread(runnable: Runnable) {
        handler.post(runnable)
    }
}
