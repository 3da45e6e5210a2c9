/*
 * Payment screen for one order. It reads the amount, order number, order id, totals and a cart
 * snapshot from the launching Intent, and lets the user check one of three mutually exclusive
 * boxes. The confirm button then starts one of three flows. Two of them send a BeeCloud
 * app-channel request whose outcome comes back through bcCallback and is turned into a toast and
 * navigation by mHandler. The third verifies a payment password with the backend in jiaoyanPay and
 * then charges the order server-side in goPay. onResume fetches the user profile on every return,
 * so the balance label and isPay1 are current when the button is pressed.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.home4.SettPayPawActivity;
import com.lx.cmg.net.MoGuSP;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.utils.ActionPopoverUtils;
import com.lx.cmg.utils.LoggerUtil;
import com.lx.cmg.view.InputPswPop;
import com.lx.cmg.view.PayPsdInputView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// 支付的页面
public class XuPayActivity extends BaseActivity implements View.OnClickListener {

    private ImageView finish;
    private TextView titleName;
    private TextView okID;
    /**
     * Order amount as the decimal string from the Intent. It is shown in tv1 and converted to the
     * SDK's integer fen by multiplying by 100.
     */
    private String orderMoney;
    private String orderNum;
    private CheckBox cbWeiXin;
    private CheckBox cbZFB;
    private CheckBox cbWYuE;
    private TextView tv1;
    private TextView tv2;
    private String isPay;
    private String orderId;
    /**
     * Flag from the getUserInfo response. It stays null until the first profile request returns.
     * The value "2" makes the password branch of onClick open SettPayPawActivity instead of the
     * password popup.
     */
    private String isPay1;
    private InputPswPop inputPswPop;
    /**
     * The last clicked view, kept so jiaoyanPay can anchor a fresh password popup after a wrong
     * password.
     */
    private View viewLL;
    /**
     * Written by bcCallback and read by mHandler. done() sets it before calling sendMessage, so
     * the handler always sees the text for the current outcome.
     */
    private String toastMsg;
    private String allMoney;
    private String sJifen;
    /**
     * Cart lines from the launching Intent, possibly null. They are wrapped again in a new
     * ShopCarBean for PaySuccessActivity.
     */
    private List<ShopCarBean.DataListEntity> dataList;
    private static final String TAG = "XuPayActivity";
    private boolean isDetail;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;


    /**
     * Rounds to the nearest whole number instead of truncating. A product such as 19.99 times 100
     * may fall a hair below the whole number in binary floating point, and a plain cast would then
     * drop one fen. Math.round returns a long, which is narrowed to int.
     */
    private int roundInt(double value) {
        return (int) Math.round(value);
    }

    private void payZhiFuBao() {
        BCPay.PayParams aliParam = new BCPay.PayParams();
        aliParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        // Title and bill number are both orderNum followed by MoGuSP.getNum(), and each uses its
        // own call.
        aliParam.billTitle = orderNum + MoGuSP.getNum();   //订单标题
        //总价（分为单位）
        aliParam.billTotalFee = roundInt(parseDouble(orderMoney) * 100.0);
        aliParam.billNum = orderNum + MoGuSP.getNum();

        // substring(0, 20) needs orderId to be non-null and at least 20 characters long. Otherwise
        // it throws here and the payment request below is never sent.
        Log.i(TAG, "payZhiFuBao: 支付宝支付内容" + orderId.substring(0, 20) + "---" + orderId + MoGuSP.getNum());
        //发起预付款请求
        BCPay.getInstance(this).reqPaymentAsync(aliParam, bcCallback);
    }

    /**
     * Returns 0 for null or empty text and for anything Double.parseDouble rejects, so callers
     * never see an exception. For example, both "abc" and "" give 0.
     */
    private double parseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        double resultValue = 0;
        try {
            resultValue = Double.parseDouble(value);
        } catch (Exception e) {

        }
        return resultValue;
    }

    private void payWeiXin() {
        // Both checks must pass before a WeChat request is built. Otherwise only a toast is shown
        // and bcCallback is not called.
        if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
            BCPay.PayParams payParams = new BCPay.PayParams();
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
            payParams.billTitle = orderNum + MoGuSP.getNum();   //订单标题
            //总价（分为单位）
            payParams.billTotalFee = roundInt(parseDouble(orderMoney) * 100.0);
            payParams.billNum = orderNum + MoGuSP.getNum();//订单流水号
            //发起预付款请求
            BCPay.getInstance(this).reqPaymentAsync(payParams, bcCallback);
        } else {
            showToast("您尚未安装微信或者安装的微信版本不支持");
        }
    }

    //微信支付-初始化微信
    private void initBeeCloud() {
        // Registers the BeeCloud credentials and the WeChat app id, which must happen before any
        // BCPay request; initView calls this first. A non-null return from initWechatPay is error
        // text, shown as a toast, and the screen stays usable.
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        String errMsg = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        if (errMsg != null) {
            Toast.makeText(this, "微信初始化失败：" + errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.xupay_activity);
        initBeeCloud();
        Intent intent = getIntent();
        // These arrive as String extras, and any missing one is null; a null orderMoney later
        // parses to 0. The total is read under the key "AllMoney", but it is forwarded to
        // PaySuccessActivity as "allMoney".
        orderMoney = intent.getStringExtra("orderMoney");
        orderNum = intent.getStringExtra("orderNum");
        orderId = intent.getStringExtra("orderId");
        allMoney = intent.getStringExtra("AllMoney");
        sJifen = intent.getStringExtra("sJifen");
        ShopCarBean list = (ShopCarBean) intent.getSerializableExtra("list");
        // The serialized cart may be absent. dataList is then null and is passed on unchanged.
        dataList = list == null ? null : list.getDataList();
        // Must run after setContentView, because it looks up views in this layout.
        init();
    }

    private void init() {
        finish = (ImageView) findViewById(R.id.finishBack);
        titleName = (TextView) findViewById(R.id.titleName);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XuPayActivity.this.finish();
            }
        });
        titleName.setText("支付");
        okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);
        cbWeiXin = (CheckBox) findViewById(R.id.CbWeiXin);
        cbZFB = (CheckBox) findViewById(R.id.CbZFB);
        cbWYuE = (CheckBox) findViewById(R.id.CbWYuE);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);

        // The flags start from the layout's initial check states, because the listeners only fire
        // on later changes.
        checked1WeiXin = cbWeiXin.isChecked();
        checked2YuE = cbWYuE.isChecked();
        checked3ZFB = cbZFB.isChecked();
        cbWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this box unchecks the other two. Each setChecked(false) fires that
                // box's own listener, which clears its flag, so at most one of the three checked
                // flags stays true. Example: with ZFB checked, tapping WeiXin runs the cbZFB
                // listener with false, which sets checked3ZFB false, and then checked1WeiXin
                // becomes true.
                if (isChecked) {
                    isWeiXin = true;
                    isZhiFuBao = false;
                    isYuE = false;
                    cbZFB.setChecked(false);
                    cbWYuE.setChecked(false);
                    checked1WeiXin = true;
                    Log.i(TAG, "onCheckedChanged: 微信被选中-----");

                } else {
                    isWeiXin = false;
                    checked1WeiXin = false;
                }

            }
        });
        cbZFB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same exclusive pattern as the WeiXin box, here setting checked3ZFB.
                if (isChecked) {
                    isZhiFuBao = true;
                    isWeiXin = false;
                    isYuE = false;
                    cbWeiXin.setChecked(false);
                    cbWYuE.setChecked(false);
                    checked3ZFB = true;
                    Log.i(TAG, "onCheckedChanged: 支付宝被选中===========");

                } else {
                    isZhiFuBao = false;
                    checked3ZFB = false;
                }

            }
        });
        cbWYuE.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same exclusive pattern, here setting checked2YuE.
                if (isChecked) {
                    isYuE = true;
                    isZhiFuBao = false;
                    isWeiXin = false;
                    cbZFB.setChecked(false);
                    cbWeiXin.setChecked(false);
                    checked2YuE = true;
                    Log.i(TAG, "onCheckedChanged: 余额被选中+++++++++++++++++++++++");

                } else {
                    isYuE = false;
                    checked2YuE = false;
                }
            }
        });


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void getPersonInfo(String getUserInfo, String uid) {
        // Posts {"cmd", "uid"} to NetClass.BASE_URL as the single form field "json"; the other
        // requests in this screen use the same shape.
        String json = "{\"cmd\":\"" + getUserInfo + "\"," +
                "\"uid\":" + "\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取个人信息" + e.toString());
                        ToastFactory.getToast(XuPayActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取个人信息--------" + response);
                        Gson gson = new Gson();
                        // The response is mapped onto Home4Bean, and isPay1 and the balance label
                        // are updated from it. A network error leaves both unchanged and shows a
                        // toast.
                        Home4Bean home4Bean = gson.fromJson(response, Home4Bean.class);
                        isPay1 = home4Bean.getIsPay();
                        tv2.setText("账户余额(" + home4Bean.getBalance() + ")");


                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after SettPayPawActivity, so the profile
        // and isPay1 are fetched again each time.
        isPay = SPTool.getSessionValue("isPay");
        tv1.setText(orderMoney);
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected void initData() {

    }

    private boolean isWeiXin = false;
    private boolean isZhiFuBao = false;
    private boolean isYuE = false;

    private boolean checked1WeiXin;
    private boolean checked2YuE;
    private boolean checked3ZFB;

    @Override
    public void onClick(View v) {
        // Stored before any branch, so a retry popup in jiaoyanPay can anchor to the same view.
        viewLL = v;
        if (v.getId() == R.id.okID) {
            // Until one box is checked, the button only shows a toast.
            if ((!checked1WeiXin) && (!checked2YuE) && (!checked3ZFB)) {
                ToastFactory.getToast(v.getContext(), "请先选择支付方式").show();
            } else {
                // The flags are tried in this order: checked2YuE starts payZhiFuBao, checked3ZFB
                // starts payWeiXin, and checked1WeiXin starts the password path. The listeners
                // keep at most one flag true, so the order only matters if the layout starts with
                // several boxes checked.
                if (checked2YuE) {
                    payZhiFuBao();
                } else if (checked3ZFB) {
                    payWeiXin();
                } else if (checked1WeiXin) {
                    // The value "2" sends the user to SettPayPawActivity. Any other value opens
                    // the password popup, including null when the profile has not loaded yet.
                    if ("2".equals(isPay1)) {
                        startActivity(new Intent(this, SettPayPawActivity.class));
                    } else {
                        //拿到支付密码
                        inputPswPop = new InputPswPop(this, "验证交易密码", orderMoney, new InputPswPop.OnSuccessListener() {
                            @Override
                            public void onSuccesss(String paw, PayPsdInputView inputView) {
                                // The typed password is hashed with MD5Util before it is sent. The
                                // popup's input view is passed along so it can be cleared after a
                                // wrong password.
                                jiaoyanPay("checkPayWord", MD5Util.encrypt(paw), SPTool.getSessionValue("UID"), inputView);
                            }
                        });
                        inputPswPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Sends checkPayWord with the hashed password and the uid. Result "0" continues to goPay for
     * orderId. Result "1" opens a new popup at viewLL whose callback re-enters this method, so the
     * user can retry any number of times. Any other result, or a response that is not valid JSON,
     * does nothing beyond a printed stack trace.
     */
    private void jiaoyanPay(String checkPayWord, String payWord, String uid, final PayPsdInputView inputView) {
        String json = "{\"cmd\":\"" + checkPayWord + "\"," +
                "\"payWord\":" + "\"" + payWord + "\"," +
                "\"uid\":" + "\"" + uid + "\"}";
        Log.i(TAG, "校验支付密码: " + checkPayWord + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 校验支付密码" + e.toString());
                        ToastFactory.getToast(XuPayActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 校验支付密码--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // get() returns Object, so these casts require resultNote and result
                            // to be JSON strings.
                            String msg = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            if (result.equals("0")) {
                                goPay("payOrder", orderId, SPTool.getSessionValue("UID"));
                            } else if (result.equals("1")) {
                                inputPswPop = new InputPswPop(XuPayActivity.this, "验证交易密码", orderMoney, new InputPswPop.OnSuccessListener() {
                                    @Override
                                    public void onSuccesss(String paw, PayPsdInputView inputView) {
                                        jiaoyanPay("checkPayWord", MD5Util.encrypt(paw), SPTool.getSessionValue("UID"), inputView);
                                    }
                                });
                                inputPswPop.showAtLocation(viewLL, Gravity.BOTTOM, 0, 0);
                                // Clears the digits typed into the previous popup's input view.
                                inputView.cleanPsd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Asks the backend to pay order id with the payOrder command. The loading indicator shown
     * first is dismissed at the start of both callbacks, so it does not stay up once the request
     * ends.
     */
    private void goPay(String payOrder, final String id, String uid) {
        showLoading();
        String json = "{\"cmd\":\"" + payOrder + "\"," +
                "\"id\":" + "\"" + id + "\"," +
                "\"uid\":" + "\"" + uid + "\"}";
        Log.i(TAG, "零钱支付: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 零钱支付" + e.toString());
                        ToastFactory.getToast(XuPayActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 零钱支付--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            // On "0", the code broadcasts first and toasts the server's note. It
                            // then opens PaySuccessActivity with the cart, points, total and order
                            // id, and finishes so Back does not return here. On "1", it only shows
                            // the server's note and the screen stays open.
                            if (result.equals("0")) {
                                sendHome4Message();
                                ToastFactory.getToast(XuPayActivity.this, msg).show();
                                Intent intent = new Intent(XuPayActivity.this, PaySuccessActivity.class);
                                ShopCarBean shopCarBean = new ShopCarBean();
                                shopCarBean.setDataList(dataList);
                                intent.putExtra("list", shopCarBean);
                                intent.putExtra("sJifen", sJifen);
                                intent.putExtra("allMoney", allMoney);
                                intent.putExtra("orderID", orderId);
                                startActivity(intent);
                                XuPayActivity.this.finish();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(XuPayActivity.this, msg).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //支付回调
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            // The SDK result is cast to BCPayResult, and its result string selects the toast text.
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            String result = bcPayResult.getResult();
            LoggerUtil.e("BCCallback", result+"="+bcPayResult.getErrMsg()+"="+bcPayResult.getErrCode());
            // The message starts as 0x02 and is switched to 0x01 only on "SUCCESS". mHandler shows
            // toastMsg for every outcome but only navigates for 0x01.
            final Message msg = mHandler.obtainMessage();
            msg.what = 0x02;
            if (result.equals("SUCCESS")) {
                toastMsg = "支付成功";
                msg.what = 0x01;
                Log.e("支付成功","支付成功");
            } else if (result.equals("CANCEL")) {//订单取消
                toastMsg = "支付取消";
            } else if (result.equals("FAIL")) {
                if (bcPayResult.getErrCode().intValue() == -12) {
                    toastMsg = "您尚未安装支付软件";
                }
                toastMsg = "支付失败,请稍后重试";
                Log.i(TAG, "done: 支付失败的原因" + "支付失败"
                        + ", 原因: " + bcPayResult.getErrCode() + " # "
                        + bcPayResult.getErrMsg() + " # "
                        + bcPayResult.getDetailInfo());
                Log.e("支付错误..............", toastMsg);
                // One specific error pair replaces the generic failure text: PAY_FACTOR_NOT_SET
                // with detail text that starts with the Alipay-parameter prefix.
                if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                        && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                    toastMsg ="支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                }
                Log.e("error", toastMsg);
            } else if (result.equals("UNKNOWN")) {
                //订单状态未知
                toastMsg ="订单状态未知";
            } else { //非法返回
                toastMsg ="invalid return";
            }
            // The toast and navigation run in mHandler, not directly in done().
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Created with the no-Looper constructor during field initialisation, so it binds to the
     * thread that constructs the activity, the main thread, and its callback runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message shows toastMsg first, whatever the outcome.
            showToast(toastMsg);
            if (msg.what == 0x01) {
                // When isDetail is true, the code only sets result code 168 for the caller and
                // stays on this screen. Otherwise the user is moved to PaySuccessActivity.
                if (isDetail) {
                    setResult(168);
                    Log.i(TAG, "handleMessage: 执行方法");
                } else {
                    new ActionPopoverUtils(XuPayActivity.this);
                    boolean showTip = getIntent().getBooleanExtra("showTip", false);
                    // showTip only changes the toast text. Both branches start PaySuccessActivity
                    // with the same extras, broadcast Home4Data and finish.
                    if (showTip) {
                        ToastFactory.getToast(XuPayActivity.this, "支付成功!").show();
                        Intent intent = new Intent(XuPayActivity.this, PaySuccessActivity.class);
                        intent.putExtra("orderID", orderId);
                        ShopCarBean shopCarBean = new ShopCarBean();
                        shopCarBean.setDataList(dataList);
                        intent.putExtra("list", shopCarBean);
                        intent.putExtra("sJifen", sJifen);
                        intent.putExtra("allMoney", allMoney);
                        startActivity(intent);
                        sendHome4Message();
                        finish();
                    } else {
                        ToastFactory.getToast(XuPayActivity.this, "支付成功").show();
                        Intent intent = new Intent(XuPayActivity.this, PaySuccessActivity.class);
                        intent.putExtra("orderID", orderId);
                        ShopCarBean shopCarBean = new ShopCarBean();
                        shopCarBean.setDataList(dataList);
                        intent.putExtra("list", shopCarBean);
                        intent.putExtra("sJifen", sJifen);
                        intent.putExtra("allMoney", allMoney);
                        startActivity(intent);
                        sendHome4Message();
                        finish();
                        sendHome4Message();
                    }
                    Log.i(TAG, "handleMessage: 执行222");

                }

            }
            // Returning true marks the message as handled.
            return true;
        }
    });
    private boolean isImage1 = true;
    private boolean isImage2 = false;
    private boolean isImage3 = false;


    /**
     * Broadcasts an Intent with action "Home4Data" and an extra of the same name. It is sent on
     * the success paths that leave this screen.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

}
