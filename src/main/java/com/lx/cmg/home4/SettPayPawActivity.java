/*
 * Sets the payment password. Both entries must be non-empty, exactly six characters after trimming
 * and equal. The value is then passed through MD5Util.encrypt and posted with the uid under the
 * "editUserInfo" command. A loading indicator shows while the request runs, and both callbacks
 * dismiss it. On result "0" the screen broadcasts "Home4Data", stores "isPayPaw" and the encrypted
 * "payPaw" in the session and closes; any other result shows the server's note.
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
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置支付密码
 */

public class SettPayPawActivity extends BaseActivity {
    private EditText edit1;
    private EditText edit2;
    private static final String TAG = "SettPayPawActivity";
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.settpaypaw_activity);
        init();
    }

    private void init() {
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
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
        findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast.
                // Lengths are measured after trim, so surrounding spaces don't count: "12345"
                // fails the six-character check and "123456" passes.
                if(TextUtils.isEmpty(edit1.getText().toString().trim())){
                    ToastFactory.getToast(v.getContext(),"密码不能为空").show();
                    return;
                }
                if(!(edit1.getText().toString().trim().length() == 6)){
                    ToastFactory.getToast(v.getContext(),"密码长度不足6位").show();
                    return;
                }

                if(TextUtils.isEmpty(edit2.getText().toString().trim())){
                    ToastFactory.getToast(v.getContext(),"确认密码不能为空").show();
                    return;
                }
                if(!(edit2.getText().toString().trim().length() == 6)){
                    ToastFactory.getToast(v.getContext(),"确认密码长度不足6位").show();
                    return;
                }
                // On a mismatch both fields are cleared, so the user must type both again.
                if(!(edit1.getText().toString().trim().equals(edit2.getText().toString().trim()))){
                    ToastFactory.getToast(v.getContext(),"两次密码不一致,请重新输入").show();
                    edit1.setText("");
                    edit2.setText("");
                    return;
                }

                // Sends the second field's value, which equals the first once the checks above
                // pass.
                ResetNickNameMethod("editUserInfo", SPTool.getSessionValue("UID"),MD5Util.encrypt(edit2.getText().toString().trim()));
            }
        });
    }


    /**
     * Builds the JSON by string concatenation and posts it as the "json" form field; the second
     * showLoading call carries a message.
     */
    private void ResetNickNameMethod(String editUserInfo, String uid, String payWord) {
        showLoading();
        String param = "{\"cmd\":\"" + editUserInfo + "\",\"uid\":\"" + uid + "\",\"payWord\":\"" + payWord + "\"}";
        Log.i(TAG, "设置支付密码: " + NetClass.BASE_URL + "----");
        showLoading("修改中",true);
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 设置支付密码" + e.toString());
                        ToastFactory.getToast(SettPayPawActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 设置支付密码--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if "result" or "resultNote" is
                            // missing. The catch only prints it, so the screen stays open with no
                            // toast, and the loading indicator is already dismissed above.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if(result.equals("0")){
                                //成功
                                sendHome4Message();
                                ToastFactory.getToast(SettPayPawActivity.this,resultNote).show();
                                // The session now records that a pay password exists and keeps the
                                // same encrypted value that was sent.
                                SPTool.addSessionMap("isPayPaw",true);
                                SPTool.addSessionMap("payPaw",payWord);
                                finish();

                            }else{
                                //失败
                                ToastFactory.getToast(SettPayPawActivity.this,resultNote).show();
                            }
                        } catch (JSONException e) {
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
    /**
     * Broadcasts the "Home4Data" action with a matching extra, so receivers for that action are
     * notified of the change.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }
}
