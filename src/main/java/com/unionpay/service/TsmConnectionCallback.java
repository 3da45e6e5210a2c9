/*
 * Relays connection events from the TSM add-on to the manager. A connect calls onTsmReady, and a
 * disconnect hands the manager's pending request and listener to handleDisconnect with an error
 * code and message.
 */
package com.unionpay.service;

import android.util.Log;

import com.unionpay.UPSEInfoResp;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.utils.LogUtil;

final class TsmConnectionCallback
  implements UPTsmAddon.UPTsmConnectionListener
{
  final TsmServiceManager manager;

  TsmConnectionCallback(TsmServiceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final void onTsmConnected()
  {
    LogUtil.log("uppay", "TsmService connected.");
    this.manager.onTsmReady();
  }

  @Override
  public final void onTsmDisconnected()
  {
    Log.e("uppay", "TsmService disconnected.");
    TsmServiceManager.handleDisconnect(this.manager, this.manager.pendingRequest, this.manager.pendingListener, UPSEInfoResp.ERROR_NONE, "Tsm service disconnect");
  }
}
