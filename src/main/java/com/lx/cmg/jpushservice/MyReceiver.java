/*
 * Receives broadcasts from the push SDK and routes each one by its action string. The extras are
 * first rendered by printBundle and written to two logs; if that text is non-empty, a separate
 * implicit broadcast goes out before the action is examined. Opening a notification starts
 * MainActivity with the original extras, a custom message is handed to processCustomMessage, and
 * the other actions are only logged. Any exception raised in onReceive is caught and logged with
 * the action, so it does not propagate.
 */
package com.lx.cmg.jpushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lx.cmg.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Bundle bundle = intent.getExtras();
			Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
			Log.i(TAG, "onReceive: 接收到消息---" + intent.getAction() + ", extras: " + printBundle(bundle));
			//若收到消息则发送隐式广播
			if (!TextUtils.isEmpty(printBundle(bundle))){
				// The notice has no component, only the action "youMessage" and one extra of the
				// same text, so any receiver registered for that action gets it. A bundle whose
				// only key is an empty EXTRA renders as "" and sends nothing.
				Intent intent1 = new Intent();
				intent1.putExtra("youMessage", "youMessage");
				intent1.setAction("youMessage");
				context.sendBroadcast(intent1);
			}

			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// getInt yields 0 when the ID extra is absent.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");

				boolean isLogin = true;
				if(isLogin) {
					// The original extras travel to MainActivity so it can read the push payload.
					// NEW_TASK is required because a receiver's context is not an activity.
					// CLEAR_TOP brings an existing MainActivity forward by finishing the
					// activities above it in its task.
					Intent mainIntent = new Intent(context, MainActivity.class);
					mainIntent.putExtras(bundle);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(mainIntent);
				}else{
					Intent loginIntent = new Intent(context,MainActivity.class);
					loginIntent.putExtras(bundle);
					loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(loginIntent);
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

			} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the extra is missing.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				Logger.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			Log.e(TAG, "onReceive: failed to handle " + intent.getAction(), e);
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Builds one "\nkey:..." line per bundle key, reading each value with the getter that fits
		// that key: int for the notification ID, boolean for the connection flag, a JSON expansion
		// for EXTRA and the untyped get for the rest. Lines follow the bundle's key-set order,
		// which is not sorted.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value1:" + bundle.getInt(key));
			} else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value2:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty EXTRA contributes no line.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					Logger.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					// Each top-level JSON key becomes its own line, so an EXTRA of {"a":1,"b":"x"}
					// gives "value3: [a - 1]" and "value3: [b - x]". Text that is not a JSON
					// object only logs an error and drops this key, while the lines for the other
					// keys stay.
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value3: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "Get message extra JSON error!");
				}

			} else {
				// Bundle.get returns the raw object, so a null value prints as "null".
				sb.append("\nkey:" + key + ", value4:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	private void processCustomMessage(Context context, Bundle bundle) {

	}

}
