/*
 * Collects a new password twice, checks it, registers the account using the phone, code and
 * invitation extras from the starting Intent, and then offers a dialog to leave or go on to
 * MainActivity. The login button's click handler runs a chain of checks. While registered is
 * false, a valid click sends the request through register. On a result of "0", register sets the
 * flag and re-clicks the same button, so the handler runs again with the same field text and this
 * time reaches the dialog branch. The flag lives only in this activity instance.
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
import com.lx.cmg.net.MoGuNetMethod;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPawActivity extends BaseActivity {
    private static final String TAG = "SettingPawActivity";
    private EditText edit1;
    private EditText edit2;
    /**
     * Becomes true only after the server answers with result "0"; it decides whether a valid click
     * sends the request or shows the dialog.
     */
    private boolean registered = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.settingpaw_activity);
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
        titleName.setText("设置密码");
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The checks run in order on the trimmed text and stop at the first failure: empty
                // password, under 6 characters, empty confirmation, confirmation under 6, then
                // mismatch. For example "abc12" fails the second check even when both fields
                // match.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "密码不能为空").show();
                } else if (edit1.getText().toString().trim().length() < 6) {
                    ToastFactory.getToast(v.getContext(), "密码长度不能小于6位").show();
                } else if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "确认密码不能为空").show();
                } else if (edit2.getText().toString().trim().length() < 6) {
                    ToastFactory.getToast(v.getContext(), "确认密码长度不能小于6位").show();
                } else if (!edit1.getText().toString().trim().equals(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "两次密码不一致,请重新输入").show();
                    // A mismatch clears both fields, not just the confirmation.
                    edit1.setText("");
                    edit2.setText("");
                } else if (!registered) {
                    // Only the value returned by MD5Util.encrypt for the trimmed password goes
                    // into the request; the typed text itself is not sent.
                    register(v, MD5Util.encrypt(edit1.getText().toString().trim()));
                } else {
                    // Reached only when both trimmed values are equal, at least 6 characters
                    // long and the account is registered. The dialog can be cancelled without
                    // finishing this screen.
                    final View view = getLayoutInflater().inflate(R.layout.mydialog_szmm, null);
                    final MyDialog mMyDialog = new MyDialog(SettingPawActivity.this, 0, 0, view, R.style.DialogTheme);
                    mMyDialog.setCancelable(true);
                    mMyDialog.show();
                    view.findViewById(R.id.guanbi).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                            finish();
                        }
                    });
                    // Opens MainActivity and closes this screen, whereas guanbi above only closes
                    // this screen.
                    view.findViewById(R.id.loginOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SettingPawActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            mMyDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 注册: 成功后再次点击设置按钮显示对话框
     */
    private void register(final View v, String password) {
        // The loading indicator shown here is dismissed at the start of both callbacks.
        showLoading();
        Intent intent = getIntent();
        // The body is built by joining strings. Phone and code from the Intent go between quotes
        // as they are, while invitation goes through JSONObject.quote, which adds its own quotes
        // and escapes characters such as quotes and backslashes.
        String jsonValue = "{\"cmd\":\"" + MoGuNetMethod.register + "\",\"phone\":\"" + intent.getStringExtra("phone")
                + "\",\"code\":\"" + intent.getStringExtra("code") + "\",\"password\":\"" + password
                + "\",\"invitation\":" + JSONObject.quote(intent.getStringExtra("invitation")) + "}";
        Log.i(TAG, "注册: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        ToastFactory.getToast(SettingPawActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 注册--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any result other than the string "0" shows resultNote and leaves
                            // registered false, so the next valid click sends the request again.
                            if (!jsonObject.getString("result").equals("0")) {
                                ToastFactory.getToast(SettingPawActivity.this, jsonObject.getString("resultNote")).show();
                                return;
                            }
                            registered = true;
                            // Re-dispatches the original click: the fields are unchanged, so the
                            // checks pass again and the now-true flag routes to the dialog.
                            v.performClick();
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks result or resultNote, ends
                            // here with only a stack trace and no message to the user.
                            e.printStackTrace();
                        }
                    }
                });
    }
}
