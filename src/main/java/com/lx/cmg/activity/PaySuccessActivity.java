/*
 * Shows the bought items, the amount paid and the points earned, all taken from intent extras. It
 * then asks the server for the user's balance and fills tv2 when the reply arrives. OK returns to
 * MainActivity on its first tab and closes this screen.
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
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.ShopAdapterSuccess;
import com.lx.cmg.publicclass.ContextAndSP;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 支付成功界面(购物车结算): 商品来自支付界面传来的购物车条目
 */
public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PaySuccessActivity";
    private TextView tv2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.paysuccess_activity);
        // The cart must arrive as the serializable extra "list"; its data list feeds
        // ShopAdapterSuccess.
        ShopCarBean shopCarBean = (ShopCarBean) getIntent().getSerializableExtra("list");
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
        RecyclerView recyclerView = findViewById(R.id.RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ShopAdapterSuccess(this, shopCarBean.getDataList()));
        ((TextView) findViewById(R.id.tv1)).setText("¥:" + getIntent().getStringExtra("allMoney"));
        ((TextView) findViewById(R.id.tv3)).setText("+" + getIntent().getStringExtra("sJifen"));
        // Kept as a field because the balance arrives later, in the network callback.
        tv2 = findViewById(R.id.tv2);
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
        findViewById(R.id.okID).setOnClickListener(this);
    }

    //获取个人信息(余额)
    private void getPersonInfo(String getUserInfo, String uid) {
        // Built by string concatenation, e.g. {"cmd":"getUserInfo","uid":"42"}; uid is "" when no
        // session value was saved.
        String jsonValue = "{\"cmd\":\"" + getUserInfo + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request leaves tv2 with its layout text; this screen shows no loading
                // dialog.
                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson maps the whole reply onto Home4Bean, and only its balance is shown.
                Home4Bean home4Bean = new Gson().fromJson(response, Home4Bean.class);
                tv2.setText("¥:" + home4Bean.getBalance());
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okID) {
            // Both the extra and the static flag ask MainActivity for its first tab; finish
            // removes this screen so Back does not return to it.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("pagerName", "1");
            ContextAndSP.isToHome = true;
            startActivity(intent);
            finish();
        }
    }
}
