/*
 * Lets the user change their nickname. The title bar's "提交" text becomes a submit button that
 * checks the trimmed input is not empty, then posts an "editUserInfo" command carrying it. On
 * result "0", the name is saved to the session under "myName", returned as the "nickNameData"
 * extra with RESULT_OK, and the screen closes. Any other result shows resultNote and keeps the
 * screen open.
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

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称
 */
public class ResetNickNameActivity extends BaseActivity {


    private static final String TAG = "ResetNickNameActivity";
    private ImageView finishBack;
    private TextView titleName;
    private TextView tuiJianTV;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.resetnickname_activity);
        init();
    }

    private void init() {

        finishBack = findViewById(R.id.finishBack);
        titleName = findViewById(R.id.titleName);
        tuiJianTV = findViewById(R.id.tuiJianTV);
        finishBack.setVisibility(View.VISIBLE);  //返回键

        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("修改昵称");
        tuiJianTV.setVisibility(View.VISIBLE);
        tuiJianTV.setTextSize(16);
        tuiJianTV.setText("提交");
        tuiJianTV.setTextColor(getResources().getColor(R.color.mainColor));
        // Final so the click listener below can read it.
        final EditText nickNameEd = findViewById(R.id.nickName);

        tuiJianTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so an all-space name is rejected, and the
                // trimmed value is what gets sent.
                if (TextUtils.isEmpty(nickNameEd.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "昵称不能为空").show();

                } else {

                    // Uses the UID kept in the session.
                    ResetNickNameMethod("editUserInfo", SPTool.getSessionValue("UID"), nickNameEd.getText().toString().trim());

                }

            }
        });


    }

    private void ResetNickNameMethod(String editUserInfo, String uid, final String nickName) {


        showLoading();

        // 昵称为用户输入，需转义后再拼入 JSON
        String jsonValue = "{\"cmd\":\"" + editUserInfo + "\",\"uid\":\"" + uid + "\",\"nickName\":" + JSONObject.quote(nickName) + "}";
        Log.i(TAG, "修改昵称: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        showLoading("修改中", true);
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 修改昵称" + e.toString());
                        ToastFactory.getToast(ResetNickNameActivity.this, "网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 修改昵称--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing. That exception
                            // is only logged, and since the loading view was already dismissed,
                            // the screen just stays open.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");

                            // Both branches show resultNote. Only result "0" saves the name and
                            // closes the screen.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(ResetNickNameActivity.this, resultNote).show();
                            } else {
                                ToastFactory.getToast(ResetNickNameActivity.this, resultNote).show();
                                // Saved to the session so screens that read "myName" get the new
                                // name.
                                SPTool.addSessionMap("myName", nickName);
                                Intent intent = new Intent();
                                intent.putExtra("nickNameData", nickName);
                                // The name goes back in the result intent for a caller that
                                // started this screen for a result.
                                ResetNickNameActivity.this.setResult(RESULT_OK, intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
