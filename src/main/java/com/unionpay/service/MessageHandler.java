/*
 * Dispatches messages on the manager's handler: what 4000 carries a result Bundle in obj, and what
 * 1 carries an error code in arg1 and text in obj. Both first drop any queued message with what 4,
 * then pass the data to the matching static method on the manager.
 */
package com.unionpay.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.utils.LogUtil;

final class MessageHandler
  implements Handler.Callback
{
  final TsmServiceManager manager;

  MessageHandler(TsmServiceManager manager)
  {
    this.manager = manager;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
    case 4000:
      this.manager.handler.removeMessages(4);
      Bundle bundle = (Bundle)message.obj;
      TsmServiceManager.handleMessageResult(this.manager, bundle);
      break;
    case 1:
      this.manager.handler.removeMessages(4);
      LogUtil.log("uppay", "msg error");
      int errorCode = message.arg1;
      String errorMessage = (String)message.obj;
      TsmServiceManager.handleMessageError(this.manager, errorCode, errorMessage);
      break;
    default:
      break;
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }
}
