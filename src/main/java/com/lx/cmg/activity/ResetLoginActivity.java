/*
 * Runs the first step of a forgotten-password flow: the user requests an SMS code for a phone
 * number, then enters it to move on to the next reset screen. Tapping faCode validates the number
 * and network, then sendMessCode posts a "sendSms" command and stores the returned code and phone
 * in codes and codePhone. The confirm button compares the typed code and current phone against
 * that stored pair. Only on a match does it start ResetLogin2Activity with the phone and close
 * this screen.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jyn.vcview.VerificationCodeView;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;
import com.lx.cmg.publicclass.MyCountDownTimer;
import com.lx.cmg.publicclass.StringUtil;
import com.lx.cmg.view.PayPsdInputViewMing;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetLoginActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ResetLoginActivity";
    private PayPsdInputViewMing inputEt;
    private TextView faCode;
    private EditText phone;
    /**
     * Filled by the VerificationCodeView listener with each completed entry; the confirm check
     * reads inputEt instead.
     */
    private String inputContent = "";
    /**
     * Code taken from the last successful send response; it starts empty and is only assigned in
     * sendMessCode's success path.
     */
    private String codes = "";
    /**
     * Phone number the stored code was sent to, set together with codes so a code is tied to one
     * number.
     */
    private String codePhone = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.resetlogin_activity);
        init();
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
        titleName.setText("忘记密码");
        phone = (EditText) findViewById(R.id.phone);
        faCode = (TextView) findViewById(R.id.faCode);
        faCode.setOnClickListener(this);
        inputEt = (PayPsdInputViewMing) findViewById(R.id.inputEt);
        VerificationCodeView code = (VerificationCodeView) findViewById(R.id.code);
        code.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                inputContent = content;
                Log.i(TAG, "onComplete: " + content);

            }
        });
        findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check below means a code that is not exactly 6 characters never
                // reaches the comparison, so the initial empty codes cannot match.
                String inPutcode = inputEt.getText().toString().trim();
                if (inPutcode.length() != 6) {
                    ToastFactory.getToast(ResetLoginActivity.this, "请输入6位验证码").show();
                    return;
                }
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastFactory.getToast(ResetLoginActivity.this, "请先获取验证码").show();
                    return;
                }
                //验证验证码
                if (codes.equals(inPutcode) && codePhone.equals(phone.getText().toString().trim())) {
                    Intent intent = new Intent(ResetLoginActivity.this, ResetLogin2Activity.class);
                    // The next screen receives the verified number under "userPhone"; finish()
                    // removes this screen so going back skips it.
                    intent.putExtra("userPhone", phone.getText().toString().trim());
                    startActivity(intent);
                    finish();
                } else {
                    ToastFactory.getToast(ResetLoginActivity.this, "验证码错误").show();
                }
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
        // Only faCode is routed here; the back arrow and confirm button have their own listeners.
        switch (v.getId()) {
            case R.id.faCode:
                //点击了获取验证码
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    ToastFactory.getToast(this, "手机号码不能为空").show();
                    return;
                }
                // Checks run in order: empty number first, then format via StringUtil, then
                // network, each stopping with its own toast.
                if (!StringUtil.isMobileNO(phone.getText().toString().trim())) {
                    ToastFactory.getToast(this, "手机号码不正确").show();
                    return;
                }
                //检测网络
                boolean netWork = NetUtil.isNetWork(getApplicationContext());
                if (!netWork) {
                    ToastFactory.getToast(this, "网络错误,请稍后重试").show();
                    return;
                }
                // The number is read and trimmed again here, and sendMessCode stores that same
                // string as codePhone on success.
                sendMessCode("sendSms", phone.getText().toString().trim());

                break;

        }
    }

    //判断手机号码是否已经注册
    private void checkPhoneIsRegister(String phoneRegister, String phone) {
        String jsonValue = "{" +
                "\"cmd\":\"" + phoneRegister + "\"," +
                "\"phone\":\"" + phone + "\"}";
        Log.i(TAG, "判断手机号码是否已经注册: " + jsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 判断手机号码是否已经注册" + e.toString());
                        ToastFactory.getToast(ResetLoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 判断手机号码是否已经注册--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");

                            if (!result.equals("0")) {
                                ToastFactory.getToast(ResetLoginActivity.this, resultNote).show();
                                return;
                            }
                            // getString throws JSONException if "isregister" is absent; the catch
                            // below only prints it, so no toast appears.
                            String isregister = jsonObject.getString("isregister");
                            //手机号码已注册
                            if (isregister.equals("1")) {
                                ToastFactory.getToast(ResetLoginActivity.this, "手机号码已存在").show();
                                return;
                            }
                            if (isregister.equals("0")) {
                                //手机号码不存在：发短信
                                sendMessCode("getValidateCode", phone);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the loading indicator before posting; both the error and response callbacks dismiss
     * it, so it closes whatever the outcome.
     */
    private void sendMessCode(String sendSms, String phone) {
        showLoading();
        // The command and phone are concatenated into a JSON string and sent as the form parameter
        // "json" to NetClass.BASE_URL.
        String jsonValue = "{" +
                "\"cmd\":\"" + sendSms + "\"," +
                "\"phone\":\"" + phone + "\"}";
        Log.i(TAG, "获取验证码: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取验证码" + e.toString());
                        ToastFactory.getToast(ResetLoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取验证码--------");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");

                            // A non-"0" result shows the server's resultNote and leaves codes,
                            // codePhone and the timer untouched, so any earlier code stays valid.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(ResetLoginActivity.this, resultNote).show();
                                return;
                            }

                            // On success the server's resultNote is also shown before the code is
                            // read.
                            ToastFactory.getToast(ResetLoginActivity.this, resultNote).show();
                            // If "code" is missing, a JSONException skips the remaining
                            // assignments and the timer, and the stack trace is only printed.
                            codes = jsonObject.getString("code");
                            codePhone = phone;
                            Log.i(TAG, "onResponse: 获取验证码");
                            // Starts MyCountDownTimer on faCode with a 60000 ms total and 1000 ms
                            // interval, only after a successful send.
                            new MyCountDownTimer(ResetLoginActivity.this, faCode, 60000L, 1000L).start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
