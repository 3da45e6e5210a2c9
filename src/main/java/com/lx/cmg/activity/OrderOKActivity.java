/*
 * Shows an order confirmation screen for one product and submits the order. The quantity, image,
 * unit price, sku id and contribution value arrive as intent extras. init fills the views, posts
 * each quantity change as a saveOrUpdateCart request, and loads the user's last order address with
 * getLastOrderAddress; onRestart picks up a point chosen elsewhere from session values, which
 * onStart then clears. The delivery mode is held in sexType, "1" for pickup and "2" for delivery,
 * and totals in delivery mode add userSendFee. On goPay the inputs are checked and a saveOrder
 * JSON is built from whichever address source applies; on success a Home4Data broadcast is sent
 * and the payment screen opens.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.LastAddBean;
import com.lx.cmg.di.SelectAreaActivityTemp;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.StringUtil;
import com.lx.cmg.view.AmountView2;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */

public class OrderOKActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageNan;
    private ImageView imageNv;
    private TextView tv10;
    private TextView tv000;
    private TextView tv11;
    private TextView tv111;
    private TextView tv12;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView goPay;

    /**
     * Quantity as a decimal string; it starts from the intent extra, is replaced by every amount
     * change, and is sent as "number" in saveOrder.
     */
    private String goodNumber;
    private String tupian;
    private String name1;
    /**
     * Unit price as a decimal string. Every total multiplies it with BigDecimal, so it must parse
     * as a number.
     */
    private String jiage;
    private String guigeID;
    private String name;
    /**
     * Contribution value for one item. When it is empty, the quantity control is hidden and init
     * returns early.
     */
    private String gongxianzhi;
    private String kucunNumber;

    private Intent intent;
    private LinearLayout llViewAddress;

    private EditText edit1;
    private EditText edit2;
    private EditText jiaEd;
    private EditText editFeed;

    private BigDecimal num1;
    private String numberCount;
    private String userSendFee;
    private TextView fei;
    private String orderNum;
    private String orderMoney;
    private String orderId;
    private static final String TAG = "OrderOKActivity";
    private String address;
    private String communId;
    private String communName;
    private String pointId;
    private String title;
    private String provinceCityArea;
    /**
     * The fields ending in 16 come from the last-order address response. pointId16 and
     * temppointId16 decide which saveOrder branch in onClick is taken.
     */
    private String communId16;
    private String communName16;
    private String pointId16;
    private String temppointId16;

    /**
     * Set to true only in onRestart once a selection was found in the session. From then on
     * saveOrder uses the Cui values instead of the last-order ones.
     */
    private boolean userBack = false;
    /**
     * The fields ending in Cui hold the session values read in onRestart; they are null until that
     * happens.
     */
    private String addressCui;
    private String communIdCui;
    private String communNameCui;
    private String nameCui;
    private String pointIdCui;
    private String titleCui;
    private String sendMoneyCui;
    private String provinceCityAreaCui;
    private String temppointIdCui;

    /**
     * Delivery mode: "1" is pickup with no fee, "2" is delivery with userSendFee added and the
     * address box shown. onClick turns it into the saveOrder "flag".
     */
    private String sexType = "1";
    private LastAddBean lastAddBean;
    private CheckBox check1;
    private CheckBox check2;
    private String allMoneyNew = "";
    String linShiID = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init looks up any view by id.
        setContentView(R.layout.orderok_activity);
        init();
    }

    private boolean isnan = true;

    private void init() {
        tv000 = (TextView) findViewById(R.id.tv000);


        // The fee is read once here, so every later total uses this value. An empty fee is treated
        // as 0 in the sums but is still shown as-is in the "含…元配送费" label.
        userSendFee = SPTool.getSessionValue("userSendFee");
        // This local intent hides the intent field; the field is only used when starting other
        // screens.
        Intent intent = getIntent();
        goodNumber = intent.getStringExtra("goodNumber");
        tupian = intent.getStringExtra("tupian");
        jiage = intent.getStringExtra("jiage");
        name = intent.getStringExtra("name");
        guigeID = intent.getStringExtra("guigeID");
        gongxianzhi = intent.getStringExtra("gongxianzhi");
        kucunNumber = intent.getStringExtra("kucunNumber");
        Log.i(TAG, "init: " + goodNumber + "---" + tupian + "---" + jiage + "---" + name + "---" + guigeID + "---" + gongxianzhi + "---" + kucunNumber);
        //进行控件初始化
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        //注册点击事件
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("确认订单");


        jiaEd = (EditText) findViewById(R.id.jiaEd);
        check1 = (CheckBox) findViewById(R.id.check1);
        check2 = (CheckBox) findViewById(R.id.check2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        fei = (TextView) findViewById(R.id.fei);
        llViewAddress = (LinearLayout) findViewById(R.id.llViewAddress);
        goPay = (TextView) findViewById(R.id.goPay);
        goPay.setOnClickListener(this);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        editFeed = (EditText) findViewById(R.id.editFeed);

        LinearLayout selectedView1 = (LinearLayout) findViewById(R.id.selectedView1);
        LinearLayout selectedView2 = (LinearLayout) findViewById(R.id.selectedView2);
        //黄色的点点
        selectedView1.setOnClickListener(this);
        selectedView2.setOnClickListener(this);
        //上面图片和对应的数据
        imageNan = (ImageView) findViewById(R.id.imageNan);
        imageNv = (ImageView) findViewById(R.id.imageNv);
        ImageView image = (ImageView) findViewById(R.id.image);
        TextView goodstv1 = (TextView) findViewById(R.id.goodstv1);
        TextView goodstv2 = (TextView) findViewById(R.id.goodstv2);
        AmountView2 amount_view = (AmountView2) findViewById(R.id.amount_view);
        TextView etAmount = (TextView) findViewById(R.id.etAmount);
        etAmount.setText(goodNumber);
        //控件赋值
        if (!TextUtils.isEmpty(tupian)) {
            Picasso.with(mContext).load(tupian).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image);
        } else {
            image.setImageResource(R.drawable.ic_launcher);
        }
        goodstv1.setText(name);
        goodstv2.setText("¥ " + jiage);
        // goodNumber must be present, or equals throws. A quantity of 1 shows the price as given;
        // any other multiplies it, e.g. jiage "12.50" × goodNumber "3" gives "37.50".
        if (goodNumber.equals("1")) {
            tv12.setText("共" + goodNumber + "件");
            tv10.setText("¥" + jiage);
            if (!TextUtils.isEmpty(gongxianzhi)) {
                tv11.setText("贡献值:" + gongxianzhi);
            } else {
                tv11.setText("贡献值:0");
            }
        } else {
            BigDecimal num1 = new BigDecimal(jiage);
            BigDecimal num2 = new BigDecimal(goodNumber);
            BigDecimal multiply = num2.multiply(num1);
            String allMoney = multiply.toString();
            tv12.setText("共" + goodNumber + "件");
            allMoneyNew = allMoney;
            // On this path gongxianzhi must parse as an int: for example "5" per item × 3 items
            // shows 15.
            tv11.setText("贡献值:" + Integer.parseInt(gongxianzhi) * Integer.parseInt(goodNumber));
            tv10.setText("¥ " + allMoney);
        }
        // Returning here also skips getLishiAddress below, so products without a contribution
        // value never load the last order address.
        if (TextUtils.isEmpty(gongxianzhi)) {
            amount_view.setVisibility(View.GONE);
            return;
        } else {
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // goodNumber is updated first, because the cart request, the totals below and
                    // the later saveOrder all read the field.
                    goodNumber = "" + amount;
                    // The request JSON is built by string concatenation, with an empty cart id,
                    // the session UID, the sku id and the new quantity.
                    String jsonValue = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + guigeID + "\",\"number\":\"" + goodNumber + "\"}";
                    Log.e(TAG, jsonValue);
                    Log.i(TAG, "修改购物车购物车: " + jsonValue);
                    OkHttpUtils.post().url(NetClass.BASE_URL)
                            .addParams("json", jsonValue)
                            .build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                            ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The synchronous update after this request shows the goods total
                            // without the fee. In delivery mode this response handler overwrites
                            // it with the fee added, so after a network error the fee stays out of
                            // the shown total.
                            if (sexType.equals("2")) {

                                BigDecimal num1 = new BigDecimal(jiage);
                                BigDecimal num2 = new BigDecimal(goodNumber);
                                BigDecimal multiply = num2.multiply(num1);
                                String AllMoney = multiply.toString();

                                // Example: goods total "37.50" plus userSendFee "5" gives "42.50".
                                BigDecimal bignum1 = new BigDecimal(AllMoney);
                                BigDecimal bignum2 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                                BigDecimal result1 = bignum1.add(bignum2);

                                tv10.setText("¥:" + result1.toString());

                                tv000.setVisibility(View.VISIBLE);
                                tv000.setText("含" + userSendFee + "元配送费");
                                llViewAddress.setVisibility(View.VISIBLE);
                            }
                            Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.getString("result");
                                String resultNote = jsonObject.getString("resultNote");
                                // A result of "0" means success. Any other value shows the
                                // server's resultNote, and a missing key throws JSONException,
                                // which is only printed.
                                if (!result.equals("0")) {
                                    ToastFactory.getToast(mContext, resultNote).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // These lines run right after the request is queued and do not wait for the
                    // response, so the screen shows the new count and goods total at once.
                    BigDecimal num1 = new BigDecimal(jiage);
                    BigDecimal num2 = new BigDecimal(goodNumber);
                    BigDecimal multiply = num2.multiply(num1);
                    String AllMoney = multiply.toString();
                    tv12.setText("共" + goodNumber + "件");
                    tv10.setText("¥:" + AllMoney);
                    // Contribution is recomputed from the int amount, e.g. 5 per item with amount
                    // 4 gives 20.
                    tv11.setText("贡献值:" + Integer.parseInt(gongxianzhi) * amount);
                }
            });

        }
        getLishiAddress("getLastOrderAddress", SPTool.getSessionValue("UID"));


    }

    //获得历史订单地址
    private void getLishiAddress(String getLastOrderAddress, String uid) {
        // The command name is passed in by the caller and sent with the user id as the "json" form
        // field, in the same way as every other request here.
        String jsonValue = "{\"cmd\":\"" + getLastOrderAddress + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取最新的订单地址: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 获取最新的订单地址" + response);
                Gson gson = new Gson();
                // The whole response is mapped onto LastAddBean; its name and phone prefill the
                // contact fields, or hints are shown when they are empty.
                lastAddBean = gson.fromJson(response, LastAddBean.class);
                if (!TextUtils.isEmpty(lastAddBean.getUserName())) {
                    edit1.setText(lastAddBean.getUserName());
                } else {
                    edit1.setHint("请输入您的姓名");
                }
                if (!TextUtils.isEmpty(lastAddBean.getPhone())) {
                    edit2.setText(lastAddBean.getPhone());
                } else {
                    edit2.setHint("请输入联系方式");
                }
                // A temporary point does not allow pickup, as the toast in selectedView1 says, so
                // the delivery marker, fee and address box are shown. The total includes
                // userSendFee, an empty one as 0.
                if (!TextUtils.isEmpty(lastAddBean.getTemppointId())) {
                    tv1.setText(lastAddBean.getName());
                    tv2.setText(lastAddBean.getProvinceCityArea());
                    tv3.setText(lastAddBean.getAddress());
                    // Remembering the temporary point makes saveOrder take the temppointId branch
                    // and makes the pickup button refuse to switch modes.
                    temppointId16 = lastAddBean.getTemppointId();
                    sexType = "2";
                    imageNan.setImageResource(R.drawable.dian1);
                    imageNv.setImageResource(R.drawable.dian2);
                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }
                    // Same total as in delivery elsewhere: unit price × quantity + fee, e.g. "10"
                    // × "2" + "3" = "23".
                    BigDecimal num1 = new BigDecimal(jiage);
                    BigDecimal num2 = new BigDecimal(goodNumber);
                    BigDecimal multiply = num2.multiply(num1);
                    String AllMoney = multiply.toString();

                    BigDecimal bignum1 = new BigDecimal(AllMoney);
                    BigDecimal bignum2 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                    BigDecimal result1 = bignum1.add(bignum2);
                    tv10.setText("¥:" + result1.toString());
                    tv000.setVisibility(View.VISIBLE);
                    tv000.setText("含" + userSendFee + "元配送费");
                    llViewAddress.setVisibility(View.VISIBLE);
                } else {
                    // A last order at a community point fills the labels as community name,
                    // address and pickup-point name, and stores the ids for saveOrder. This branch
                    // keeps sexType at its default "1", pickup.
                    if (!TextUtils.isEmpty(lastAddBean.getCommunId())) {
                        tv1.setText(lastAddBean.getCommunName());
                        tv2.setText(lastAddBean.getAddress());
                        tv3.setText(lastAddBean.getName());
                        communName16 = lastAddBean.getCommunName();
                        communId16 = lastAddBean.getCommunId();
                        pointId16 = lastAddBean.getPointId();
                    } else {
                        // These placeholder texts double as markers: goPay checks the labels with
                        // startsWith and blocks the order while any of them is still shown.
                        tv1.setText("请选择社区");
                        tv2.setText("自动显现社区地址");
                        tv3.setText("自动显示提货点名称");
                    }
                }
            }
        });
    }


    //清空选择页面留下的地址数据
    @Override
    protected void onStart() {
        // Android calls onRestart before onStart, so onRestart reads these keys first and this
        // clears them afterwards. Each selection is then used once, and a first launch starts with
        // empty keys.
        super.onStart();

        SPTool.addSessionMap("address", "");
        SPTool.addSessionMap("communId", "");
        SPTool.addSessionMap("CommunName", "");
        SPTool.addSessionMap("Name", "");
        SPTool.addSessionMap("pointId", "");
        SPTool.addSessionMap("title", "");
        SPTool.addSessionMap("sendMoney", "");
        SPTool.addSessionMap("provinceCityArea", "");
        SPTool.addSessionMap("temppointId", "");
        Log.i(TAG, "onStart: 执行方法11");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // With no address, community id or temporary point in the session, nothing was chosen, so
        // the screen keeps its current state and userBack is left unchanged.
        if (TextUtils.isEmpty(SPTool.getSessionValue("address")) && TextUtils.isEmpty(SPTool.getSessionValue("communId"))
                && TextUtils.isEmpty(SPTool.getSessionValue("temppointId"))) {
            return;
        }
        // From here on goPay builds saveOrder from the Cui values read below.
        userBack = true;
        addressCui = SPTool.getSessionValue("address");
        communIdCui = SPTool.getSessionValue("communId");
        communNameCui = SPTool.getSessionValue("CommunName");
        nameCui = SPTool.getSessionValue("Name");
        pointIdCui = SPTool.getSessionValue("pointId");
        titleCui = SPTool.getSessionValue("title");
        sendMoneyCui = SPTool.getSessionValue("sendMoney");
        provinceCityAreaCui = SPTool.getSessionValue("provinceCityArea");
        temppointIdCui = SPTool.getSessionValue("temppointId");

        Log.i(TAG, "onRestart: 得到" + addressCui + "----" + communIdCui + "---" + communNameCui + "---" + nameCui + "---" + pointIdCui + "-----" + titleCui + "---" + sendMoneyCui + "---" + provinceCityAreaCui + "---" + temppointIdCui);
        Log.i(TAG, "onStart: 执行方法22");


        // A community selection is shown as community name, address and point name. Without one
        // the labels show name, region and address instead.
        if (!TextUtils.isEmpty(communNameCui)) {
            tv1.setText(communNameCui);
            tv2.setText(addressCui);
            tv3.setText(nameCui);
        } else {
            tv1.setText(nameCui);
            tv2.setText(provinceCityAreaCui);
            tv3.setText(addressCui);
        }

        // An empty address puts back the placeholders, so goPay refuses the order until a point is
        // chosen.
        if (TextUtils.isEmpty(addressCui)) {
            tv1.setText("请选择社区");
            tv2.setText("自动显现社区地址");
            tv3.setText("自动显示提货点名称");
        }

        // With no community id, as for a temporary point, the screen switches to
        // delivery mode "2" and adds the fee to the total.
        if (TextUtils.isEmpty(communIdCui)) {
            imageNan.setImageResource(R.drawable.dian1);
            imageNv.setImageResource(R.drawable.dian2);
            sexType = "2";

            fei.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userSendFee)) {
                fei.setText("需支付" + userSendFee + "元配送费");
            } else {
                fei.setText("需支付0元配送费");
            }
            llViewAddress.setVisibility(View.VISIBLE);
            // With a quantity of 1 the unit price is used directly, e.g. "10" + fee "3" = "13".
            if (goodNumber.equals("1")) {
                BigDecimal bignum1 = new BigDecimal(jiage);
                // An empty userSendFee counts as 0, as on the fee label above.
                BigDecimal bignum2 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                BigDecimal result1 = bignum1.add(bignum2);
                tv10.setText("¥:" + result1.toString());

                tv000.setVisibility(View.VISIBLE);
                tv000.setText("含" + userSendFee + "元配送费");
                llViewAddress.setVisibility(View.VISIBLE);
            } else {
                // Example: "10" × "3" = "30", plus fee "3", gives "33".
                BigDecimal num1 = new BigDecimal(jiage);
                BigDecimal num2 = new BigDecimal(goodNumber);
                BigDecimal multiply = num2.multiply(num1);
                String AllMoney = multiply.toString();

                BigDecimal bignum1 = new BigDecimal(AllMoney);
                BigDecimal bignum2 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                BigDecimal result1 = bignum1.add(bignum2);

                tv10.setText("¥:" + result1.toString());
                tv000.setVisibility(View.VISIBLE);
                tv000.setText("含" + userSendFee + "元配送费");
                llViewAddress.setVisibility(View.VISIBLE);
            }
        } else {
            // A community point allows pickup, so the screen switches to mode "1": the fee labels
            // are hidden and the total is price × quantity without the fee.
            sexType = "1";
            imageNan.setImageResource(R.drawable.dian2);
            imageNv.setImageResource(R.drawable.dian1);
            fei.setVisibility(View.INVISIBLE);
            tv000.setVisibility(View.INVISIBLE);
            tv10.setText("¥:" + new BigDecimal(jiage).multiply(new BigDecimal(goodNumber)).toString());
            llViewAddress.setVisibility(View.GONE);
        }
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

            case R.id.goPay:
                // The selected labels are saved to the session before the checks below, so this
                // runs even when the order is then refused.
                SPTool.addSessionMap("orderoktv1", communNameCui);
                SPTool.addSessionMap("orderoktv2", addressCui);
                SPTool.addSessionMap("orderoktv3", nameCui);
                // Each label still showing its placeholder stops the order with its own message.
                if (tv1.getText().toString().trim().startsWith("请选择")) {
                    ToastFactory.getToast(this, "请先选择社区").show();
                    return;
                }
                if (tv2.getText().toString().trim().startsWith("自动显现社区地址")) {
                    ToastFactory.getToast(this, "请先选择社区地址").show();
                    return;
                }
                if (tv3.getText().toString().trim().startsWith("自动显示提货点名称")) {
                    ToastFactory.getToast(this, "货点名称不能为空").show();
                    return;

                }

                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系人不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系电话不能为空").show();
                    return;
                }
                // The number is rejected whenever StringUtil.isMobileNO returns false for the
                // trimmed input.
                if (!StringUtil.isMobileNO(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(this, "手机号码不正确").show();
                    return;
                }


                Map<String, Object> params = new HashMap<>();
                // The address source is chosen in priority order. A selection from onRestart comes
                // first, then a community point from the last order, then a temporary point from
                // the last order, and finally the Cui values when no region or community name is
                // set.
                if (userBack) {
                    params.put("cmd", "saveOrder");
                    params.put("type", "1");
                    params.put("uid", SPTool.getSessionValue("UID"));
                    params.put("pointId", pointIdCui);
                    params.put("skuId", guigeID);
                    params.put("temppointId", temppointIdCui);
                    params.put("communId", communIdCui);
                    Log.i(TAG, "onClick: 走4444444444");
                } else if (!TextUtils.isEmpty(pointId16)) {
                    params.put("cmd", "saveOrder");
                    params.put("type", "1");
                    params.put("uid", SPTool.getSessionValue("UID"));
                    params.put("pointId", pointId16);
                    params.put("skuId", guigeID);
                    params.put("communId", communId16);
                    Log.i(TAG, "onClick: 走1111111111111");
                } else if (!TextUtils.isEmpty(temppointId16)) {
                    params.put("cmd", "saveOrder");
                    params.put("type", "1");
                    params.put("uid", SPTool.getSessionValue("UID"));
                    params.put("skuId", guigeID);
                    params.put("temppointId", temppointId16);
                    Log.i(TAG, "onClick: 走22222222222222222");
                } else if (TextUtils.isEmpty(provinceCityArea) && TextUtils.isEmpty(communName16)) {
                    params.put("cmd", "saveOrder");
                    params.put("type", "1");
                    params.put("uid", SPTool.getSessionValue("UID"));
                    params.put("pointId", pointIdCui);
                    params.put("skuId", guigeID);
                    params.put("temppointId", temppointIdCui);
                    params.put("communId", communIdCui);
                    Log.i(TAG, "onClick: 走3333333333333333333");
                }
                // When the last order had no temporary point, the flag follows sexType. Delivery
                // also needs the detailed address in jiaEd; if it is empty, the order stops with a
                // toast.
                if (TextUtils.isEmpty(temppointId16)) {
                    if (sexType.equals("1")) {
                        params.put("flag", "1");
                    } else {
                        params.put("flag", "2");
                        // The address is put before the empty check and put again after it. A
                        // failed check returns before anything is sent, so only the second put
                        // reaches the request.
                        params.put("address", jiaEd.getText().toString().trim());
                        if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                            ToastFactory.getToast(this, "详细地址不能为空").show();
                            return;
                        }
                        params.put("address", jiaEd.getText().toString().trim());
                    }
                } else if (!TextUtils.isEmpty(communIdCui)) {
                    if (userBack) {
                        if (!TextUtils.isEmpty(communIdCui)) {
                            if (sexType.equals("1")) {
                                params.put("flag", "1");
                            } else {
                                params.put("flag", "2");
                                params.put("address", jiaEd.getText().toString().trim());
                                if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                    ToastFactory.getToast(this, "详细地址不能为空").show();
                                    return;
                                }
                                params.put("address", jiaEd.getText().toString().trim());
                            }
                        } else {
                            params.put("flag", "2");
                            params.put("address", jiaEd.getText().toString().trim());
                            if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                ToastFactory.getToast(this, "详细地址不能为空22").show();
                                return;
                            }
                            params.put("address", jiaEd.getText().toString().trim());
                        }
                    }
                } else {
                    params.put("flag", "2");
                    params.put("address", jiaEd.getText().toString().trim());
                    if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                        ToastFactory.getToast(this, "详细地址不能为空").show();
                        return;
                    }
                    params.put("address", jiaEd.getText().toString().trim());
                }


                // These fields are added on every path that reaches here: quantity, the trimmed
                // contact name and phone, and the remark.
                params.put("number", goodNumber);
                params.put("userName", edit1.getText().toString().trim());
                params.put("phone", edit2.getText().toString().trim());
                params.put("message", editFeed.getText().toString().trim());

                showLoading();
                Gson gson = new Gson();
                // Gson serialises the map into one JSON string, which is posted as the "json" form
                // field.
                String jsonValue = gson.toJson(params);
                Log.e(TAG, jsonValue);
                Log.i(TAG, "购物车下单: " + jsonValue);
                showLoading();
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading indicator is removed on both error and response, so the
                        // button screen does not stay blocked.
                        dismissLoading();
                        Log.i(TAG, "onError: 购物车下单" + e.toString());
                        ToastFactory.getToast(OrderOKActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 购物车下单--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Only result "0" opens payment. Any other result keeps this screen
                            // open and shows resultNote.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(OrderOKActivity.this, resultNote).show();
                            } else {
                                // The broadcast is sent before the order fields are read. If one
                                // of them is missing, getString throws and the payment screen is
                                // not opened, but the broadcast has already gone out.
                                sendHome4Message();
                                String orderMoney = jsonObject.getString("orderMoney");
                                String orderNum = jsonObject.getString("orderNum");
                                String orderId = jsonObject.getString("orderId");
                                Log.i(TAG, "onResponse: 购物车下单" + orderMoney + "---" + orderNum + "--" + orderId);
                                // The order id, number and amount from the server are handed on to
                                // the payment screen. finish removes this screen, so Back does not
                                // return to an order that was already placed.
                                intent = new Intent(OrderOKActivity.this, XuPayActivityZhi.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderNum", orderNum);
                                intent.putExtra("orderMoney", orderMoney);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case R.id.selectedView1:
                // After a selection with no community id the point is temporary, so pickup is
                // refused: the mode stays "2" and a toast explains why.
                if (userBack) {
                    if(TextUtils.isEmpty(communIdCui)){
                        imageNv.setImageResource(R.drawable.dian1);
                        imageNv.setImageResource(R.drawable.dian2);
                        sexType = "2";
                        ToastFactory.getToast(v.getContext(), "临时自提点不支持自提").show();
                        return;
                    }
                } else {
                    // A temporary point from the last order also refuses pickup. The fee and
                    // address box are shown again before returning.
                    if (!TextUtils.isEmpty(temppointId16)) {
                        imageNan.setImageResource(R.drawable.dian1);
                        imageNv.setImageResource(R.drawable.dian2);
                        sexType = "2";

                        fei.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userSendFee)) {
                            fei.setText("需支付" + userSendFee + "元费送费");
                        } else {
                            fei.setText("需支付0元费送费");
                        }
                        llViewAddress.setVisibility(View.VISIBLE);

                        ToastFactory.getToast(v.getContext(), "临时自提点不支持自提").show();

                        return;


                    } else if (!TextUtils.isEmpty(communId16)) {
                        Log.i(TAG, "onClick: 返回正式点-----------");
                    }
                }
                // Switching to pickup hides the fee and address box. The total then drops the fee,
                // e.g. "10" × "2" shows "20".
                if (isnan) {
                    sexType = "1";
                    imageNan.setImageResource(R.drawable.dian2);
                    imageNv.setImageResource(R.drawable.dian1);
                    isnan = true;
                    fei.setVisibility(View.INVISIBLE);
                    if (goodNumber.equals("1")) {
                        tv10.setText("¥:" + jiage);
                    } else {
                        tv10.setText("¥:" + new BigDecimal(jiage).multiply(new BigDecimal(goodNumber)).toString());
                    }
                    tv000.setVisibility(View.INVISIBLE);
                    llViewAddress.setVisibility(View.GONE);

                    Log.i(TAG, "onClick: 选择方式---自提" + sexType);


                }
                break;

            case R.id.selectedView2:
                // Switching to delivery always shows the fee and address box. The total adds
                // userSendFee, e.g. "10" + "3" shows "13" for one item.
                if (isnan) {
                    sexType = "2";
                    imageNv.setImageResource(R.drawable.dian2);
                    imageNan.setImageResource(R.drawable.dian1);
                    isnan = true;
                    Log.i(TAG, "onClick:  选择方式---配送" + sexType);

                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }

                    if (goodNumber.equals("1")) {
                        BigDecimal bignum1 = new BigDecimal(jiage);
                        BigDecimal bignum2 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                        BigDecimal result1 = bignum1.add(bignum2);
                        tv10.setText("¥:" + result1.toString());

                        tv000.setVisibility(View.VISIBLE);
                        tv000.setText("含" + userSendFee + "元配送费");
                        llViewAddress.setVisibility(View.VISIBLE);
                    } else {
                        BigDecimal num1 = new BigDecimal(jiage);
                        BigDecimal num2 = new BigDecimal(goodNumber);
                        BigDecimal multiply = num2.multiply(num1);
                        String AllMoney = multiply.toString();

                        BigDecimal bignum1 = new BigDecimal(AllMoney);
                        BigDecimal bignum2 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                        BigDecimal result1 = bignum1.add(bignum2);
                        tv10.setText("¥:" + result1.toString());
                        tv000.setVisibility(View.VISIBLE);
                        tv000.setText("含" + userSendFee + "元配送费");
                        llViewAddress.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.tv1:
                // The point selector is opened with request code 1. onActivityResult here only
                // calls super, so the choice is picked up from the session values read in
                // onRestart.
                intent = new Intent(this, SelectAreaActivityTemp.class);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Sends an app-wide broadcast with action "Home4Data" and an extra of the same name and value;
     * it is called only after an order succeeds.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

    /**
     * onResume and onActivityResult only pass through to the base class and add no behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
