/*
 * Payment password popup that checks the password with the server before reporting success. Once
 * six characters are typed, the text is passed through MD5Util.encrypt and posted with the session
 * UID as a checkPayWord command. Result "0" dismisses the popup and calls onSuccesss. Any other
 * result shows resultNote and clears the field for a retry. Network failures only show a toast and
 * leave the typed password in place.
 */
package com.lx.cmg.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx.cmg.R;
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
 * 输入支付密码的弹窗: 输满6位后向服务器校验(checkPayWord), 通过才回调onSuccesss
 */
public class InputPswPop2 extends PopupWindow {

    private static final String TAG = "InputPswPop2";
    /**
     * Used to show toasts from the response callbacks.
     */
    private final Activity activity;
    private final OnSuccessListener listener;
    /**
     * Kept as a field so a rejected attempt can empty it.
     */
    private final EditText psw;

    public interface OnSuccessListener {
        void onSuccesss();
    }

    public InputPswPop2(Activity activity, String title, String amount, OnSuccessListener listener) {
        super(View.inflate(activity, R.layout.pop_input_psw2, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.listener = listener;
        View view = getContentView();
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.amount)).setText("¥ " + amount);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        psw = (EditText) view.findViewById(R.id.psw);
        psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length becomes exactly six. Deleting one digit and typing it
                // again therefore sends a second check.
                if (s.length() == 6) {
                    checkPayWord(MD5Util.encrypt(s.toString()));
                }
            }
        });
    }

    //校验支付密码
    private void checkPayWord(String payWord) {
        // The request body is a JSON string with cmd, payWord and uid. It is sent as the form
        // field "json" to NetClass.BASE_URL.
        String msg = "{\"cmd\":\"checkPayWord\",\"payWord\":\"" + payWord + "\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\"}";
        Log.i(TAG, "校验支付密码: " + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", msg)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 校验支付密码" + e.toString());
                        // The field keeps its six characters, so the user must delete a digit
                        // before a new check can fire.
                        ToastFactory.getToast(activity, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when result is missing. That
                            // exception is caught below, and the popup stays open with no message.
                            if (jsonObject.getString("result").equals("0")) {
                                dismiss();
                                listener.onSuccesss();
                            } else {
                                ToastFactory.getToast(activity, jsonObject.getString("resultNote")).show();
                                // Clearing fires the watcher with length 0, so no new request is
                                // sent.
                                psw.setText("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
