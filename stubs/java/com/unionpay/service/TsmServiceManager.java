// Stand-in for the UnionPay TSM service manager: keeps the pending request and its listener and
// hands the service's result, error or disconnect on to that listener; its handler's messages go
// through MessageHandler.
package com.unionpay.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TsmServiceManager {

    /** The pending request's listener. */
    public interface Listener {
        void onResult(Bundle result);

        void onError(String code, String msg);
    }

    final Handler handler = new Handler(Looper.getMainLooper(), new MessageHandler(this));

    Bundle pendingRequest;

    Listener pendingListener;

    boolean ready;

    void onTsmReady() {
        ready = true;
    }

    private Listener take() {
        Listener listener = pendingListener;
        pendingRequest = null;
        pendingListener = null;
        return listener;
    }

    static void handleMessageResult(TsmServiceManager manager, Bundle result) {
        Listener listener = manager.take();
        if (listener != null) listener.onResult(result);
    }

    static void handleMessageError(TsmServiceManager manager, int code, String msg) {
        Listener listener = manager.take();
        if (listener != null) listener.onError(String.valueOf(code), msg);
    }

    static void handleDisconnect(TsmServiceManager manager, Bundle request, Listener listener, String code, String msg) {
        manager.ready = false;
        if (request == manager.pendingRequest) manager.take();
        if (listener != null) listener.onError(code, msg);
    }
}
