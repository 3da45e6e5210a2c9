/*
 * Shows the payment-success screen for an order whose item rows arrive in the Intent as a
 * serialized ItemOrderBean under "list", together with several amount and point strings. initView
 * reads every extra before init() runs. init() binds the rows to a RecyclerView through
 * ShopAdapterSuccessOrderIten, fills tv1 with allMoney and tv3 with sJifen2, and posts a
 * getUserInfo request to NetClass.BASE_URL whose reply fills tv2 with the balance. The confirm
 * button opens MainActivity with pagerName "1".
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.bean.ItemOrderBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.ShopAdapterSuccessOrderIten;
import com.lx.cmg.publicclass.ContextAndSP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

public class PaySuccessActivitydanOrderDetail extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PaySuccessActivity";
    /**
     * Rows from the serialized ItemOrderBean extra, passed to the adapter as they are.
     */
    private List<ItemOrderBean.DataListEntity> dataList1;
    private ShopAdapterSuccessOrderIten adapter;
    private ItemOrderBean itemOrderBean;
    private RecyclerView recyclerView;
    private String orderID;
    private String sJifen;
    private String allMoney;
    private String sJifenwo;
    private String sJifen2;
    /**
     * Amount read from the Intent; init() parses it as a BigDecimal next to the session balance,
     * so it must be a decimal string.
     */
    private String qianwo;
    private TextView tv1, tv2, tv3;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.paysuccess_activity);
        orderID = getIntent().getStringExtra("orderID");
        sJifen = getIntent().getStringExtra("sJifen");
        allMoney = getIntent().getStringExtra("allMoney");
        qianwo = getIntent().getStringExtra("qianwo");
        sJifenwo = getIntent().getStringExtra("sJifenwo");
        sJifen2 = getIntent().getStringExtra("sJifen2");
        // The "list" extra must be an ItemOrderBean. If it is absent, getDataList is called on
        // null and throws NullPointerException; any other type fails the cast with
        // ClassCastException.
        ItemOrderBean orderBean = (ItemOrderBean) getIntent().getSerializableExtra("list");
        dataList1 = orderBean.getDataList();



        init();
    }

    /**
     * 获取个人信息
     *
     * @param getUserInfo
     * @param uid
     */
    private void getPersonInfo(String getUserInfo, String uid) {
        // With uid "12" the json form parameter is {"cmd":"getUserInfo","uid":"12"}; only the
        // balance is taken from the parsed Home4Bean.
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
                        // A failed request leaves tv2 with its layout text and only logs and shows
                        // a toast.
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

    /**
     * Called from initView after every extra is read, so dataList1, allMoney, qianwo and sJifen2
     * are already set here.
     */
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
        //实例化适配器
        recyclerView = findViewById(R.id.RecyclerView);
        adapter = new ShopAdapterSuccessOrderIten(this, dataList1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 把适配器添加到列表中
        recyclerView.setAdapter(adapter);

        tv1 = findViewById(R.id.tv1);

        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);


        // The labels are assigned above, so this request's callback can write tv2 whenever it
        // arrives.
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));

        TextView okID = findViewById(R.id.okID);
        okID.setOnClickListener(this);
        String myMoney = SPTool.getSessionValue("myMoney");
        // Session "myMoney" and qianwo must both be decimal strings. A null or non-numeric value
        // makes the BigDecimal constructor throw, which aborts init() before tv1 and tv3 are
        // filled.
        BigDecimal num1 = new BigDecimal(myMoney);
        BigDecimal num2 = new BigDecimal(qianwo);

        num1.subtract(num2);

        // tv1 shows allMoney unformatted, and tv3 prefixes sJifen2 with "+", so "30" shows as
        // "+30".
        tv1.setText(allMoney);

        tv3.setText("+" + sJifen2);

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
        // Shows the loading indicator, posts getOrderById for the id, and dismisses the indicator
        // first in both callbacks. A reply is stored in itemOrderBean, and then tv1 and tv3 both
        // show the order money while tv2 shows the session balance.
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
                        itemOrderBean = gson.fromJson(response, ItemOrderBean.class);

                        tv1.setText("¥ " + itemOrderBean.getOrderMoney());
                        String myMoney = SPTool.getSessionValue("myMoney");
                        tv2.setText("¥ " + myMoney);
                        tv3.setText("+ " + itemOrderBean.getOrderMoney());


                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.okID:
                // Opens MainActivity with pagerName "1" after setting the shared
                // ContextAndSP.isToHome flag. finish() then closes this screen so Back skips it.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("pagerName", "1");
                ContextAndSP.isToHome = true;
                startActivity(intent);
                finish();

                break;


        }

    }
}
