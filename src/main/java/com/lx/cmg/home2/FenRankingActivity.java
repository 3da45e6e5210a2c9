/*
 * Shows a paged list of goods ranked by recent rating gain. The first item of page 1 goes into a
 * separate header with a banner, star icons and an add-to-cart button, and the remaining items
 * fill a RecyclerView. init binds the views, loads the cart totals when a user is logged in, and
 * requests page 1. onResume wires pull-to-refresh and load-more to getPingFenBang, which reads and
 * rolls back the shared nowPage and totalPage fields. Every request posts a hand-built JSON string
 * as the form field "json" to NetClass.BASE_URL. Cart totals come from getShopCarList followed by
 * refrshMoney, which runs again after an add-to-cart or an adapter quantity change.
 */
package com.lx.cmg.home2;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.adapter.FenRankAdapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.view.FloatRatingBar;
import com.lx.cmg.view.GlideImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.xl.ratingbar.MyRatingBar;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分涨幅排行榜
 */

public class FenRankingActivity extends BaseActivity implements MyRatingBar.OnRatingChangeListener, View.OnClickListener {
    private ImageView image1;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private FloatRatingBar floatRatingBar;
    private MaterialRatingBar materialRatingBar;
    private LinearLayout llView;
    private LinearLayout llView1;
    private LinearLayout llView2;
    private LinearLayout llView3;
    private ImageView llAddress;
    private ImageView shangpin_xingxing1;
    private ImageView shangpin_xingxing2;
    private ImageView shangpin_xingxing3;
    private ImageView shangpin_xingxing4;
    private ImageView shangpin_xingxing5;
    /**
     * Category id taken from the launching Intent's "cateId" extra and sent unchanged with every
     * page request.
     */
    private String cateId;
    /**
     * Scratch value for refrshMoney: the current cart item's per-unit contribution, doubled when
     * its isDouble is "1". It keeps the previous item's value when isDouble matches neither case.
     */
    private String contribution;
    /**
     * Scratch value for refrshMoney: the current cart item's unit price as a decimal string. It
     * keeps the previous item's value when type is neither "1" nor "2".
     */
    private String price;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Banner banner;
    /**
     * Banner image URLs, taken only from the header item of a page-1 response. Refresh and
     * load-more clear the list first, so images do not pile up across requests.
     */
    private List<String> bannerList;
    /**
     * One-element view of page 1's first item, built with subList(0, 1). Click listeners read it
     * when clicked, so after a later page-1 response they use the newer header item.
     */
    private List<MiaoShaBean.DataListEntity> dataListFir;
    private static final String TAG = "FenRankingActivity";
    private FenRankAdapter adapter;
    /**
     * The same list instance is passed to FenRankAdapter, so every change here must be followed by
     * adapter.notifyDataSetChanged() for the rows to update.
     */
    private List<MiaoShaBean.DataListEntity> AllList;
    /**
     * Latest cart contents from getCartList, or null before any successful response; refrshMoney
     * sums over it.
     */
    private List<ShopCarBean.DataListEntity> AllBeanList;
    /**
     * Page count reported by the last successful list response. It starts at 1, so load-more does
     * nothing until a response reports more pages.
     */
    private int totalPage = 1;
    /**
     * Last page requested, 1-based. Load-more raises it before sending, and onError lowers it
     * again when that request fails.
     */
    private int nowPage = 1;
    private TextView numberTV1;
    private TextView numberTV2;
    private TextView numberTV3;
    private TextView numberTV4;
    private String image;
    private LinearLayout llView11;
    private LinearLayout noDataLin;
    private TextView noDataText;
    /**
     * Quantity sent with each add-to-cart request from the header button; it is always one unit.
     */
    String goodNumber="1";
    private LinearLayout llView31;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fenranking_activity);
        init();
    }

    /**
     * Listeners are set on every resume, and each call replaces the previous ones, so they exist
     * only after the first onResume, which follows initView's initial page-1 request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh empties the rows and banner and restarts at page 1. The page-1
                // response then rebuilds the header and the rows.
                AllList.clear();
                adapter.notifyDataSetChanged();
                bannerList.clear();
                nowPage = 1;
                getPingFenBang("getGoodsList", "1", "3", "", "", cateId, nowPage, 10);
                Log.i(TAG, "onRefresh: 执行下拉刷新方法");
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Loads the next page only while pages remain. For example, with totalPage 3 and
                // nowPage 2, page 3 is requested; once nowPage reaches 3 the else branch only
                // stops the spinner.
                if (nowPage < totalPage) {
                    nowPage = nowPage + 1;
                    // Banner images are cleared before each page; only a page-1 response fills
                    // the banner again.
                    bannerList.clear();
                    getPingFenBang("getGoodsList", "1", "3", "", "", cateId, nowPage, 10);
                    Log.i(TAG, "onLoadMore: 执行上拉加载");
                    // The load-more indicator is closed right after the request is sent, not when
                    // the response arrives.
                    smartRefreshLayout.finishLoadMore();
                } else {
                    Log.i(TAG, "onLoadMore: 相等不可刷新");
                    smartRefreshLayout.finishRefresh(2000, true);
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void init() {
        llView31 = findViewById(R.id.llView31);
        llView31.setOnClickListener(this);
        numberTV1 = findViewById(R.id.numberTV1);
        numberTV2 = findViewById(R.id.numberTV2);
        numberTV3 = findViewById(R.id.numberTV3);
        numberTV4 = findViewById(R.id.numberTV4);
        FrameLayout diView2 = findViewById(R.id.diView2);
        // An empty session UID means no login, so the cart shortcut and its totals panel are
        // hidden and no cart request is made.
        if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
            llView31.setVisibility(View.GONE);
            diView2.setVisibility(View.GONE);
        } else {
            getShopCarList("getCartList", SPTool.getSessionValue("UID"));
        }
        cateId = getIntent().getStringExtra("cateId");
        floatRatingBar = findViewById(R.id.FloatRatingBar);
        materialRatingBar = findViewById(R.id.MaterialRatingBar);
        ImageView finishBack = findViewById(R.id.finishBack);
        TextView titleName = findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleName.setText("评分涨幅排行榜");
        image1 = findViewById(R.id.image);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        llView = findViewById(R.id.llView);
        llView1 = findViewById(R.id.llView1);
        llView2 = findViewById(R.id.llView2);
        llView3 = findViewById(R.id.llView3);
        llAddress = findViewById(R.id.llAddress);
        shangpin_xingxing1 = findViewById(R.id.shangpin_xingxing1);
        shangpin_xingxing2 = findViewById(R.id.shangpin_xingxing2);
        shangpin_xingxing3 = findViewById(R.id.shangpin_xingxing3);
        shangpin_xingxing4 = findViewById(R.id.shangpin_xingxing4);
        shangpin_xingxing5 = findViewById(R.id.shangpin_xingxing5);
        smartRefreshLayout = findViewById(R.id.SmartRefreshLayout);
        recyclerView = findViewById(R.id.RecyclerView);
        // Vertical layout manager, so the ranked rows stack top to bottom.
        linearLayoutManager = new LinearLayoutManager(this);
        noDataLin = findViewById(R.id.noDataLin);
        noDataText = findViewById(R.id.noDataText);
        banner = findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        AllList = new ArrayList<>();
        // Banner style before any data arrives; onResponse switches it to style 1 once the images
        // are set.
        banner.setBannerStyle(2);


        adapter = new FenRankAdapter(FenRankingActivity.this, AllList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter calls this after it changes a quantity in the cart, and reloading the cart
        // list updates the three total views.
        adapter.setOnNumChangeListener(new FenRankAdapter.onNumChangeListener() {
            @Override
            public void onNumChange() {
                getShopCarList("getCartList", SPTool.getSessionValue("UID"));
            }
        });

        //获取评分涨幅排行榜列表 返回数据列表
        getPingFenBang("getGoodsList", "1", "3", "", "", cateId, nowPage, 10);
    }

    /**
     * nowPage and pageCount are sent as quoted strings, e.g. "nowPage":"2","pageCount":"10". Every
     * call in this class passes type "1", flag "3" and empty status and name. A loading indicator
     * is shown for each request and dismissed in both callbacks.
     */
    private void getPingFenBang(final String cmd, final String type, final String flag, final String status, final String name, final String cateId, int nowPage, int pageCount) {
        showLoading();
        Log.i(TAG, "getHome2Data: 获取2倍贡献值列表----------");
        String params = "{\"cmd\":\"" + cmd + "\",\"type\":\"" + type + "\",\"flag\":\"" + flag + "\"," +
                "\"status\":\"" + status + "\",\"name\":\"" + name + "\",\"cateId\":\"" + cateId + "\",\"nowPage\":\"" +
                nowPage + "\",\"pageCount\":\"" + pageCount + "\"}";
        Log.i(TAG, "评分涨幅排行榜: " + params + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissLoading();
                // The refresh spinner is stopped on both success and failure so a pull-to-refresh
                // never stays open.
                smartRefreshLayout.finishRefresh();
                // Here nowPage is the page this request asked for, and the field is the page
                // counter. The counter is rolled back only if no later request changed it. For
                // example, if page 3 fails while the field is 3, it drops to 2 and the next
                // load-more asks for page 3 again. A failed page 1 is never rolled back.
                if (nowPage > 1 && FenRankingActivity.this.nowPage == nowPage) {
                    FenRankingActivity.this.nowPage = nowPage - 1;
                }
                Log.i(TAG, "onError: 评分涨幅排行榜" + e.toString());
                ToastFactory.getToast(FenRankingActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String s, int i) {
                dismissLoading();
                smartRefreshLayout.finishRefresh();
                Log.i(TAG, "onResponse: 评分涨幅排行榜--------" + s);
                Gson gson = new Gson();
                MiaoShaBean miaoshaBean = gson.fromJson(s, MiaoShaBean.class);
                String result = miaoshaBean.getResult();
                // A result of "0" means success; otherwise the server's resultNote is shown and
                // the list and header stay as they were.
                if (result.equals("0")) {
                    // Pages after the first are appended whole; only page 1 gives up its first
                    // item to the header.
                    if (miaoshaBean.getDataList() != null && nowPage > 1) {
                        totalPage = miaoshaBean.getTotalPage();
                        AllList.addAll(miaoshaBean.getDataList());
                    } else if (miaoshaBean.getDataList() != null) {
                        totalPage = miaoshaBean.getTotalPage();
                        if (nowPage == 1) {
                            AllList.clear();
                        }
                        // The first item of page 1 fills the header, the banner and the
                        // add-to-cart button, and only the remaining items go into the list. This
                        // needs at least one item, because subList(0, 1) throws on an empty list.
                        // For example, a first page of 10 gives 1 header item and 9 rows.
                        dataListFir = miaoshaBean.getDataList().subList(0, 1);
                        List<String> imageList = dataListFir.get(0).getImages();
                        // The header item's images become the banner pages, and getImages must
                        // return a non-null list for this loop.
                        for (int j = 0; j < imageList.size(); j++) {
                            bannerList.add(imageList.get(j));
                        }
                        banner.setBannerStyle(1);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setBannerAnimation(Transformer.DepthPage);
                        banner.setIndicatorGravity(6);
                        banner.setDelayTime(5000);
                        banner.isAutoPlay(true);
                        banner.setIndicatorGravity(6);
                        banner.setImages(bannerList)
                                .setOnBannerListener(new OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        // A banner tap opens the detail screen for the header item
                                        // with a fixed set of extras. The same Intent is built for
                                        // each header view below.
                                        Intent intent = new Intent(mContext,CuiXiaoLiangDetailActivity.class);
                                        intent.putExtra("goodsID",dataListFir.get(0).getId());
                                        intent.putExtra("detailType","2");
                                        intent.putExtra("index","0");
                                        intent.putExtra("jiangbei","cui");
                                        intent.putExtra("type","2");
                                        intent.putExtra("Detailtype","1");
                                        mContext.startActivity(intent);
                                    }
                                })
                                .start();
                        // The rest of page 1 goes into the rows; with 10 items, indexes 1 to 9 are
                        // added.
                        AllList.addAll(miaoshaBean.getDataList().subList(1, miaoshaBean.getDataList().size()));
                        // The cover loads asynchronously into the header image, and the launcher
                        // icon appears while loading and on failure.
                        Picasso.with(mContext).load(dataListFir.get(0).getCover()).placeholder(R.mipmap.ic_launcher)
                                .error(R.mipmap.ic_launcher).into(image1);
                        image1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                        tv1.setText(dataListFir.get(0).getName());
                        tv2.setText("销量: " + dataListFir.get(0).getSales() + "件");
                        tv3.setText(dataListFir.get(0).getScore());
                        tv4.setText(dataListFir.get(0).getNumber() + "人已评论");
                        tv5.setText("最近7天评分涨幅  " + dataListFir.get(0).getGain() + "");
                        tv6.setText(dataListFir.get(0).getDescription());
                        //判断价格是不是秒杀价格还是原价
                        String type = dataListFir.get(0).getType();
                        switch (type) {
                            case "1":  //1普通商品
                                tv7.setText("¥ " + dataListFir.get(0).getPrice());
                                break;
                            case "2":  //2促销商品
                                tv7.setText("¥ " + dataListFir.get(0).getPriceSpike());
                                break;
                            default:
                                break;
                        }
                        //判断 是不是2倍贡献值
                        String isDouble = dataListFir.get(0).getIsDouble();
                        switch (isDouble) {
                            case "1":  //1是
                                tv8.setText("贡献值" + dataListFir.get(0).getContribution() + "x2");
                                break;
                            case "2":  //2否
                                tv8.setText("贡献值" + dataListFir.get(0).getContribution());
                                break;
                            default:
                                break;
                        }
                        String score = dataListFir.get(0).getScore();
                        // The score must parse as a float, or Float.valueOf throws
                        // NumberFormatException. The material rating bar gets the exact value, and
                        // the five icons below use only its first character.
                        float rating = Float.valueOf(score);
                        materialRatingBar.setRating(rating);
                        // The leading digit sets how many of the five icons, from the left, get
                        // shangpin_xingxing2; the rest get shangpin_xingxing1. For example, "3.8"
                        // gives three and two, and "4.9" gives four, because only the first
                        // character is checked. A score starting with any other character leaves
                        // the icons unchanged.
                        if (score.startsWith("1")) {
                            shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                        } else if (score.startsWith("2")) {
                            shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                        } else if (score.startsWith("3")) {
                            shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                        } else if (score.startsWith("4")) {
                            shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                        } else if (score.startsWith("5")) {
                            shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing2);
                            shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing2);
                        } else if (score.startsWith("0")) {
                            shangpin_xingxing1.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing2.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing3.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing4.setImageResource(R.drawable.shangpin_xingxing1);
                            shangpin_xingxing5.setImageResource(R.drawable.shangpin_xingxing1);
                        }
                        // The header's four layout areas and its description all open the same
                        // detail screen as the banner.
                        llView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext,CuiXiaoLiangDetailActivity.class);
                                intent.putExtra("goodsID",dataListFir.get(0).getId());
                                intent.putExtra("detailType","2");
                                intent.putExtra("index","0");
                                intent.putExtra("jiangbei","cui");
                                intent.putExtra("type","2");
                                intent.putExtra("Detailtype","1");
                                mContext.startActivity(intent);
                            }
                        });
                        llView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext,CuiXiaoLiangDetailActivity.class);
                                intent.putExtra("goodsID",dataListFir.get(0).getId());
                                intent.putExtra("detailType","2");
                                intent.putExtra("index","0");
                                intent.putExtra("jiangbei","cui");
                                intent.putExtra("type","2");
                                intent.putExtra("Detailtype","1");
                                mContext.startActivity(intent);
                            }
                        });
                        llView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext,CuiXiaoLiangDetailActivity.class);
                                intent.putExtra("goodsID",dataListFir.get(0).getId());
                                intent.putExtra("detailType","2");
                                intent.putExtra("index","0");
                                intent.putExtra("jiangbei","cui");
                                intent.putExtra("type","2");
                                intent.putExtra("Detailtype","1");
                                mContext.startActivity(intent);
                            }
                        });
                        llView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext,CuiXiaoLiangDetailActivity.class);
                                intent.putExtra("goodsID",dataListFir.get(0).getId());
                                intent.putExtra("detailType","2");
                                intent.putExtra("index","0");
                                intent.putExtra("jiangbei","cui");
                                intent.putExtra("type","2");
                                intent.putExtra("Detailtype","1");
                                mContext.startActivity(intent);
                            }
                        });
                        tv6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext,CuiXiaoLiangDetailActivity.class);
                                intent.putExtra("goodsID",dataListFir.get(0).getId());
                                intent.putExtra("detailType","2");
                                intent.putExtra("index","0");
                                intent.putExtra("jiangbei","cui");
                                intent.putExtra("type","2");
                                intent.putExtra("Detailtype","1");
                                mContext.startActivity(intent);
                            }
                        });
                        // The header's add-to-cart button. It asks for login when the session has
                        // no UID, refuses when getStore() is 0, and otherwise posts
                        // saveOrUpdateCart with an empty id, the item's skuId and goodNumber.
                        llAddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //判断是不是登录，否则提示登录，跳登录界面
                                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                                    ToastFactory.getToast(view.getContext(), "请登录").show();
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                } else {
                                    // 请求接口添加到购物车
                                    if (dataListFir.get(0).getStore() == 0) {
                                        ToastFactory.getToast(mContext, "库存不足").show();
                                    } else {
                                        String params = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + dataListFir.get(0).getSkuId() + "\",\"number\":\"" + goodNumber + "\"}";
                                        Log.e(TAG, params);
                                        Log.i(TAG, "修改购物车购物车: " + params);
                                        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", params).build().execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                                                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                                            }

                                            @Override
                                            public void onResponse(String s, int i) {
                                                Log.i(TAG, "onResponse: 修改购物车购物车--------" + s);
                                                // getString throws JSONException when "result" or
                                                // "resultNote" is missing; that case is only
                                                // printed, so no toast is shown.
                                                JSONObject jsonObject = null;
                                                try {
                                                    jsonObject = new JSONObject(s);
                                                    String result = jsonObject.getString("result");
                                                    String resultNote = jsonObject.getString("resultNote");
                                                    if (result.equals("0")) {
                                                        ToastFactory.getToast(mContext, "加入购物车成功").show();
                                                        // 刷新购物车角标
                                                        getShopCarList("getCartList", SPTool.getSessionValue("UID"));
                                                    } else {
                                                        ToastFactory.getToast(mContext, resultNote).show();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {
                        // A response with no dataList empties the rows, hides the refresh layout
                        // and shows the empty-state text instead.
                        AllList.clear();
                        smartRefreshLayout.setVisibility(View.GONE);
                        noDataLin.setVisibility(View.VISIBLE);
                        noDataText.setText("没有发现新数据~");
                    }
                    // One notify covers every success branch: append, page-1 rebuild and empty.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastFactory.getToast(FenRankingActivity.this, miaoshaBean.getResultNote()).show();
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

    @Override
    public void onRatingChange(MyRatingBar myRatingBar, float RatingCount) {
        myRatingBar.getId();
    }

    //获取我的购物车列表 返回数据列表
    private void getShopCarList(final String cmd, final String uid) {
        showLoading();
        String params = "{\"cmd\":\"" + cmd + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "我的购物车列表: " + params + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissLoading();
                Log.i(TAG, "onError: 我的购物车列表" + e.toString());
            }

            @Override
            public void onResponse(String s, int i) {
                dismissLoading();
                Log.i(TAG, "onResponse: 我的购物车列表--------" + s);
                Gson gson = new Gson();
                ShopCarBean shopCarBean = gson.fromJson(s, ShopCarBean.class);
                AllBeanList = shopCarBean.getDataList();
                refrshMoney();
            }
        });
    }

    /**
     * Sums over the cart: numberTV1 gets the total quantity, numberTV2 the sum of number × price,
     * and numberTV3 the sum of number × contribution. BigDecimal keeps prices exact. For example,
     * one item with number "2", price "9.90", contribution "5" and isDouble "1" gives 2, 19.80 and
     * 20. With a null cart it returns early and leaves the views as they were.
     */
    private void refrshMoney() {
        String AllMoney = "0";
        String sJifen = "0";
        String numCount = "0";
        if (AllBeanList == null) {
            return;
        }
        for (int i = 0; i < AllBeanList.size(); i++) {
            String isDouble = AllBeanList.get(i).getIsDouble();
            switch (isDouble) {
                case "1":  //1是
                    // Contribution must be a whole-number string for Integer.parseInt; isDouble
                    // "1" doubles it per unit, e.g. "5" becomes "10".
                    contribution = Integer.parseInt(AllBeanList.get(i).getContribution()) * 2 + "";
                    break;
                case "2":  //2否
                    contribution = Integer.parseInt(AllBeanList.get(i).getContribution()) * 1 + "";
                    break;
                default:
                    break;
            }
            String type = AllBeanList.get(i).getType();
            if (type.equals("1")) {
                price = AllBeanList.get(i).getPrice();
            } else if (type.equals("2")) {
                price = AllBeanList.get(i).getPriceSpike();
            }
            String number = AllBeanList.get(i).getNumber();
            // Each cart item's price and number must be decimal strings that BigDecimal accepts;
            // the running totals are carried as strings between iterations.
            BigDecimal price = new BigDecimal(this.price);
            BigDecimal number1 = new BigDecimal(number);
            BigDecimal multiply = number1.multiply(price);
            BigDecimal bigDecimal = multiply.add(new BigDecimal(AllMoney));
            AllMoney = bigDecimal.toString();
            String bigDecimal1 = new BigDecimal(number).add(new BigDecimal(numCount)).toString();
            numCount = bigDecimal1;
            BigDecimal conPribution = new BigDecimal(contribution);
            BigDecimal multiply1 = number1.multiply(conPribution);
            BigDecimal add = multiply1.add(new BigDecimal(sJifen));
            sJifen = add.toString();
        }
        numberTV2.setText(AllMoney + "");
        numberTV3.setText(sJifen + "");
        numberTV1.setText(numCount);
    }

    @Override
    public void onClick(View view) {
        // Only the cart shortcut is handled here; it opens the full cart screen. The back arrow
        // has its own listener in init.
        switch (view.getId()) {
            case R.id.llView31:
                startActivity(new Intent(this,MyShopCarActivity.class));
                break;
        }
    }
}
