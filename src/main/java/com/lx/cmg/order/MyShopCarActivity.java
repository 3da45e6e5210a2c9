/*
 * Shows the signed-in user's shopping cart with selection, running totals, checkout and deletion.
 * Items and recommendations are fetched together in one request, and that request runs again
 * whenever a "Home4Data" broadcast arrives or a deletion succeeds. Selection flags live on each
 * cart entry and are shared with the adapter. The refrshMoney pass turns those flags into the
 * money and points totals and into AllBeanList, which checkout sends on. An edit toggle swaps the
 * pay bar for a delete bar, and each bar has its own select-all control.
 */
package com.lx.cmg.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.OrderOKActivity2Car;
import com.lx.cmg.adapter.MyShopCarAdapter;
import com.lx.cmg.adapter.NiLikeAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.net.NetClass;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCarActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "MyShopCarActivity";
    /**
     * Registered in initView and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MyReceiver receiverTest;
    private ImageView kongche;
    private TextView tuiJianTV,tv1,tv2,delAllTV,noDataText;
    private RecyclerView recyclerViewTop,recyclerViewBom;
    private NiLikeAdapter adapter2;
    private MyShopCarAdapter adapter1;
    /**
     * Cart entries bound to adapter1. The adapter and the click handlers read and write each
     * entry's isSlelct flag in this list.
     */
    private List<ShopCarBean.DataListEntity> list1;
    /**
     * Recommended goods shown in the two-column grid below the cart.
     */
    private List<ShopCarBean.GoodsListEntity> list2;
    private LinearLayout delLay,selectAllDel,selectAllPay,payLLView,noDataLin;
    /**
     * One flag serves both the pay-mode and the edit-mode select-all controls, so switching modes
     * carries its value across.
     */
    private boolean isAllSellct= false;
    private ShopCarBean shopCarBean;
    private ImageView selectImage1,selectImage2;
    /**
     * Per-item scratch values written inside the refrshMoney loop and read a few lines later for
     * the same item.
     */
    private String price,contribution;
    /**
     * Selected entries collected by the latest refrshMoney run. goPay sends exactly this list, so
     * it is only current once refrshMoney has run after the last selection change.
     */
    private List<ShopCarBean.DataListEntity> AllBeanList;
    private ShopCarBean.DataListEntity dataBean;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init() looks up views in it.
        setContentView(R.layout.myshopcar_activity);
        init();

        receiverTest = new MyReceiver();
        // Only broadcasts with the action "Home4Data" reach the receiver.
        IntentFilter inf=new IntentFilter("Home4Data");
        registerReceiver(receiverTest, inf);

    }


    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {

            // The extra is only logged; whatever it holds, the cart is fetched again in full.
            String Home4Data = intent.getExtras().getString("Home4Data");
            Log.i(TAG, "onReceive: Home4Data" + Home4Data);
            // A new request is built from the session's UID on every broadcast.
            getShopCarList("getCartList", SPTool.getSessionValue("UID"));
            Log.i(TAG, "onReceive: Home4Data --刷新界面");
        }
    }

    private void init() {
        ImageView finishBack=(ImageView)findViewById(R.id.finishBack);
        TextView titleName=(TextView)findViewById(R.id.titleName);
        // The shared title bar hides the back arrow by default, so it is made visible here.
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyShopCarActivity.this.finish();
            }
        });
        titleName.setText("我的购物车");
        kongche = (ImageView) findViewById(R.id.kongche);
        tuiJianTV = (TextView) findViewById(R.id.tuiJianTV);
        // The title bar's right-hand text is reused as the Edit/Done toggle handled in onClick.
        tuiJianTV.setVisibility(View.VISIBLE);
        tuiJianTV.setTextSize(16);
        tuiJianTV.setText("编辑");
        tuiJianTV.setTextColor(getResources().getColor(R.color.mainColor));
        recyclerViewTop = (RecyclerView) findViewById(R.id.RecyclerViewTop);
        recyclerViewBom = (RecyclerView) findViewById(R.id.RecyclerViewBom);
        tuiJianTV.setOnClickListener(this);
        noDataLin = (LinearLayout) findViewById(R.id.noDataLin);
        noDataText = (TextView) findViewById(R.id.noDataText);
        AllBeanList = new ArrayList<>();
        delLay= (LinearLayout) findViewById(R.id.delLay);
        selectAllDel= (LinearLayout) findViewById(R.id.selectAllDel);
        selectAllPay= (LinearLayout) findViewById(R.id.selectAllPay);
        payLLView = (LinearLayout) findViewById(R.id.payLLView);
        selectAllPay.setOnClickListener(this);
        payLLView.setOnClickListener(this);
        selectAllDel.setOnClickListener(this);
        selectAllPay.setOnClickListener(this);
        selectImage1= (ImageView) findViewById(R.id.selectImage1);
        selectImage2= (ImageView) findViewById(R.id.selectImage2);
        selectImage1.setOnClickListener(this);
        selectImage2.setOnClickListener(this);
        TextView goPay= (TextView) findViewById(R.id.goPay);
        goPay.setOnClickListener(this);
        tv1= (TextView) findViewById(R.id.tv1);
        tv2= (TextView) findViewById(R.id.tv2);
        delAllTV= (TextView) findViewById(R.id.delAllTV);
        delAllTV.setOnClickListener(this);



        // The request is only started here, and its response arrives later through a callback.
        // That callback fills list1 and calls adapter1, both of which are created a few lines
        // below in this same method.
        getShopCarList("getCartList", SPTool.getSessionValue("UID"));

        list1 = new ArrayList<>();
        adapter1 = new MyShopCarAdapter(MyShopCarActivity.this, list1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewTop.setLayoutManager(linearLayoutManager);
        recyclerViewTop.setAdapter(adapter1);
        adapter1.setOnItemClickListener(MyItemClickListener);
        // Quantity changes made inside a row only affect the totals if refrshMoney runs again.
        adapter1.setOnNumChangeListener(new MyShopCarAdapter.onNumChangeListener() {
            @Override
            public void onNumChange() {
                refrshMoney();
            }
        });


        list2 = new ArrayList<>();
        // Two vertical columns whose item heights may differ.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter2 = new NiLikeAdapter(MyShopCarActivity.this,list2);
        recyclerViewBom.setLayoutManager(gridLayoutManager);
        recyclerViewBom.setAdapter(adapter2);
    }


    private void getShopCarList(String getCartList, String uid) {
        showLoading();
        // The request body is built by string concatenation, so cmd and uid are placed between
        // quotes exactly as given.
        String jsonValue = "{\"cmd\":\"" + getCartList + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "我的购物车列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        // The JSON goes as a form field named "json" posted to the shared base URL, which is the
        // same format the delete request uses.
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 我的购物车列表" + e.toString());
                ToastFactory.getToast(MyShopCarActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Loading is dismissed before anything else so the spinner never stays up,
                // whatever the response holds.
                dismissLoading();
                Log.i(TAG, "onResponse: 我的购物车列表--------" + response);
                Gson gson = new Gson();
                shopCarBean = gson.fromJson(response, ShopCarBean.class);
                // A result of "0" means success. For any other result, resultNote is shown as a
                // toast and the lists stay as they were.
                if (shopCarBean.getResult().equals("0")) {
                    // A null item list means an empty cart, so the list is cleared and the
                    // empty-cart image replaces the RecyclerView.
                    if (shopCarBean.getDataList() != null) {
                        kongche.setVisibility(View.GONE);
                        recyclerViewTop.setVisibility(View.VISIBLE);
                        list1.clear();
                        list1.addAll(shopCarBean.getDataList());
                    } else {
                        list1.clear();
                        recyclerViewTop.setVisibility(View.GONE);
                        kongche.setVisibility(View.VISIBLE);
                    }
                    adapter1.notifyDataSetChanged();
                    // Totals are recalculated because the reloaded entries replace the old ones
                    // and their selection flags.
                    refrshMoney();

                    if (shopCarBean.getGoodsList() != null) {
                        list2.clear();
                        list2.addAll(shopCarBean.getGoodsList());
                    } else {
                        // A null goods list hides the grid and shows the "no more recommendations"
                        // text instead.
                        list2.clear();
                        recyclerViewBom.setVisibility(View.GONE);
                        noDataLin.setVisibility(View.VISIBLE);
                        noDataText.setText("没有更多推荐~~");
                    }
                    adapter2.notifyDataSetChanged();

                } else {
                    ToastFactory.getToast(MyShopCarActivity.this,shopCarBean.getResultNote()).show();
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

    /**
     * Runs after a row is tapped. It checks whether every entry is now selected and sets the
     * select-all icon of the current mode to match.
     */
    private MyShopCarAdapter.OnItemClickListener MyItemClickListener = new MyShopCarAdapter.OnItemClickListener() {

        @Override
        public void onItemClick() {
            //点击单个
            if (!adapter1.isEdit) {
                // Starts as true and only a deselected entry clears it. With an empty list the
                // icon therefore shows as checked.
                boolean isSelectAll = true;
                for (int i = 0; i <list1.size() ; i++) {
                    if (!list1.get(i).isSlelct){
                        isSelectAll=false;
                    }
                }
                if (isSelectAll) {
                    selectImage1.setImageResource(R.drawable.querendingdan_yixuan);
                    isAllSellct = true;
                } else {
                    selectImage1.setImageResource(R.drawable.querendingdan_weixuan);
                    isAllSellct = false;
                }
                // Totals are only recalculated in pay mode. In edit mode, selection is only used
                // for deletion.
                refrshMoney();
            } else {
                //编辑模式下的全选判断
                boolean isSelectAll = true;
                for (int i = 0; i <list1.size() ; i++) {
                    if (!list1.get(i).isSlelct){
                        isSelectAll=false;
                    }
                }
                if (isSelectAll) {
                    selectImage2.setImageResource(R.drawable.querendingdan_yixuan);
                    isAllSellct = true;
                } else {
                    selectImage2.setImageResource(R.drawable.querendingdan_weixuan);
                    isAllSellct = false;
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };


    /**
     * Adds up price times quantity and points times quantity over the selected entries, using
     * BigDecimal on the string fields so the money sum is exact. Example: price "12.50", number
     * "3", contribution "5" and isDouble "1" give points 10 per item, a money total of 37.50 and
     * 30 points.
     */
    private void refrshMoney() {
        // Both running totals are kept as strings and turned back into BigDecimal on each step.
        String AllMoney="0";
        String sJifen="0";
        // The list is rebuilt from scratch so that deselected entries drop out.
        AllBeanList.clear();
        for (int i1= 0; i1 <list1.size() ; i1++) {
            if(list1.get(i1).isSlelct){
                AllBeanList.add(list1.get(i1));
                //计算赠送积分
                switch (list1.get(i1).getIsDouble()) {
                    // "1" doubles the item's base points and "2" keeps them unchanged.
                    // Integer.parseInt throws if the contribution text is not a whole number.
                    case "1":
                        contribution ="" + Integer.parseInt(list1.get(i1).getContribution()) * 2;
                        break;
                    case "2":
                        contribution = ""+Integer.parseInt(list1.get(i1).getContribution()) * 1;
                        break;
                    default:
                        break;
                }

                //计算金额
                switch (list1.get(i1).getType()) {
                    //正常商品
                    case "1":
                        // Type "1" uses the normal price and type "2" uses the flash-sale price.
                        price = list1.get(i1).getPrice();
                        break;
                    //秒杀商品
                    case "2":
                        price = list1.get(i1).getPriceSpike();
                        break;
                    default:
                        break;
                }
                //单个商品数量
                    String number1 = list1.get(i1).getNumber();

                    // new BigDecimal throws NumberFormatException if price or number is not a
                    // plain decimal string.
                    BigDecimal num1 = new BigDecimal(price);
                    BigDecimal num2 = new BigDecimal(number1);
                    BigDecimal multiply = num2.multiply(num1);
                    // BigDecimal.add keeps the larger scale. Starting from "0", adding 37.50 gives
                    // "37.50", which keeps two decimals on display.
                    AllMoney = multiply.add(new BigDecimal(AllMoney)).toString();

                    BigDecimal contributionnum1 = new BigDecimal(contribution);
                    BigDecimal contributionnum2 = num2.multiply(contributionnum1);
                    sJifen = contributionnum2.add(new BigDecimal(sJifen)).toString();
            }


        }

        // The money total is written with a "¥:" prefix, and the points total is written as a bare
        // number.
        tv1.setText("¥:"+ AllMoney);
        tv2.setText(sJifen);
    }


    /**
     * Handles the Edit/Done toggle, both select-all controls, checkout and deletion.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tuiJianTV:
                if (adapter1 == null) {return;}
                // setType switches the adapter's mode. isEdit is read straight afterwards to
                // decide which bottom bar to show.
                adapter1.setType();
                refrshMoney();
                if (adapter1.isEdit) {
                    tuiJianTV.setText("完成");
                    payLLView.setVisibility(View.GONE);
                    // Edit mode hides the pay bar and shows the delete bar. Leaving edit mode
                    // reverses this.
                    delLay.setVisibility(View.VISIBLE);
                } else {
                    tuiJianTV.setText("编辑");
                    payLLView.setVisibility(View.VISIBLE);
                    delLay.setVisibility(View.GONE);
                }


                break;
            case R.id.selectAllPay:
                // Flips the shared flag, then sets every entry's selection to match.
                isAllSellct = !isAllSellct;
                if (isAllSellct) {
                    for (int i1= 0; i1 <list1.size() ; i1++) {
                        list1.get(i1).isSlelct=true;
                        tv1.setText("¥"+list1.get(i1).getPrice());
                        tv2.setText(""+list1.get(i1).getContribution());
                    }

                    selectImage1.setImageResource(R.drawable.querendingdan_yixuan);
                } else {
                    for (int i1= 0; i1 <list1.size() ; i1++) {
                        list1.get(i1).isSlelct=false;
                    }
                    selectImage1.setImageResource(R.drawable.querendingdan_weixuan);
                }
                // refrshMoney writes the final totals and rebuilds AllBeanList, and the adapter
                // redraws the checkboxes.
                refrshMoney();
                adapter1.notifyDataSetChanged();
                break;
            case R.id.selectAllDel:
                // Same toggle for the delete bar. Totals are not recalculated here because edit
                // mode does not show them.
                isAllSellct = !isAllSellct;
                if (isAllSellct) {
                    for (int i1= 0; i1 <list1.size() ; i1++) {
                        list1.get(i1).isSlelct=true;
                    }
                    selectImage2.setImageResource(R.drawable.querendingdan_yixuan);
                } else {
                    for (int i1= 0; i1 <list1.size() ; i1++) {
                        list1.get(i1).isSlelct=false;
                    }
                    selectImage2.setImageResource(R.drawable.querendingdan_weixuan);
                }
                adapter1.notifyDataSetChanged();



                break;
            case R.id.goPay:
                // AllBeanList holds what the last refrshMoney run found selected. If it is empty,
                // checkout is refused.
                if (AllBeanList.size()==0) {
                    ToastFactory.getToast(v.getContext(),"请先选择商品").show();
                    return;
                }
                Intent intent = new Intent(this, OrderOKActivity2Car.class);
                // A fresh bean carries only the selected entries and is sent to the order screen
                // as the "list" extra.
                ShopCarBean shopCarBean = new ShopCarBean();
                shopCarBean.setDataList(AllBeanList);
                intent.putExtra("list",shopCarBean);
                startActivity(intent);

                break;
            case R.id.delAllTV:
                // An empty cart is refused before any request is made.
                if (list1.size()==0) {
                    ToastFactory.getToast(v.getContext(), "购物车没有商品").show();
                    return;
                }
                // Each selected entry gets its own deleteByCartId request. With several entries
                // selected, several requests run at once, and each one shows and dismisses the
                // loading view on its own.
                for (int j = 0; j < list1.size(); j++) {
                        if (list1.get(j).isSlelct) {
                            showLoading();
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("cmd", "deleteByCartId");
                            params.put("id", list1.get(j).getId());
                            // Unlike the list request, this body is serialized by Gson from a map,
                            // so the id is encoded as JSON.
                            String jsonValue = new Gson().toJson(params);
                            Log.e(TAG, jsonValue);
                            Log.i(TAG, "删除购物车: "+jsonValue);
                            OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    dismissLoading();
                                    Log.i(TAG, "onError: 删除购物车" + e.toString());
                                    ToastFactory.getToast(MyShopCarActivity.this, "网络错误,请稍后重试").show();
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    dismissLoading();
                                    Log.i(TAG, "onResponse: 删除购物车--------" + response);
                                    try {
                                        // Reads result and resultNote from the response. If either
                                        // is missing, a JSONException is thrown and only its stack
                                        // trace is printed.
                                        JSONObject jsonObject = new JSONObject(response);
                                        String result= jsonObject.getString("result");
                                        String resultNote= jsonObject.getString("resultNote");
                                        if (result.equals("0")) {
                                            // On success the whole cart is cleared and fetched
                                            // again, rather than removing just the one row. With
                                            // several deletions, each success triggers its own
                                            // reload.
                                            list1.clear();
                                            getShopCarList("getCartList", SPTool.getSessionValue("UID"));
                                            ToastFactory.getToast(MyShopCarActivity.this,resultNote).show();
                                            adapter1.notifyDataSetChanged();
                                        } else {
                                            ToastFactory.getToast(MyShopCarActivity.this,resultNote).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                            });

                        }




                }

                break;
            default:
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initView registered, so that no broadcast reaches this
        // activity after it is destroyed.
        unregisterReceiver(receiverTest);
    }
}
