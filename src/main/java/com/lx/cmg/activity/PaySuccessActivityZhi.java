/*
 * Shows the "支付成功" (payment success) screen for one order, using the order id, pay type and other
 * values from the launching Intent and the balance cached in session storage. init() sends two
 * POST requests to NetClass.BASE_URL, each carrying a JSON command in the form parameter "json".
 * The order-detail reply fills the RecyclerView through the shared allList and sets the
 * order-money and contribution labels, and the user-info reply sets the balance label. Both
 * callbacks write to fields that init() assigns, and the confirm button leaves for MainActivity.
 */
package com.lx.cmg.activity;

import android.content.Intent;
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
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.bean.ItemOrderBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.ShopAdapterZhi;
import com.lx.cmg.publicclass.ContextAndSP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 支付成功界面
 */

public class PaySuccessActivityZhi extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PaySuccessActivity";
    /**
     * Order items shown in the list; created once in init() and the same instance given to the
     * adapter, so a later addAll plus notifyDataSetChanged refreshes the view without building a
     * new adapter.
     */
    private List<ItemOrderBean.DataListEntity> allList;
    private ShopAdapterZhi adapter;
    private RecyclerView recyclerView;
    private String orderID;
    /**
     * Read from the Intent; the order-detail callback calls equals on it, so the launching code
     * must supply this extra or that callback throws NullPointerException.
     */
    private String payType;
    private String sJifen;
    private String allMoney;
    private String myMoneyALL;
    private TextView tv1, tv2, tv3;
    private LinearLayout view1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.paysuccess_activity);
        orderID = getIntent().getStringExtra("orderID");
        sJifen = getIntent().getStringExtra("sJifen");
        allMoney = getIntent().getStringExtra("allMoney");
        payType = getIntent().getStringExtra("payType");
        // Balance cached in session storage under "myMoney"; it is parsed as a BigDecimal only
        // when payType is "0", and it must then be a plain decimal string such as "120.50".
        myMoneyALL=SPTool.getSessionValue("myMoney");
        init();
    }

    private void init() {
        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("支付成功");
        // The order-detail request is sent before allList, adapter, view1, tv1 and tv3 are
        // assigned below; its callback uses all of them, so any change here must keep them
        // assigned before a reply is handled.
        getOrderDetail("getOrderById",orderID);
        //实例化适配器
        allList = new ArrayList<>();
        view1 = findViewById(R.id.View1);
        recyclerView = findViewById(R.id.RecyclerView);
        adapter = new ShopAdapterZhi(this, allList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 把适配器添加到列表中
        recyclerView.setAdapter(adapter);

        tv1 = findViewById(R.id.tv1);

        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);


        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));

        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);

    }

    /**
     * 获取个人信息
     *
     * @param getUserInfo
     * @param uid
     */
    private void getPersonInfo(String getUserInfo, String uid) {
        // Builds the body by string concatenation; with uid "12" the json parameter becomes
        // {"cmd":"getUserInfo","uid":"12"}, and the reply is parsed as a Home4Bean.
        String jsonValue = "{\"cmd\":\"" + getUserInfo + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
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
                        String balance = home4Bean.getBalance();
                        tv2.setText("¥:" + balance);


                    }
                });


    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 获取订单详情
     *
     * @param getOrderById
     * @param orderID
     */
    private void getOrderDetail(String getOrderById, String orderID) {
        // The indicator is shown before sending and dismissed first in both onError and
        // onResponse, so it closes whichever way the request ends.
        showLoading();
        String jsonValue = "{\"cmd\":\"" + getOrderById + "\",\"id\":\"" + orderID + "\"}";
        Log.i(TAG, "获取订单详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取订单详情" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取订单详情--------" + response);
                        Gson gson = new Gson();
                        ItemOrderBean itemOrderBean = gson.fromJson(response, ItemOrderBean.class);

                        // Result "0" is treated as success, and any other value hides the summary
                        // block and the list. equals is called on getResult(), so a reply without
                        // a result value throws here.
                        if (itemOrderBean.getResult().equals("0")) {
                            // A null item list only skips the list refresh; the money and
                            // contribution labels below are still filled.
                            if (itemOrderBean.getDataList() != null) {
                                allList.addAll(itemOrderBean.getDataList());
                                adapter.notifyDataSetChanged();
                            }

                            tv1.setText("¥:" + itemOrderBean.getOrderMoney());
                            tv3.setText("+" + itemOrderBean.getContribution());
                            // This runs only for payType "0". Both myMoneyALL and the order money
                            // must be numeric strings, otherwise the BigDecimal constructor throws
                            // NumberFormatException inside this callback.
                            if (payType.equals("0")) {
                                BigDecimal num1 = new BigDecimal(myMoneyALL);
                                BigDecimal num2 = new BigDecimal(itemOrderBean.getOrderMoney());

                                num1.subtract(num2);
                            }
                        } else {
                            // On a non-success result tv1 and tv3 keep their layout text, because
                            // the label updates above are skipped.
                            view1.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.okID:
                // Opens MainActivity with pagerName "1" and sets the shared ContextAndSP.isToHome
                // flag before starting it. finish() then removes this screen, so Back does not
                // return to it.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("pagerName", "1");
                ContextAndSP.isToHome = true;
                startActivity(intent);
                finish();
                break;


        }
    }
}
