/*
 * Lets a user set a new password for the phone number passed in as the userPhone extra. The okID
 * handler checks both fields for emptiness, length and the regex, and requires them to match. It
 * then sends the MD5Util-encrypted value with the forgetPassWord command through
 * forgetPassWordMethod. On a success reply a non-cancelable dialog appears, and both of its
 * buttons open LoginActivity and close this screen.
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

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//重置密码2
public class ResetLogin2Activity extends BaseActivity {

    private static final String TAG = "ResetLogin2Activity";
    private EditText edit1;
    private EditText edit2;
    /**
     * Accepts 8 to 16 ASCII letters or digits and rejects strings made only of digits or only of
     * letters. For example, "abc12345" passes, while "12345678", "abcdefgh" and any 17-character
     * mix fail.
     */
    String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    private String userPhone;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.resetlogin2_activity);
        init();
        // Read after init; the click handler reads this field only when tapped, by which point it
        // is set.
        userPhone = getIntent().getStringExtra("userPhone");
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetLogin2Activity.this.finish();
            }

        });
        titleName.setText("重置密码");

        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "密码不能为空").show();
                    return;
                }
                // The length check runs before the regex to give a specific message for short
                // input. Over-long input reaches the regex and gets the letters-and-digits message
                // instead.
                if (edit1.getText().toString().trim().length() < 8) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "密码长度不能小于8位").show();
                    return;
                }
                if (!edit1.getText().toString().trim().matches(regex)) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "密码必须包含数字加字母,请重试").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "确认密码不能为空").show();
                    return;
                }
                if (edit2.getText().toString().trim().length() < 8) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "确认密码长度不能小于8位").show();
                    return;
                }
                if (!edit2.getText().toString().trim().matches(regex)) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "密码必须包含数字加字母,请重试").show();
                    return;
                }
                // On a mismatch only the confirmation field is cleared, so the first entry is kept
                // for another try.
                if (!edit1.getText().toString().trim().equals(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(ResetLogin2Activity.this, "两次密码不一致").show();
                    edit2.setText("");
                    return;
                }
                //请求网络
                forgetPassWordMethod("forgetPassWord", userPhone, MD5Util.encrypt(edit2.getText().toString().trim()));
            }
        });
    }

    //忘记密码
    private void forgetPassWordMethod(String forgetPassWord, String userPhone, String encrypt) {
        // Loading is shown here and dismissed at the start of both callbacks.
        showLoading();
        // Uses the same concatenated JSON shape as the registration requests, with the encrypted
        // password added as a third field.
        String json = "{\"cmd\":\"" + forgetPassWord + "\",\"phone\":\"" + userPhone + "\",\"password\":\"" + encrypt + "\"}";
        Log.i(TAG, "忘记密码: " + forgetPassWord + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 忘记密码" + e.toString());
                        ToastFactory.getToast(ResetLogin2Activity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 忘记密码--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A result other than "0" shows resultNote and keeps the user on this
                            // screen to retry.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(ResetLogin2Activity.this, resultNote).show();
                                return;
                            }
                            ToastFactory.getToast(ResetLogin2Activity.this, resultNote).show();
                            // The dialog layout is inflated with no parent and handed to MyDialog.
                            // The listeners set on its tip and loginOk views below each lead to
                            // LoginActivity.
                            View view = getLayoutInflater().inflate(R.layout.mydialog_yqm, null);
                            MyDialog mMyDialog = new MyDialog(ResetLogin2Activity.this, 0, 0, view, R.style.DialogTheme2);
                            mMyDialog.setCancelable(false);
                            mMyDialog.show();

                            view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons do the same thing: open LoginActivity, finish
                                    // this activity and dismiss the dialog. mMyDialog is captured
                                    // by these listeners, so it must stay effectively final.
                                    Intent intent = new Intent(ResetLogin2Activity.this, LoginActivity.class);
                                    startActivity(intent);
                                    ResetLogin2Activity.this.finish();
                                    mMyDialog.dismiss();
                                }
                            });

                            view.findViewById(R.id.loginOk).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ResetLogin2Activity.this, LoginActivity.class);
                                    startActivity(intent);
                                    ResetLogin2Activity.this.finish();
                                    mMyDialog.dismiss();
                                }
                            });

                        } catch (JSONException e) {
                            // Parse errors are only printed. If result or resultNote is missing
                            // from the reply, no toast or dialog appears at all.
                            e.printStackTrace();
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

}
