/*
 * Shows one product's detail page and lets the user add a chosen spec to the cart or go straight
 * to checkout. initView reads the intent extras, binds the views and sends a "getGoodsById"
 * request. The response handler parses it with Gson into caimoguDetailBean and fills the text
 * views, star images, rating bar, parameter list, recommendation grid, web page and banner. The
 * cart and checkout buttons only open when the UID session value is set and the loaded stock is
 * non-zero. Each opens its own bottom popup, which is built on first use and reused afterwards.
 * The two popups share flowData, isDouble, isSelect and kucunNumber with the response handler.
 */
package com.lx.cmg.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.hankkin.library.GradationScrollView;
import com.lx.cmg.R;
import com.lx.cmg.activity.IHaveGongActivity;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.OrderOKActivity;
import com.lx.cmg.adapter.CanShuAdapter;
import com.lx.cmg.adapter.GuiGeAdapter;
import com.lx.cmg.adapter.TuiJianAdapter1;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.CaimoguDetailBean;
import com.lx.cmg.net.MoGuNetMethod;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.publicclass.AppUtils;
import com.lx.cmg.publicclass.ContextAndSP;
import com.lx.cmg.utils.ShareUtils;
import com.lx.cmg.view.AmountView2;
import com.lx.cmg.view.FloatRatingBar;
import com.lx.cmg.view.GlideImageLoader;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melnykov.fab.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CuiXiaoLiangDetailActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every Log.i call in this class.
     */
    private static String TAG = "CuiXiaoLiangDetailActivity";
    private WebView webView;
    private RecyclerView guiGeRecyclerView, tuiJianRecyclerView, recyclerViewCanShu;
    private TagFlowLayout name3;
    /**
     * goodsID is the id sent in the detail request and the suffix of the share URL. detailType
     * picks the request flag, and detailtype is sent as the request type and picks the gain label.
     * type "1" hides tv2 in both popups, and store is the stock used to gate those popups.
     */
    private String goodsID, jiangbeiTV, detailType, type, store, detailtype;
    private CanShuAdapter canShuAdapter;
    /**
     * Backs canShuAdapter; it starts empty and is filled once the detail response succeeds.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    /**
     * Holds the last parsed detail response; the popups read its cover, name and contribution, so
     * they must only be built after a successful load.
     */
    private CaimoguDetailBean caimoguDetailBean;
    private GuiGeAdapter guiGeAdapter;
    private List<CaimoguDetailBean.DataListEntity> guiGeList;
    private List<CaimoguDetailBean.GoodsListEntity> tuiJianAllList;
    private TuiJianAdapter1 tuiJianAdapter;
    private View popupView, popupView2;
    private ImageView iv, jiangbei, imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    private Banner banner;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;
    private GradationScrollView scrollView;
    private FloatingActionButton fab;
    private TextView tv01, tv00, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv10, tv100, tv11, tvGoodTitle;
    private List<String> bannerList;
    private FloatRatingBar floatRatingBar;
    /**
     * newIndex is the index extra plus one and is used only to build the rank text in tv00.
     */
    private int height, newIndex;
    private PopupWindow popupWindow, popupWindow2;
    /**
     * Spec entries copied from the response's data list; both popups turn them into tags and read
     * them by tag position.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    /**
     * Set to true by the tag selection callbacks of either popup and checked by both OK buttons
     * before they act.
     */
    private boolean isSelect = false;
    /**
     * goodNumber and guigeID are the quantity and spec id sent by the cart popup, and selectPrice
     * is the price passed on by the checkout popup. kucunNumber is written by both popups.
     */
    private String isDouble, goodNumber, guigeID, selectPrice, kucunNumber, index;
    /**
     * Spec id chosen in the checkout popup, passed on to OrderOKActivity as "guigeID".
     */
    private String buyGuigeID;
    /**
     * Quantity from the checkout popup's amount view; it stays null until the amount changes
     * there.
     */
    private String buyGoodNumber;
    private MaterialRatingBar materialRatingBar;
    /**
     * Slide-in animations, created together with their popups and replayed on every show.
     */
    private TranslateAnimation animation, animation2;


    /**
     * On API 19 and above it adds the translucent status bar flag to the window; on older versions
     * it does nothing.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs before setContentView so the window flag is set before the layout is attached.
        initSystemBar2(this);
        setContentView(R.layout.cuixiaoliangdetail_activity);
        materialRatingBar = findViewById(R.id.MaterialRatingBar);
        //判断页面类型
        detailtype = getIntent().getStringExtra("Detailtype");
        //商品ID
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        // 商品排位
        index = getIntent().getStringExtra("index");
        //奖杯标识
        jiangbeiTV = getIntent().getStringExtra("jiangbei");
        type = getIntent().getStringExtra("type");
        //新的商品排位+1
        newIndex = Integer.parseInt(index) + 1;
        Log.i(TAG, "initView:  商品ID " + goodsID);
        // Maps detailType "0" to "3" onto request flag "1" to "4"; any other value sends no
        // request, and the page stays empty. The response handler writes to tv1, banner and the
        // lists assigned further down, so it relies on those fields being set by the end of this
        // method.
        switch (detailType) {
            case "0":
                getShopDetail("getGoodsById", goodsID, "1", detailtype);
                break;
            case "1":
                getShopDetail("getGoodsById", goodsID, "2", detailtype);
                break;
            case "2":
                getShopDetail("getGoodsById", goodsID, "3", detailtype);
                break;
            case "3":
                getShopDetail("getGoodsById", goodsID, "4", detailtype);
                break;

        }

        tv01 = findViewById(R.id.tv01);
        tv00 = findViewById(R.id.tv00);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        tv7 = findViewById(R.id.tv7);
        tv8 = findViewById(R.id.tv8);
        tv10 = findViewById(R.id.tv10);
        tv100 = findViewById(R.id.tv100);
        tv11 = findViewById(R.id.tv11);
        floatRatingBar = findViewById(R.id.FloatRatingBar);
        imageXing1 = findViewById(R.id.imageXing1);
        imageXing2 = findViewById(R.id.imageXing2);
        imageXing3 = findViewById(R.id.imageXing3);
        imageXing4 = findViewById(R.id.imageXing4);
        imageXing5 = findViewById(R.id.imageXing5);
        jiangbei = findViewById(R.id.jiangbei);
        // The value "zz" hides the trophy image; any other value shows it and hides the rank text
        // tv00. A missing "jiangbei" extra makes equals throw.
        if (!jiangbeiTV.equals("zz")) {
            jiangbei.setVisibility(View.VISIBLE);
            tv00.setVisibility(View.GONE);
        } else {
            jiangbei.setVisibility(View.GONE);
        }


        banner = findViewById(R.id.banner);
        bannerList = new ArrayList<>();

        // Opens IHaveGongActivity when the UID session value is non-empty; otherwise it shows a
        // please-log-in toast and opens LoginActivity.
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SPTool.getSessionValue("UID");
                if (!TextUtils.isEmpty(token)) {
                    startActivity(new Intent(CuiXiaoLiangDetailActivity2.this, IHaveGongActivity.class));
                } else {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity2.this, LoginActivity.class));
                }
            }
        });
        // image1, image2, the share icon and both bottom buttons all go to onClick below, which
        // tells them apart by view id.
        ImageView image1 = findViewById(R.id.image1);
        ImageView image2 = findViewById(R.id.image2);
        ImageView image3 = findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = findViewById(R.id.qujiesuan);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.WebView);
        // JavaScript is enabled before the page is loaded from the response's URL.
        WebSettings settings = webView.getSettings();
        //启用js
        settings.setJavaScriptEnabled(true);


        // Parameter list as a vertical list over ParamList, which is still empty at this point.
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.RecyclerViewCanShu);
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(CuiXiaoLiangDetailActivity2.this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(CuiXiaoLiangDetailActivity2.this));
        recyclerViewCanShu.setAdapter(canShuAdapter);


        //规格
        guiGeList = new ArrayList<>();
        // guiGeList later receives the same spec entries as flowData.
        guiGeAdapter = new GuiGeAdapter(CuiXiaoLiangDetailActivity2.this, guiGeList);

        //推荐
        tuiJianRecyclerView = findViewById(R.id.TuiJianRecyclerView);
        // Recommendations are laid out as a two-column vertical staggered grid.
        tuiJianRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        tuiJianAllList = new ArrayList<>();
        tuiJianAdapter = new TuiJianAdapter1(CuiXiaoLiangDetailActivity2.this, tuiJianAllList);
        tuiJianRecyclerView.setAdapter(tuiJianAdapter);
    }

    /**
     * Builds the request body by string concatenation, so each argument goes in verbatim between
     * quotes. For example ("getGoodsById", "12", "1", "2") gives
     * {"cmd":"getGoodsById","id":"12","flag":"1","type":"2"}, posted as the form field "json".
     */
    private void getShopDetail(String getGoodsById, String id, String flag, String type) {
        // The loading indicator shown here is dismissed in both onError and onResponse.
        showLoading();
        String json = "{\"cmd\":\"" + getGoodsById + "\",\"id\":\"" + id + "\",\"flag\":\"" + flag + "\",\"type\":\"" + type + "\"}";
        Log.i(TAG, "获取商品详情: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the page is left unfilled, and store stays null,
                        // which keeps the cart and checkout popups closed.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        // A result of "0" means success; any other result only shows the server's
                        // resultNote.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        if (caimoguDetailBean.getResult().equals("0")) {
                            tv1.setText("¥ " + caimoguDetailBean.getPrice());
                            // Kept in the field because both popups use it to format contribution:
                            // "1" appends "x2", "2" shows it plain, and any other value leaves the
                            // text unchanged.
                            isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1":
                                    tv2.setText(" 贡献值" + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv2.setText(" 贡献值" + caimoguDetailBean.getContribution());
                                    break;
                            }

                            // detailtype "1" labels the gain as a 7-day score rise and "2" as a
                            // 7-day sales rise; any other value leaves tv01 unchanged.
                            switch (detailtype) {
                                case "1":
                                    tv01.setText("最近7天评分涨幅 " + caimoguDetailBean.getGain());
                                    break;
                                case "2":
                                    tv01.setText("最近7天销量涨幅 " + caimoguDetailBean.getGain());
                                    break;
                            }
                            // Saving store here is what later lets onClick open the popups; it
                            // stays null until a successful response arrives.
                            store = caimoguDetailBean.getStore();
                            // Shows newIndex + 1, which is the index extra plus two, so index "0"
                            // is shown as 第2名.
                            tv00.setText("第" + (newIndex + 1) + "名");
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());
                            tv100.setText("¥" + caimoguDetailBean.getPrice());

                            // This local copy shadows the field but holds the same value, so tv11
                            // follows the same "1"/"2" rule as tv2.
                            String isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1":
                                    tv11.setText(caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv11.setText("" + caimoguDetailBean.getContribution());
                                    break;
                            }

                            // The score string drives both the rating bar and the five star
                            // images; a non-numeric score makes Float.valueOf throw.
                            String value = caimoguDetailBean.getScore();
                            materialRatingBar.setRating(Float.valueOf(value));

                            // Stars are chosen by the first character only, so "3.7" fills three
                            // stars with shangpin_xingxing2 and leaves two as shangpin_xingxing1.
                            // A score starting with any other character, such as "0.5", leaves the
                            // images as they were.
                            if (value.startsWith("1")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (value.startsWith("2")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (value.startsWith("3")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (value.startsWith("4")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (value.startsWith("5")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
                            }

                            // flowData must be filled before either popup is first built, because
                            // the tag list is created from it only once.
                            flowData.addAll(caimoguDetailBean.getDataList());
                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();


                            // The guard keeps an exception from the recommendation list, such as a
                            // null goods list, from stopping the web page and banner setup below.
                            try {
                                tuiJianAllList.addAll(caimoguDetailBean.getGoodsList());
                                tuiJianAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            guiGeList.addAll(caimoguDetailBean.getDataList());
                            webView.loadUrl(caimoguDetailBean.getUrl());

                            // bannerList feeds both the banner and the full-screen viewer opened
                            // from it.
                            List<String> imagesBiao = caimoguDetailBean.getImages();
                            for (int i = 0; i < imagesBiao.size(); i++) {
                                bannerList.add(imagesBiao.get(i));
                            }
                            //设置banner样式
                            banner.setBannerStyle(1);
                            //设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner.setBannerAnimation(Transformer.DepthPage);
                            //设置指示器指示位置
                            banner.setIndicatorGravity(6);
                            //设置轮播时间
                            banner.setDelayTime(5000);
                            //设置是否自动轮播
                            banner.isAutoPlay(true);
                            // Repeats the indicator gravity with the same value.
                            banner.setIndicatorGravity(6);
                            //设置图片集合，最后调用start
                            banner.setImages(bannerList)
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // A new, detached ImageView is used as the viewer's
                                            // source view, so the viewer has no on-screen image to
                                            // animate from.
                                            showImage(new ImageView(mContext), position);

                                        }
                                    })
                                    .start();
                        } else {
                            ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, caimoguDetailBean.getResultNote()).show();
                        }
                    }
                });
    }

    /**
     * Copies the banner URLs into a List<Object> for XPopup's image viewer and opens it at the
     * tapped position. The source-view update callback keeps pointing back to the same iv, and
     * images load through the inner ImageLoader.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(bannerList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
                    @Override
                    public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                        popupView.updateSrcView(iv);
                    }
                }, new ImageLoader())
                .show();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // image1 closes the page. The other cases read the UID session value and send the user to
        // LoginActivity with a toast when it is empty.
        switch (v.getId()) {
            case R.id.image1:
                this.finish();
                break;
            case R.id.image2:
                String token = SPTool.getSessionValue("UID");
                if (!TextUtils.isEmpty(token)) {
                    startActivity(new Intent(this, MyShopCarActivity.class));
                } else {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_good_detai_share:
                String UID = SPTool.getSessionValue("UID");
                if (!TextUtils.isEmpty(UID)) {
                    ShareUtils shareUtils = new ShareUtils(this);
                    // The shared link is MoGuNetMethod.MiaoShaShopDeatil() followed by goodsID,
                    // and the app name is used as the title.
                    String Url = MoGuNetMethod.MiaoShaShopDeatil() + goodsID;
                    String Name = AppUtils.getAppName(this);
                    shareUtils.share(Url, Name, ContextAndSP.shareName);
                } else {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.jiaruGouwuche:
                String token2 = SPTool.getSessionValue("UID");
                if (!TextUtils.isEmpty(token2)) {
                    // A null store means no successful detail response yet, and "0" means no
                    // stock; in both cases only a toast appears. Otherwise the popup is shown and
                    // the window is dimmed.
                    if (store == null || store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        //加入购物车弹窗
                        changeIconcar();
                        lightoff();
                    }
                } else {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.qujiesuan:
                String token3 = SPTool.getSessionValue("UID");
                if (!TextUtils.isEmpty(token3)) {
                    // Same gate as the cart button, but it opens the checkout popup instead.
                    if (store == null || store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        changeIcon();
                        lightoff();
                    }
                } else {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;

        }
    }


    /**
     * Builds the add-to-cart popup on the first call only, then shows it at the bottom of the
     * screen. Its tags, listeners and the visibility chosen from type are all fixed when it is
     * built, so later changes to flowData do not reach it.
     */
    private void changeIconcar() {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view;
            amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            final TextView tv1, tv2, tv3, tv4;
            tv1 = (TextView) popupView.findViewById(R.id.tv1);
            tv2 = (TextView) popupView.findViewById(R.id.tv2);
            tv3 = (TextView) popupView.findViewById(R.id.tv3);
            tv4 = (TextView) popupView.findViewById(R.id.tv4);
            // type comes from the intent; "1" hides the second price line, and a missing extra
            // makes equals throw.
            if (type.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);

            // Limits the tag list to one selected spec at a time.
            name3.setMaxSelectCount(1);
            name3.isClickable();
            // Tag labels are the spec names, in the same order as flowData, so a tag position is
            // also a flowData index.
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> nameadapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    // Both popups write kucunNumber and isSelect; the spec that each popup's OK
                    // button sends is that popup's own. isSelect is never set back to false.
                    guigeID = flowData.get(position).getId();
                    // Stock is turned into a string by concatenation with "".
                    kucunNumber = flowData.get(position).getStore() + "";
                    tv1.setText("¥ " + flowData.get(position).getPrice());
                    // Both price lines show the spec's regular price in this popup; tv2 is drawn
                    // struck through below.
                    tv2.setText("¥ " + flowData.get(position).getPrice());

                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "x2");
                            break;
                        case "2":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution());
                            break;
                    }

                    tv4.setText("库存: " + flowData.get(position).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            // Marks the first spec tag as selected when the adapter is set.
            nameadapter.setSelectedList(0);
            name3.setAdapter(nameadapter);


//            PaintFlags和setFlags结合使用
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Shows the product cover from the last response, with the launcher icon as both
            // placeholder and error image.
            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            // Passes 10000 to AmountView2 as the storage limit for this popup's amount picker.
            amount_view.setGoods_storage(10000);
            // The amount listener is attached only if a spec was already selected when the popup
            // was built. Because the popup is built once, if isSelect was false then goodNumber
            // never changes and OK always sends "1".
            if (isSelect) {
                amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // Only the amount is kept here; OK writes it to the cart.
                        if (isSelect) {
                            goodNumber = amount + "";
                        } else {
                            ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "请先选择规格类型").show();
                        }
                    }
                });
            }

            // Full screen width, with the height taken from the layout's content.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Any dismissal, including a touch outside, restores full window brightness.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A background drawable together with focusable and outsideTouchable lets touches
            // outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);


            // Slides the content from one parent height below its place up to its place,
            // accelerating over 200 ms.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);   //0.2s

            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss also fires the dismiss listener, so lighton runs twice; both calls
                    // only set alpha back to 1.0.
                    popupWindow.dismiss();
                    lighton();
                }
            });

            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSelect) {
                        // With no amount recorded, one unit is sent.
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }
                        // Sends an empty cart id, the session UID, the selected spec id and the
                        // quantity.
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "请先选择规格").show();
                    }
                }
            });
        }
        // If the popup is already showing, it is dismissed first so that showAtLocation below
        // reopens it at the bottom.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }

        // Anchored to the view with id setting, at the bottom and horizontally centred, and then
        // the slide animation plays.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);

    }

    /**
     * Posts a "saveOrUpdateCart" command built the same way as the detail request. For example,
     * skuId "5" and number "2" give ..."skuId":"5","number":"2"}. A result of "0" shows a success
     * toast and "1" shows resultNote; any other result shows nothing.
     */
    private void jiaShopCar(String saveOrUpdateCart, String id, String uid, String skuId, String number) {
        showLoading();
        String json = "{\"cmd\":\"" + saveOrUpdateCart + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid
                + "\",\"skuId\":\"" + skuId + "\",\"number\":\"" + number + "\"}";
        Log.i(TAG, "加入购物车: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // object.get throws JSONException when resultNote or result is
                            // missing, and that exception is only printed.
                            String resultNote = (String) object.get("resultNote");
                            String result = (String) object.get("result");
                            if (result.equals("0")) {
                                ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds the checkout popup on first use, with the same layout and show and dismiss rules as
     * the cart popup. Its OK button opens OrderOKActivity with the chosen spec instead of calling
     * the server, and it keeps its own price, spec id and quantity fields.
     */
    private void changeIcon() {
        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view;
            amount_view = (AmountView2) popupView2.findViewById(R.id.amount_view);
            final TextView tv1, tv2, tv3, tv4;
            tv1 = (TextView) popupView2.findViewById(R.id.tv1);
            tv2 = (TextView) popupView2.findViewById(R.id.tv2);
            tv3 = (TextView) popupView2.findViewById(R.id.tv3);
            tv4 = (TextView) popupView2.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView2.findViewById(R.id.image2);

            // Same rule as the cart popup: type "1" hides the struck-through price line.
            if (type.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            name3 = (TagFlowLayout) popupView2.findViewById(R.id.name3);

            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> nameadapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    // Only the checkout popup records the chosen spec's price, which is passed on
                    // as "jiage".
                    selectPrice = flowData.get(position).getPrice();
                    buyGuigeID = flowData.get(position).getId();
                    kucunNumber = flowData.get(position).getStore() + "";
                    tv1.setText("¥ " + flowData.get(position).getPrice());
                    // Unlike the cart popup, the struck-through line here shows the spec's
                    // getPriceSpike value.
                    tv2.setText("¥ " + flowData.get(position).getPriceSpike());
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "x2");
                            break;
                        case "2":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(position).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            nameadapter.setSelectedList(0);
            name3.setAdapter(nameadapter);


//            PaintFlags和setFlags结合使用
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            // Passes the same 10000 storage limit to AmountView2 as the cart popup does.
            amount_view.setGoods_storage(10000);
            // Here the amount listener is always attached, so every change updates buyGoodNumber.
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    buyGoodNumber = amount + "";
                }
            });

            // Uses the same size, dismiss and outside-touch setup as the cart popup.
            popupWindow2 = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);


            // Uses the same 200 ms slide-in as the cart popup, as a separate animation object.
            animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0.0f);
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);   //0.2s
            popupView2.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow2.dismiss();
                    lighton();
                }
            });
            popupView2.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSelect) {
                        // OrderOKActivity receives the quantity, cover, price, spec id, name,
                        // contribution and the stock text written by whichever popup's tag was
                        // selected most recently.
                        Intent intent = new Intent(CuiXiaoLiangDetailActivity2.this, OrderOKActivity.class);
                        // The quantity is this popup's own. It falls back to "1" only if no amount
                        // was ever changed here.
                        if (buyGoodNumber == null) {
                            buyGoodNumber = "1";
                        }
                        intent.putExtra("goodNumber", buyGoodNumber);
                        intent.putExtra("tupian", caimoguDetailBean.getCover());
                        intent.putExtra("jiage", selectPrice);
                        intent.putExtra("guigeID", buyGuigeID);
                        intent.putExtra("name", caimoguDetailBean.getName());
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber", kucunNumber);
                        startActivity(intent);
                        popupWindow2.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity2.this, "请先选择规格").show();
                    }
                }
            });
        }
        // Same reopen rule as the cart popup: a showing popup is dismissed before being shown
        // again.
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }


    /**
     * Image loader for XPopup's viewer. loadImage draws each URL at its original size with the
     * launcher icon as placeholder. getImageFile downloads the file through Glide and waits for
     * it, returning null if the download fails.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            //for glide v4
            try {
                // submit().get() blocks the calling thread until Glide finishes the download.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }

    /**
     * Dims the whole activity window to 30% opacity while a popup is open.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Puts the window back to full opacity; it is called from both cancel buttons and from both
     * dismiss listeners.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

}
