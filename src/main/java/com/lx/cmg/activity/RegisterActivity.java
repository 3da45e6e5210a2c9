/*
 * Collects a phone number, an SMS verification code and an invitation choice for sign-up, then
 * hands all three to SettingPawActivity, which finishes the registration. Tapping faCode validates
 * the phone, checks connectivity and posts a sendSms command through sendMessCode. On a success
 * reply, faCode gets a 60-second MyCountDownTimer. The yaoQing flag is shared by the check1
 * listener and the edit3 watcher, so either ticking check1 or typing a code satisfies it, and the
 * two inputs clear each other. The agreement box must also be ticked before the next screen opens.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    /**
     * edit1, edit2 and edit3 hold the phone, the SMS code and the optional invitation code, which
     * are sent on as the phone, code and invitation extras.
     */
    private EditText edit1;
    private EditText edit2;
    private EditText edit3;
    private String code;
    private TextView faCode;
    /**
     * True when check1 is ticked or edit3 holds text; the okID handler refuses to continue while
     * it is false.
     */
    private boolean yaoQing = false;
    /**
     * Mirrors check2, the agreement box; it is seeded from the box's state in init and then kept
     * up to date by its listener.
     */
    private boolean checkXieYiB = false;
    private CheckBox check1;
    private CheckBox check2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.register_activity);
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }

        });
        titleName.setText("注册");
        TextView okID = (TextView) findViewById(R.id.okID);
        TextView TvXieYi = (TextView) findViewById(R.id.TvXieYi);
        okID.setOnClickListener(this);
        TvXieYi.setOnClickListener(this);

        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        edit3 = (EditText) findViewById(R.id.edit3);
        faCode = (TextView) findViewById(R.id.faCode);
        check1 = (CheckBox) findViewById(R.id.check1);
        check2 = (CheckBox) findViewById(R.id.check2);
        // Read once here because the change listener only fires on later toggles, so a box that
        // starts checked in the layout still counts.
        checkXieYiB = check2.isChecked();
        check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    check2.setChecked(true);
                    checkXieYiB = true;
                } else {
                    checkXieYiB = false;
                }
            }
        });
        check1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    yaoQing = true;
                    // Ticking check1 empties edit3. That runs the watcher below with an empty
                    // string, which sets yaoQing from check1.isChecked(), still true.
                    edit3.setText("");
                } else {
                    // Unticking can only happen while edit3 is empty, because any text there has
                    // already unticked check1, so false matches both inputs.
                    yaoQing = false;
                }
            }
        });
        edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                if (s1.length() > 0) {
                    // Order matters here. setChecked(false) runs check1's listener synchronously
                    // and sets yaoQing to false, and the next assignment restores true because a
                    // code is present.
                    check1.setChecked(false);
                    yaoQing = true;
                } else {
                    // When the field is emptied by hand, check1 is already unticked, so yaoQing
                    // becomes false and the okID gate blocks again.
                    yaoQing = check1.isChecked();
                }
            }
        });
        faCode.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the invitation choice and the agreement are checked at this step. The three
            // trimmed field values go to SettingPawActivity as the phone, code and invitation
            // extras, and an empty invitation string is passed when check1 was used instead.
            case R.id.okID:
                if (!yaoQing) {
                    ToastFactory.getToast(RegisterActivity.this, "请先选择邀请方式").show();
                    return;
                }
                if (!checkXieYiB) {
                    ToastFactory.getToast(RegisterActivity.this, "请先勾选协议").show();
                    return;
                }
                //手机号、验证码、邀请码交给设置密码界面一起注册
                startActivity(new Intent(this, SettingPawActivity.class).putExtra("phone", edit1.getText().toString().trim())
                        .putExtra("code", edit2.getText().toString().trim()).putExtra("invitation", edit3.getText().toString().trim()));

                break;
            case R.id.TvXieYi:
                // Opens the agreement page in AllWebXieYiActivity, passing a page type, a title
                // and an address as extras.
                Intent intent = new Intent(RegisterActivity.this, AllWebXieYiActivity.class);
                intent.putExtra("webType", "1");
                intent.putExtra("webTitle", "注册协议");
                intent.putExtra("webUrl", "http://app.example/mushroom/a/agreement/agreement/disPlayDetail?id=79fd99af8e39400f902417640021999c ");
                startActivity(intent);
                break;
            case R.id.faCode:
                // The checks run in order: empty, then StringUtil.isMobileNO, then
                // NetUtil.isNetWork. The first failure shows its toast and stops before any
                // request is made.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(RegisterActivity.this, "手机号码不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNO(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(RegisterActivity.this, "手机号码不正确").show();
                    return;
                }
                if (!NetUtil.isNetWork(getApplicationContext())) {
                    ToastFactory.getToast(RegisterActivity.this, "网络错误,请稍后重试").show();
                    return;
                }
                //获取验证码
                sendMessCode("sendSms", edit1.getText().toString().trim());
                break;
        }
    }

    //判断手机号码是否已经注册
    private void checkPhoneIsRegister(String phoneRegister, final String phone) {
        String json = "{\"cmd\":\"" + phoneRegister + "\",\"phone\":\"" + phone + "\"}";
        Log.i(TAG, "判断手机号码是否已经注册: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 判断手机号码是否已经注册" + e.toString());
                        ToastFactory.getToast(RegisterActivity.this, "网络错误,请稍后重试").show();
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
                                ToastFactory.getToast(RegisterActivity.this, resultNote).show();
                                return;
                            }
                            String isregister = jsonObject.getString("isregister");
                            if (isregister.equals("1")) {
                                ToastFactory.getToast(RegisterActivity.this, "手机号码已存在").show();
                                return;
                            } else if (isregister.equals("0")) {

                                sendMessCode("getValidateCode", phone);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //获取验证码
    private void sendMessCode(String sendSms, String phone) {
        // Shows the loading indicator. Both callbacks below dismiss it first, so it goes away
        // whether the request fails or gets a reply.
        showLoading();
        // Builds {"cmd":…,"phone":…} by string concatenation and sends it as the single form field
        // json, the same request shape the password reset screen uses.
        String json = "{\"cmd\":\"" + sendSms + "\",\"phone\":\"" + phone + "\"}";
        Log.i(TAG, "获取验证码: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取验证码" + e.toString());
                        ToastFactory.getToast(RegisterActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取验证码--------");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A result other than "0" is a failure. resultNote is shown on both
                            // paths, so the server's text is the user's only feedback.
                            if (!result.equals("0")) {
                                //获取验证失败
                                ToastFactory.getToast(RegisterActivity.this, resultNote).show();
                                return;
                            }
                            ToastFactory.getToast(RegisterActivity.this, resultNote).show();
                            // getString throws JSONException if code is absent, which skips the
                            // timer even though the success toast has already been shown.
                            code = jsonObject.getString("code");
                            Log.i(TAG, "onResponse: 获取验证码");
                            //获取验证码成功
                            MyCountDownTimer timer = new MyCountDownTimer(RegisterActivity.this, faCode, 60000L, 1000L);
                            timer.start();

                        } catch (JSONException e) {
                            // Parse errors are only printed. The loading indicator was dismissed
                            // before parsing, so the screen stays usable.
                            e.printStackTrace();
                        }

                    }
                });
    }

}
