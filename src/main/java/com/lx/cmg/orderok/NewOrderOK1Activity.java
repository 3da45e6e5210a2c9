/*
 * Confirms an order for one product whose image, unit price, quantity, name, spec id and
 * contribution value arrive as intent extras. init shows these together with a computed total.
 * When a contribution value is present, init enables the quantity control and then loads the
 * user's last order address. Each quantity change posts saveOrUpdateCart and recomputes the count,
 * total and contribution on screen. The address result decides between a delivery point, where
 * sexType becomes "2" and the delivery fee joins every later total, and a community pickup.
 * Tapping tv1 opens an area picker, whose choice onRestart reads back from session values into the
 * same three labels.
 */
package com.lx.cmg.orderok;

import android.content.Intent;
import android.os.Bundle;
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
import com.lx.cmg.view.AmountView2;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewOrderOK1Activity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "NewOrderOK1Activity";
    private String tupian;
    private String goodNumber;
    private String communName;
    private String jiage;
    private String address;
    private String communId;//社区id
    private String communId16;
    private String communName16;
    private String orderId;
    private Intent intent;
    private CheckBox check1;
    private CheckBox check2;
    private EditText jiaEd;//写字的框
    private TextView fei;
    private String nameCui;
    private String provinceCityAreaCui;
    private String pointIdCui;
    private String communIdCui;
    private String communNameCui;
    private String addressCui;
    private String titleCui;
    private String sendMoneyCui;
    private String temppointIdCui;
    private String provinceCityArea;
    private String pointId;
    private String pointId16;
    private String temppointId16;
    private String gongxianzhi;
    private String name;
    private String userSendFee;//配送费
    private TextView tv000;
    private TextView goPay;//立即支付
    private String kucunNumber;
    private String numberCount;
    private String orderNum;
    private String title;
    private BigDecimal num1;

    private LastAddBean lastAddBean;

    private ImageView imageNan,imageNv;
    /**
     * "1" is the starting mode and adds no fee. Only getLishiAddress switches it to "2", after
     * which both quantity-change paths add userSendFee to the total.
     */
    private String sexType="1";
    private TextView tv10,tv11,tv12,tv111;
    private EditText edit1,edit2,editFeed;
    private TextView tv1,tv2,tv3;
    private String name1;
    private String guigeID;
    private LinearLayout llViewAddress;
    private String orderMoney;
    /**
     * Assigned only in init, and only when the starting quantity is not "1".
     */
    private String allMoneyNew = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.orderok_activity);

        init();
    }

    private boolean userBack = false;

    private void init() {
        tv000 = (TextView) findViewById(R.id.tv000);
        // The fee is read once here. The totals computed later in the callbacks reuse this value,
        // so later session changes are not picked up.
        userSendFee = SPTool.getSessionValue("userSendFee");

        Intent intent = getIntent();
        goodNumber = intent.getStringExtra("goodNumber");
        tupian = intent.getStringExtra("tupian");
        jiage = intent.getStringExtra("jiage");
        name = intent.getStringExtra("name");
        guigeID = intent.getStringExtra("guigeID");
        gongxianzhi = intent.getStringExtra("gongxianzhi");
        kucunNumber = intent.getStringExtra("kucunNumber");

        Log.i(TAG, "init: "+goodNumber+"---"+tupian+"---"+jiage+"---"+name+"---"+guigeID+"---"+gongxianzhi+"---"+kucunNumber);

        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("确认订单--NEW");


        jiaEd = (EditText) findViewById(R.id.jiaEd);

        check1 = (CheckBox) findViewById(R.id.check1);
        check2 = (CheckBox) findViewById(R.id.check2);

        tv1 = (TextView) findViewById(R.id.tv1);//选择社区
        // Opens the area picker (see onClick); the chosen place is shown in tv1 to tv3 by
        // onRestart.
        tv1.setOnClickListener(this);

        fei = (TextView) findViewById(R.id.fei);

        llViewAddress = (LinearLayout) findViewById(R.id.llViewAddress);

        goPay = (TextView) findViewById(R.id.goPay);//立即支付
        goPay.setOnClickListener(this);


        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);//个数

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        editFeed = (EditText) findViewById(R.id.editFeed);


        LinearLayout selectedView1 = (LinearLayout) findViewById(R.id.selectedView1);
        LinearLayout selectedView2 = (LinearLayout) findViewById(R.id.selectedView2);

        selectedView1.setOnClickListener(this);
        selectedView2.setOnClickListener(this);

        imageNan = (ImageView) findViewById(R.id.imageNan);
        imageNv = (ImageView) findViewById(R.id.imageNv);


        ImageView image = (ImageView) findViewById(R.id.image);
        TextView goodstv1 = (TextView) findViewById(R.id.goodstv1);
        TextView goodstv2 = (TextView) findViewById(R.id.goodstv2);


        AmountView2  amount_view = (AmountView2) findViewById(R.id.amount_view);
        TextView etAmount = (TextView) findViewById(R.id.etAmount);

        etAmount.setText(goodNumber);

        // An empty image URL uses the launcher drawable. Otherwise Picasso loads it and falls back
        // to the launcher icon while loading or on error.
        if (!TextUtils.isEmpty(tupian)) {
            Picasso.with(mContext)
                    .load(tupian)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image); //必传，设置要显示的图片
        } else {
            image.setImageResource(R.drawable.ic_launcher);
        }

        goodstv1.setText(name);

        goodstv2.setText("¥ " + jiage);

        BigDecimal num1;
        BigDecimal num2;
        //计算总金额
        if (goodNumber.equals("1")) {
            // goodNumber must not be null, or equals throws. A count of exactly "1" shows the unit
            // price unchanged. Any other count is multiplied in BigDecimal, so "12.50" × "3" shows
            // ¥ 37.50 with no rounding.
            tv12.setText("共" + goodNumber + "件");
            tv10.setText("¥" + jiage);
            if (!TextUtils.isEmpty(gongxianzhi)){
                tv11.setText("贡献值:" + gongxianzhi);
            }else {
                tv11.setText("贡献值:0");
            }
        } else {
            // Both strings must be plain numbers, or BigDecimal throws NumberFormatException.
            num1 = new BigDecimal(jiage);
            num2 = new BigDecimal(goodNumber);
            BigDecimal bigDecimal = num2.multiply(num1);

            String allMoney = bigDecimal.toString();
            tv12.setText("共" + goodNumber + "件");
            allMoneyNew = allMoney;
            if (!TextUtils.isEmpty(gongxianzhi)){
                // Both values are parsed as int, so text like "1.5" throws NumberFormatException.
                // For example, 20 per item × 3 gives 贡献值:60.
                tv11.setText("贡献值:" +   Integer.parseInt(gongxianzhi) * Integer.parseInt(goodNumber));
            }else {
                tv11.setText("贡献值:0");
            }
            tv10.setText("¥ " + allMoney);
        }
        //没有贡献值就不能修改数量，直接return
        if (TextUtils.isEmpty(gongxianzhi)) {
            // Without a contribution value the quantity stays fixed. The return also skips
            // getLishiAddress, so no last address loads and sexType stays "1".
            amount_view.setVisibility(View.GONE);
            return;
        }

        //设置修改数量
        amount_view.setGoods_storage(10000);
        // A change does two things. It sends the cart update asynchronously, then immediately
        // refreshes the summary from the new amount.
        amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {

                // goodNumber is stored as the new count, so the cart request, the response handler
                // and getLishiAddress all compute with it.
                goodNumber = amount + "";


                //修改购物车
                String postBody = "{" +
                        "\"cmd\":\"saveOrUpdateCart\"," +
                        "\"id\":\"\"," +
                        "\"uid\":\"" + SPTool.getSessionValue("UID") + "\"," +
                        "\"skuId\":\"" + guigeID + "\"," +
                        "\"number\":\"" + goodNumber + "\"" +
                        "}";
                Log.e(TAG, postBody);

                Log.i(TAG, "修改购物车购物车: "+postBody);

                // The cart body is a JSON string carrying the session UID, the spec id and the new
                // count. It is posted as form field "json", the same convention getLishiAddress
                // uses.
                OkHttpUtils.post().url(NetClass.BASE_URL)
                        .addParams("json", postBody)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Runs after the local update below and reads goodNumber at response time,
                        // which may already be a later amount. An empty userSendFee counts as 0.
                        // Example: 12.50 x 3 + 5 gives 42.50.
                        if (sexType.equals("2")){
                            BigDecimal num1 = new BigDecimal(jiage);
                            BigDecimal num2 = new BigDecimal(goodNumber);
                            BigDecimal multiply = num1.multiply(num2);
                            BigDecimal num3 = new BigDecimal(multiply.toString());
                            BigDecimal num4 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                            BigDecimal add = num3.add(num4);
                            tv10.setText("¥:" + add.toString());

                            tv000.setVisibility(View.VISIBLE);
                            tv000.setText("含"+num4.toString()+"元配送费");
                            llViewAddress.setVisibility(View.VISIBLE);
                        }
                        Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A result of "0" counts as success. Any other result shows resultNote
                            // as a toast. A reply that is not JSON, or lacks either key, only
                            // prints a stack trace and leaves the screen as the local update set
                            // it.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(mContext, resultNote).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Runs before the server answers. It shows price times amount, plus the delivery
                // fee when sexType is "2".
                BigDecimal num1 = new BigDecimal(jiage);
                BigDecimal num2 = new BigDecimal(goodNumber);

                BigDecimal bigDecimal = num2.multiply(num1);
                if (sexType.equals("2")) {
                    bigDecimal = bigDecimal.add(new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee));
                }

                String  AllMoney = bigDecimal.toString();
                tv12.setText("共" + goodNumber + "件");
                tv10.setText("¥:" + AllMoney);
                // Uses amount directly, so 20 per item at amount 4 shows 贡献值:80.
                tv11.setText("贡献值:" +   Integer.parseInt(gongxianzhi) * amount);
            }
        });


        // Reached only when gongxianzhi is non-empty (see the return above).
        getLishiAddress("getLastOrderAddress",SPTool.getSessionValue("UID"));
    }

    /**
     * Posts the given cmd with the user id and parses the reply into lastAddBean. Name and phone
     * fill the contact fields, or the fields get hints. The address fields take one of two
     * layouts, depending on whether the last order used a delivery point.
     */
    private void getLishiAddress( String getLastOrderAddress, String uid) {
        String postbody = "{\"cmd\":\"" + getLastOrderAddress + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取最新的订单地址: "+postbody+"----"+ NetClass.BASE_URL+"----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", postbody).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
            }
            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 获取最新的订单地址" + response);
                Gson gson = new Gson();
                lastAddBean = gson.fromJson(response, LastAddBean.class);
                if (!TextUtils.isEmpty(lastAddBean.getUserName())){
                    edit1.setText(lastAddBean.getUserName());
                }else{
                    edit1.setHint("请输入您的姓名");
                }
                if (!TextUtils.isEmpty(lastAddBean.getPhone())){
                    edit2.setText(lastAddBean.getPhone());
                }else{
                    edit2.setHint("请输入联系方式");
                }
                // A non-empty temppointId means delivery. tv1 to tv3 show the point name, region
                // and address. sexType becomes "2", the fee label appears, and the total becomes
                // price × goodNumber + fee: "12.50" × "2" + "5" shows ¥:30.00, with an empty fee
                // counting as 0.
                if (!TextUtils.isEmpty(lastAddBean.getTemppointId())) {
                    tv1.setText(lastAddBean.getName());
                    tv2.setText(lastAddBean.getProvinceCityArea());
                    tv3.setText(lastAddBean.getAddress());

                    // Keeps the delivery point id returned by the server for this order.
                    temppointId16 = lastAddBean.getTemppointId();
                    sexType = "2";
                    imageNan.setImageResource(R.drawable.dian1);
                    imageNv.setImageResource(R.drawable.dian2);

                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)){
                        fei.setText("需支付"+userSendFee+"元配送费");
                    }else {
                        fei.setText("需支付0元配送费");
                    }

                    BigDecimal num1 = new BigDecimal(jiage);
                    BigDecimal num2 = new BigDecimal(goodNumber);
                    BigDecimal multiply = num1.multiply(num2);
                    BigDecimal num3 = new BigDecimal(multiply.toString());
                    BigDecimal num4 = new BigDecimal(TextUtils.isEmpty(userSendFee) ? "0" : userSendFee);
                    BigDecimal add = num3.add(num4);
                    tv10.setText("¥:" + add.toString());

                    tv000.setVisibility(View.VISIBLE);
                    tv000.setText("含"+num4.toString()+"元配送费");
                    llViewAddress.setVisibility(View.VISIBLE);
                }else{
                    // This is the community pickup case. sexType is left alone, so totals exclude
                    // the fee. Without a communId the labels show placeholder prompts. With one,
                    // tv2 holds the address and tv3 the point name, which is the reverse of the
                    // delivery layout, and the community ids are kept in the *16 fields.
                    if (TextUtils.isEmpty(lastAddBean.getCommunId())){
                        tv1.setText("请选择社区");
                        tv2.setText("自动显现社区地址");
                        tv3.setText("自动显示提货点名称");
                    }else {
                        tv1.setText(lastAddBean.getCommunName());
                        tv2.setText(lastAddBean.getAddress());
                        tv3.setText(lastAddBean.getName());
                        communName16 = lastAddBean.getCommunName();
                        communId16 = lastAddBean.getCommunId();
                        pointId16 = lastAddBean.getPointId();
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Coming back from the area picker opened from tv1, which leaves its pick in the session.
        super.onRestart();
        // If address, communId and temppointId are all empty, nothing was picked, and the labels
        // set earlier stay as they are.
        if (TextUtils.isEmpty(SPTool.getSessionValue("address")) && TextUtils.isEmpty(SPTool.getSessionValue("communId"))
                && TextUtils.isEmpty(SPTool.getSessionValue("temppointId"))) {
            return;
        }
        addressCui = SPTool.getSessionValue("address");
        communNameCui = SPTool.getSessionValue("CommunName");
        nameCui = SPTool.getSessionValue("Name");
        provinceCityAreaCui = SPTool.getSessionValue("provinceCityArea");
        // A non-empty CommunName selects the community layout (name, address, point name).
        // Otherwise the delivery layout is used (point name, region, address). Only the labels
        // change; sexType, the fee text and the total are not recomputed here.
        if (!TextUtils.isEmpty(communNameCui)) {
            tv1.setText(communNameCui);
            tv2.setText(addressCui);
            tv3.setText(nameCui);
        } else {
            tv1.setText(nameCui);
            tv2.setText(provinceCityAreaCui);
            tv3.setText(addressCui);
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
            case R.id.tv1://社区
                // The selection is read back from the session in onRestart.
                intent = new Intent(mContext, SelectAreaActivityTemp.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.goPay://立即付款
                ToastFactory.getToast(mContext,"立即支付").show();
                break;
        }
    }
}
