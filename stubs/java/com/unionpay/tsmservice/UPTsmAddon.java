// Stand-in for the UnionPay TSM service add-on: only the listener it tells of connect and disconnect.
package com.unionpay.tsmservice;

public class UPTsmAddon {

    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }
}
