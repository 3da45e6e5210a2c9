/*
 * Drives TsmServiceManager's handler and a TsmConnectionCallback on Robolectric's main looper, and
 * checks what a recording listener hears. A result bundle sent as message 4000 reaches onResult.
 * Message 1 carrying 1001 and "busy" reaches onError. Each of these also removes the delayed
 * message 4 queued before it. Connecting sets the manager's ready flag, and disconnecting with a
 * request and listener pending clears it and reports UPSEInfoResp.ERROR_NONE with "Tsm service
 * disconnect".
 */
package com.unionpay.service;

import android.os.Bundle;
import android.os.Looper;

import com.unionpay.UPSEInfoResp;
import com.unionpay.tsmservice.UPTsmAddon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TSM message handler and connection callback hand the service's outcomes on to the manager. */
@RunWith(RobolectricTestRunner.class)
public class TsmTest {

    /**
     * Each callback appends one line here in arrival order, and the last assertion compares the
     * whole list, so an extra or missing callback fails the test.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Builds a fresh listener on each call, all writing to the same list; onResult records only
     * the bundle's cardNo, so a result bundle must carry that key.
     */
    private TsmServiceManager.Listener listener() {
        return new TsmServiceManager.Listener() {
            public void onResult(Bundle result) {
                heard.add("result " + result.getString("cardNo"));
            }

            public void onError(String code, String msg) {
                heard.add("error " + code + " " + msg);
            }
        };
    }

    @Test
    public void handlerPassesResultAndErrorAndCallbackReportsConnection() {
        TsmServiceManager manager = new TsmServiceManager();
        manager.pendingListener = listener();
        // Queues message 4 a minute ahead; idle() runs only messages already due, so
        // hasMessages(4) turns false only if handling message 4000 removes it.
        manager.handler.sendEmptyMessageDelayed(4, 60000);
        Bundle result = new Bundle();
        result.putString("cardNo", "6217000000");
        manager.handler.obtainMessage(4000, result).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.handler.hasMessages(4));

        // The listener is set again before each stage so every stage has one to report to,
        // whatever the manager did with the previous one.
        manager.pendingListener = listener();
        manager.handler.sendEmptyMessageDelayed(4, 60000);
        // arg1 carries the code 1001 and obj the text, which the listener should record as "error
        // 1001 busy".
        manager.handler.obtainMessage(1, 1001, 0, "busy").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.handler.hasMessages(4));

        UPTsmAddon.UPTsmConnectionListener connection = new TsmConnectionCallback(manager);
        connection.onTsmConnected();
        assertTrue(manager.ready);
        // A request and a listener are left pending so the disconnect has a listener to report its
        // error to.
        manager.pendingRequest = new Bundle();
        manager.pendingListener = listener();
        connection.onTsmDisconnected();
        assertFalse(manager.ready);
        // The order is checked as well: result, then handler error, then disconnect error.
        assertEquals(Arrays.asList("result 6217000000", "error 1001 busy",
                "error " + UPSEInfoResp.ERROR_NONE + " Tsm service disconnect"), heard);
    }
}
