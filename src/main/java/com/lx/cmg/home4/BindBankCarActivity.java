/*
 * Screen with a spinner listing names fetched from the server and an OK button that opens
 * SettPayPawActivity. init builds the title bar, then starts the asynchronous list request. When
 * the request returns, the names are copied into firstCategorys in server order and a spinner
 * adapter is built over them. A selection listener maps the chosen position back into the same
 * response list to show that entry's id. Network errors only show a toast.
 */
package com.lx.cmg.home4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.BankBean;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BindBankCarActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindBankCarActivity";
    private Spinner spinnerFirst;
    /**
     * Command name spliced into the request JSON by productCategoryList().
     */
    String productCategoryList = "productCategoryList";
    /**
     * Spinner labels; index i is the name of dataList entry i, which the selection listener
     * depends on.
     */
    private List<String> firstCategorys;
    private TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.bindbankcar_activity);
        // Created before init() because the request's callback appends to it.
        firstCategorys = new ArrayList<>();
        init();
    }

    private void init() {
        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        //返回
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("绑定银行卡");

        spinnerFirst = (Spinner) findViewById(R.id.spinnerFirst);
        productCategoryList();
        okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);
    }

    //获取商品分类
    private void productCategoryList() {
        Map<String, String> params = new HashMap<>();
        params.put("cmd", "productCategoryList");
        // Hand-built body, {"cmd":"productCategoryList"}, sent as the "json" form parameter.
        String string = "{\"cmd\":\"" + productCategoryList + "\"" + "}";
        Log.i(TAG, "获取商品分类: " + "获取商品分类传递参数" + string + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.local("http://203.0.113.42/api/business/services"))
                .addParams("json", string)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取商品分类" + e.toString());
                ToastFactory.getToast(BindBankCarActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 获取商品分类" + response);
                Gson gson = new Gson();
                // Gson maps the raw reply into BankBean; a reply that is not valid JSON makes
                // fromJson throw inside this callback.
                BankBean bankBean = gson.fromJson(response, BankBean.class);
                final List<BankBean.DataListEntity> dataList = bankBean.getDataList();
                for (int i = 0; i < dataList.size(); i++) {
                    String name = dataList.get(i).getName();
                    Log.i(TAG, "onResponse: 一级名字" + name);
                    // Since the list starts empty, add(i, …) places each name at the end, keeping
                    // it aligned with dataList.
                    firstCategorys.add(i, dataList.get(i).getName());
                }
                ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(BindBankCarActivity.this, R.layout.category_spinner, firstCategorys);
                // category_spinner styles the closed spinner, and spinner_item each row of the
                // open drop-down.
                myAdapter.setDropDownViewResource(R.layout.spinner_item);
                spinnerFirst.setAdapter(myAdapter);
                spinnerFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes dataList directly because firstCategorys was filled in
                        // the same order. Spinner also reports its initial selection once the
                        // adapter is set, so this toast can show the first id without a tap.
                        ToastFactory.getToast(BindBankCarActivity.this, dataList.get(position).getId()).show();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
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
        if (v.getId() == R.id.okID) {//确定 进入设置交易密码页面
            startActivity(new Intent(this, SettPayPawActivity.class));
        }
    }
}
