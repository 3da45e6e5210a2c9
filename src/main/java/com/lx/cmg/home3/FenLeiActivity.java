/*
 * Shows one category's goods in a two-column staggered grid, ten per page, fetched by a POST to
 * NetClass.BASE_URL, with sort tabs that each restart at page 1. For a user with a stored UID it
 * also shows a cart bar with item count, total price and points. The category id and title come
 * from the launching Intent, and init wires the views and asks for the first page. getFenLeiList
 * stores the sort status and page fields that the refresh and load-more listeners set in onResume
 * reuse. getShopCarList feeds refrshMoney, which runs again whenever the adapter reports a
 * quantity change.
 */
package com.lx.cmg.home3;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.FenLeiAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.FenLeiBean;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.home2.FenRankingActivity;
import com.lx.cmg.home2.XiaoLiangBangActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.publicclass.Utility;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FenLeiActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private List<FenLeiBean.DataListEntity> allList;
    private FenLeiAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 1-based page last requested: sort taps and refresh reset it to 1, load-more raises it, and a
     * failed load-more that is still current steps it back.
     */
    private int nowPage = 1;
    private String status = "2";//当前排序, 刷新和加载更多沿用
    /**
     * Page count from the last successful response; load-more asks for another page only while
     * nowPage is below it.
     */
    private int totalPage = 1;
    /**
     * Picks which of the two llView states the next tap sends: true sends status "3" and flips to
     * false, false sends "4" and flips back.
     */
    private boolean isSheng = true;
    private static final String TAG = "FenLeiActivity";
    private TextView tv1, tv2, tv4;
    private LinearLayout llView;
    private TextView tv31;
    private TextView tv32;
    private TextView tv33;
    private ImageView jiantou;
    private String cateId;
    private LinearLayout llView31;
    private TextView numberTV1;
    private TextView numberTV2;
    private TextView numberTV3;
    private TextView numberTV4;
    private String goodsName;
    private LinearLayout noDataLin;//没有数据布局
    private TextView noDataText;//空数据提示文本
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Working values that refrshMoney overwrites for each cart item in turn.
     */
    private String price;
    private String contribution;
    /**
     * Latest cart items from getShopCarList; while it is null refrshMoney leaves the bar
     * unchanged.
     */
    private List<ShopCarBean.DataListEntity> AllBeanList;
    private Intent intent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fenlei_activity);
        Utility.setActionBar(this);
        // The "goodsID" extra is the cateId sent with every list request and passed on to both
        // ranking screens.
        cateId = getIntent().getStringExtra("goodsID");
        goodsName = getIntent().getStringExtra("goodsName");
        init();
    }

    private void init() {
        llView31 = findViewById(R.id.llView31);
        llView31.setOnClickListener(this);
        numberTV1 = findViewById(R.id.numberTV1);
        numberTV2 = findViewById(R.id.numberTV2);
        numberTV3 = findViewById(R.id.numberTV3);
        numberTV4 = findViewById(R.id.numberTV4);
        FrameLayout diView2 = findViewById(R.id.diView2);
        // With no stored UID the cart bar and its frame are hidden and no cart request is made;
        // otherwise the totals load now.
        if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))){
            llView31.setVisibility(View.GONE);
            diView2.setVisibility(View.GONE);
        }else {
            getShopCarList("getCartList",SPTool.getSessionValue("UID"));
        }
        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        smartRefreshLayout = findViewById(R.id.SmartRefreshLayout);
        recyclerView = findViewById(R.id.RecyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin = findViewById(R.id.noDataLin);
        noDataText = findViewById(R.id.noDataText);
        jiantou = findViewById(R.id.jiantou);
        ImageView image2 = findViewById(R.id.image2);
        ImageView image0 = findViewById(R.id.image0);
        image0.setOnClickListener(this);
        image2.setOnClickListener(this);
        image0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(view.getContext(), FenRankingActivity.class);
                intent.putExtra("cateId",cateId);
                startActivity(intent);
            }
        });
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(view.getContext(), XiaoLiangBangActivity.class);
                intent.putExtra("cateId",cateId);
                startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(goodsName)) {
            titleName.setText(goodsName);
        } else {
            titleName.setText("分类");
        }
        allList = new ArrayList<>();
        adapter = new FenLeiAdapter(FenLeiActivity.this, allList);
        // The adapter is built on allList itself, so the list is changed in place with clear and
        // addAll, each change followed by notifyDataSetChanged.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // After the adapter changes a cart quantity, the whole cart is fetched again so the bar's
        // totals follow the server.
        adapter.setOnNumChangeListener(new FenLeiAdapter.onNumChangeListener() {
            @Override
            public void onNumChange() {
                getShopCarList("getCartList", SPTool.getSessionValue("UID"));
            }
        });
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv4 = findViewById(R.id.tv4);
        llView = findViewById(R.id.llView);
        tv31 = findViewById(R.id.tv31);
        tv32 = findViewById(R.id.tv32);
        tv33 = findViewById(R.id.tv33);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv4.setOnClickListener(this);
        llView.setOnClickListener(this);
        // The starting highlight on tv2 matches the first request below, which uses status "2"
        // like tv2's case in onClick.
        tv2.setTextColor(getResources().getColor(R.color.mainColor));
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));
        tv31.setTextColor(getResources().getColor(R.color.black));
        tv32.setTextColor(getResources().getColor(R.color.black));
        tv33.setTextColor(getResources().getColor(R.color.black));
        jiantou.setImageResource(R.drawable.jingxuan_buxuan);
        // First page, 10 items per page; refresh and load-more keep the sort chosen since.
        getFenLeiList("getGoodsList", "1", "1", "2", "", cateId, nowPage, 10);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both listeners are set again on every resume, and each call replaces the pair set
        // before.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the grid at once so old items are not shown while page 1 of the current
                // status reloads.
                allList.clear();
                adapter.notifyDataSetChanged();
                nowPage = 1;
                getFenLeiList("getGoodsList", "1", "1", status, "", cateId, nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with totalPage 3, load-more on page 2 asks for page 3; on page 3
                // nothing is requested and the indicators are closed.
                if (nowPage < totalPage) {
                    nowPage++;
                    getFenLeiList("getGoodsList", "1", "1", status, "", cateId, nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void getFenLeiList(String getGoodsList, String type, String flag, String status, String name, String cateId, int nowPage, int pageCount) {
        // Saving status here lets later refreshes and load-mores keep this sort. The nowPage
        // parameter hides the field of the same name, and the callbacks compare the two.
        this.status = status;
        showLoading();
        Log.i(TAG, "getFenLeiList: 分类----------");
        String jsonValue = "{\"cmd\":\"" + getGoodsList + "\",\"type\":\"" + type + "\",\"flag\":\""
                + flag + "\",\"status\":\"" + status + "\",\"name\":\"" + name + "\",\"cateId\":\""
                + cateId + "\",\"nowPage\":\"" + nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "分类: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        // Rolls back only a failed page that is still current. Example: load-more
                        // moved the field from 2 to 3 and page 3 failed, so it returns to 2 and
                        // the next load-more asks for 3 again. If a sort tap has since set it to
                        // 1, it is left as is.
                        if (nowPage > 1 && FenLeiActivity.this.nowPage == nowPage) {
                            FenLeiActivity.this.nowPage = nowPage - 1;
                        }
                        Log.i(TAG, "onError: 分类" + e.toString());
                        ToastFactory.getToast(FenLeiActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        smartRefreshLayout.finishRefresh();
                        Log.i(TAG, "onResponse: 分类--------" + response);
                        Gson gson = new Gson();
                        FenLeiBean fenLeiBean = gson.fromJson(response, FenLeiBean.class);
                        // Result "0" marks success; any other result shows the server's resultNote
                        // as a toast and leaves the list unchanged.
                        if (fenLeiBean.getResult().equals("0")) {
                            if (fenLeiBean.getDataList() != null) {
                                totalPage = fenLeiBean.getTotalPage();
                                // Page 1 replaces the contents, because a sort tap requests page 1
                                // without clearing allList first; later pages are appended.
                                if (nowPage == 1) {
                                    allList.clear();
                                }
                                allList.addAll(fenLeiBean.getDataList());
                            } else {
                                // A null data list empties the grid and swaps the refresh layout
                                // for the empty-state view with its message.
                                allList.clear();
                                smartRefreshLayout.setVisibility(View.GONE);
                                noDataLin.setVisibility(View.VISIBLE);
                                noDataText.setText("没有发现新数据~");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastFactory.getToast(FenLeiActivity.this, fenLeiBean.getResultNote()).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each sort tab restarts at page 1 through the inline nowPage = 1, which resets the field
        // and passes 1 in one step. It then colours its own label mainColor and sets the other
        // labels back to black.
        switch (view.getId()) {
            case R.id.tv1:
                getFenLeiList("getGoodsList", "1", "1", "1", "", cateId, nowPage = 1, 10);
                tv1.setTextColor(getResources().getColor(R.color.mainColor));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.tv2:
                getFenLeiList("getGoodsList", "1", "1", "2", "", cateId, nowPage = 1, 10);
                tv2.setTextColor(getResources().getColor(R.color.mainColor));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.tv4:
                getFenLeiList("getGoodsList", "1", "1", "5", "", cateId, nowPage = 1, 10);
                tv4.setTextColor(getResources().getColor(R.color.mainColor));
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv31.setTextColor(getResources().getColor(R.color.black));
                tv32.setTextColor(getResources().getColor(R.color.black));
                tv33.setTextColor(getResources().getColor(R.color.black));
                jiantou.setImageResource(R.drawable.jingxuan_buxuan);
                break;
            case R.id.llView:
                // First tap sends status "3" with the up arrow and highlights tv31 and tv32; the
                // next tap sends "4" with the down arrow and highlights tv31 and tv33.
                if (isSheng) {
                    getFenLeiList("getGoodsList", "1", "1", "3", "", cateId, nowPage = 1, 10);
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv31.setTextColor(getResources().getColor(R.color.mainColor));
                    tv32.setTextColor(getResources().getColor(R.color.mainColor));
                    tv33.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    jiantou.setImageResource(R.drawable.jingxuan_shang);
                    isSheng = false;
                } else {
                    getFenLeiList("getGoodsList", "1", "1", "4", "", cateId, nowPage = 1, 10);
                    tv1.setTextColor(getResources().getColor(R.color.black));
                    tv2.setTextColor(getResources().getColor(R.color.black));
                    tv31.setTextColor(getResources().getColor(R.color.mainColor));
                    tv33.setTextColor(getResources().getColor(R.color.mainColor));
                    tv32.setTextColor(getResources().getColor(R.color.black));
                    tv4.setTextColor(getResources().getColor(R.color.black));
                    jiantou.setImageResource(R.drawable.jingxuan_xia);
                    isSheng = true;
                }
                break;
            case R.id.llView31:
                // The cart bar opens the full cart screen.
                startActivity(new Intent(this, MyShopCarActivity.class));
                break;
        }
    }

    /**
     * 获取我的购物车列表数据
     */
    private void getShopCarList(String getCartList, String uid) {
        // Posts getCartList for the uid. On success the parsed items go to refrshMoney; on failure
        // it only logs and closes the loading indicator, so the bar keeps its previous numbers.
        showLoading();
        String jsonValue = "{\"cmd\":\"" + getCartList + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "我的购物车列表: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 我的购物车列表" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 我的购物车列表--------" + response);
                        Gson gson = new Gson();
                        ShopCarBean shopCarBean = gson.fromJson(response, ShopCarBean.class);
                        AllBeanList = shopCarBean.getDataList();
                        refrshMoney();
                    }
                });
    }

    /**
     * Adds up the cart with BigDecimal built from the string fields, so amounts are summed in
     * exact decimal form. Each item adds number × unit price to the money total, its number to the
     * count, and number × contribution to the points.
     */
    private void refrshMoney() {
        String AllMoney = "0";//总价格
        String sJifen = "0";//总积分
        String numCount = "0";//总数量
        if (AllBeanList == null) {
            return;
        }
        for (int i = 0; i < AllBeanList.size(); i++) {
            String isDouble = AllBeanList.get(i).getIsDouble();
            // isDouble "1" doubles the item's contribution and "2" keeps it as it is.
            switch (isDouble) {
                case "1":
                    contribution = Integer.parseInt(AllBeanList.get(i).getContribution()) * 2 + "";
                    break;
                case "2":
                    contribution = Integer.parseInt(AllBeanList.get(i).getContribution()) * 1 + "";
                    break;
                default:
                    break;
            }
            String type = AllBeanList.get(i).getType();
            // Type "1" uses getPrice and type "2" uses getPriceSpike as the unit price.
            if (type.equals("1")) {
                price = AllBeanList.get(i).getPrice();
            } else if (type.equals("2")) {
                price = AllBeanList.get(i).getPriceSpike();
            }
            String number = AllBeanList.get(i).getNumber();
            // Example: price "12.50", number "2", contribution "10", isDouble "1": the money total
            // grows by 25.00, the count by 2, and the points by 2 × 20 = 40.
            BigDecimal num1 = new BigDecimal(price);
            BigDecimal num2 = new BigDecimal(number);
            BigDecimal multiply = num2.multiply(num1);
            AllMoney = multiply.add(new BigDecimal(AllMoney)).toString();
            numCount = new BigDecimal(number).add(new BigDecimal(numCount)).toString();
            BigDecimal contributionnum1 = new BigDecimal(contribution);
            BigDecimal contributionnum2 = num2.multiply(contributionnum1);
            sJifen = contributionnum2.add(new BigDecimal(sJifen)).toString();
        }
        // numberTV2 shows the total price, numberTV3 the points and numberTV1 the item count.
        numberTV2.setText(AllMoney);
        numberTV3.setText(sJifen);
        numberTV1.setText(numCount);
    }
}
