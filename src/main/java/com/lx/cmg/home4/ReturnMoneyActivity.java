/*
 * Runs the withdrawal screen. It shows the balance passed in the "money" extra, computes a fee
 * from the session "rate" while the user types an amount, and lets the "all" control fill in the
 * balance minus its fee. On confirm it checks the isPay flag fetched by getPersonInfo, then shows
 * InputPswPop2. Once the popup's success callback fires, userTiXian posts amount plus fee. The
 * fields type and allMoney and the fee text in tv0 carry state from the input and "all" handlers
 * to that callback. A result of "0" opens a dialog whose confirm button broadcasts the "Home4Data"
 * action and closes the screen.
 */
package com.lx.cmg.home4;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.InputPswPop2;
import com.lx.cmg.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现界面
 */

public class ReturnMoneyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Balance as a decimal string from the launching intent; it is shown in onResume and parsed
     * with BigDecimal in the "all" handler.
     */
    private String myMoney;
    private TextView tv1;
    private TextView tv2;
    private TextView okID;
    /**
     * Fee rate read from the session as a decimal string and multiplied by amounts, so it must
     * parse as a BigDecimal.
     */
    private String rate;
    private TextView tv0;
    private String str = "0";
    /**
     * Selects the branch in tixianPre: "1" is set by each amount edit and "2" by the "all"
     * handler.
     */
    private String type;
    private BigDecimal result4;
    /**
     * Fee computed by the "all" handler; the "2" branch of tixianPre adds it back to the amount.
     */
    private String allMoney;
    private static final String TAG = "ReturnMoneyActivity";
    private String account;
    private String account1;
    private EditText edit1;
    /**
     * Pay-password flag taken from the user-info response; it stays null until that asynchronous
     * response arrives.
     */
    private String isPay;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.returnmoney_activity);
        myMoney = getIntent().getStringExtra("money");
        init();

    }

    /**
     * Sends the command name and uid, concatenated into a JSON string, as the "json" form field.
     * The reply is parsed with Gson into Home4Bean, and only its isPay value is kept. The call
     * does not wait for the reply, so onClick can run before isPay is set.
     */
    private void getPersonInfo(String getUserInfo, String uid) {
        String param = "{\"cmd\":\"" + getUserInfo + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + param + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取个人信息" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取个人信息--------" + response);
                        Gson gson = new Gson();
                        Home4Bean home4Bean = gson.fromJson(response, Home4Bean.class);
                        isPay = home4Bean.getIsPay();
                    }
                });
    }


    private void init() {
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
        account1 = getIntent().getStringExtra("account");
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("提现");
        // The session account is shown first; below, a non-empty "account" intent extra replaces
        // it.
        account = SPTool.getSessionValue("account");
        TextView accountTV = (TextView) findViewById(R.id.accountTV);
        if (!TextUtils.isEmpty(account)) {
            accountTV.setText(account);
        } else {
            accountTV.setText("");
        }
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        okID = (TextView) findViewById(R.id.okID);
        edit1 = (EditText) findViewById(R.id.edit1);
        tv0 = (TextView) findViewById(R.id.tv0);
        rate = SPTool.getSessionValue("rate");
        tv2.setOnClickListener(this);
        okID.setOnClickListener(this);

        if (!TextUtils.isEmpty(account1)) {
            accountTV.setText(account1);
        }
        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Matches one or more digits followed by one more character (the unescaped dot
                // matches any character), which is the moment a decimal point follows the integer
                // part. The length cap then becomes the current length plus two, allowing two
                // decimals: "12." has length 3, so the cap is 5 and "12.34" is the longest entry.
                // Nothing resets the filter when the text shrinks again.
                String regex = "^\\d+.$";
                Pattern r = Pattern.compile(regex);
                Matcher matcher = r.matcher(s);
                if (matcher.matches()) {
                    edit1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(s.length() + 2)});
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end, including after text is set by the "all" handler.
                edit1.setSelection(edit1.getText().toString().trim().length());
                // Skips empty text and a lone "." because neither parses as a BigDecimal.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    BigDecimal num1 = new BigDecimal(s.toString());
                    BigDecimal num2 = new BigDecimal(rate);
                    // The fee is rate times amount, rounded to two decimals by DecimalFormat
                    // "0.00" (half-even by default). Rate 0.006 and amount 100 give 0.600, shown
                    // as "0.60". tixianPre later reads this tv0 text back.
                    BigDecimal result = num2.multiply(new BigDecimal(s.toString()));
                    type = "1";
                    String shouxuFei = result.toString();
                    DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数
                    str = df1.format(Double.parseDouble(shouxuFei));
                    tv0.setText(str);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the balance label on every resume from the value captured in initView.
        tv1.setText(myMoney);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    private View view;

    @Override
    public void onClick(View v) {
        view = v;
        switch (v.getId()) {
            case R.id.okID:
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "金额不能为空").show();
                    return;
                }

                // An isPay of "2" opens the pay-password screen instead of withdrawing. Any other
                // value, including null before the user-info reply, goes on to tixianPre.
                if("2".equals(isPay)){
                    startActivity(new Intent(mContext,SettPayPawActivity.class));
                    return;
                }else{
                    tixianPre(v);
                }
                break;
            case R.id.tv2:
                /**
                 * 全部提现：余额减去手续费
                 */
                type = "2";
                // The fee on the full balance is subtracted and the rest is rounded to two
                // decimals as the amount. The fee is then recomputed as balance minus that rounded
                // amount, so the two sum exactly to the balance. Example: balance 100 and rate
                // 0.006 give fee 0.600, amount "99.40" and result4 0.60.
                BigDecimal num1 = new BigDecimal(myMoney);
                BigDecimal num2 = new BigDecimal(rate);
                BigDecimal result3 = num1.multiply(num2);
                BigDecimal result2 = num1.subtract(result3);
                DecimalFormat df1 = new DecimalFormat("0.00");//格式化小数
                String format = df1.format(Double.parseDouble(result2 + ""));
                // Setting the text fires the TextWatcher, which writes its own fee into tv0. The
                // tv0 assignment below runs afterwards and replaces that text.
                edit1.setText(format);
                edit1.setSelection(edit1.getText().toString().trim().length());
                BigDecimal format1 = new BigDecimal(format);
                result4 = num1.subtract(format1);
                allMoney = result4.toString();
                tv0.setText(result4.toString());

                break;
        }
    }

    /**
     * Shows the password popup at the bottom of the screen with the entered amount; the withdrawal
     * request is sent only from its success callback.
     */
    private void tixianPre(View v) {
        switch(type){
            case "2"://全部
                InputPswPop2 inputPswPop3 = new InputPswPop2(this,"提现",edit1.getText().toString().trim(), new InputPswPop2.OnSuccessListener() {
                    @Override
                    public void onSuccesss() {
                        // Sends amount plus the stored fee; with the example above, 99.40 + 0.60 =
                        // 100.00, the full balance.
                        BigDecimal num1 = new BigDecimal(allMoney);
                        BigDecimal num2 = new BigDecimal(edit1.getText().toString().trim());
                        BigDecimal result1 = num1.add(num2);
                        String s = result1.toString();
                        userTiXian("tiXian", SPTool.getSessionValue("UID"), s);
                    }
                });
                inputPswPop3.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case "1":
                InputPswPop2 inputPswPop2 = new InputPswPop2(this,"提现",edit1.getText().toString().trim(), new InputPswPop2.OnSuccessListener() {
                    @Override
                    public void onSuccesss() {
                        // Reads the fee back from tv0, so that text must parse as a BigDecimal;
                        // amount 100 with fee "0.60" sends 100.60.
                        BigDecimal num1 = new BigDecimal(tv0.getText().toString());
                        BigDecimal num2 = new BigDecimal(edit1.getText().toString().trim());
                        BigDecimal result1 = num1.add(num2);
                        userTiXian("tiXian", SPTool.getSessionValue("UID"), result1.toString());
                    }
                });
                inputPswPop2.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
        }
    }


    /**
     * Posts the withdraw command, with uid and money concatenated into a JSON string, in the
     * "json" form field. The reply's "result" decides the outcome: "0" opens a confirmation
     * dialog, "1" shows resultNote as a toast, and any other value shows nothing. A JSONException
     * from parsing is only printed.
     */
    private void userTiXian(String withDraw, String uid, String money) {
        String param = "{\"cmd\":\"" + withDraw + "\",\"uid\":\"" + uid + "\",\"money\":\"" + money + "\"}";
        Log.i(TAG, "提现: " + param + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 提现" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 提现--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            if (result.equals("0")) {
                                //弹窗
                                final View view = getLayoutInflater().inflate(R.layout.dialog_tixian, null);
                                final MyDialog mMyDialog = new MyDialog(ReturnMoneyActivity.this, 0, 0, view, R.style.DialogTheme2);
                                mMyDialog.setCancelable(true);
                                mMyDialog.show();
                                view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                    }
                                });
                                // Confirm dismisses the dialog, broadcasts "Home4Data" and closes
                                // this screen; the tip view only dismisses.
                                view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                        sendHome4Message();
                                        finish();

                                    }
                                });
                                // Stores the inverse of the checkbox state under "ISTANHOME2":
                                // checked saves false, unchecked saves true.
                                CheckBox check = (CheckBox) view.findViewById(R.id.check);
                                check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            Log.i(TAG, "onCheckedChanged: 选择不在提示1111111111111111");
                                            SPTool.addSessionMap("ISTANHOME2", false);
                                        } else {
                                            Log.i(TAG, "onCheckedChanged: 选择不在提示22222");
                                            SPTool.addSessionMap("ISTANHOME2", true);
                                        }

                                    }
                                });
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(ReturnMoneyActivity.this, resultNote).show();
                                return;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Broadcasts an intent whose action and extra are both "Home4Data"; any receiver registered
     * for that action gets it.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }
}
