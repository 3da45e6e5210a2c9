/*
 * Lets the user enter a real name and an account, then saves them on the server for the logged-in
 * user. Saving checks both fields and posts a JSON command as the "json" form parameter. On
 * success it records the binding in the session, broadcasts a refresh, opens ReturnMoneyActivity
 * with the account and the stored balance, and closes this screen. Errors and rejections only show
 * a toast and leave the form open.
 */
package com.lx.cmg.home4;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AddZFBAccountActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "AddZFBAccountActivity";
	/**
	 * Real-name field; edit2 below holds the account.
	 */
	private EditText edit1;
	private EditText edit2;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.addzfbaccount_activity);
		init();
	}

	private void init() {
		ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
		TextView titleName = (TextView) findViewById(R.id.titleName);
		TextView tuiJianTV = (TextView) findViewById(R.id.tuiJianTV);
		finishBack.setVisibility(View.VISIBLE);
		// The title bar's right-side text view is reused here as the save button, restyled and
		// wired to onClick.
		tuiJianTV.setVisibility(View.VISIBLE);
		titleName.setText("添加支付宝账号");
		tuiJianTV.setVisibility(View.VISIBLE);
		tuiJianTV.setTextSize(16);
		tuiJianTV.setText("保存");
		tuiJianTV.setTextColor(getResources().getColor(R.color.mainColor));
		edit1 = (EditText) this.findViewById(R.id.edit1);
		edit2 = (EditText) this.findViewById(R.id.edit2);
		tuiJianTV.setOnClickListener(this);
		finishBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tuiJianTV) {//保存
			// Values are trimmed before the empty check, so whitespace-only input is rejected, and
			// the trimmed text is what gets sent.
			if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
				ToastFactory.getToast(v.getContext(), "真实姓名不能为空").show();
				return;
			}
			if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
				ToastFactory.getToast(v.getContext(), "支付宝账号不能为空").show();
				return;
			}
			// Argument order is command, uid, account, real name: the account comes from edit2 and
			// the name from edit1.
			bingZFBMethod("editUserInfo", SPTool.getSessionValue("UID"), edit2.getText().toString().trim(), edit1.getText().toString().trim());
		}
	}

	//绑定支付宝
	private void bingZFBMethod(String editUserInfo, String uid, String account, String realName) {
		showLoading();
		Map<String, String> m = new HashMap<>();
		m.put("cmd", editUserInfo);
		m.put("uid", uid);
		m.put("account", account);
		m.put("realName", realName);
		String string = new JSONObject(m).toString();
		Log.i(TAG, "绑定支付宝: " + string + "----" + NetClass.BASE_URL + "----");
		showLoading("修改中", true);
		// Every callback path first calls dismissLoading, so the indicator shown before the
		// request is cleared on error and on any response.
		OkHttpUtils.post().url(NetClass.BASE_URL)
				.addParams("json", string)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				dismissLoading();
				Log.i(TAG, "onError: 绑定支付宝" + e.toString());
				ToastFactory.getToast(AddZFBAccountActivity.this, "网络错误,请稍后重试").show();
			}

			@Override
			public void onResponse(String response, int id) {
				dismissLoading();
				Log.i(TAG, "onResponse: 绑定支付宝--------" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getString throws JSONException if result or resultNote is absent; the catch
					// below only prints it, so a malformed reply gives no toast.
					String result = jsonObject.getString("result");
					String resultNote = jsonObject.getString("resultNote");
					// Only the string "0" counts as success; for any other code the server's
					// resultNote is shown and nothing else happens.
					if (!result.equals("0")) {
						ToastFactory.getToast(AddZFBAccountActivity.this, resultNote).show();
						return;
					}
					ToastFactory.getToast(AddZFBAccountActivity.this, resultNote).show();
					//绑定成功后通知刷新并跳转至ReturnMoneyActivity
					SPTool.addSessionMap("ISBINDZFB", true);
					sendHome4Message();
					Intent intent = new Intent(AddZFBAccountActivity.this, ReturnMoneyActivity.class);
					intent.putExtra("account", edit2.getText().toString().trim());
					intent.putExtra("money", SPTool.getSessionValue("myMoney"));
					startActivity(intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//发广播通知刷新数据
	private void sendHome4Message() {
		Intent intent = new Intent();
		intent.putExtra("Home4Data", "Home4Data");
		intent.setAction("Home4Data");
		sendBroadcast(intent);
	}
}
