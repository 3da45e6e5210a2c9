/*
 * Lets the session user change either the login or the payment password, chosen by the "type"
 * intent extra ("1" or "2"). The phone field is filled from the session and locked. Requesting a
 * code calls sendMessCode, which stores the code the server returns and starts a countdown on the
 * send button. The confirm button runs its input checks in order, compares the typed code with the
 * stored one, and then posts the MD5 of the new password through ModifyPaw. The screen closes when
 * the server answers with success. A code request must succeed before confirm can get past the
 * code check.
 */
package com.lx.cmg.home4;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;
import com.lx.cmg.publicclass.MyCountDownTimer;
import com.lx.cmg.publicclass.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyLogPawActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "ModifyLogPawActivity";

	private EditText edit1;
	private EditText edit2;
	private EditText edit3;
	private EditText edit4;
	private EditText edit5;
	private TextView faCode;
	private TextView okID;
	/**
	 * Read once in initView; a value other than "1" or "2" leaves the title and message unset, and
	 * confirm does nothing after validation.
	 */
	private String type; //1是修改登录密码,2是修改支付密码
	private TextView message;
	private String loginUserPhone;
	/**
	 * Stays null until sendMessCode succeeds, and String.equals(null) is false, so confirm rejects
	 * every typed code before then.
	 */
	private String code; //发送验证码

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.modifylogpaw_activity);
		// Read before init because init uses it to pick the title and message.
		type = getIntent().getStringExtra("type");
		init();
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	private void init() {
		ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
		TextView titleName = (TextView) findViewById(R.id.titleName);
		finishBack.setVisibility(View.VISIBLE);
		finishBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		message = (TextView) findViewById(R.id.message);
		loginUserPhone = SPTool.getSessionValue("loginUserPhone");
		if (type.equals("1")) {
			titleName.setText("修改登录密码");
			message.setText("*修改成功后请使用新密码登录");
		} else if (type.equals("2")) {
			titleName.setText("修改支付密码");
			message.setText("*修改成功后请使用新密码支付");
		}
		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
		edit3 = (EditText) findViewById(R.id.edit3);
		edit4 = (EditText) findViewById(R.id.edit4);
		edit5 = (EditText) findViewById(R.id.edit5);
		faCode = (TextView) findViewById(R.id.faCode);
		okID = (TextView) findViewById(R.id.okID);

		// The phone field cannot be edited, so it only ever holds the session phone; if that is
		// empty, both buttons stop at the empty-phone toast.
		edit2.setFocusable(false);
		edit2.setFocusableInTouchMode(false);
		if (!TextUtils.isEmpty(loginUserPhone)) {
			edit2.setText(loginUserPhone);
		}

		faCode.setOnClickListener(this);
		okID.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.faCode:
				//发送验证码
				if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "手机号码不能为空").show();
					return;
				}

				if (!StringUtil.isMobileNO(edit2.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "手机号码不正确").show();
					return;
				}

				if (!NetUtil.isNetWork(getApplicationContext())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "网络错误,请稍后重试").show();
					return;
				}
				sendMessCode("sendSms", edit2.getText().toString().trim());

				break;

			case R.id.okID:
				//确定按钮
				if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "手机号码不能为空").show();
					return;
				}

				if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "验证码不能为空").show();
					return;
				}

				// The comparison uses the trimmed input against the code from the last successful
				// send.
				if (!edit3.getText().toString().trim().equals(code)) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "错误验证码").show();
					return;
				}

				if (TextUtils.isEmpty(edit4.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "新密码不能为空").show();
					return;
				}
				// The length is checked after trimming, e.g. "12345" is rejected and "123456"
				// passes.
				if (edit4.getText().toString().trim().length() < 6) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "新密码不能小于6位").show();
					return;
				}

				if (TextUtils.isEmpty(edit5.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "确认密码不能为空").show();
					return;
				}
				if (edit5.getText().toString().trim().length() < 6) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "确认密码不能小于6位").show();
					return;
				}

				// A mismatch clears both password fields so the user must type them again.
				if (!edit4.getText().toString().trim().equals(edit5.getText().toString().trim())) {
					ToastFactory.getToast(ModifyLogPawActivity.this, "两次密码不一致,请重新输入").show();
					edit4.setText("");
					edit5.setText("");
					return;
				}

				// Both branches send the same command and differ only in the type value. Because
				// edit4 equals edit5 by this point, hashing edit5 hashes the agreed password.
				if (type.equals("1")) {
					//修改登录密码
					ModifyPaw("editPassword", SPTool.getSessionValue("UID"), "1", MD5Util.encrypt(edit5.getText().toString().trim()));
				}else if(type.equals("2")){
					//修改支付密码
					ModifyPaw("editPassword", SPTool.getSessionValue("UID"), "2",  MD5Util.encrypt(edit5.getText().toString().trim()));
				}
				break;
		}
	}

	/**
	 * 修改密码
	 *
	 * @param cmd
	 * @param uid
	 * @param t
	 */
	private void ModifyPaw(String cmd, String uid, String t, String newPaw) {
		showLoading();
		// The request JSON is built by concatenation with the keys cmd, uid, type and newPassword,
		// all as strings.
		String jsonParams = "{\"cmd\":\"" + cmd + "\"" + "," + "\"uid\":\"" + uid + "\"" + "," + "\"type\":\"" + t + "\"" + "," + "\"newPassword\":\"" + newPaw + "\"}";
		Log.i(TAG, "修改密码: " + NetClass.BASE_URL + "----");
		OkHttpUtils.post()
				.url(NetClass.BASE_URL)
				.addParams("json", jsonParams)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						dismissLoading();
						Log.i(TAG, "onError: 修改密码" + e.toString());
						ToastFactory.getToast(ModifyLogPawActivity.this,
								"网络错误,请稍后重试").show();
					}

					@Override
					public void onResponse(String response, int id) {
						dismissLoading();
						Log.i(TAG, "onResponse: 修改密码" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String result = jsonObject.getString("result");
							String resultNote = jsonObject.getString("resultNote");
							// Success shows the server note and closes the screen; failure shows
							// the note and keeps the inputs. A response that fails to parse only
							// prints a stack trace, after the loading view has already been
							// dismissed.
							if (result.equals("0")) {
								ToastFactory.getToast(ModifyLogPawActivity.this, resultNote).show();

								finish();
							} else {
								ToastFactory.getToast(ModifyLogPawActivity.this, resultNote).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 判断手机号码是否已经注册
	 *
	 * @param cmd
	 * @param phone
	 */
	private void checkPhoneIsRegister(String cmd, String phone) {
		// The request body holds only cmd and phone, and the callback reads isregister only when
		// result is "0".
		String jsonParams = "{\"cmd\":\"" + cmd + "\"" + "," + "\"phone\":\"" + phone + "\"}";
		Log.i(TAG, "判断手机号码是否已经注册: " + jsonParams + "----" + NetClass.BASE_URL + "----");
		OkHttpUtils.post()
				.url(NetClass.BASE_URL)
				.addParams("json", jsonParams)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						dismissLoading();
						Log.i(TAG, "onError: 判断手机号码是否已经注册" + e.toString());
						ToastFactory.getToast(ModifyLogPawActivity.this,
								"网络错误,请稍后重试").show();
					}

					@Override
					public void onResponse(String response, int id) {
						dismissLoading();
						Log.i(TAG, "onResponse: 判断手机号码是否已经注册--------" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String result = jsonObject.getString("result");
							String resultNote = jsonObject.getString("resultNote");
							if (result.equals("0")) {
								String isregister = jsonObject.getString("isregister");
								// "1" warns that the number already exists; "0" takes no action.
								if (isregister.equals("1")) {
									ToastFactory.getToast(ModifyLogPawActivity.this, "手机号码已存在").show();
								} else if (isregister.equals("0")) {

								}
							} else {
								ToastFactory.getToast(ModifyLogPawActivity.this, resultNote).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 获取验证码
	 *
	 * @param cmd
	 * @param phone
	 */
	private void sendMessCode(String cmd, String phone) {

		showLoading();
		String jsonParams = "{\"cmd\":\"" + cmd + "\"" + "," + "\"phone\":\"" + phone + "\"}";
		Log.i(TAG, "获取验证码: " + jsonParams + "----" + NetClass.BASE_URL + "----");
		OkHttpUtils.post()
				.url(NetClass.BASE_URL)
				.addParams("json", jsonParams)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						dismissLoading();
						Log.i(TAG, "onError: 获取验证码" + e.toString());
						ToastFactory.getToast(ModifyLogPawActivity.this,
								"网络错误,请稍后重试").show();
					}

					@Override
					public void onResponse(String response, int id) {
						dismissLoading();
						Log.i(TAG, "onResponse: 获取验证码--------");
						try {
							JSONObject jsonObject = new JSONObject(response);
							String result = jsonObject.getString("result");
							String resultNote = jsonObject.getString("resultNote");
							if (result.equals("0")) {
								ToastFactory.getToast(ModifyLogPawActivity.this, resultNote).show();
								// Stored for the equality check in onClick; a later successful
								// send overwrites it.
								code = jsonObject.getString("code");
								Log.i(TAG, "onResponse: 获取验证码");
								// The countdown is attached to the send button and spans 60000 ms
								// with a 1000 ms tick, which gives 60 ticks.
								MyCountDownTimer myCountDownTimer = new MyCountDownTimer(ModifyLogPawActivity.this, faCode, 60000, 1000);
								myCountDownTimer.start();
							} else {
								ToastFactory.getToast(ModifyLogPawActivity.this, resultNote).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
