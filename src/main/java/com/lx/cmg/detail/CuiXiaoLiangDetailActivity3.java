/*
 * Shows one product's detail screen and lets the user add it to the cart or go to checkout.
 * initView reads the intent extras, binds the views and empty list adapters, then calls
 * getShopDetail. Its Gson-parsed reply fills the texts, star images, rating bar, parameter and
 * recommendation lists, spec list, WebView page and banner. The parsed bean, store, isDouble and
 * the lists flowData and bannerList are first filled in that reply, and the popups and image
 * viewer read them. Two bottom popups are built lazily from one layout. changeIconcar leads to
 * jiaShopCar, which posts saveOrUpdateCart, and changeIcon opens OrderOKActivity. lightoff dims
 * the window while a popup is open and lighton restores it.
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

/**
 * Handles the header and bottom buttons itself through onClick(View). All setup happens in
 * initView, and the initEvent and initData overrides are empty.
 */
public class CuiXiaoLiangDetailActivity3 extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every Log.i call in this class.
     */
    private static String TAG = "CuiXiaoLiangDetailActivity";
    /**
     * Set in initView to the "index" extra plus one; the rank label then adds one more, so index
     * "0" gives newIndex 1 and the label "第2名".
     */
    private int newIndex;
    private FloatingActionButton fab;
    private ImageView iv,jiangbei;
    private Banner banner;
    private TextView tv00, tv1, tv2, tv3;
    private TextView tv10, tv100, tv11, tv01;
    private TextView tv4, tv5, tv6, tv7, tv8;
    private MaterialRatingBar materialRatingBar;
    private GradationScrollView scrollView;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;
    private int height;
    private WebView webView;
    private RecyclerView recyclerViewCanShu;
    private CanShuAdapter canShuAdapter;
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    /**
     * Spec id picked in the add-to-cart popup; jiaShopCar sends it as skuId.
     */
    private String guigeID;
    private List<String> bannerList;
    private CaimoguDetailBean caimoguDetailBean;
    /**
     * Spec entries from the reply's DataList. Both popups build their tag labels from it, and a
     * selected tag's position indexes straight into this list.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>(); //规格数据类型
    /**
     * Shared by both popups and reassigned by whichever popup is built, so tag views in getView
     * inflate against the most recently built layout.
     */
    private TagFlowLayout name3;
    /**
     * Set to true by either popup's onSelected and never set back to false here, so a selection in
     * one popup also passes the other popup's OK check.
     */
    private boolean isSelect = false;
    /**
     * Price of the spec picked in the checkout popup, passed to OrderOKActivity as "jiage".
     */
    private String selectPrice;
    private RecyclerView tuiJianRecyclerView;
    /**
     * Recommended goods shown in the two-column grid, appended from the reply's GoodsList.
     */
    private List<CaimoguDetailBean.GoodsListEntity> tuiJianAllList;
    private TuiJianAdapter1 tuiJianAdapter;
    private String goodsID;
    private FloatRatingBar floatRatingBar;
    private ImageView imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    private PopupWindow popupWindow;
    private View popupView;
    private View popupView2;
    private PopupWindow popupWindow2;
    /**
     * The add-to-cart popup's amount; it keeps the last amount chosen there until overwritten.
     */
    private String goodNumber;
    /**
     * Amount chosen in the checkout popup; it stays null until the amount view reports a change,
     * and OK then falls back to "1".
     */
    private String buyGoodNumber;
    /**
     * Spec id picked in the checkout popup, passed on as "guigeID".
     */
    private String buyGuigeID;
    /**
     * Stock of the last selected spec in either popup; the checkout popup forwards it as
     * "kucunNumber".
     */
    private String kucunNumber;
    private RecyclerView guiGeRecyclerView;
    private GuiGeAdapter guiGeAdapter;
    /**
     * Receives the same DataList entries as flowData.
     */
    private List<CaimoguDetailBean.DataListEntity> guiGeList;
    /**
     * detailType picks the request flag, detailtype is sent as "type" and picks the gain label,
     * and index is the ranking position string from the intent.
     */
    private String detailType, detailtype, index;
    /**
     * When "1", both popups hide the struck-through market price.
     */
    private String type;
    /**
     * Stock string from the reply; while null or "0", cart and checkout refuse to open their
     * popups.
     */
    private String store;
    /**
     * "1" shows the contribution with "x2", "2" shows it plain, and any other value leaves the
     * contribution texts unchanged.
     */
    private String isDouble;
    /**
     * Any value other than "zz" shows the trophy image and hides the rank text; "zz" hides the
     * trophy.
     */
    private String jiangbeiTV;

    /**
     * On API 19 and above it makes the status bar translucent; on older versions it does nothing.
     */
    public void initSystemBar2(Activity activity) {
        //4.4及以上
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Runs the status bar setup before setContentView, then issues the detail request before the
     * other views are bound; the request's reply fills those views later.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化沉浸式
        initSystemBar2(this);
        setContentView(R.layout.cuixiaoliangdetail_activity);
        materialRatingBar = findViewById(R.id.MaterialRatingBar);


        detailtype = getIntent().getStringExtra("Detailtype");
        goodsID = getIntent().getStringExtra("goodsID");    //接收商品详情ID
        detailType = getIntent().getStringExtra("detailType");

        index = getIntent().getStringExtra("index");   //获取index==推荐显示第几个
        jiangbeiTV = getIntent().getStringExtra("jiangbei"); //获取参数，是否显示奖杯
        type = getIntent().getStringExtra("type");
        // index must be a decimal integer string; if it is missing or not numeric, parseInt throws
        // and the screen fails to open.
        int i = Integer.parseInt(index);
        newIndex = i + 1;  //标题名称 前缀

        Log.i(TAG, "initView:  商品ID " + goodsID);


        // Maps detailType "0" to "3" onto flag "1" to "4". Any other value sends no request, so
        // the screen stays unfilled and store stays null. A null detailType makes the switch
        // itself throw.
        switch (detailType) {
            case "0":
                getShopDetail("getGoodsById", goodsID, "1", detailtype);   //获取商品详情的方法
                break;
            case "1":
                getShopDetail("getGoodsById", goodsID, "2", detailtype);   //获取商品详情的方法
                break;
            case "2":
                getShopDetail("getGoodsById", goodsID, "3", detailtype);   //获取商品详情的方法
                break;
            case "3":
                getShopDetail("getGoodsById", goodsID, "4", detailtype);   //获取商品详情的方法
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

        // The "jiangbei" extra must be present, because equals is called on it directly.
        if(!jiangbeiTV.equals("zz")){
            jiangbei.setVisibility(View.VISIBLE);
            tv00.setVisibility(View.GONE);
        }else{
            jiangbei.setVisibility(View.GONE);
        }

        /**
         * 轮播图初始化设置------------
         */
        banner = findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        //-----------------------------------


        fab = findViewById(R.id.fab);
        // The floating button opens IHaveGongActivity, but only for a logged-in user.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty session UID means no login. The user sees "请先登录", is sent to
                // LoginActivity and the click stops there; onClick repeats this check for cart,
                // share, add-to-cart and checkout.
                if (TextUtils.isEmpty((String) SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, IHaveGongActivity.class));
            }
        });

        //返回
        ImageView image1 = findViewById(R.id.image1);
        //购物车 (商品详情的)
        ImageView image2 = findViewById(R.id.image2);
        //分享
        ImageView image3 = findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = findViewById(R.id.qujiesuan);

        // The back, cart and share icons and the two bottom buttons all go to onClick(View), which
        // dispatches on the view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);

        image3.setOnClickListener(this);

        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);


        webView = (WebView) findViewById(R.id.WebView);
        //获取WebSettings对象
        WebSettings settings = webView.getSettings();
        //设置js可用 Enable JavaScript
        settings.setJavaScriptEnabled(true);

        /**
         * 参数属性-------------------
         */
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.RecyclerViewCanShu);
        // Starts empty so the adapter can be attached now; the reply appends the parameters and
        // notifies the adapter.
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);


        /**
         * 规格------------------
         */
        guiGeList = new ArrayList<>();
        // Bound to guiGeList, which the reply fills with the same entries as flowData.
        guiGeAdapter = new GuiGeAdapter(this, guiGeList);


        /**
         * 推荐------------------------------
         */
        tuiJianRecyclerView = (RecyclerView) findViewById(R.id.TuiJianRecyclerView);
        // Two columns, scrolling vertically, so recommendation cells of different heights pack in
        // a staggered grid.
        tuiJianRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        tuiJianAllList = new ArrayList<>();
        tuiJianAdapter = new TuiJianAdapter1(this, tuiJianAllList);
        tuiJianRecyclerView.setAdapter(tuiJianAdapter);
        //------------------------------

    }

    /**
     * Builds the request JSON by concatenating strings and posts it as form field "json". For
     * example, ("getGoodsById", "42", "1", "2") gives
     * {"cmd":"getGoodsById","id":"42","flag":"1","type":"2"}. Arguments are inserted as given,
     * without escaping.
     */
    private void getShopDetail(String getGoodsById, String goodsID, String s, String detailtype) {
        //加载提示框
        showLoading();

        String jsonValue = "{\"cmd\":\"" + getGoodsById + "\",\"id\":\"" + goodsID + "\",\"flag\":\"" + s + "\",\"type\":\"" + detailtype + "\"}";
        Log.i(TAG, "获取商品详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both callbacks close the loading dialog opened above, so it cannot stay
                        // open after either outcome.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        // Kept in a field because the popups later read the cover, name and
                        // contribution from it. A result of "0" means success; any other result
                        // shows resultNote as a toast.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);

                        if (caimoguDetailBean.getResult().equals("0")) {

                            tv1.setText("¥ " + caimoguDetailBean.getPrice()); //价格

                            // Saved in the field as well, because both popups' onSelected use it
                            // to format the per-spec contribution.
                            isDouble = caimoguDetailBean.getIsDouble(); //判断显示贡献值x2还是显贡献值  1== x2 2== 贡献值
                            switch (isDouble) {
                                case "1":
                                    tv2.setText(" 贡献值" + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv2.setText(" 贡献值" + caimoguDetailBean.getContribution());
                                    break;
                            }

                            // detailtype "1" labels the gain as a 7-day score rise and "2" as a
                            // 7-day sales rise; other values leave tv01 unchanged.
                            switch (detailtype) {
                                case "1":

                                    tv01.setText("最近7天评分涨幅 " + caimoguDetailBean.getGain());
                                    break;
                                case "2":
                                    tv01.setText("最近7天销量涨幅 " + caimoguDetailBean.getGain());
                                    break;
                            }
                            // Assigned only on success, so a failed or missing reply keeps cart
                            // and checkout blocked.
                            store = caimoguDetailBean.getStore();
                            tv00.setText("第" + (newIndex + 1) + "名");
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());
                            tv100.setText("¥" + caimoguDetailBean.getPrice());

                            // This local copy shadows the field but holds the same value, and it
                            // drives the second contribution label, tv11.
                            String isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1":
                                    tv11.setText(caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv11.setText(caimoguDetailBean.getContribution() + "" );
                                    break;
                            }

                            // score must parse as a float, or Float.valueOf throws. Its first
                            // character then decides how many of the five stars use the lit image:
                            // "3.5" lights three stars and leaves two unlit. A score starting with
                            // any other digit leaves the images untouched.
                            String score = caimoguDetailBean.getScore();
                            materialRatingBar.setRating(Float.valueOf(score));
                            if (score.startsWith("1")) {

                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (score.startsWith("2")) {
                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (score.startsWith("3")) {

                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (score.startsWith("4")) {

                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
                            } else if (score.startsWith("5")) {

                                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                                imageXing5.setImageResource(R.drawable.shangpin_xingxing2);

                            }

                            // The lists are appended to, not replaced; getShopDetail runs once
                            // from initView, so each list holds a single copy of the reply's
                            // entries.
                            flowData.addAll(caimoguDetailBean.getDataList());
                            //获取参数
                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();
                            //推荐
                            try
                            {
                                tuiJianAllList.addAll(caimoguDetailBean.getGoodsList());
                                tuiJianAdapter.notifyDataSetChanged();//--------
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            //获取规格
                            guiGeList.addAll(caimoguDetailBean.getDataList());


                            //富文本
                            webView.loadUrl(caimoguDetailBean.getUrl());


                            /**
                             * banner  轮播图展示
                             */
                            List<String> images = caimoguDetailBean.getImages();
                            for (int i = 0; i < images.size(); i++) {
                                bannerList.add(images.get(i));
                            }
                            //设置banner样式
                            banner.setBannerStyle(1);
                            //设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            //设置banner动画效果
                            banner.setBannerAnimation(Transformer.DepthPage);
                            //设置指示器位置（当banner模式中有指示器时）
                            banner.setIndicatorGravity(6);
                            //设置轮播间隔时间
                            banner.setDelayTime(5000);
                            //设置是否自动轮播
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(6);
                            //设置图片集合
                            banner.setImages(bannerList)
                                    .setOnBannerListener(
                                            new OnBannerListener() {
                                                @Override
                                                public void OnBannerClick(int position) {
                                                    // A tap opens the full-screen viewer at the tapped
                                                    // slide. It passes a new, unattached ImageView as
                                                    // the source view, because the banner's own image
                                                    // views are not reachable here.
                                                    showImage(new ImageView(mContext), position);
                                                }
                                            })
                                    //banner设置方法全部调用完毕时最后调用
                                    .start();


                        } else {
                            // On a non-"0" result only the server's note is shown, and the screen
                            // keeps its empty views.
                            ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, caimoguDetailBean.getResultNote()).show();
                        }

                    }
                });

    }
    /**
     * 展示图片
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(bannerList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                //更新src view
                                popupView.updateSrcView(iv);
                            }
                        },
                        new CuiXiaoLiangDetailActivity3.ImageLoader())
                .show();
    }

    /**
     * The three store-related actions (cart, share, add-to-cart, checkout) all require login
     * first; back simply finishes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1://返回
                finish();
                break;
            case R.id.image2: //购物车
                if (TextUtils.isEmpty((String) SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, MyShopCarActivity.class));
                break;
            case R.id.iv_good_detai_share://分享 （商品详情的）
                if (TextUtils.isEmpty((String) SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, LoginActivity.class));
                    return;
                }
                //分享
                new ShareUtils(CuiXiaoLiangDetailActivity3.this).share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                break;
            case R.id.jiaruGouwuche:  //加入购物车
                if (TextUtils.isEmpty((String) SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, LoginActivity.class));
                    return;
                }
                // A null store means the detail reply never succeeded; both this and a stock of
                // "0" show "库存不足" and open no popup.
                if (store == null || store.equals("0")) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                // The popup is shown first and the window is dimmed after it; lighton undoes the
                // dimming when the popup closes.
                changeIconcar();
                lightoff();
                break;
            case R.id.qujiesuan://去结算
                if (TextUtils.isEmpty((String) SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity3.this, LoginActivity.class));
                    return;
                }
                if (store == null || store.equals("0")) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                changeIcon();
                lightoff();
                break;
        }

    }

    /**
     * Slide-up animations for the two popups. They start one parent height below and end at the
     * resting position over 200 ms with acceleration, and each is created with its popup.
     */
    private TranslateAnimation animation;
    private TranslateAnimation animation2;

    /**
     * Builds the add-to-cart popup on the first call and reuses it afterwards, so a reopened popup
     * still shows the earlier selection and amount.
     */
    private void changeIconcar() {
        int j;
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            final TextView tv1 = (TextView) popupView.findViewById(R.id.tv1); //商品价格
            final TextView tv2 = (TextView) popupView.findViewById(R.id.tv2); //市场价
            final TextView tv3 = (TextView) popupView.findViewById(R.id.tv3); //贡献值
            final TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);

            // The type extra must be present, because equals is called on it directly.
            if (type.equals("1")){  //type为1时隐藏市场价
                tv2.setVisibility(View.INVISIBLE);
            }


            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            //常用型标签  添加标签
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            // Limits the tag group to one selected spec at a time.
            name3.setMaxSelectCount(1); //设置只能选择一个
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            // One tag per flowData entry in list order, so tag position i matches flowData.get(i)
            // in onSelected.
            for (j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;


                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);

                    // Records the spec id and stock for this popup. Here both the price line and
                    // the struck-through line show getPrice.
                    guigeID = flowData.get(i).getId();   //获取商品规格ID
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    tv2.setText("¥ " + flowData.get(i).getPrice());

                    // A null isDouble (the reply not yet parsed) would make this switch throw; "1"
                    // and "2" pick the contribution format.
                    switch (isDouble) {
                    case "1":
                        tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                        break;
                    case "2":
                        tv3.setText("贡献值: " + flowData.get(i).getContribution());
                        break;
                    }
                    tv4.setText("库存: " + flowData.get(i).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            // Marks the first tag as selected before the adapter is attached to the layout.
            tagAdapter.setSelectedList(0);      //默认选中第一个
            name3.setAdapter(tagAdapter);

            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //市场价加入横线
            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);

            // Passes 10000 to AmountView2 as the goods storage value.
            amount_view.setGoods_storage(10000);
            // The amount listener is registered only if isSelect was already true when this popup
            // was first built. Because the popup is built once, that condition is fixed for the
            // life of the activity.
            if (isSelect) {
                amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // Only the amount is kept here; OK writes it to the cart.
                        if (isSelect) {
                            goodNumber = amount + "";   //获取更新数量
                        } else {
                            ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先选择规格类型").show();
                        }

                    }
                });

            }

            // Full screen width, with the height wrapping the layout's content.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Restores full brightness however the popup closes: cancel, OK, an outside tap or
            // back.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            //设置点击空白处可消失
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Focusable together with outside-touchable and a background drawable lets taps
            // outside the popup and the back key dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            //动画
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);


            //取消按钮
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View v) {
                                                                           // dismiss already triggers the dismiss listener, so
                                                                           // lighton runs twice here; both runs set alpha to
                                                                           // 1.0, so nothing changes.
                                                                           popupWindow.dismiss();
                                                                           lighton();
                                                                       }
                                                                   }
            );


            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isSelect) {
                        // With no reported amount change, one item is sent.
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }

                        // Sends an empty cart id together with the session UID, the selected spec
                        // and the amount.
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);

                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先选择规格").show();
                    }

                }
            });
        }
        // If the popup is already open, it is closed first, so the show and the slide-up animation
        // below start fresh.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();

            lighton();
        }
        // Anchored to the R.id.setting view, pinned to the bottom and centred horizontally with no
        // offset.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Posts the cart update as a "json" form field. For example, ("saveOrUpdateCart", "", "7",
     * "3", "2") gives {"cmd":"saveOrUpdateCart","id":"","uid":"7","skuId":"3","number":"2"}.
     */
    private void jiaShopCar(String cmd, String id, String uid, String skuId, String number) {
        //加载提示框
        showLoading();

        String jsonValue = "{\"cmd\":\"" + cmd + "\",\"id\":\""
                + id + "\",\"uid\":\"" + uid + "\",\"skuId\":\"" + skuId + "\",\"number\":\"" + number + "\"}";
        Log.i(TAG, "加入购物车: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        String result;
                        String resultNote;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "resultNote" or "result" key throws JSONException, which
                            // is printed with no toast. Result "0" shows success, "1" shows the
                            // server note, and any other value shows nothing.
                            resultNote = (String) jsonObject.get("resultNote");
                            result = (String) jsonObject.get("result");
                            if (result.equals("0")) {
                                ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, resultNote).show();
                                return;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Builds the checkout popup the same way as the cart popup, but with its own window, view and
     * animation. It shares flowData, name3, isSelect and kucunNumber with the cart popup, and OK
     * opens OrderOKActivity instead of calling the server.
     */
    private void changeIcon() {
        int j;

        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view = (AmountView2) popupView2.findViewById(R.id.amount_view);

            final TextView tv1 = (TextView) popupView2.findViewById(R.id.tv1); //商品价格
            final TextView tv2 = (TextView) popupView2.findViewById(R.id.tv2); //市场价
            final TextView tv3 = (TextView) popupView2.findViewById(R.id.tv3); //贡献值
            final TextView tv4 = (TextView) popupView2.findViewById(R.id.tv4);

            RoundedImageView image2 = (RoundedImageView) popupView2.findViewById(R.id.image2);

            // The type extra must be present, because equals is called on it directly.
            if (type.equals("1")){  //type为1时隐藏市场价
                tv2.setVisibility(View.INVISIBLE);
            }

            //常用型标签  添加标签
            name3 = (TagFlowLayout) popupView2.findViewById(R.id.name3);
            name3.setMaxSelectCount(1); //设置只能选择一个
            name3.isClickable();

            List<String> stringList = new ArrayList<>();
            // Tag positions follow flowData order, so onSelected can read flowData.get(i).
            for (j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }

            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);

                    tv.setText(s);
                    return tv;


                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);

                    // Kept in a field because OK reads it later as the order price.
                    selectPrice = flowData.get(i).getPrice(); //获取集合中对应Item的价格

                    buyGuigeID = flowData.get(i).getId();   //获取商品规格ID
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    // Unlike the cart popup, the struck-through line here shows getPriceSpike
                    // rather than repeating getPrice.
                    tv2.setText("¥ " + flowData.get(i).getPriceSpike());

                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2":
                            tv3.setText("贡献值: " + flowData.get(i).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(i).getStore());
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            tagAdapter.setSelectedList(0);      //默认选中第一个
            name3.setAdapter(tagAdapter);

            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //市场价加入横线

            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            amount_view.setGoods_storage(10000);
            // Unlike the cart popup, this listener is always registered, so every amount change
            // lands in buyGoodNumber.
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    buyGoodNumber = amount + "";   //获取更新数量

                }
            });


            popupWindow2 = new PopupWindow(popupView2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            //设置点击空白处可消失
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);

            //动画
            animation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);

            //取消按钮
            popupView2.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            popupWindow2.dismiss();
                                                                            lighton();
                                                                        }
                                                                    }
            );


            popupView2.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSelect may have been set by the cart popup, so a missing spec id here
                    // shows up as a null "guigeID" extra, not as a toast.
                    if (isSelect) {
                        Intent toorder = new Intent(CuiXiaoLiangDetailActivity3.this, OrderOKActivity.class);
                        // With no reported amount change, one item is ordered.
                        if (buyGoodNumber == null) {
                            buyGoodNumber = "1";
                        }
                        // OrderOKActivity receives amount, cover, price, spec id, name,
                        // contribution and stock as string extras under these keys.
                        toorder.putExtra("goodNumber", buyGoodNumber);
                        toorder.putExtra("tupian", caimoguDetailBean.getCover());
                        toorder.putExtra("jiage", selectPrice);
                        toorder.putExtra("guigeID", buyGuigeID);
                        toorder.putExtra("name", caimoguDetailBean.getName());
                        toorder.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        toorder.putExtra("kucunNumber", kucunNumber);
                        startActivity(toorder);
                        popupWindow2.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity3.this, "请先选择规格").show();
                    }

                }
            });
        }

        // Same reopen handling as the cart popup: close an open popup first, then show it and
        // replay the slide-up.
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    /**
     * Sets alpha 0.3 on the whole activity window, so everything behind the popup fades while it
     * is open.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * Sets alpha back to 1.0; calling it more than once has no further effect.
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Empty because initView does all the wiring.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Empty because the data comes from the request started in initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Image source for the banner viewer. loadImage shows each URL at its original size with the
     * launcher icon as placeholder. getImageFile downloads the image and blocks until it finishes;
     * on any failure it prints the error and returns null.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            //按原图尺寸加载
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() waits for Glide's download, so the calling thread blocks until
                // the file is ready or the download fails.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


}
