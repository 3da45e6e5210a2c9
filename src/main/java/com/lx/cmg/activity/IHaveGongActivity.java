/*
 * Shows a three-field form (contact, phone, content), checks it when OK is tapped, and posts it to
 * NetClass.BASE_URL as one JSON string. initView and save read the protected title, hint, emptyTip
 * and cmd fields. A subclass that sets them in its constructor therefore gets the same form with
 * other text and another server command. Every reply's resultNote is shown as a toast, and a
 * result of "0" closes the screen.
 */
package com.lx.cmg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 我有货源: 供货商提交供货信息
 */
public class IHaveGongActivity extends BaseActivity {
    private static final String TAG = "IHaveGongActivity";
    private EditText edit1, edit2, edit3;
    //标题、内容提示、内容为空的提示、提交的接口: 我有赞助沿用此表单
    protected String title = "我有货源";
    protected String hint = "可供应的商品、数量和价格";
    protected String emptyTip = "供货内容不能为空";
    protected String cmd = "saveSupplier";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.ihavegong_activity);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // title must already hold its final value here; subclass constructors run before onCreate,
        // so they can change it.
        titleName.setText(title);
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        edit3 = (EditText) findViewById(R.id.edit3);
        edit3.setHint(hint);
        // The checks run in order and stop at the first failure: empty contact, then a phone
        // StringUtil.isMobileNO rejects, then empty content; save runs only when all three pass.
        findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "联系人不能为空").show();
                    return;
                }
                if (!StringUtil.isMobileNO(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "手机号码不正确").show();
                    return;
                }
                if (TextUtils.isEmpty(edit3.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), emptyTip).show();
                    return;
                }
                save();
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    //提交供货(赞助)信息
    private void save() {
        // Both callbacks dismiss this dialog, including when the reply cannot be parsed.
        showLoading();
        // Gson writes the map in HashMap iteration order, e.g. {"cmd":"saveSupplier","uid":...};
        // uid is "" when no session value was ever saved.
        Map<String, Object> params = new HashMap<>();
        params.put("cmd", cmd);
        params.put("uid", SPTool.getSessionValue("UID"));
        params.put("name", edit1.getText().toString().trim());
        params.put("phone", edit2.getText().toString().trim());
        params.put("content", edit3.getText().toString().trim());
        String jsonValue = new Gson().toJson(params);
        Log.i(TAG, title + ": " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The server takes the whole request as a single form field named json, not as separate
        // parameters.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                ToastFactory.getToast(IHaveGongActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ToastFactory.getToast(IHaveGongActivity.this, jsonObject.getString("resultNote")).show();
                    // Any other result keeps the filled form open for another try; a reply that is
                    // not JSON or lacks a key only prints the JSONException.
                    if (jsonObject.getString("result").equals("0")) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
