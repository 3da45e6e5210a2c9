/*
 * Collects six form fields, checks that each is non-empty and that the phone number is valid, then
 * posts them as JSON with the savePoint command. Validation walks the FIELDS table in order and
 * stops at the first problem. On a success reply it broadcasts "Home4Data", opens the status page
 * and closes the form. Any other reply only shows the server's note.
 */
package com.lx.cmg.order;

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
import com.lx.cmg.publicclass.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提货点: 填写提货点名称、负责人、电话、地区、详细地址、支付宝账号后提交(savePoint),
 * 成功后进入我的提货点(审核状态)
 */
public class MyOrderAddActivity extends BaseActivity {

    /**
     * Log tag for the request and reply lines below.
     */
    private static final String TAG = "MyOrderAddActivity";
    /** 输入框id, 提交的字段名, 为空时的提示 */
    private static final Object[][] FIELDS = {
            {R.id.edit1, "name", "提货点名称不能为空"},
            {R.id.edit2, "userName", "负责人姓名不能为空"},
            {R.id.edit3, "phone", "手机号码不能为空"},
            {R.id.edit4, "provinceCityArea", "所在地区不能为空"},
            {R.id.edit5, "address", "详细地址不能为空"},
            {R.id.edit6, "account", "支付宝账号不能为空"}};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.dianadd_activity);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("申请提货点");
        findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkedHashMap keeps cmd, uid and then the fields in insertion order.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("cmd", "savePoint");
                params.put("uid", SPTool.getSessionValue("UID"));
                // Stops at the first empty field in table order. Example: with name filled but
                // userName blank, it shows that field's message and sends nothing.
                for (Object[] field : FIELDS) {
                    // field[0] holds a boxed resource id, so it is cast back to Integer before the
                    // lookup.
                    String value = ((EditText) findViewById((Integer) field[0])).getText().toString().trim();
                    if (TextUtils.isEmpty(value)) {
                        ToastFactory.getToast(MyOrderAddActivity.this, (String) field[2]).show();
                        return;
                    }
                    params.put((String) field[1], value);
                }
                // The phone is checked only after every field is non-empty, so an empty phone gets
                // the empty-field message instead.
                if (!StringUtil.isMobileNO(params.get("phone"))) {
                    ToastFactory.getToast(MyOrderAddActivity.this, "手机号码不正确").show();
                    return;
                }
                // JSONObject escapes every value while building the request string.
                savePoint(new JSONObject(params).toString());
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    //提交提货点申请
    private void savePoint(String json) {
        // The loader is dismissed in both callbacks.
        showLoading();
        Log.i(TAG, "申请提货点: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 申请提货点" + e.toString());
                        ToastFactory.getToast(MyOrderAddActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 申请提货点" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without result or resultNote throws JSONException. That is
                            // caught below, so nothing is shown and the form stays open.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // The note is shown for both success and failure replies.
                            ToastFactory.getToast(MyOrderAddActivity.this, resultNote).show();
                            // Only "0" counts as success; any other code leaves the form filled
                            // for correction.
                            if (result.equals("0")) {
                                //通知首页刷新, 查看审核状态
                                Intent intent = new Intent();
                                intent.putExtra("Home4Data", "Home4Data");
                                intent.setAction("Home4Data");
                                sendBroadcast(intent);
                                // Finishing after starting the status page keeps the submitted
                                // form out of the back stack.
                                startActivity(new Intent(MyOrderAddActivity.this, MyDianStateActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
