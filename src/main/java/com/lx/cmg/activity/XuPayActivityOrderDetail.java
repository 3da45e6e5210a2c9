/*
 * Lets the user pay an existing order. It reads the order's amounts and item list from the
 * launching Intent and lets the user tick one of three checkboxes. It then either sends a BeeCloud
 * app payment (WeChat or Alipay channel) or runs a balance payment guarded by a trade password.
 * The qianwo extra is the amount charged and shown. onResume shows that amount, then fetches the
 * user's info to get the balance and the password-set flag isPay1. BeeCloud results arrive in
 * bcCallback, which stores a message in toastMsg and posts to mHandler. The balance path goes from
 * the password popup through jiaoyanPay to goPay. On success the screen opens
 * PaySuccessActivitydanOrderDetail with the item list and amounts, broadcasts Home4Data and
 * finishes.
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
import com.lx.cmg.bean.ItemOrderBean;
import com.lx.cmg.bean.OrderBean;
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

/**
 * Function: 订单详情支付
 */
public class XuPayActivityOrderDetail extends BaseActivity implements
        View.OnClickListener {
    private String orderMoney;
    /**
     * orderNum is the prefix of both the BeeCloud bill number and the bill title.
     */
    private String orderNum;
    /**
     * Sent as orderID to the success screen only by the balance path in goPay.
     */
    private String orderId;
    private static final String TAG = "XuPayActivity";
    /**
     * The checkbox listeners keep these three flags in step, but onClick decides only from the
     * checked* flags below.
     */
    private boolean isWeiXin = false;
    private boolean isZhiFuBao = false;
    private boolean isYuE = false;
    private CheckBox cbWeiXin;
    private CheckBox cbZFB;
    private CheckBox cbWYuE;
    /**
     * bcCallback writes this, and mHandler reads it when the message posted after the write is
     * handled; it holds the text for the latest BeeCloud result.
     */
    private String toastMsg;
    private String allMoney;
    private String sJifen;
    private String qian;
    /**
     * Used as the id in the payOrder request and as orderID in the BeeCloud success branch.
     */
    private String orderIDOrder;
    private TextView tv1;
    private TextView tv2;
    /**
     * Passed to the success screen as sJifen and sJifen2.
     */
    private String sJifenwo;
    /**
     * The amount string for everything that charges or shows money here: the BeeCloud fee, tv1,
     * the password popup, and the success screen's allMoney and qianwo extras.
     */
    private String qianwo;
    private String allMoneywo;
    private String payType;
    //记录各支付方式是否被选中
    private boolean checked1WeiXin;
    /**
     * At most one of these is true. Checking a box unchecks the other two, and their listeners
     * then clear their own flags.
     */
    private boolean checked2YuE;
    private boolean checked3ZFB;
    /**
     * Reloaded from the session on each onResume.
     */
    private String isPay;
    /**
     * Null until getPersonInfo's response arrives. The value "2" makes the balance path open
     * SettPayPawActivity instead of the password popup.
     */
    private String isPay1;
    /**
     * A new popup replaces this one each time the password is asked for or rejected.
     */
    private InputPswPop inputPswPop;
    /**
     * The last clicked view, kept so jiaoyanPay can anchor a re-shown password popup after a wrong
     * password.
     */
    private View viewLL;
    private boolean isDetail;                 //为true时支付成功后只设置结果，不跳转支付成功界面
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private boolean isImage1 = true;
    private boolean isImage2 = false;
    private boolean isImage3 = false;

    //金额取整
    private int roundInt(double number) {
        // Math.round is used rather than a cast. A product such as 12.34 * 100, which floating
        // point may give just under 1234, still becomes 1234, not 1233.
        return (int) Math.round(number);
    }

    //选中支付宝支付
    private void payZhiFuBao() {
        BCPay.PayParams aliParam = new BCPay.PayParams();
        aliParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        // Title and bill number are the same string, orderNum followed by MoGuSP.getNum(), rebuilt
        // on every call.
        aliParam.billTitle = orderNum + MoGuSP.getNum();
        // The fee is in hundredths of the amount. For example, qianwo "12.5" gives 12.5 * 100 =
        // 1250.
        aliParam.billTotalFee = roundInt(parseDouble(qianwo) * 100);
        aliParam.billNum = orderNum + MoGuSP.getNum();
        // The result arrives later in bcCallback, which payWeiXin also uses.
        BCPay.getInstance(XuPayActivityOrderDetail.this).reqPaymentAsync(aliParam, bcCallback);
    }

    //解析金额，解析失败时返回0
    private double parseDouble(String price) {
        // Null or "" gives 0. Text that Double.parseDouble rejects, such as "abc", also leaves 0,
        // so a missing or unreadable amount becomes a fee of 0.
        if (TextUtils.isEmpty(price)) {
            return 0D;
        }
        double number = 0D;
        try {
            number = Double.parseDouble(price);
        } catch (Exception exception) {
        }
        return number;
    }

    private void payWeiXin() {
        // WeChat must be installed and able to pay. Otherwise no request is sent and only a toast
        // appears. The parameters match payZhiFuBao except for the channel.
        if (BCPay.isWXAppInstalledAndSupported() &&
                BCPay.isWXPaySupported()) {
            BCPay.PayParams payParams = new BCPay.PayParams();
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
            payParams.billTitle = orderNum + MoGuSP.getNum();
            payParams.billTotalFee = roundInt(parseDouble(qianwo) * 100);
            payParams.billNum = orderNum + MoGuSP.getNum();


            BCPay.getInstance(XuPayActivityOrderDetail.this).reqPaymentAsync(payParams, bcCallback);
        } else {
            showToast("您尚未安装微信或者安装的微信版本不支持");
        }
    }


    private void initBeeCloud() {
        //BCPay初始化
        BeeCloud.setAppIdAndSecret("YOUR_BEECLOUD_APP_ID", "YOUR_BEECLOUD_APP_SECRET");
        //微信支付初始化
        String errMsg = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        // A null return means WeChat setup worked. A non-null message is only shown as a toast;
        // the screen stays open and the pay button still works.
        if (errMsg != null) {
            Toast.makeText(this, "微信初始化失败：" + errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Taken from the "list" extra, then wrapped in a fresh ItemOrderBean for the success screen.
     */
    private List<ItemOrderBean.DataListEntity> dataList;
    private List<OrderBean.DataListEntity.DetailsListEntity> detailsList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.xupay_activity);
        // BeeCloud is set up before the views are wired, so it is ready before the pay button can
        // be clicked.
        initBeeCloud();
        Intent intent = getIntent();
        orderMoney = intent.getStringExtra("orderMoney");   //商品的价格
        orderNum = intent.getStringExtra("orderNum");
        orderId = intent.getStringExtra("orderId");
        allMoney = intent.getStringExtra("AllMoney");
        sJifen = intent.getStringExtra("sJifen");
        qian = intent.getStringExtra("qian");
        orderIDOrder = intent.getStringExtra("orderIDOrder");
        sJifenwo = intent.getStringExtra("sJifenwo");
        allMoneywo = intent.getStringExtra("allMoneywo");
        qianwo = intent.getStringExtra("qianwo");

        // The "list" extra must be present. If it is absent, getDataList is called on null and
        // initView throws.
        ItemOrderBean orderBean = (ItemOrderBean) getIntent().getSerializableExtra("list");
        dataList = orderBean.getDataList();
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
        // The starting flags come from the layout's initial checked states, because the listeners
        // fire only on later changes.
        checked1WeiXin = cbWeiXin.isChecked();
        checked2YuE = cbWYuE.isChecked();
        checked3ZFB = cbZFB.isChecked();


        cbWeiXin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isWeiXin = true;
                    isZhiFuBao = false;
                    isYuE = false;
                    // Unchecking the other boxes fires their listeners with false, which clears
                    // their flags. A box that is already unchecked fires nothing, so the calls do
                    // not bounce back and forth.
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
                if (isChecked) {
                    isZhiFuBao = true;
                    isWeiXin = false;
                    isYuE = false;
                    // Same one-at-a-time rule as the WeChat box, with checked3ZFB as this box's
                    // flag.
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
                    // Same rule again, with checked2YuE as this box's flag.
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

    /**
     * 获取个人信息
     */
    private void getPersonInfo(String cmd, String uid) {
        // The request is a JSON string built by concatenation and posted as the form field "json";
        // every request in this class uses this pattern.
        String cmd1 = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + cmd1 + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", cmd1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取个人信息" + e.toString());
                // On failure, isPay1 and the balance label keep their previous values (null and
                // the layout text on first load).
                ToastFactory.getToast(XuPayActivityOrderDetail.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 获取个人信息--------" + response);
                Gson gson = new Gson();
                // Gson maps the whole response to Home4Bean. isPay1 steers the balance path in
                // onClick, and the balance goes into tv2's label.
                Home4Bean home4Bean = gson.fromJson(response, Home4Bean.class);
                isPay1 = home4Bean.getIsPay();
                tv2.setText("账户余额(" + home4Bean.getBalance() + ")");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the balance and the password-set flag
        // refresh after the user comes back from SettPayPawActivity.
        isPay = SPTool.getSessionValue("isPay");
        tv1.setText(qianwo);
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    /**
     * Created without an explicit Looper, so it uses the main thread's Looper, where activities
     * are created. bcCallback posts here so the UI work runs on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message shows toastMsg first. Cancels, failures and unknown states (what 2)
            // end after the toast; only what 1 goes on.
            showToast(toastMsg);
            if (msg.what == 1) {
                if (isDetail) {
                    // Result code 168 goes back to the caller. The activity is not finished in
                    // this branch.
                    setResult(168);
                    Log.i(TAG, "handleMessage: 执行方法");
                } else {
                    ActionPopoverUtils myPopWindow = new ActionPopoverUtils(XuPayActivityOrderDetail.this);

                    // showTip only changes the toast text ("支付成功!" versus "支付成功"). Both branches
                    // open the same success screen with the same extras.
                    boolean showTip = getIntent().getBooleanExtra("showTip", false);
                    if (showTip) {
                        ToastFactory.getToast(XuPayActivityOrderDetail.this, "支付成功!").show();
                        // The success screen gets orderIDOrder as orderID, the rebuilt item list,
                        // sJifenwo under two keys, and qianwo as both allMoney and qianwo.
                        Intent intent = new Intent(XuPayActivityOrderDetail.this, PaySuccessActivitydanOrderDetail.class);
                        intent.putExtra("orderID", orderIDOrder);
                        ItemOrderBean itemOrderBean = new ItemOrderBean();
                        itemOrderBean.setDataList(dataList);
                        intent.putExtra("list", itemOrderBean);
                        intent.putExtra("sJifen", sJifenwo);
                        intent.putExtra("sJifen2", sJifenwo);
                        intent.putExtra("allMoney", qianwo);
                        intent.putExtra("qianwo", qianwo);
                        startActivity(intent);
                        sendHome4Message();
                        finish();

                    } else {
                        ToastFactory.getToast(XuPayActivityOrderDetail.this, "支付成功").show();
                        Intent intent = new Intent(XuPayActivityOrderDetail.this, PaySuccessActivitydanOrderDetail.class);
                        intent.putExtra("orderID", orderIDOrder);
                        ItemOrderBean itemOrderBean = new ItemOrderBean();
                        itemOrderBean.setDataList(dataList);
                        intent.putExtra("list", itemOrderBean);
                        intent.putExtra("sJifen", sJifenwo);
                        intent.putExtra("sJifen2", sJifenwo);
                        intent.putExtra("allMoney", qianwo);
                        intent.putExtra("qianwo", qianwo);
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
    public void onClick(View v) {
        // Kept for jiaoyanPay, which runs after this method returns and needs an anchor for a new
        // popup.
        viewLL = v;
        switch (v.getId()) {
            case R.id.okID:
                // If no method is selected, show a toast and stop.
                if (!checked1WeiXin && !checked2YuE && !checked3ZFB) {
                    ToastFactory.getToast(v.getContext(), "请先选择支付方式").show();
                    return;
                }
                // Flags are tested in this order: checked2YuE starts payZhiFuBao, checked3ZFB
                // starts payWeiXin, and checked1WeiXin starts the trade-password flow.
                if (checked2YuE) {
                    payZhiFuBao();
                } else if (checked3ZFB) {
                    payWeiXin();
                } else if (checked1WeiXin) {
                    // isPay1 "2" opens SettPayPawActivity and stops. onResume fetches the flag
                    // again on return. A null isPay1, before the info response, falls through to
                    // the popup.
                    if ("2".equals(isPay1)) {
                        startActivity(new Intent(XuPayActivityOrderDetail.this, SettPayPawActivity.class));
                        return;
                    }
                    inputPswPop = new InputPswPop(XuPayActivityOrderDetail.this, "验证交易密码",qianwo, new InputPswPop.OnSuccessListener() {
                        @Override
                        public void onSuccesss(String paw, PayPsdInputView inputView) {
                            // The password is MD5-hashed on the device, and only the hash is sent.
                            jiaoyanPay("checkPayWord", MD5Util.encrypt(paw), SPTool.getSessionValue("UID"), inputView);
                        }
                    });
                    // The popup is placed at the bottom of the clicked view's window.
                    inputPswPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校验支付密码
     */
    private void jiaoyanPay(String checkPayWord, String paw, String uid, final PayPsdInputView inputView) {
        String cmd1 = "{\"cmd\":\"" + checkPayWord + "\",\"payWord\":\"" + paw + "\",\"uid\":\"" + uid + "\"}";
        // The log line prints only the command name, not cmd1, which holds the hash.
        Log.i(TAG, "校验支付密码: " + checkPayWord + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", cmd1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 校验支付密码" + e.toString());
                ToastFactory.getToast(XuPayActivityOrderDetail.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 校验支付密码--------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If the resultNote or result key is missing, JSONException is thrown and only
                    // logged; no popup is re-shown and no payment starts.
                    String s = (String) jsonObject.get("resultNote");
                    String result = (String) jsonObject.get("result");
                    // result "0" means the password is accepted, and goPay charges orderIDOrder.
                    // result "1" shows a new popup at viewLL and clears the entered digits. Any
                    // other value does nothing.
                    if (result.equals("0")) {
                        goPay("payOrder", orderIDOrder, SPTool.getSessionValue("UID"));
                    } else if (result.equals("1")) {
                        inputPswPop = new InputPswPop(XuPayActivityOrderDetail.this, "验证交易密码",qianwo, new InputPswPop.OnSuccessListener() {
                            @Override
                            public void onSuccesss(String paw, PayPsdInputView inputView) {
                                jiaoyanPay("checkPayWord", MD5Util.encrypt(paw), SPTool.getSessionValue("UID"), inputView);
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
     * 零钱支付
     */
    private void goPay(String cmd, String id, String uid) {
        // The loading indicator shown here is dismissed first in both callbacks.
        showLoading();
        String cmd1 = "{\"cmd\":\"" + cmd + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "零钱支付: " + cmd1 + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", cmd1).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 零钱支付" + e.toString());
                ToastFactory.getToast(XuPayActivityOrderDetail.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 零钱支付--------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultNote = (String) jsonObject.get("resultNote");
                    String result = (String) jsonObject.get("result");
                    // On "0", the Home4Data broadcast goes out before the success screen starts.
                    // The server's resultNote is the toast text for both "0" and "1".
                    if (result.equals("0")) {
                        sendHome4Message();
                        ToastFactory.getToast(XuPayActivityOrderDetail.this, resultNote).show();
                        Intent intent = new Intent(XuPayActivityOrderDetail.this, PaySuccessActivitydanOrderDetail.class);
                        ItemOrderBean itemOrderBean = new ItemOrderBean();
                        itemOrderBean.setDataList(dataList);
                        intent.putExtra("list", itemOrderBean);
                        intent.putExtra("sJifen2", sJifenwo);
                        intent.putExtra("allMoney", qianwo);
                        intent.putExtra("qianwo", qianwo);
                        // This path gives the success screen orderId as orderID and sJifenwo only
                        // as sJifen2.
                        intent.putExtra("orderID", orderId);
                        startActivity(intent);
                        finish();
                    } else if (result.equals("1")) {
                        ToastFactory.getToast(XuPayActivityOrderDetail.this, resultNote).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //BCCallBack 由调用支付接口的app实现，在支付完成后，BeeCloud会
    //调用到此接口，返回相应的支付信息
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(BCResult bcResult) {
            // The result of reqPaymentAsync is read as a BCPayResult, so its result string and
            // error fields are available.
            BCPayResult bcPayResult = (BCPayResult) bcResult;
            String result = bcPayResult.getResult();
            LoggerUtil.e("BCCallback", result + "=" + bcPayResult.getErrMsg() + "=" + bcPayResult.getErrCode());
            Message msg = mHandler.obtainMessage();
            // what starts at 2 and becomes 1 only for SUCCESS, the only value mHandler acts on
            // beyond the toast.
            msg.what = 2;
            if (result.equals("SUCCESS")) {
                toastMsg = "支付成功";
                msg.what = 1;
                Log.e("支付成功", "支付成功");
            } else if (result.equals("CANCEL")) {
                toastMsg = "支付取消";
            } else if (result.equals("FAIL")) {
                // Error code -12 gets its own text; every other FAIL code gets the generic retry
                // message.
                if (bcPayResult.getErrCode() == -12) {
                    toastMsg = "您尚未安装支付软件";
                } else {
                    toastMsg = "支付失败,请稍后重试";
                }
                Log.i(TAG, "done: 支付失败的原因支付失败, 原因: " + bcPayResult.getErrCode() + " # " + bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo());
                //支付失败,原因有可能是用户中途取消,网络问题或者第三方内部错误
                Log.e("支付错误..............", toastMsg);
                // This check runs after the code-based text is set, so when it matches it replaces
                // that text, even for code -12.
                if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") &&
                        bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                    toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                }
                Log.e("error", toastMsg);
            } else if (result.equals("UNKNOWN")) {
                toastMsg = "订单状态未知";
            } else {
                toastMsg = "invalid return";
            }
            // toastMsg is set before the message is sent, so the handler reads the text for this
            // result.
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Sends a broadcast with action Home4Data and an extra of the same name and value, telling any
     * receiver registered for that action that a payment finished.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");     //通过action发送广播
        this.sendBroadcast(intent);
    }
}
