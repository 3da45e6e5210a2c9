/*
 * Collects a payment method for one order and pays it along one of three routes chosen by which
 * checkbox flag is set: a BeeCloud ALI_APP request, a BeeCloud WX_APP request, or a password check
 * followed by a server-side order payment. The order amount, number and id arrive as intent extras
 * in initView, and BeeCloud is registered before any request can be sent. BeeCloud results reach
 * the UI by way of bcCallback, which fills the shared toastMsg field and posts to mHandler. Server
 * calls post a hand-built JSON string as the "json" form parameter to NetClass.BASE_URL. Each
 * success path broadcasts a "Home4Data" refresh, opens PaySuccessActivityZhi and finishes this
 * screen.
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

public class XuPayActivityZhi extends BaseActivity implements View.OnClickListener {
    /**
     * Three mutually exclusive choice boxes; their listeners in init keep the checked flags below
     * in step with them.
     */
    private CheckBox cbWeiXin, cbZFB, cbWYuE;
    private boolean isWeiXin = false;
    private boolean isZhiFuBao = false;
    private boolean isYuE = false;
    private TextView tv1;
    private TextView tv2;
    /**
     * Amount as a decimal string taken from the intent; it is shown in tv1 and converted to cents
     * for BeeCloud.
     */
    private String orderMoney;
    private String orderNum;
    private String orderId;
    private Home4Bean home4Bean;
    private String isPay1;//是否为第一次输入支付密码,1非第一次，2第一次
    /**
     * These three flags, not the isWeiXin-style ones, decide the route in onClick; each is set or
     * cleared by its own checkbox listener.
     */
    private boolean checked1WeiXin;
    private boolean checked2YuE;
    private boolean checked3ZFB;
    /**
     * Kept in a field because jiaoyanPay replaces it with a fresh popup when the server rejects
     * the password.
     */
    private InputPswPop inputPswPop;
    /**
     * Last clicked view, stored by onClick so that a popup reopened from a network callback has an
     * anchor.
     */
    private View viewLL;
    private String sJifen;
    /**
     * When true, a successful BeeCloud payment only sets result code 168 and skips the success
     * screen.
     */
    private boolean isDetail;
    private List<ShopCarBean.DataListEntity> dataList;
    /**
     * Written by bcCallback before it sends its message, then read by mHandler; it carries the
     * text shown for every outcome.
     */
    private String toastMsg;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private String isPay;
    private String payType;
    private String allMoney;
    private boolean isImage1 = true;
    private boolean isImage2 = false;
    private boolean isImage3 = false;
    private static final String TAG = "XuPayActivityZhi";
    /**
     * A plain (int) cast truncates, so rounding is needed. For example, "19.99" times 100 comes
     * out just below 1999 as a double and would be cut to 1998 without it.
     */
    private int roundInt(double money) {
        return (int) Math.round(money);
    }

    //支付宝支付
    private void payZhiFuBao() {
        // Title and bill number are both orderNum followed by MoGuSP.getNum(). The result is
        // delivered asynchronously to bcCallback, not returned here.
        BCPay.PayParams bcPayParams = new BCPay.PayParams();
        bcPayParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        bcPayParams.billTitle = orderNum + MoGuSP.getNum();
        // The amount is sent in cents: "25.5" becomes 2550. An empty or unparsable amount becomes
        // 0.
        bcPayParams.billTotalFee = roundInt(parseDouble(orderMoney) * 100);
        bcPayParams.billNum = orderNum + MoGuSP.getNum();
        Log.i("XuPayActivityZhi", "payZhiFuBao: 支付宝支付内容"+orderId.substring(0,20)+"---"+orderId+MoGuSP.getNum());

        BCPay.getInstance(XuPayActivityZhi.this).reqPaymentAsync(bcPayParams, bcCallback);//BCCallback 在支付完成后回调，包括支付成功或者支付失败的原因
    }

    /**
     * Never throws. Null or empty text gives 0, and any parse failure is swallowed and also gives
     * 0, so bad input turns into a zero amount rather than an error.
     */
    private double parseDouble(String orderMoney) {
        if (TextUtils.isEmpty(orderMoney))
            return 0;
        double money = 0;
        try {
            money = Double.parseDouble(orderMoney);
        } catch (Exception e) {
        }
        return money;
    }

    //微信支付
    private void payWeiXin() {
        //        预检查是不是支持微信支付，目前的策略是提示用户安装最新版本，当然也可以选择跳转微信下载页面。
        if (!BCPay.isWXAppInstalledAndSupported() || !BCPay.isWXPaySupported()) {
            showToast("您尚未安装微信或者安装的微信版本不支持");
        } else {
            // Reached only when WeChat is installed and supports payment. The parameters match the
            // Alipay request apart from the channel.
            BCPay.PayParams bcPayParams = new BCPay.PayParams();
            bcPayParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
            //微信支付固定为WX_APP
            bcPayParams.billTitle = orderNum + MoGuSP.getNum();
            //订单标题, 32个字节内, 汉字以2个字节计
            bcPayParams.billTotalFee = roundInt(parseDouble(orderMoney) * 100);
            //订单总金额, 单位为分，100表示1元
            bcPayParams.billNum = orderNum + MoGuSP.getNum();
        /*必须保证唯一, 建议加入时间戳或者UUID，字母、数字、中划线，下划线，且以字母或者
        数字开头，8-32个字符内，如"BC123233323"*/

            BCPay.getInstance(XuPayActivityZhi.this).reqPaymentAsync(bcPayParams, bcCallback);//BCCallback 在支付完成后回调，包括支付成功或者支付失败的原因
        }
    }

    /**
     * Must run before any BCPay request, which is why initView calls it before the order extras
     * are read.
     */
    private void initBeeCloud() {
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        //初始化微信支付
        String result = BCPay.initWechatPay(XuPayActivityZhi.this, "YOUR_WECHAT_APP_ID");
        // A non-null return is the failure text from initWechatPay. The user sees it, but the
        // screen stays usable and the other routes still work.
        if (result != null) {
            Toast.makeText(this, "微信初始化失败：" + result, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Maps the BeeCloud result string to a message and a what code. Only "SUCCESS" produces 1, and
     * every other outcome leaves 2, so mHandler shows the message and does nothing else.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            BCPayResult bcPayResult = (BCPayResult) bcResult;
            String result = bcPayResult.getResult();
            LoggerUtil.e("BCCallback", result + "=" + bcPayResult.getErrMsg() + "=" + bcPayResult.getErrCode());
            Message msg = mHandler.obtainMessage();
            // Defaults to 2 so that cancel, failure, unknown and unexpected results all fall into
            // the message-only branch.
            msg.what = 2;
            if (result.equals("SUCCESS")) {
                toastMsg = "支付成功";
                msg.what = 1;
                Log.e("支付成功", "支付成功");
            } else if (result.equals("CANCEL")) {
                toastMsg = "支付取消";
            } else if (result.equals("FAIL")) {
                // Error code -12 gets the "payment app not installed" text; any other failure gets
                // the generic retry text.
                if (bcPayResult.getErrCode() == -12) {
                    toastMsg = "您尚未安装支付软件";
                } else {
                    toastMsg = "支付失败,请稍后重试";
                }
                Log.i("XuPayActivityZhi", "done: 支付失败的原因支付失败, 原因: " + bcPayResult.getErrCode() + " # " + bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo());
                Log.e("支付错误..............", toastMsg);
                // This check runs after the generic text is chosen, so it overrides it for the
                // PAY_FACTOR_NOT_SET case whose detail starts with the Alipay parameters prefix.
                if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET")
                        && bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                    toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                }
                Log.e("error", toastMsg);
            } else if (result.equals("UNKNOWN")) {
                toastMsg = "订单状态未知";
            } else {
                toastMsg = "invalid return";
            }
            // Going through the handler moves the toast and navigation onto the thread that built
            // this activity, whatever thread BeeCloud calls back on.
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Built during field initialisation without an explicit Looper, so it is bound to the thread
     * constructing the activity.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Shown for every result code, because toastMsg was set just before the message was
            // sent.
            showToast(toastMsg);
            if (msg.what == 1) {
                //支付成功了，发送通知到首页
                if (isDetail) {
                    // Sets the result but does not call finish, so the screen stays open in this
                    // branch.
                    XuPayActivityZhi.this.setResult(168);
                    Log.i(TAG, "handleMessage: 执行方法");
                } else {
                    new ActionPopoverUtils(XuPayActivityZhi.this);
                    // The showTip extra only changes the toast text. Both branches open
                    // PaySuccessActivityZhi with payType "1", broadcast the refresh and finish.
                    boolean showTip = getIntent().getBooleanExtra("showTip", false);
                    if (showTip) {
                        ToastFactory.getToast(XuPayActivityZhi.this, "支付成功!").show();
                        Intent intent = new Intent(XuPayActivityZhi.this, PaySuccessActivityZhi.class);
                        intent.putExtra("orderID", orderId);
                        intent.putExtra("payType", "1");
                        startActivity(intent);
                        sendHome4Message();
                        finish();
                    } else {
                        ToastFactory.getToast(XuPayActivityZhi.this, "支付成功").show();
                        Intent intent = new Intent(XuPayActivityZhi.this, PaySuccessActivityZhi.class);
                        intent.putExtra("orderID", orderId);
                        intent.putExtra("payType", "1");
                        startActivity(intent);
                        sendHome4Message();
                        finish();
                        sendHome4Message();
                    }
                    Log.i(TAG, "handleMessage: 执行222");
                }
            }
            return true;
        }
    });

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initBeeCloud needs the activity as context, so it runs after the layout is set and
        // before any button can be tapped.
        setContentView(R.layout.xupay_activity);
        initBeeCloud();
        Intent intent = getIntent();
        // Any of these extras may be missing; a missing orderMoney later becomes a zero amount
        // through parseDouble.
        orderMoney = intent.getStringExtra("orderMoney");
        orderNum = intent.getStringExtra("orderNum");
        orderId = intent.getStringExtra("orderId");
        init();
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
        titleName.setText("支付");
        TextView okID = (TextView) findViewById(R.id.okID);

        okID.setOnClickListener(this);
        cbWeiXin = (CheckBox) findViewById(R.id.CbWeiXin);
        cbZFB = (CheckBox) findViewById(R.id.CbZFB);
        cbWYuE = (CheckBox) findViewById(R.id.CbWYuE);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        //        得到CheckBox的数据
        checked1WeiXin = cbWeiXin.isChecked();
        checked2YuE = cbWYuE.isChecked();
        checked3ZFB = cbZFB.isChecked();
        // Checking one box unchecks the other two, and that fires their listeners with false,
        // which clears their flags. At most one checked flag is therefore true after a change.
        cbWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isWeiXin = true;
                    isZhiFuBao = false;
                    isYuE = false;
                    cbZFB.setChecked(false);
                    cbWYuE.setChecked(false);
                    checked1WeiXin = true;
                    Log.i(TAG, "onCheckedChanged: 微信被选中-----");
                } else {
                    // Unchecking only clears this box's own flags, so unticking the selected box
                    // leaves no method chosen.
                    isWeiXin = false;
                    checked1WeiXin = false;
                }
            }
        });
        cbZFB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen. After SettPayPawActivity closes, this re-fetches
        // user info so isPay1 and the balance reflect the new password state.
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

    @Override
    public void onClick(View v) {
        // Saved before the id check so the retry popup in jiaoyanPay can anchor to it.
        viewLL = v;
        if (v.getId() == R.id.okID) {
            // With no flag set, only a hint is shown and no request is made.
            if (!checked1WeiXin && !checked2YuE && !checked3ZFB) {
                ToastFactory.getToast(v.getContext(), "请先选择支付方式").show();
            } else {
                // The flags are tested in a fixed order: checked2YuE sends the ALI_APP request,
                // checked3ZFB the WeChat request, and checked1WeiXin the password route.
                if (checked2YuE) {
                    payZhiFuBao();

                } else if (checked3ZFB) {
                    payWeiXin();

                } else if (checked1WeiXin) {
                    // The "2".equals form also handles a null isPay1 when getPersonInfo has not
                    // answered yet; in that case the password popup opens.
                    if ("2".equals(isPay1)) {
                        startActivity(new Intent(this, SettPayPawActivity.class));
                    } else {
                        // The callback receives the typed password and the input view, so a
                        // rejected password can be cleared in place.
                        inputPswPop = new InputPswPop(XuPayActivityZhi.this, "验证交易密码", orderMoney, new InputPswPop.OnSuccessListener() {
                            @Override
                            public void onSuccesss(String psd, PayPsdInputView inputView) {
                                // Only the output of MD5Util.encrypt is sent, never the raw
                                // digits.
                                String s = MD5Util.encrypt(psd);
                                jiaoyanPay("checkPayWord", s, SPTool.getSessionValue("UID"), inputView);
                            }
                        });
                        inputPswPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Sends the hashed password with the uid under the given cmd. A result of "0" goes on to goPay
     * with this screen's orderId. A result of "1" reopens the popup and clears the old input.
     * Other results, and JSON errors, only get logged.
     */
    private void jiaoyanPay(String CHECKPAYWORD, String s, String uid, PayPsdInputView inputView) {
        // Values are pasted into the JSON text as they are, so the message stays well formed only
        // while they contain no quotes or backslashes.
        String msg = "{\"cmd\":\"" + CHECKPAYWORD + "\",\"payWord\":\"" + s +
                "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "校验支付密码: " + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", msg)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(TAG, "onError: " + "校验支付密码" + e.toString());
                        ToastFactory.getToast(XuPayActivityZhi.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i(TAG, "onResponse: " + "校验支付密码" + "--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            // Password accepted, so the order is charged on the server under the
                            // same session UID.
                            if (result.equals("0")) {
                                goPay("payOrder", orderId, SPTool.getSessionValue("UID"));
                            } else if (result.equals("1")) {
                                // A fresh popup replaces the field, with the same callback, so the
                                // user can try again as many times as needed.
                                inputPswPop = new InputPswPop(XuPayActivityZhi.this, "验证交易密码", orderMoney, new InputPswPop.OnSuccessListener() {
                                    @Override
                                    public void onSuccesss(String psd, PayPsdInputView inputView) {
                                        String s = MD5Util.encrypt(psd);
                                        jiaoyanPay("checkPayWord", s, SPTool.getSessionValue("UID"), inputView);
                                    }
                                });
                                inputPswPop.showAtLocation(viewLL, Gravity.BOTTOM, 0, 0);
                                inputView.cleanPsd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Charges order id for the user through the server. A loading indicator is shown first and
     * dismissed in both callbacks, so it never stays up after a reply or a network error.
     */
    private void goPay(String payOrder, String id, String uid) {
        showLoading();
        String msg = "{\"cmd\":\"" + payOrder + "\",\"id\":\"" + id +
                "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "零钱支付: " + msg + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", msg)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissLoading();
                        Log.i(TAG, "onError: " + "零钱支付" + e.toString());
                        ToastFactory.getToast(XuPayActivityZhi.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: " + "零钱支付" + "--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            // On "0", the refresh broadcast is sent before the success screen
                            // opens. payType "0" there marks this server-side route, while the
                            // BeeCloud route sends "1".
                            if (result.equals("0")) {
                                sendHome4Message();
                                ToastFactory.getToast(XuPayActivityZhi.this, resultNote).show();
                                Intent intent = new Intent(XuPayActivityZhi.this, PaySuccessActivityZhi.class);
                                intent.putExtra("orderID", orderId);
                                intent.putExtra("payType", "0");
                                startActivity(intent);
                                finish();
                            } else if (result.equals("1")) {
                                // On "1", the server's resultNote is shown and the screen stays
                                // open so another method can be tried.
                                ToastFactory.getToast(XuPayActivityZhi.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Broadcasts the "Home4Data" action with a matching extra; the success paths in mHandler and
     * goPay call it so receivers of that action can react to the payment.
     */
    private void sendHome4Message() {
        Intent inten = new Intent();
        inten.putExtra("Home4Data", "Home4Data");
        inten.setAction("Home4Data");
        sendBroadcast(inten);
    }

    /**
     * Loads the user record with cmd getUserInfo. Its reply sets isPay1, which decides whether
     * onClick asks for the password or opens SettPayPawActivity, and fills the balance label.
     */
    private void getPersonInfo(String getUserInfo, String uid) {
        String msg = "{\"cmd\":\"" + getUserInfo + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + msg + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", msg)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(TAG, "onError: " + "获取个人信息" + e.toString());
                        ToastFactory.getToast(XuPayActivityZhi.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i(TAG, "onResponse: " + "获取个人信息" + "--------" + response);
                        Gson gson = new Gson();
                        // The whole reply is mapped to Home4Bean with Gson, so the fields read
                        // below come straight from the top-level keys of the response.
                        home4Bean = gson.fromJson(response, Home4Bean.class);
                        isPay1 = home4Bean.getIsPay();//是否为第一次输入支付密码,1非第一次，2第一次
                        // The balance is shown inside the label text, for example "账户余额(12.50)"
                        // when getBalance returns "12.50".
                        tv2.setText("账户余额(" + home4Bean.getBalance() + ")");
                    }
                });
    }
}
