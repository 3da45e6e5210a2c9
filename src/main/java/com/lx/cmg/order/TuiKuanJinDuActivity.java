/*
 * Shows refund progress for one order, given by the orderId extra. init binds the views, wires the
 * list to ZiTiShouHouAdapter and starts a single getOrderById request. The response is parsed with
 * Gson into ZiTi5TuiKuanBean. Its data list is appended to the shared list, its status lights up a
 * three-step track, and its other fields fill the detail texts.
 */
package com.lx.cmg.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.zitidian.ZiTi5TuiKuanBean;
import com.lx.cmg.zitidian.ZiTiShouHouAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TuiKuanJinDuActivity extends BaseActivity {

    private static final String TAG ="TuiKuanJinDuActivity";
    /**
     * The three dots and two lines form the progress track; state1 to state3 are the step labels,
     * which turn orange as steps are reached.
     */
    private ImageView dian1,dian2,dian3,xian1,xian2;
    private TextView state1,state2,state3;
    private TextView tv1,tv2,tv3,tv4,tv5,tv6;
    private RecyclerView recyclerView;
    private LinearLayout llView;
    private ZiTiShouHouAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so appending to it and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private List<ZiTi5TuiKuanBean.DataListEntity> list;
    private String orderID;
    private ZiTi5TuiKuanBean ti5TuiKuanBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.tuikuanjindua_ctivity);
        init();
    }

    private void init() {
        orderID = getIntent().getStringExtra("orderId");
        Log.i(TAG, "init: orderID====="+orderID);
        ImageView finishBack = (ImageView)findViewById(R.id.finishBack);
        TextView titleName = (TextView)findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("退款/售后");
        dian1 = (ImageView)findViewById(R.id.dian1);
        dian2 = (ImageView)findViewById(R.id.dian2);
        dian3 = (ImageView)findViewById(R.id.dian3);
        xian1 = (ImageView)findViewById(R.id.xian1);
        xian2 = (ImageView)findViewById(R.id.xian2);
        state1 = (TextView)findViewById(R.id.state1);
        state2 = (TextView)findViewById(R.id.state2);
        state3 = (TextView)findViewById(R.id.state3);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv4 = (TextView)findViewById(R.id.tv4);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv6 = (TextView)findViewById(R.id.tv6);
        llView = (LinearLayout)findViewById(R.id.llView);
        recyclerView = (RecyclerView)findViewById(R.id.RecyclerView);

        list = new ArrayList<>();
        adapter = new ZiTiShouHouAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The request starts only after list and adapter exist, because the callback writes into
        // them.
        getOrderDetail("getOrderById",orderID);
    }

    private void getOrderDetail(String getOrderById, String orderID) {
        showLoading();
        // The command is built by string concatenation and posted as the form field "json".
        String json = "{\"cmd\":\""+getOrderById+"\",\"id\":\""+orderID+"\"}";
        Log.i(TAG, "获取订单详情: "+json+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json",json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only logs and leaves the screen with its layout
                        // defaults.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取订单详情"+e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取订单详情--------"+response);
                        Gson gson = new Gson();
                        ti5TuiKuanBean = gson.fromJson(response, ZiTi5TuiKuanBean.class);
                        // A null data list leaves the list empty; the adapter is still notified.
                        if (ti5TuiKuanBean.getDataList() != null) {
                            list.addAll(ti5TuiKuanBean.getDataList());
                        }
                        adapter.notifyDataSetChanged();
                        try {
                            String status = ti5TuiKuanBean.getStatus();
                            // Only status "6" and "7" change the track. "6" lights step two and
                            // the first line, and "7" lights all three steps and both lines. Other
                            // values keep the layout's default state. A null status throws inside
                            // the switch, and the empty catch leaves the track unchanged.
                            switch (status){
                                case "6"://退款中
                                    tv3.setText("退款中");
                                    dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                                    state1.setTextColor(Color.parseColor("#FF7500"));
                                    state2.setTextColor(Color.parseColor("#FF7500"));
                                    xian1.setImageResource(R.drawable.changxian1);
                                    xian2.setImageResource(R.drawable.changxian0);
                                    break;
                                case "7"://已退款
                                    tv3.setText("已退款");
                                    dian2.setImageResource(R.drawable.wodetihuodian_jindu1);
                                    dian3.setImageResource(R.drawable.wodetihuodian_jindu1);
                                    xian1.setImageResource(R.drawable.changxian1);
                                    xian2.setImageResource(R.drawable.changxian1);
                                    state1.setTextColor(Color.parseColor("#FF7500"));
                                    state2.setTextColor(Color.parseColor("#FF7500"));
                                    state3.setTextColor(Color.parseColor("#FF7500"));
                                    break;
                            }
                        }catch (Exception e){

                        }

                        // This is a separate try, so a failure in the status block does not stop
                        // the detail texts from being filled.
                        try {
                            tv1.setText(ti5TuiKuanBean.getOrderNum());
                            tv2.setText(ti5TuiKuanBean.getRefundTime());
                            tv4.setText(ti5TuiKuanBean.getRefundReason());
                            // The amount is shown as returned, only prefixed with "¥ ", with no
                            // formatting.
                            tv5.setText("¥ "+ti5TuiKuanBean.getOrderMoney());
                            String payType = ti5TuiKuanBean.getPayType();
                            // A null payType throws here after tv1 to tv5 are already set, so only
                            // tv6 keeps its layout text. Codes other than 1, 2 or 3 also leave tv6
                            // untouched.
                            switch (payType){
                                case "1"://微信
                                    tv6.setText("微信");
                                    break;
                                case "2"://支付宝
                                    tv6.setText("支付宝");
                                    break;
                                case "3"://余额 1 微信支付  2 支付宝支付  3 余额支付
                                    tv6.setText("余额");
                                    break;
                            }
                        }catch (Exception e){

                        }

                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
