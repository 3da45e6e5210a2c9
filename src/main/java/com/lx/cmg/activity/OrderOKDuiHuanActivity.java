/*
 * Confirms a redemption order for one item and submits it to the server. init takes the item's id,
 * image, name and sku from the launching Intent and shows the item at quantity 1 and price 0. It
 * then asks the server for the user's last order address to pre-fill the contact fields and the
 * pickup point. Picking a different point opens SelectAreaActivityTemp, and its choice comes back
 * through SPTool session keys: onRestart reads them, and onStart, which runs right after
 * onRestart, blanks them again. Tapping goPay validates the form, builds a saveOrder request from
 * the pre-filled or the picked values, and on success opens XuPayActivity.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for goPay, tv1, selectedView1 and selectedView2; every branch of
 * onClick switches on the clicked view's id.
 */
public class OrderOKDuiHuanActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "OrderOKDuiHuanActivity";
    /**
     * tv1, tv2 and tv3 show the three lines of the chosen point. goPay compares their texts with
     * the placeholder strings to detect that no point was chosen.
     */
    private TextView tv1, tv2, tv3,tv000,tv10,tv11,tv12;
    /**
     * edit1 and edit2 hold the contact name and phone, and are pre-filled from the last order.
     * editFeed is sent as the order's message.
     */
    private EditText edit1, edit2,editFeed;
    private ImageView image, imageNan, imageNv;
    /**
     * onRestart, selectedView1 and selectedView2 switch this value, and goPay reads it to decide
     * the flag and whether a detailed address is required.
     */
    private String sexType = "1";//1 自提,2 配送
    private TextView goodstv1;
    private TextView goodstv2;
    /**
     * Detailed delivery address. Whenever goPay sends flag 2, a blank value aborts the order with
     * a toast.
     */
    private EditText jiaEd;
    /**
     * Shared by the picker launch in onClick and by the launch of XuPayActivity after a successful
     * order.
     */
    private Intent intent;
    String linShiID = "";
    private String address;
    private CheckBox check1, check2;
    private LinearLayout llViewAddress;
    private TextView fei,goPay;
    /**
     * Delivery fee read once from the session in init; an empty value is shown as 0 in every fee
     * text.
     */
    private String userSendFee;
    /**
     * Becomes true once onRestart finds a point chosen in the picker. From then on goPay takes the
     * ...Cui values rather than the pre-filled ...16 values, and selectedView1 checks communIdCui
     * instead of temppointId16.
     */
    private boolean userBack=false;
    /**
     * Starts true and is only ever assigned true, so the isnan blocks in onClick run whenever the
     * code before them does not return.
     */
    private boolean isnan=true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.orderok_activity);
        init();

    }

    /**
     * Area of the last order. goPay uses it only in its last fallback branch, together with
     * communName16, to see that nothing was pre-filled.
     */
    String provinceCityArea;


    /**
     * Posts the command and user id to NetClass.BASE_URL. It then fills the form from the returned
     * LastAddBean, choosing either a temporary point (temppointId present) or a community point
     * (communId present). If neither is present, it shows the placeholders. On error it only logs,
     * and the fields keep their layout texts.
     */
    private void getLishiAddress(String cmd,String uid) {
        // The request body is a JSON object with cmd and uid, sent as the form parameter "json",
        // like the order request in goPay.
        String jsonValue = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取最新的订单地址: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 获取最新的订单地址" + response);
                Gson gson = new Gson();
                // The callback parses the raw response straight into LastAddBean, and every field
                // used below comes from that one object.
                LastAddBean lastAddBean = gson.fromJson(response, LastAddBean.class);
                // An empty name or phone leaves the field blank with a hint, so goPay's empty
                // checks still require the user to type one.
                if (!TextUtils.isEmpty(lastAddBean.getUserName())) {
                    edit1.setText(lastAddBean.getUserName());
                }else {
                    edit1.setHint("请输入您的姓名");
                }
                if (!TextUtils.isEmpty(lastAddBean.getPhone())) {
                    edit2.setText(lastAddBean.getPhone());
                }else {
                    edit2.setHint("请输入联系方式");
                }
                // Kept for goPay's fallback branch whichever kind of point is returned.
                provinceCityArea=lastAddBean.getProvinceCityArea();


                // Temporary point: the labels read name / area / address, the same order onRestart
                // uses when no community name is present.
                if (!TextUtils.isEmpty(lastAddBean.getTemppointId())) {
                    tv1.setText(lastAddBean.getName());
                    tv2.setText(lastAddBean.getProvinceCityArea());
                    tv3.setText(lastAddBean.getAddress());
                     temppointId16=lastAddBean.getTemppointId();
                    // Marks delivery as the selected option (dian2 on imageNv, dian1 on imageNan)
                    // and shows the fee box, because a temporary point does not allow pickup (see
                    // selectedView1). sexType stays unchanged here. For a pre-filled temporary
                    // point, goPay derives flag 2 from temppointId16 and an empty communIdCui.
                    imageNan.setImageResource(R.drawable.dian1);
                    imageNv.setImageResource(R.drawable.dian2);
                  fei.setVisibility(View.VISIBLE);
                    // For example, userSendFee "5" shows "需支付5元配送费", and an empty value shows 0.
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }
                    llViewAddress.setVisibility(View.VISIBLE);
                }else {
                    // Without a community id, the three placeholders are shown, and goPay rejects
                    // them until a point is picked.
                    if (TextUtils.isEmpty(lastAddBean.getCommunId())) {
                        tv1.setText("请选择社区");
                        tv2.setText("自动显现社区地址");
                        tv3.setText("自动显示提货点名称");
                    }else {
                        // Community point: the labels read community name / address / point name.
                        // Its ids are kept for goPay's pointId16 branch.
                        tv1.setText(lastAddBean.getCommunName());
                        tv2.setText(lastAddBean.getAddress());
                        tv3.setText(lastAddBean.getName());
                        communName16=lastAddBean.getCommunName();
                        communId16=lastAddBean.getCommunId();
                        pointId16=lastAddBean.getPointId();
                    }

                }



            }
        });

    }



    /**
     * Item data passed in by the launching screen. duiHuanCor is loaded as the image URL,
     * duiHuanskus is sent as skuId and duiHuanID is sent as mushId.
     */
    private String duiHuanID,duiHuanCor,duiHuanName,duiHuanskus;
    /**
     * Binds views, shows the redeemed item and then starts the last-address request. The request
     * must come after the views are bound because its callback writes into edit1, edit2, tv1 to
     * tv3, fei and llViewAddress.
     */
    private void init() {
        userSendFee = SPTool.getSessionValue("userSendFee");
        Intent intent=this.getIntent();
        tv000 = (TextView) this.findViewById(R.id.tv000);
         duiHuanID=intent.getStringExtra("duiHuanID");
         duiHuanCor=intent.getStringExtra("duiHuanCor");
         duiHuanName=intent.getStringExtra("duiHuanName");
         duiHuanskus=intent.getStringExtra("duiHuanskus");

        Log.i(TAG, "init: "+duiHuanID+"---"+duiHuanCor+"---"+duiHuanName+"---"+duiHuanskus+"---");


        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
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
        editFeed= (EditText) findViewById(R.id.editFeed);


        LinearLayout selectedView1 = (LinearLayout) findViewById(R.id.selectedView1);
        LinearLayout selectedView2 = (LinearLayout) findViewById(R.id.selectedView2);
        selectedView1.setOnClickListener(this);
        selectedView2.setOnClickListener(this);
        imageNan = (ImageView) findViewById(R.id.imageNan);
        imageNv = (ImageView) findViewById(R.id.imageNv);

        image = (ImageView) findViewById(R.id.image);
        goodstv1 = (TextView) findViewById(R.id.goodstv1);
        goodstv2 = (TextView) findViewById(R.id.goodstv2);
        AmountView2 amount_view = (AmountView2) findViewById(R.id.amount_view);
        // The quantity stepper is hidden and the count fixed at 1, which matches the "number" of 1
        // and the "共1件" total that goPay and tv12 use.
        amount_view.setVisibility(View.INVISIBLE);
        final TextView etAmount = (TextView) findViewById(R.id.etAmount);
        etAmount.setText("1");
        // Picasso uses the launcher icon both while loading and when duiHuanCor cannot be loaded.
        Picasso.with(mContext).load(duiHuanCor)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(image);
        goodstv1.setText(duiHuanName);
        goodstv2.setText("¥ 0");
        tv12.setText("共1件");
        // The last address is looked up for the session's UID. Until it answers, the labels keep
        // their layout texts.
        getLishiAddress("getLastOrderAddress", SPTool.getSessionValue("UID"));
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    private String communNameCui, communIdCui, pointIdCui, addressCui,titleCui,nameCui,sendMoneyCui,provinceCityAreaCui, temppointIdCui;

    /**
     * Blanks every key the picker fills. On a return, Android calls onRestart before onStart, so
     * onRestart has already read the choice. Clearing it here means a later return without a new
     * pick (for example from the home screen) finds "address" empty and keeps the current point.
     * On first launch it removes values left from earlier screens.
     */
    @Override
    protected void onStart() {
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
        // Nothing was chosen while another screen was on top (home pressed, or the picker left
        // without a choice), so the point already shown and its values are kept.
        if (TextUtils.isEmpty(SPTool.getSessionValue("address"))) {
            return;
        }
        // From now on goPay and selectedView1 use the picked values below instead of those from
        // the last order.
        userBack=true;
        addressCui=SPTool.getSessionValue("address");
        communIdCui=SPTool.getSessionValue("communId");
        communNameCui=SPTool.getSessionValue("CommunName");
        nameCui=SPTool.getSessionValue("Name");
        pointIdCui=SPTool.getSessionValue("pointId");
        titleCui=SPTool.getSessionValue("title");
        sendMoneyCui=SPTool.getSessionValue("sendMoney");
        provinceCityAreaCui=SPTool.getSessionValue("provinceCityArea");
        temppointIdCui=SPTool.getSessionValue("temppointId");
        Log.i(TAG, "onRestart: 得到"+addressCui+"----"+communIdCui+"---"+communNameCui+"---"+nameCui+"---"+pointIdCui+"-----"+titleCui+"---"+sendMoneyCui+
                "---"+provinceCityAreaCui+"---"+temppointIdCui);

        // A community name marks a community point (name / address / point name). Otherwise it is
        // a temporary point, shown as name / area / address.
        if (!TextUtils.isEmpty(communNameCui)) {
            tv1.setText(communNameCui);
            tv2.setText(addressCui);
            tv3.setText(nameCui);

        }else {
            tv1.setText(nameCui);
            tv2.setText(provinceCityAreaCui);
            tv3.setText(addressCui);

        }
        if (TextUtils.isEmpty(addressCui)){
            tv1.setText("请选择社区");
            tv2.setText("自动显现社区地址");
            tv3.setText("自动显示提货点名称");
        }

        // An empty community id means a temporary point, which forces delivery (sexType "2"). A
        // community point resets the mode to pickup and hides the fee, tv000 and the address box.
        if (TextUtils.isEmpty(communIdCui)) {
            imageNan.setImageResource(R.drawable.dian1);
            imageNv.setImageResource(R.drawable.dian2);
            sexType = "2";
            fei.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userSendFee)) {
                // This fee text and the ones in onClick read "费送费", while getLishiAddress shows
                // "配送费".
                fei.setText("需支付" + userSendFee + "元费送费");
            } else {
                fei.setText("需支付0元费送费");
            }

            llViewAddress.setVisibility(View.VISIBLE);
        } else {
            sexType = "1";
            imageNan.setImageResource(R.drawable.dian2);
            imageNv.setImageResource(R.drawable.dian1);
            fei.setVisibility(View.INVISIBLE);
            tv000.setVisibility(View.INVISIBLE);
          llViewAddress.setVisibility(View.GONE);

        }
    }
    /**
     * Values from the last order, filled only by getLishiAddress. goPay prefers pointId16 over
     * temppointId16 when userBack is false.
     */
    private String communName16,communId16,pointId16,temppointId16;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.goPay:
                // These are written before validation, so they are stored even when the order is
                // rejected. Before any pick they hold the ...Cui fields, which are still unset.
                SPTool.addSessionMap("orderoktv1", communNameCui);
                SPTool.addSessionMap("orderoktv2", addressCui);
                SPTool.addSessionMap("orderoktv3", nameCui);
                // Each check stops at the first failure with its own toast. Point placeholders are
                // checked first, then the name, then the phone, which must also pass
                // StringUtil.isMobileNO.
                if (tv1.getText().toString().trim().startsWith("请选择")) {
                    ToastFactory.getToast(this, "请先选择社区").show();
                } else if (tv2.getText().toString().trim().startsWith("自动显现社区地址")) {
                    ToastFactory.getToast(this, "请先选择社区地址").show();

                } else if (tv3.getText().toString().trim().startsWith("自动显示提货点名称")) {
                    ToastFactory.getToast(this, "货点名称不能为空").show();

                } else if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系人不能为空").show();
                } else if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系电话不能为空").show();

                } else if (!StringUtil.isMobileNO(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(this, "手机号码不正确").show();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Source of the point, in priority order: a picked point (userBack), a
                    // pre-filled community point (pointId16), a pre-filled temporary point
                    // (temppointId16), and finally the picked values when nothing was pre-filled.
                    // For example, with no pick and temppointId16 "T1", the request gets type 2,
                    // temppointId "T1" and no pointId or communId. When none of the four
                    // conditions holds, params gets no cmd and the request is still sent.
                    if (userBack){
                        params.put("cmd", "saveOrder");
                        params.put("type", "2");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("pointId", pointIdCui);
                        params.put("skuId",duiHuanskus);
                        params.put("temppointId",temppointIdCui);
                        params.put("communId",communIdCui);
                        params.put("mushId",duiHuanID);
                        Log.i(TAG, "onClick: 走4444444444");
                    }else if (!TextUtils.isEmpty(pointId16)){
                        params.put("cmd", "saveOrder");
                        params.put("type", "2");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("pointId", pointId16);
                        params.put("skuId",duiHuanskus);
                        params.put("communId",communId16);
                        params.put("mushId",duiHuanID);
                        Log.i(TAG, "onClick: 走1111111111111");
                    }else if (!TextUtils.isEmpty(temppointId16)) {
                        params.put("cmd", "saveOrder");
                        params.put("type", "2");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("skuId",duiHuanskus);
                        params.put("temppointId",temppointId16);
                        params.put("mushId",duiHuanID);
                        Log.i(TAG, "onClick: 走22222222222222222");
                    }else if (TextUtils.isEmpty(provinceCityArea)&& TextUtils.isEmpty(communName16)){
                        params.put("cmd", "saveOrder");
                        params.put("type", "2");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("pointId", pointIdCui);
                        params.put("skuId",duiHuanskus);
                        params.put("temppointId",temppointIdCui);
                        params.put("communId",communIdCui);
                        params.put("mushId",duiHuanID);
                        Log.i(TAG, "onClick: 走3333333333333333333");
                    }


                    // Delivery flag. Without a pre-filled temporary point, sexType decides: "1"
                    // gives flag 1, and "2" gives flag 2 plus the required jiaEd address. With a
                    // pre-filled temporary point and an empty communIdCui, flag 2 and the address
                    // are always required.
                    if (TextUtils.isEmpty(temppointId16)) {
                        if (sexType.equals("1")) {
                            params.put("flag", "1");
                        } else {
                            params.put("flag", "2");
                            params.put("address", jiaEd.getText().toString().trim());
                            if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                ToastFactory.getToast(mContext, "详细地址不能为空").show();
                                return;
                            }
                            params.put("address", jiaEd.getText().toString().trim());
                        }
                    }else {
                        // A community point picked after a pre-filled temporary point follows
                        // sexType again. If communIdCui is set but userBack is false, no flag or
                        // address is added.
                        if (!TextUtils.isEmpty(communIdCui)) {
                            if (userBack){
                                if (!TextUtils.isEmpty(communIdCui)) {
                                    if (sexType.equals("1")) {
                                        params.put("flag", "1");
                                    } else {
                                        params.put("flag", "2");
                                        params.put("address", jiaEd.getText().toString().trim());
                                        if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                            ToastFactory.getToast(mContext, "详细地址不能为空").show();
                                            return;
                                        }
                                        params.put("address", jiaEd.getText().toString().trim());
                                    }
                                }else {
                                    params.put("flag", "2");
                                    params.put("address", jiaEd.getText().toString().trim());
                                    if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                        ToastFactory.getToast(mContext, "详细地址不能为空22").show();
                                        return;
                                    }
                                    params.put("address", jiaEd.getText().toString().trim());
                                }
                            }

                        }else {
                            params.put("flag", "2");
                            params.put("address", jiaEd.getText().toString().trim());
                            if (TextUtils.isEmpty(jiaEd.getText().toString().trim())) {
                                ToastFactory.getToast(mContext, "详细地址不能为空").show();
                                return;
                            }
                            params.put("address", jiaEd.getText().toString().trim());
                        }
                    }




                    // Common fields: quantity fixed at 1, the trimmed contact name and phone, and
                    // the optional message.
                    params.put("number", "1");
                    params.put("userName", edit1.getText().toString().trim());
                    params.put("phone", edit2.getText().toString().trim());

                    params.put("message", editFeed.getText().toString().trim());
                    showLoading();
                    // Gson turns the map into one JSON object, which is posted as the "json" form
                    // parameter like in getLishiAddress.
                    String jsonValue = new Gson().toJson(params);
                    Log.e(TAG, jsonValue);
                    Log.i(TAG, "购物车下单: " + jsonValue);
                    showLoading();
                    OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure hides the loader, and the user stays on the form
                            // and can tap goPay again.
                            dismissLoading();
                            Log.i(TAG, "onError: 购物车下单" + e.toString());
                            ToastFactory.getToast(OrderOKDuiHuanActivity.this, "网络错误,请稍后重试").show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            dismissLoading();
                            Log.i(TAG, "onResponse: 购物车下单--------" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A result other than "0" shows the server's resultNote. A missing
                                // key throws JSONException, which is only printed after the loader
                                // is hidden, so the user sees no message.
                                String result = jsonObject.getString("result");
                                String resultNote = jsonObject.getString("resultNote");
                                if (!result.equals("0")) {
                                    ToastFactory.getToast(OrderOKDuiHuanActivity.this, resultNote).show();
                                } else {

                                    // Success first broadcasts Home4Data, then passes the server's
                                    // order id, number and amount to XuPayActivity. finish removes
                                    // this form from the back stack.
                                    sendHome4Message();
                                    String orderMoney = jsonObject.getString("orderMoney");
                                    String orderNum = jsonObject.getString("orderNum");
                                    String orderId = jsonObject.getString("orderId");
                                    Log.i(TAG, "onResponse: 购物车下单" + orderMoney + "---" + orderNum + "--" + orderId);
                                    intent = new Intent(OrderOKDuiHuanActivity.this, XuPayActivity.class);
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
                }
                break;
            case R.id.tv1:
                // The picker's choice is not read from the result Intent (onActivityResult only
                // calls super). It arrives through the session keys that onRestart reads.
                intent = new Intent(OrderOKDuiHuanActivity.this, SelectAreaActivityTemp.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.selectedView1:

                // Pickup is refused for a temporary point: with userBack, when communIdCui is
                // empty, and otherwise when temppointId16 is set. The second case also forces the
                // delivery UI, and both return before pickup is applied.
                if (userBack){
                    if (TextUtils.isEmpty(communIdCui)){
                        imageNv.setImageResource(R.drawable.dian1);
                        imageNv.setImageResource(R.drawable.dian2);
                        sexType = "2";
                        ToastFactory.getToast(v.getContext(),"临时自提点不支持自提").show();
                        return;
                    }
                }else {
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
                        ToastFactory.getToast(v.getContext(),"临时自提点不支持自提").show();
                        return;
                    }else  if (!TextUtils.isEmpty(communId16)){
                        Log.i(TAG, "onClick: 返回正式点-----------");
                    }
                }



                // Applies pickup: flag 1 at order time, fee and address box hidden.
                if (isnan){
                    sexType = "1";
                    imageNan.setImageResource(R.drawable.dian2);
                    imageNv.setImageResource(R.drawable.dian1);
                    isnan=true;
                    fei.setVisibility(View.INVISIBLE);
                    llViewAddress.setVisibility(View.GONE);
                    Log.i(TAG, "onClick: 选择方式---自提"+sexType);
                }
                break;
            case R.id.selectedView2:
                // Applies delivery: sexType "2", so goPay will send flag 2 and require jiaEd. The
                // fee is shown the same way as in onRestart.
                if (isnan){
                    sexType = "2";
                    imageNv.setImageResource(R.drawable.dian2);
                    imageNan.setImageResource(R.drawable.dian1);
                    isnan=true;
                    Log.i(TAG, "onClick:  选择方式---配送"+sexType);
                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元费送费");
                    } else {
                        fei.setText("需支付0元费送费");
                    }
                    llViewAddress.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Broadcasts the action "Home4Data" with an extra of the same name. The order callback sends
     * it right before opening the payment screen.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
