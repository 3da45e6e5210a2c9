/*
 * Builds a one-item order confirmation screen and submits it to the server as a saveOrder request.
 * init reads the item data from intent extras, renders totals and starts getLishiAddress, whose
 * response fills the contact fields, the three address labels and the *16 point fields. When the
 * user comes back from SelectAreaActivityTemp, onRestart copies the chosen place from session
 * values into the *Cui fields and sets userBack, which makes every later request use them instead.
 * sexType holds the chosen mode and becomes the request's flag. duiHuan2 and goPay submit directly
 * and open XuPayActivityZhi; duiHuan1 first verifies the pay password through jiaoyanPay, which
 * then calls inputPaw.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.LastAddBean;
import com.lx.cmg.di.SelectAreaActivityTemp;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.StringUtil;
import com.lx.cmg.view.AmountView2;
import com.lx.cmg.view.InputPswPop;
import com.lx.cmg.view.MyDialog;
import com.lx.cmg.view.PayPsdInputView;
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
 * One onClick switch serves every listener registered in init: tv1, goPay, duiHuan1, duiHuan2,
 * selectedView1 and selectedView2. The back arrow has its own anonymous listener.
 */
public class OrderOKActivityDuiHuan extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "OrderOKActivityDuiHuan";
    private TextView tv1, tv2, tv3;
    private EditText edit1, edit2;
    private TextView duiHuan1, duiHuan2, fei;
    private TextView tvFei;
    /**
     * Set from the last-order response and never changed afterwards. The third branch of each
     * request builder fires only when both this and communName16 are empty (null or "").
     */
    private String provinceCityArea;//省市区选择的
    private View viewLL;
    /**
     * Filled only in onRestart, from session values. They feed the request maps whenever userBack
     * is true, and in the fallback branch when no *16 point is known.
     */
    private String addressCui, communIdCui, communNameCui, nameCui, pointIdCui, titleCui, sendMoneyCui, provinceCityAreaCui, temppointIdCui;
    /**
     * All come from intent extras as strings. jiage and goodNumber are later parsed as BigDecimal
     * and gongxianzhi as an int, so they must hold plain numbers whenever those parses run.
     */
    private String tupian, name, jiage, gongxianzhi, goodNumber, kucunNumber, guigeID;
    /**
     * Reused: it first holds the SelectAreaActivityTemp launch and then the XuPayActivityZhi
     * launch after a successful order.
     */
    private Intent intent;
    private TextView tv10, tv11, tv12, goPay;
    private TextView tv111;
    private EditText jiaEd;
    private EditText editFeed;
    private String userSendFee;
    private ImageView imageNan, imageNv;
    private LinearLayout llViewAddress;
    // 1 自提 2 配送
    private String sexType = "1";

    private RelativeLayout songView;

    private CheckBox check1, check2;
    String linShiID = "";
    private TextView tv000;
    private String orderId, orderNum, orderMoney;
    private String numberCount;


    /**
     * Set to true in onRestart once the session holds an address. Nothing shown resets it, so
     * after one return from the selection screen all later requests use the *Cui values.
     */
    private boolean userBack = false;
    private String pointId, communId;
    /**
     * Written only by the getLishiAddress response. pointId16 and communId16 come from its
     * community branch, and temppointId16 from its temporary-point branch.
     */
    private String pointId16, communId16, temppointId16;
    private String address, communName, title, name1;

    private String communName16;
    /**
     * Starts true and is only ever assigned true. The checks on it in the selectedView cases
     * therefore always pass.
     */
    private boolean isnan = true;
    /**
     * Holds only the retry popup that jiaoyanPay builds after a wrong password. The first popup
     * from duiHuan1 is not stored.
     */
    private InputPswPop inputPswPop;
    /**
     * Read from the intent. It is sent by the duiHuan2 and inputPaw requests but is not put into
     * the goPay request.
     */
    private String mushId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be inflated before init, because every findViewById in init depends on
        // it.
        setContentView(R.layout.orderok_activityduihuan);
        init();
    }

    /**
     * Asks the server for the user's most recent order address and prefills the form from it. cmd
     * and uid are spliced into the JSON text unescaped, so they must not contain quotes or
     * backslashes.
     */
    private void getLishiAddress(String getLastOrderAddress, String uid) {
        final String jsonValue = "{\"cmd\":\"" + getLastOrderAddress + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取最新的订单地址: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The JSON travels as a single form field named "json" posted to NetClass.BASE_URL. The
        // same convention is used by every request in this class.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                // On error only a log line is written, so the form keeps its layout placeholders
                // and the point fields stay null.
                Log.i(TAG, "onResponse: 获取最新的订单地址" + response);

                Gson gson = new Gson();
                LastAddBean lastAddBean = gson.fromJson(response, LastAddBean.class);
                // An empty name or phone leaves the field blank with a hint. The submit checks
                // later reject a blank field.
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
                // Stored even when null. A null or empty value together with an empty communName16
                // later sends the *Cui values.
                provinceCityArea = lastAddBean.getProvinceCityArea();

                // A temporary point forces delivery. sexType becomes "2", the fee line and address
                // row appear, duiHuan1 is hidden and songView shown. This is the same UI state
                // that selectedView2 produces.
                if (!TextUtils.isEmpty(lastAddBean.getTemppointId())) {
                    //如果是临时自提点

                    tv1.setText(lastAddBean.getName());
                    // Labels here go name, region, address. The community branch below orders them
                    // as community, address, point name.
                    tv2.setText(lastAddBean.getProvinceCityArea());
                    tv3.setText(lastAddBean.getAddress());
                    temppointId16 = lastAddBean.getTemppointId();
                    sexType = "2";

                    imageNan.setImageResource(R.drawable.dian1);
                    imageNv.setImageResource(R.drawable.dian2);

                    fei.setVisibility(View.VISIBLE);
                    // With no session fee, the fee text falls back to 0 instead of showing an
                    // empty amount.
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }
                    llViewAddress.setVisibility(View.VISIBLE);
                    duiHuan1.setVisibility(View.GONE);
                    songView.setVisibility(View.VISIBLE);

                } else {

                    // Without a community the three labels get the placeholder texts. The submit
                    // checks test for these by prefix to detect that no place was chosen.
                    if (TextUtils.isEmpty(lastAddBean.getCommunId())) {
                        tv1.setText("请选择社区");
                        tv2.setText("自动显现社区地址");
                        tv3.setText("自动显示提货点名称");
                    } else {
                        tv1.setText(lastAddBean.getCommunName());
                        tv2.setText(lastAddBean.getAddress());
                        tv3.setText(lastAddBean.getName());//提货点名称
                        // These three fields drive the first branch of every request builder.
                        // pointId16 is tested before temppointId16.
                        communName16 = lastAddBean.getCommunName();
                        communId16 = lastAddBean.getCommunId();
                        pointId16 = lastAddBean.getPointId();
                    }
                }
            }
        });
    }


    /**
     * Binds the views, reads the item extras and starts the address request. It then renders the
     * item, count, total and gongxianzhi, and attaches the quantity listener. Views are bound
     * before getLishiAddress so its response always has widgets to write into.
     */
    private void init() {
        tvFei = (TextView) findViewById(R.id.tvFei);
        tv000 = (TextView) findViewById(R.id.tv000);
        // May be null if the session has no fee. The fee label and the "need to pay" texts read
        // this value unchanged later.
        userSendFee = SPTool.getSessionValue("userSendFee");


        Intent intent = getIntent();
        // goodNumber must be present, because equals is called on it below without a null check.
        goodNumber = intent.getStringExtra("goodNumber");
        tupian = intent.getStringExtra("tupian");
        jiage = intent.getStringExtra("jiage");
        name = intent.getStringExtra("name");
        guigeID = intent.getStringExtra("guigeID");
        gongxianzhi = intent.getStringExtra("gongxianzhi");
        kucunNumber = intent.getStringExtra("kucunNumber");
        mushId=intent.getStringExtra("mushId");



        Log.i(TAG, "init: " + goodNumber + "---" + tupian + "---" + jiage + "---" + name + "---" + guigeID + "---" + gongxianzhi + "---" + kucunNumber);
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack); //返回组件
        TextView titleName = (TextView) findViewById(R.id.titleName);   //标题组件
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderOKActivityDuiHuan.this.finish();
            }
        });
        titleName.setText("确认订单");
        //显示配送费
        tvFei.setText("¥ " + userSendFee);
        jiaEd = (EditText) findViewById(R.id.jiaEd);
        check1 = (CheckBox) findViewById(R.id.check1);
        check2 = (CheckBox) findViewById(R.id.check2);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        fei = (TextView) findViewById(R.id.fei); //费用
        llViewAddress = (LinearLayout) findViewById(R.id.llViewAddress); //地址栏布局

        goPay = (TextView) findViewById(R.id.goPay); //去支付按钮
        goPay.setOnClickListener(this);
        // 显示的商品信息组件初始化
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        // tv1 is looked up a second time, and this lookup is the one the rest of the class uses.
        // Its click listener was already attached above.
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        editFeed = (EditText) findViewById(R.id.editFeed);
        duiHuan1 = ((TextView) findViewById(R.id.duiHuan1));
        duiHuan2 = ((TextView) findViewById(R.id.duiHuan2));
        songView = (RelativeLayout) findViewById(R.id.songView);
        duiHuan1.setOnClickListener(this);
        duiHuan2.setOnClickListener(this);
        // 选择自提还是配送组件
        LinearLayout selectedView1 = (LinearLayout) findViewById(R.id.selectedView1);
        LinearLayout selectedView2 = (LinearLayout) findViewById(R.id.selectedView2);
        selectedView1.setOnClickListener(this);
        selectedView2.setOnClickListener(this);
        imageNan = (ImageView) findViewById(R.id.imageNan);
        imageNv = (ImageView) findViewById(R.id.imageNv);

        // Runs asynchronously. The labels may still show layout text until the response arrives,
        // and onRestart can later overwrite what it writes.
        getLishiAddress("getLastOrderAddress", SPTool.getSessionValue("UID"));
        //  显示加载下单商品详情
        ImageView image = (ImageView) findViewById(R.id.image); //商品
        TextView goodstv1 = (TextView) findViewById(R.id.goodstv1);
        TextView goodstv2 = (TextView) findViewById(R.id.goodstv2);
        AmountView2 amount_view = (AmountView2) findViewById(R.id.amount_view);
        TextView etAmount = (TextView) findViewById(R.id.etAmount);
        etAmount.setText(goodNumber);
        // Picasso shows the launcher icon while loading and on failure. An empty or null URL skips
        // Picasso and sets the drawable directly.
        if (!TextUtils.isEmpty(tupian)) {
            Picasso.with(mContext)
                    .load(tupian)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image);
        } else {
            image.setImageResource(R.drawable.ic_launcher);
        }
        goodstv1.setText(name);
        // The per-item price line is always "¥ 0", whatever jiage holds.
        goodstv2.setText("¥ 0");
        //商品名字  金额 个数 贡献值
        if (goodNumber.equals("1")) {
            tv12.setText("共" + goodNumber + "件");
            tv10.setText("¥0");
            if (!TextUtils.isEmpty(gongxianzhi)) {
                tv11.setText("贡献值:" + gongxianzhi);
            } else {
                tv11.setText("贡献值:" + 0);
            }
        } else {
            //计算出总价
            BigDecimal num11 = new BigDecimal(jiage);
            BigDecimal num22 = new BigDecimal(goodNumber);
            BigDecimal multiply = num22.multiply(num11);
            String AllMoney = multiply.toString();
            tv12.setText("共" + goodNumber + "件");
            tv10.setText("¥:" + AllMoney);
            tv11.setText("贡献值:" + Integer.parseInt(gongxianzhi) * Integer.parseInt(goodNumber));
        }

        //如果贡献值为空 就隐藏数量选择
        if (TextUtils.isEmpty(gongxianzhi)) {
            amount_view.setVisibility(View.GONE);
            return;
        }
        // 设置库存
        amount_view.setGoods_storage(10000);
        // Each quantity change updates goodNumber, posts saveOrUpdateCart with an empty id, and
        // recalculates the totals at once. The totals do not wait for the server, so the screen
        // and the later order use the new count even if the cart call fails.
        amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                //数量改变时同步到购物车
                goodNumber = amount + "";
                //通过购物车接口完成的效果
                String jsonValue = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + guigeID + "\",\"number\":\"" + goodNumber + "\"}";
                Log.e(TAG, jsonValue);
                Log.i(TAG, "修改购物车购物车: " + jsonValue);
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Only result "0" counts as success. Anything else shows resultNote; a
                            // malformed body only prints the JSONException.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(mContext, resultNote).show();
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                //计算出总价
                BigDecimal num11 = new BigDecimal(jiage);
                BigDecimal num22 = new BigDecimal(goodNumber);
                BigDecimal multiply = num22.multiply(num11);
                String AllMoney = multiply.toString();
                tv12.setText("共" + goodNumber + "件");
                tv10.setText("¥:" + AllMoney);
                tv11.setText("贡献值:" + Integer.parseInt(gongxianzhi) * amount);
            }
        });

    }

    /**
     * Runs when the activity returns to the foreground after being stopped, such as coming back
     * from SelectAreaActivityTemp. It reads the chosen place from session keys. With no stored
     * address it returns at once, leaving userBack and the labels as they were.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (TextUtils.isEmpty(SPTool.getSessionValue("address"))) {
            return;
        }
        // From here on every request builder takes the *Cui branch instead of the *16 values.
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

        Log.i(TAG, "onRestart: 得到" + addressCui + "----" + communIdCui + "---" + communNameCui + "---" + nameCui + "---" + pointIdCui
                + "-----" + titleCui + "---" + sendMoneyCui + "---" + provinceCityAreaCui + "---" + temppointIdCui);

        //上面是选择地址的最底层的地址
        if (!TextUtils.isEmpty(communNameCui)) {
            //如果社区名不为空
            tv1.setText(communNameCui);
            tv2.setText(addressCui);
            tv3.setText(nameCui);
        } else {
            //反之,就将名称和城市地址显示下
            tv1.setText(nameCui);
            tv2.setText(provinceCityAreaCui);
            tv3.setText(addressCui);
        }
        //如果地址为空,恢复提示文字
        if (TextUtils.isEmpty(addressCui)) {
            tv1.setText("请选择社区");
            tv2.setText("自动显现社区地址");
            tv3.setText("自动显示提货点名称");
        }


        //没有社区id时只能配送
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
            return;
        }
        //如果是到点类型

        sexType = "1";
        imageNan.setImageResource(R.drawable.dian2);
        imageNv.setImageResource(R.drawable.dian1);
        fei.setVisibility(View.INVISIBLE);
        tv000.setVisibility(View.INVISIBLE);
        tv10.setText("¥:" + jiage);
        llViewAddress.setVisibility(View.GONE);

    }


    /**
     * Empty: all setup happens in initView through init.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Empty: data comes from the intent in init and from the address request it starts.
     */
    @Override
    protected void initData() {

    }

    /**
     * Saves the clicked view in viewLL, so jiaoyanPay can anchor its retry popup to the view that
     * started the flow.
     */
    @Override
    public void onClick(final View v) {
        //  1 表示自提(不需要配送费,)
        //  2 表示配送(需要配送费)
        viewLL = v;
        switch (v.getId()) {
            case R.id.duiHuan1://点到点
                // The address checks test the labels for the placeholder prefixes set in
                // getLishiAddress and onRestart. Any label still starting with its placeholder
                // means no place was chosen, and the click stops with a toast.
                if (tv1.getText().toString().trim().startsWith("请选择")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this, "请先选择社区").show();
                    return;
                }
                if (tv2.getText().toString().trim().startsWith("自动显现社区地址")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this, "请先选择社区地址").show();
                    return;
                }
                if (tv3.getText().toString().trim().startsWith("自动显示提货点名称")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this, "货点名称不能为空").show();
                    return;
                }

                // The contact name and phone must be non-blank, and the phone must pass
                // StringUtil.isMobileNO. Each failure shows a toast and returns before any request
                // is built.
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系人不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系电话不能为空").show();
                    return;
                } else {
                    //判断是否为手机
                    boolean b = StringUtil.isMobileNO(edit2.getText().toString().trim());
                    if (!b) {
                        ToastFactory.getToast(this, "手机号码不正确").show();
                        return;
                    }
                }

                // No order is placed here. The popup shows the amount "0.00", and the entered
                // password goes through MD5Util.encrypt into jiaoyanPay. Only a result of "0" from
                // that check leads on to inputPaw, which sends the order.
                new InputPswPop(this, "验证交易密码", "0.00", new InputPswPop.OnSuccessListener() {
                    @Override
                    public void onSuccesss(String paw, PayPsdInputView inputView) {
                        jiaoyanPay("checkPayWord", MD5Util.encrypt(paw), SPTool.getSessionValue("UID"), inputView);
                    }
                }).showAtLocation(v, Gravity.BOTTOM, 0, 0);

                break;
            // Same checks as duiHuan1, but the order is posted directly with no password step.
            // Success opens the payment screen.
            case R.id.duiHuan2://临时自提和临时配送
                if (tv1.getText().toString().trim().startsWith("请选择")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this, "请先选择社区").show();
                    return;
                }
                if (tv2.getText().toString().trim().startsWith("自动显现社区地址")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this, "请先选择社区地址").show();
                    return;
                }
                if (tv3.getText().toString().trim().startsWith("自动显示提货点名称")) {
                    //说明还没有选择地址,请先选择地址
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
                } else {
                    //判断是否为手机
                    boolean b = StringUtil.isMobileNO(edit2.getText().toString().trim());
                    if (!b) {
                        ToastFactory.getToast(this, "手机号码不正确").show();
                        return;
                    }
                }

                //地址不管有没有都会传
                final Map<String, Object> map2 = new HashMap<>();
                if (userBack == true) {//此时选择的地址是最底层返回的
                    map2.put("cmd", "saveOrder");
                    map2.put("type", "2");
                    map2.put("uid", SPTool.getSessionValue("UID"));
                    map2.put("pointId", pointIdCui);
                    map2.put("skuId", guigeID);
                    map2.put("temppointId", temppointIdCui);
                    map2.put("communId", communIdCui);
                    Log.i(TAG, "onClick: 走4444444444");
                } else {
                    //此时选择的是自己选择的地址
                    if (!TextUtils.isEmpty(pointId16)) {
                        //点到点的类型
                        map2.put("cmd", "saveOrder");
                        map2.put("type", "2");
                        map2.put("uid", SPTool.getSessionValue("UID"));
                        map2.put("pointId", pointId16);
                        map2.put("skuId", guigeID);
                        map2.put("communId", communId16);
                        Log.i(TAG, "onClick: 走1111111111111");
                    } else if (!TextUtils.isEmpty(temppointId16)) { //临时自提点
                        map2.put("cmd", "saveOrder");
                        map2.put("type", "2");
                        map2.put("uid", SPTool.getSessionValue("UID"));
                        map2.put("skuId", guigeID);
                        map2.put("temppointId", temppointId16);
                        Log.i(TAG, "onClick: 走22222222222222222");
                    } else if (TextUtils.isEmpty(provinceCityArea) && TextUtils.isEmpty(communName16)) {
                        map2.put("cmd", "saveOrder");
                        map2.put("type", "2");
                        map2.put("uid", SPTool.getSessionValue("UID"));
                        map2.put("pointId", pointIdCui);
                        map2.put("skuId", guigeID);
                        map2.put("temppointId", temppointIdCui);
                        map2.put("communId", communIdCui);

                        Log.i(TAG, "onClick: 走3333333333333333333");

                    }
                }
                // Flag "1" sends the detail address as typed, even when empty. Flag "2" requires
                // it; that check returns before showLoading, so no spinner is left on screen.
                if (sexType.equals("1")) {
                    map2.put("flag", "1");
                    map2.put("address", jiaEd.getText().toString().trim());
                } else if(sexType.equals("2")){
                    map2.put("flag", "2");
                    if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                        ToastFactory.getToast(this, "详细地址不能为空").show();
                        return;
                    } else {
                        //如果不为空,
                        map2.put("address", jiaEd.getText().toString().trim());
                    }

                }
                //商品个数,
                map2.put("number", goodNumber);
                //联系人
                map2.put("userName", edit1.getText().toString().trim());
                //联系方式
                map2.put("phone", edit2.getText().toString().trim());
                //留言内容
                map2.put("message", editFeed.getText().toString().trim());
                // Sent as given. Gson leaves out map entries whose value is null by default, so a
                // missing mushId, pointId or temppointId is absent from the JSON instead of sent
                // as null.
                map2.put("mushId",mushId);
                showLoading();
                //把map转成json数据.
                Gson gson2 = new Gson();
                // The map is serialized by Gson, unlike the hand-concatenated requests, so its
                // string values are escaped.
                String jsonValue2 = gson2.toJson(map2);
                Log.e(TAG, jsonValue2);
                Log.i(TAG, "购物车下单: " + jsonValue2);
                showLoading();
                // Both callbacks call dismissLoading first, so the spinner closes on success,
                // server refusal and network error alike.
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue2).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 购物车下单" + e.toString());
                        ToastFactory.getToast(OrderOKActivityDuiHuan.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 购物车下单--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A refusal keeps the activity open with the server's resultNote as a
                            // toast, and the user can submit again.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(OrderOKActivityDuiHuan.this, resultNote).show();
                                return;
                            }
                            // The broadcast goes out before the order fields are read. If
                            // orderMoney, orderNum or orderId is missing, getString throws, the
                            // exception is only printed, the activity stays open, and the
                            // broadcast has already been sent.
                            sendHome4Message();
                            String orderMoney = jsonObject.getString("orderMoney");
                            String orderNum = jsonObject.getString("orderNum");
                            String orderId = jsonObject.getString("orderId");
                            Log.i(TAG, "onResponse: 购物车下单" + orderMoney + "---" + orderNum + "--" + orderId);

                            // The server's order id, number and money are handed to
                            // XuPayActivityZhi. This screen then finishes, so back navigation
                            // skips it.
                            intent = new Intent(OrderOKActivityDuiHuan.this, XuPayActivityZhi.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderNum", orderNum);
                            intent.putExtra("orderMoney", orderMoney);
                            startActivity(intent);
                            OrderOKActivityDuiHuan.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.goPay://去支付

                // The *Cui labels go to the session before validation, so they are written even
                // when the checks below reject the click, and are null if onRestart never ran.
                SPTool.addSessionMap("orderoktv1", communNameCui);
                SPTool.addSessionMap("orderoktv2", addressCui);
                SPTool.addSessionMap("orderoktv3", nameCui);
                if (tv1.getText().toString().trim().startsWith("请选择")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this,"请先选择社区").show();
                    return;
                }
                if (tv2.getText().toString().trim().startsWith("自动显现社区地址")) {
                    //说明还没有选择地址,请先选择地址
                    ToastFactory.getToast(this, "请先选择社区地址").show();
                    return;
                }
                if (tv3.getText().toString().trim().startsWith("自动显示提货点名称")) {
                    //说明还没有选择地址,请先选择地址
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
                } else {
                    //判断是否为手机
                    boolean b = StringUtil.isMobileNO(edit2.getText().toString().trim());
                    if (!b) {
                        ToastFactory.getToast(this, "手机号码不正确").show();
                        return;
                    }
                }

                //地址不管有没有都会传

                final Map<String, Object> map = new HashMap<>();
                if (userBack == true) {//此时选择的地址是最底层返回的
                    map.put("cmd", "saveOrder");
                    map.put("type", "2");
                    map.put("uid", SPTool.getSessionValue("UID"));
                    map.put("pointId", pointIdCui);
                    map.put("skuId", guigeID);
                    map.put("temppointId", temppointIdCui);
                    map.put("communId", communIdCui);
                    Log.i(TAG, "onClick: 走4444444444");
                } else {
                    //此时选择的是自己选择的地址
                    if (!TextUtils.isEmpty(pointId16)) {
                        //点到点的类型
                        map.put("cmd", "saveOrder");
                        map.put("type", "2");
                        map.put("uid", SPTool.getSessionValue("UID"));
                        map.put("pointId", pointId16);
                        map.put("skuId", guigeID);
                        map.put("communId", communId16);
                        Log.i(TAG, "onClick: 走1111111111111");

                    } else if (!TextUtils.isEmpty(temppointId16)) { //临时自提点
                        map.put("cmd", "saveOrder");
                        map.put("type", "2");
                        map.put("uid", SPTool.getSessionValue("UID"));
                        map.put("skuId", guigeID);
                        map.put("temppointId", temppointId16);
                        Log.i(TAG, "onClick: 走22222222222222222");

                    } else if (TextUtils.isEmpty(provinceCityArea) && TextUtils.isEmpty(communName16)) {
                        map.put("cmd", "saveOrder");
                        map.put("type", "2");
                        map.put("uid", SPTool.getSessionValue("UID"));
                        map.put("pointId", pointIdCui);
                        map.put("skuId", guigeID);
                        map.put("temppointId", temppointIdCui);
                        map.put("communId", communIdCui);

                        Log.i(TAG, "onClick: 走3333333333333333333");

                    }
                }
                // The flag depends on whether a temporary point came from getLishiAddress. Without
                // one, sexType decides, and delivery requires a detail address.
                if (TextUtils.isEmpty(temppointId16)) {
                    if (sexType.equals("1")) {
                        //自提,不能传地址
                        map.put("flag", "1");
                    } else {
                        //配送
                        map.put("flag", "2");
                        map.put("address", jiaEd.getText().toString().trim());
                        if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                            ToastFactory.getToast(mContext, "详细地址不能为空").show();
                            return;
                        } else {
                            //如果不为空,
                            map.put("address", jiaEd.getText().toString().trim());
                        }
                    }
                } else {
                    //说明用户选择的是临时自提点..
                    //如果用户返回的是最底层数据..进行判断
                    if (!TextUtils.isEmpty(communIdCui)) {
                        if (userBack) {
                            if (!TextUtils.isEmpty(communIdCui)) {
                                if (sexType.equals("1")) {
                                    //自提,不能传地址
                                    map.put("flag", "1");
                                } else {
                                    //配送
                                    map.put("flag", "2");
                                    map.put("address", jiaEd.getText().toString().trim());
                                    if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                        ToastFactory.getToast(mContext, "详细地址不能为空").show();
                                        return;
                                    } else {
                                        //如果不为空,
                                        map.put("address", jiaEd.getText().toString().trim());
                                    }
                                }
                            } else {
                                //配送
                                map.put("flag", "2");
                                map.put("address", jiaEd.getText().toString().trim());
                                if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                    ToastFactory.getToast(mContext, "详细地址不能为空22").show();
                                    return;
                                } else {
                                    //如果不为空,
                                    map.put("address", jiaEd.getText().toString().trim());
                                }
                            }
                        }
                    } else {
                        //没有社区id,只能配送
                        map.put("flag", "2");
                        map.put("address", jiaEd.getText().toString().trim());
                        if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                            ToastFactory.getToast(mContext, "详细地址不能为空").show();
                            return;
                        } else {
                            //如果不为空,
                            map.put("address", jiaEd.getText().toString().trim());
                        }
                    }
                }

                // Unlike the other two submit paths, mushId is not sent here.
                map.put("number", goodNumber);
                map.put("userName", edit1.getText().toString().trim());
                map.put("phone", edit2.getText().toString().trim());
                map.put("message", editFeed.getText().toString().trim());


                showLoading();
                Gson gson = new Gson();
                String jsonValue = gson.toJson(map);
                Log.e(TAG, jsonValue);
                Log.i(TAG, "购物车下单: " + jsonValue);
                showLoading();
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 购物车下单" + e.toString());
                        ToastFactory.getToast(OrderOKActivityDuiHuan.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 购物车下单--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (!result.equals("0")) {
                                ToastFactory.getToast(OrderOKActivityDuiHuan.this, resultNote).show();
                                return;
                            }
                            sendHome4Message();
                            String orderMoney = jsonObject.getString("orderMoney");
                            String orderNum = jsonObject.getString("orderNum");
                            String orderId = jsonObject.getString("orderId");
                            Log.i(TAG, "onResponse: 购物车下单" + orderMoney + "---" + orderNum + "--" + orderId);

                            intent = new Intent(OrderOKActivityDuiHuan.this, XuPayActivityZhi.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderNum", orderNum);
                            intent.putExtra("orderMoney", orderMoney);
                            startActivity(intent);
                            OrderOKActivityDuiHuan.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


                break;
            // Request code 1 is used, but onActivityResult only calls super. The selection reaches
            // this screen through session values read in onRestart.
            case R.id.tv1: //选择小区
                intent = new Intent(this, SelectAreaActivityTemp.class);
                startActivityForResult(intent, 1);
                break;
            // Pickup is refused for a temporary point. After a return from selection, that means
            // no communIdCui; otherwise it means temppointId16 is set. Both cases force sexType
            // "2" and return with a toast. Otherwise the pickup state is applied below.
            case R.id.selectedView1://自提
                if (userBack) {
                    if (TextUtils.isEmpty(communIdCui)) {
                        //说明是临时自提点,不能选择
                        imageNv.setImageResource(R.drawable.dian1);
                        imageNv.setImageResource(R.drawable.dian2);
                        sexType = "2";
                        ToastFactory.getToast(v.getContext(), "临时自提点不支持自提").show();
                        return;
                    }
                } else {
                    // This path also rebuilds the full delivery UI, the same as the
                    // temporary-point branch of getLishiAddress. The userBack path above only
                    // swaps one image and the mode.
                    if (!TextUtils.isEmpty(temppointId16)) {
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
                        duiHuan1.setVisibility(View.GONE);
                        songView.setVisibility(View.VISIBLE);
                        ToastFactory.getToast(v.getContext(), "临时自提点不支持自提").show();
                        return;
                    } else {
                        if (!TextUtils.isEmpty(communId16)) {
                            //不是空返回的是正式小区
                            Log.i(TAG, "onClick: 返回正式点-----------");
                        }
                    }
                }
                // Pickup hides the fee line, address row and songView and shows duiHuan1. duiHuan1
                // is therefore reachable only in this mode or in the initial layout.
                if (isnan) {
                    sexType = "1";
                    imageNan.setImageResource(R.drawable.dian2);
                    imageNv.setImageResource(R.drawable.dian1);
                    isnan = true;

                    fei.setVisibility(View.INVISIBLE);
                    llViewAddress.setVisibility(View.GONE);
                    Log.i(TAG, "onClick: 选择方式---自提" + sexType);
                    songView.setVisibility(View.GONE);
                    duiHuan1.setVisibility(View.VISIBLE);
                }
                break;
            // Delivery can always be chosen. It shows the fee, which falls back to 0 without a
            // session value, reveals the address row and songView, and hides duiHuan1.
            case R.id.selectedView2://配送
                if (isnan) {
                    sexType = "2";
                    imageNv.setImageResource(R.drawable.dian2);
                    imageNan.setImageResource(R.drawable.dian1);
                    isnan = true;
                    Log.i(TAG, "onClick: " + " 选择方式---配送" + sexType);
                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }
                    llViewAddress.setVisibility(View.VISIBLE);
                    duiHuan1.setVisibility(View.GONE);
                    songView.setVisibility(View.VISIBLE);

                }
                break;
        }

    }

    /**
     * Sends the order after the pay password passed in jiaoyanPay. The map is built by the same
     * rules as the duiHuan2 case. On success it shows a confirmation dialog instead of opening the
     * payment screen.
     */
    private void inputPaw() {
        final Map<String, Object> map = new HashMap<>();
        if (userBack == true) {//此时选择的地址是最底层返回的
            map.put("cmd", "saveOrder");
            map.put("type", "2");
            map.put("uid", SPTool.getSessionValue("UID"));
            map.put("pointId", pointIdCui);
            map.put("skuId", guigeID);
            map.put("temppointId", temppointIdCui);
            map.put("communId", communIdCui);
            Log.i(TAG, "onClick: 走4444444444");
        } else {
            //此时选择的是自己选择的地址
            if (!TextUtils.isEmpty(pointId16)) {
                //点到点的类型
                map.put("cmd", "saveOrder");
                map.put("type", "2");
                map.put("uid", SPTool.getSessionValue("UID"));
                map.put("pointId", pointId16);
                map.put("skuId", guigeID);
                map.put("communId", communId16);
                Log.i(TAG, "onClick: 走1111111111111");
            } else if (!TextUtils.isEmpty(temppointId16)) { //临时自提点
                map.put("cmd", "saveOrder");
                map.put("type", "2");
                map.put("uid", SPTool.getSessionValue("UID"));
                map.put("skuId", guigeID);
                map.put("temppointId", temppointId16);
                Log.i(TAG, "onClick: 走22222222222222222");
            } else if (TextUtils.isEmpty(provinceCityArea) && TextUtils.isEmpty(communName16)) {
                map.put("cmd", "saveOrder");
                map.put("type", "2");
                map.put("uid", SPTool.getSessionValue("UID"));
                map.put("pointId", pointIdCui);
                map.put("skuId", guigeID);
                map.put("temppointId", temppointIdCui);
                map.put("communId", communIdCui);

                Log.i(TAG, "onClick: 走3333333333333333333");
            }
        }
        if (sexType.equals("1")) {//自提
            map.put("flag", "1");
            map.put("address", jiaEd.getText().toString().trim());
        } else if(sexType.equals("2")){
            map.put("flag", "2");
            // This check runs only after the password was already accepted. A missing delivery
            // address stops the flow here, and the user has to go through the password step again.
            if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                ToastFactory.getToast(this, "详细地址不能为空").show();
                return;
            } else {
                //如果不为空,
                map.put("address", jiaEd.getText().toString().trim());
            }

        }
        //商品个数,
        map.put("number", goodNumber);
        //联系人
        map.put("userName", edit1.getText().toString().trim());
        //联系方式
        map.put("phone", edit2.getText().toString().trim());
        //留言内容
        map.put("message", editFeed.getText().toString().trim());
        map.put("mushId", mushId);
        showLoading();
        //把map转成json数据.
        Gson gson = new Gson();
        String jsonValue = gson.toJson(map);
        Log.e(TAG, jsonValue);
        Log.i(TAG, "购物车下单: " + jsonValue);
        showLoading();
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 购物车下单" + e.toString());
                ToastFactory.getToast(OrderOKActivityDuiHuan.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 购物车下单--------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    String resultNote = jsonObject.getString("resultNote");
                    if (!result.equals("0")) {
                        ToastFactory.getToast(OrderOKActivityDuiHuan.this, resultNote).show();
                        return;
                    }
                    // Sent before the dialog is built, so listeners are notified even if inflating
                    // the dialog fails.
                    sendHome4Message();
                    final MyDialog mMyDialog;
                    View view = getLayoutInflater().inflate(R.layout.dialog_duiok, null);
                    mMyDialog = new MyDialog(OrderOKActivityDuiHuan.this, 0, 0, view, R.style.DialogTheme2);//自定义dialog的style
                    mMyDialog.setCancelable(true);
                    mMyDialog.show();
                    // tip only closes the dialog and leaves this screen open. okID closes the
                    // dialog and finishes the activity.
                    view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                        }
                    });
                    view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMyDialog.dismiss();
                            finish();
                        }
                    });
                    //勾选后不再提示
                    CheckBox check = (CheckBox) view.findViewById(R.id.check);
                    // Checking the box stores ISTANHOME2 as false and unchecking stores true, so
                    // the session value is the opposite of the box state.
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

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 校验支付密码
     *
     * @param cmd
     * @param payWord
     * @param uid
     * @param inputView
     */
    private void jiaoyanPay(String cmd, String payWord, String uid, final PayPsdInputView inputView) {
        // payWord and uid are spliced into the JSON unescaped. Only cmd is logged below, so
        // payWord does not appear in the log line.
        final String jsonValue = "{\"cmd\":\"" + cmd + "\",\"payWord\":\"" + payWord + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "校验支付密码: " + cmd + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i(TAG, "onError: 校验支付密码" + e.toString());
                ToastFactory.getToast(OrderOKActivityDuiHuan.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {

                Log.i(TAG, "onResponse: 校验支付密码--------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String s = (String) jsonObject.get("resultNote");
                    String result = (String) jsonObject.get("result");
                    if (result.equals("0")) {
                        inputPaw();
                    } else if (result.equals("1")) {
                        // The retry popup shows the orderMoney field as its amount. The previous
                        // popup's digits are cleared through the inputView it passed in.
                        inputPswPop = new InputPswPop(OrderOKActivityDuiHuan.this, "验证交易密码", orderMoney, new InputPswPop.OnSuccessListener() {
                            @Override
                            public void onSuccesss(String paw, PayPsdInputView inputView) {
                                jiaoyanPay("checkPayWord", MD5Util.encrypt(paw), SPTool.getSessionValue("UID"), inputView);
                            }
                        });
                        // Anchors to viewLL, the view from the last onClick, which is duiHuan1 in
                        // this flow.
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
     * Sent after every successful saveOrder on all three submit paths. The intent carries action
     * and extra "Home4Data" so registered receivers can react to the new order.
     */
    private void sendHome4Message() {
        Intent i = new Intent();
        i.putExtra("Home4Data", "Home4Data");
        i.setAction("Home4Data");
        sendBroadcast(i);
    }

    /**
     * Adds nothing beyond the base class; state is refreshed in onRestart.
     */
    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Only calls super. The result of the request code 1 launch is not read here; onRestart picks
     * up the selection from session values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
