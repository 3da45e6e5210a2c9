/*
 * Shows one ranked product's detail page. initView reads the launching Intent's extras and posts a
 * getGoodsById request, and the response fills the header text, star images, parameter list,
 * recommendation grid, web description and image banner. The parsed response also fills the fields
 * flowData, store, type1 and isDouble, which the add-to-cart and buy-now bottom popups read, so
 * those buttons open a popup only after a successful load. Each popup is built on first use and
 * lets the user pick one spec and a quantity, then either posts saveOrUpdateCart or starts the
 * order screen with the choice as extras. While a popup is open the window is dimmed, and it is
 * restored on dismiss.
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
import com.lx.cmg.adapter.TuiJianAdapter;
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
 * 排行榜详情界面
 */
public class CuiXiaoLiangDetailActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "CuiXiaoLiangDetailActivity";
    private MaterialRatingBar materialRatingBar;
    private String detailtype;
    private Banner banner;

    private List<String> bannerList;
    private WebView webView;
    private FloatRatingBar floatRatingBar;

    /**
     * Last parsed detail response. Both popups read its cover, name and contribution when they are
     * built or confirmed, so it must be set before either popup opens.
     */
    private CaimoguDetailBean caimoguDetailBean;
    private RecyclerView recyclerViewCanShu;

    /**
     * Parameter rows from the response, held by canShuAdapter by reference. The response appends
     * to this list and then notifies the adapter.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    private CanShuAdapter canShuAdapter;
    private ImageView imageXing1;
    private ImageView imageXing2;
    private ImageView imageXing3;
    private ImageView imageXing4;
    private ImageView imageXing5;
    /**
     * Receives the same spec entries as flowData once the detail response arrives.
     */
    private List<CaimoguDetailBean.DataListEntity> guiGeList;
    private GuiGeAdapter guiGeAdapter;
    private RecyclerView tuiJianRecyclerView;
    private TuiJianAdapter tuiJianAdapter;
    /**
     * Recommended goods shown in the two-column grid, appended from the response's goods list.
     */
    private List<CaimoguDetailBean.GoodsListEntity> tuiJianAllList;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;
    private GradationScrollView scrollView;
    private int height;
    private String goodsID;
    private FloatingActionButton fab;
    private String detailType;
    /**
     * Rank position exactly as passed in the Intent, still a string; newIndex is derived from it.
     */
    private String index;
    private RecyclerView guiGeRecyclerView;
    /**
     * Spec id and quantity picked in the add-to-cart popup. goodNumber stays null until the amount
     * view reports a change, and OK then falls back to "1".
     */
    private String guigeID;
    private String goodNumber;
    /**
     * Quantity and spec id picked in the buy-now popup, kept apart from goodNumber and guigeID so
     * the two popups don't overwrite each other's choice.
     */
    private String buyGoodNumber;
    private String buyGuigeID;
    /**
     * Doubling flag from the response: "1" appends x2 to contribution text, "2" shows it plain,
     * and any other value leaves that text as it was.
     */
    private String isDouble;
    /**
     * type1 comes from the response and type from the Intent; either one equal to "1" hides the
     * crossed-out second price in both popups.
     */
    private String type1;
    private String type;
    /**
     * Each popup and its view are created on the first tap and reused afterwards, so their tag
     * lists reflect flowData as it was at that moment.
     */
    private View popupView;
    private PopupWindow popupWindow;
    private View popupView2;
    private PopupWindow popupWindow2;
    private TranslateAnimation animation;
    private TranslateAnimation animation2;
    private String jiangbeiTV;
    private ImageView iv;
    /**
     * Spec entries backing the tag layouts in both popups. Tag position i maps to flowData.get(i),
     * which is how onSelected finds the chosen spec's id, price and stock.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    /**
     * Refers to the tag layout of whichever popup was built last; each tag adapter's getView
     * inflates its tags against it.
     */
    private TagFlowLayout name3;
    private boolean isSelect = false;  //判断选择是否选择了某个规格,默认是没选中
    private String selectPrice;  //规格选择之后的价格
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv10;
    private TextView tv11;
    /**
     * Holds index + 1, and the rank label adds one more. For example, index "2" gives newIndex 3
     * and the label reads 第4名.
     */
    private int newIndex;
    private TextView tv00;
    private TextView tv100;
    private ImageView jiangbei;
    private String kucunNumber;  //库存数量
    /**
     * Stock text from the response. It stays null until a successful load, which is how the cart
     * and buy buttons tell that the detail has not arrived yet.
     */
    private String store;  //库存
    private TextView tv01;

    /**
     * On API 19 (KitKat) and later, adds the translucent status flag so the layout draws under the
     * status bar; older versions are left as they are.
     */
    public void initSystemBar2(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            /** 透明状态栏 */
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Reads the extras, starts the detail request, then binds views and the empty lists the
     * response will fill. detailType, index, jiangbei and type are parsed or compared without null
     * checks, so the launching Intent must supply them.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //透明状态栏
        initSystemBar2(this);

        // setContentView has to run before every findViewById call below.
        setContentView(R.layout.cuixiaoliangdetail_activity);

        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);

        // Detailtype (capital D) chooses the gain label and is sent as the request's type;
        // detailType (lowercase) chooses the request flag.
        detailtype = getIntent().getStringExtra("Detailtype");
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        index = getIntent().getStringExtra("index");
        jiangbeiTV = getIntent().getStringExtra("jiangbei");
        type = getIntent().getStringExtra("type");
        // parseInt throws NumberFormatException if index is missing or not a number. With index
        // "0", newIndex is 1.
        newIndex = Integer.parseInt(index) + 1;

        Log.i(TAG, "initView:  商品ID " + goodsID);

        // Maps detailType "0" to "3" onto flag "1" to "4". Any other value sends no request, so
        // the page stays empty and store stays null; a null detailType throws at the switch. The
        // callback writes to tv00–tv11, which are assigned further down this method, so the
        // response must not be handled before initView returns.
        switch (detailType) {
            case "0": //热卖
                getShopDetail("getGoodsById", goodsID, "1", detailtype);
                break;
            case "1":   //上新
                getShopDetail("getGoodsById", goodsID, "2", detailtype);
                break;
            case "2": //推广
                getShopDetail("getGoodsById", goodsID, "3", detailtype);
                break;
            case "3"://秒杀
                getShopDetail("getGoodsById", goodsID, "4", detailtype);
                break;
        }

        tv01 = ((TextView) findViewById(R.id.tv01));  //涨幅
        tv00 = ((TextView) findViewById(R.id.tv00)); //第几名
        tv1 = ((TextView) findViewById(R.id.tv1)); //商品价格
        tv2 = ((TextView) findViewById(R.id.tv2)); //贡献值
        tv3 = ((TextView) findViewById(R.id.tv3)); //商品名称
        tv4 = ((TextView) findViewById(R.id.tv4)); //销量
        tv5 = ((TextView) findViewById(R.id.tv5)); //库存
        tv6 = ((TextView) findViewById(R.id.tv6)); //评分
        tv7 = ((TextView) findViewById(R.id.tv7)); //n人已评价
        tv8 = ((TextView) findViewById(R.id.tv8)); //商品描述
        tv10 = ((TextView) findViewById(R.id.tv10));
        tv100 = ((TextView) findViewById(R.id.tv100));  //价格
        tv11 = ((TextView) findViewById(R.id.tv11)); //贡献值
        floatRatingBar = ((FloatRatingBar) findViewById(R.id.FloatRatingBar));  //评分

        imageXing1 = ((ImageView) findViewById(R.id.imageXing1));
        imageXing2 = ((ImageView) findViewById(R.id.imageXing2));
        imageXing3 = ((ImageView) findViewById(R.id.imageXing3));
        imageXing4 = ((ImageView) findViewById(R.id.imageXing4));
        imageXing5 = ((ImageView) findViewById(R.id.imageXing5));

        jiangbei = (ImageView) findViewById(R.id.jiangbei);

        // "zz" hides the trophy and keeps the rank text; any other value shows the trophy and
        // hides the rank text. A null extra throws here.
        if (jiangbeiTV.equals("zz")) {
            jiangbei.setVisibility(View.GONE);
        } else {
            jiangbei.setVisibility(View.VISIBLE);

            tv00.setVisibility(View.GONE);
        }

        banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<>();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Login is judged only by a non-empty UID session value. Without one the user goes to
        // LoginActivity instead of IHaveGongActivity.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = SPTool.getSessionValue("UID");

                if (TextUtils.isEmpty(uid)) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CuiXiaoLiangDetailActivity.this, IHaveGongActivity.class));
                }
            }
        });

        ImageView image1 = ((ImageView) findViewById(R.id.image1));
        ImageView image2 = ((ImageView) findViewById(R.id.image2));
        ImageView image3 = ((ImageView) findViewById(R.id.iv_good_detai_share));
        TextView jiaruGouwuche = ((TextView) findViewById(R.id.jiaruGouwuche));
        TextView qujiesuan = (TextView) findViewById(R.id.qujiesuan);

        // The back, cart, share, buy-now and add-to-cart controls all go to onClick below, which
        // switches on the view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.WebView);
        //使WebView可以执行JavaScript脚本
        WebSettings settings = webView.getSettings();
        // The description page named by the response's url is loaded into this WebView with
        // JavaScript enabled.
        settings.setJavaScriptEnabled(true);

        recyclerViewCanShu = ((RecyclerView) findViewById(R.id.RecyclerViewCanShu));
        ParamList = new ArrayList<>();
        // The adapter keeps ParamList by reference, and rows appear only through the later addAll
        // plus notifyDataSetChanged. Replacing the list with a new instance would leave the
        // adapter showing the old one.
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);

        guiGeList = new ArrayList<>();
        guiGeAdapter = new GuiGeAdapter(this, guiGeList);

        tuiJianRecyclerView = (RecyclerView) findViewById(R.id.TuiJianRecyclerView);
        // Vertical staggered grid with two columns, so recommendation cards of different heights
        // pack without gaps.
        tuiJianRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        tuiJianAllList = new ArrayList<>();
        tuiJianAdapter = new TuiJianAdapter(this, tuiJianAllList);
        tuiJianRecyclerView.setAdapter(tuiJianAdapter);

    }

    /**
     * Posts the command as one form field named json to NetClass.BASE_URL. The JSON text is built
     * by concatenation, so ("getGoodsById", "12", "1", "2") sends
     * {"cmd":"getGoodsById","id":"12","flag":"1","type":"2"}. On result "0" the response fills the
     * views and lists; otherwise its resultNote is shown.
     */
    private void getShopDetail(String getShopdetail, String id, String flag, String type) {
        showLoading();
        String json = "{\"cmd\":\"" + getShopdetail
                + "\",\"id\":\"" + id + "\",\"flag\":\"" + flag
                + "\",\"type\":\"" + type
                + "\"}";
        Log.i(TAG, "获取商品详情: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The loading indicator is cleared first on both the error and response
                        // paths, before anything else can throw.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);

                        Gson gson = new Gson();
                        // The parsed bean replaces the field, and both popups read it later.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        // On any result other than "0", only the resultNote toast appears. store
                        // stays null, so the cart and buy buttons keep reporting a network error.
                        if (caimoguDetailBean.getResult().equals("0")) {
                            tv1.setText("¥ " + caimoguDetailBean.getPrice());
                            isDouble = caimoguDetailBean.getIsDouble();
                            // Header contribution text: with contribution 5, isDouble "1" shows "
                            // 贡献值5x2" and "2" shows " 贡献值5". A null isDouble throws at this
                            // switch.
                            switch (isDouble) {
                                case "1"://可双倍
                                    tv2.setText(" 贡献值" + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2"://不可双倍
                                    tv2.setText(" 贡献值" + caimoguDetailBean.getContribution());
                                    break;
                            }
                            // Detailtype "1" labels the gain as a 7-day score gain and "2" as a
                            // 7-day sales gain; other values leave tv01 untouched.
                            switch (detailtype) {

                                case "1":
                                    tv01.setText("最近7天评分涨幅 " + caimoguDetailBean.getGain());
                                    break;
                                case "2":
                                    tv01.setText("最近7天销量涨幅 " + caimoguDetailBean.getGain());
                                    break;
                            }

                            // These two values are what the popups and the onClick guards depend
                            // on. store becoming non-null is what lets the cart and buy buttons
                            // open a popup.
                            type1 = caimoguDetailBean.getType();
                            store = caimoguDetailBean.getStore();

                            tv00.setText("第" + (newIndex + 1) + "名");
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());
                            tv100.setText("¥" + caimoguDetailBean.getPrice());
                            // This local shadows the field. Both hold the same response value,
                            // used here to format the price-section contribution in tv11.
                            String isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1"://可双倍
                                    tv11.setText(caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2"://不可双倍
                                    tv11.setText(caimoguDetailBean.getContribution() + "");
                                    break;
                            }

                            final String score = caimoguDetailBean.getScore();
                            // Float.valueOf throws NumberFormatException on a non-numeric score.
                            // That would stop the rest of this method, so the lists, web page and
                            // banner would not load.
                            materialRatingBar.setRating(Float.valueOf(score));

                            // Stars are chosen by the score's first character only. "4.8" puts
                            // shangpin_xingxing2 on the first four images and shangpin_xingxing1
                            // on the fifth; a score starting with anything else, such as "0.5",
                            // leaves all five as the layout set them.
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

                            // flowData and guiGeList both receive the spec list. Each call
                            // appends, so a second successful response would list every spec
                            // twice.
                            flowData.addAll(caimoguDetailBean.getDataList());//商品规格
                            ParamList.addAll(caimoguDetailBean.getParamList());//商品详情
                            canShuAdapter.notifyDataSetChanged();

                            // Kept in its own try block, so a missing or failing recommendation
                            // list is only logged while the specs, web page and banner below still
                            // load.
                            try {
                                tuiJianAllList.addAll(caimoguDetailBean.getGoodsList());//推荐
                                tuiJianAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            guiGeList.addAll(caimoguDetailBean.getDataList());

                            webView.loadUrl(caimoguDetailBean.getUrl());

                            // Image urls are appended to bannerList. The banner shows that list
                            // and showImage copies it, so banner positions and viewer positions
                            // stay aligned.
                            List<String> images = caimoguDetailBean.getImages();
                            for (int i = 0; i < images.size(); i++) {
                                bannerList.add(images.get(i));
                            }
                            banner.setBannerStyle(1);
                            banner.setImageLoader(new GlideImageLoader());
                            banner.setBannerAnimation(Transformer.DepthPage);
                            banner.setIndicatorGravity(6);
                            // Auto-play advances every 5000 ms with a depth-page transition.
                            banner.setDelayTime(5000);
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(6);
                            banner.setImages(bannerList)

                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // A tap opens the full-screen viewer at the tapped
                                            // position. The new ImageView only fills the viewer's
                                            // source-view argument and is not part of the layout.
                                            showImage(new ImageView(mContext), position);

                                        }
                                    })//展示图片
                                    .start();


                        } else {
                            ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, caimoguDetailBean.getResultNote()).show();
                        }

                    }
                });
    }

    /**
     * Opens XPopup's image viewer over all banner urls, starting at position, and loads each page
     * through the inner ImageLoader. The urls are copied into a List<Object> because that is the
     * type asImageViewer takes. onSrcViewUpdate keeps pointing at the same detached view, whatever
     * page the user swipes to.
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
    /**
     * Every listener is set in initView, so this hook has nothing to do.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Back just finishes. Cart, share, add-to-cart and buy-now each require a non-empty UID
     * session value and otherwise toast and open LoginActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                finish();
                break;
            case R.id.image2:
                String uid = SPTool.getSessionValue("UID");

                if (TextUtils.isEmpty(uid)) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, MyShopCarActivity.class);
                    startActivity(intent);

                }

                break;
            case R.id.iv_good_detai_share:  //分享
                String uid2 = SPTool.getSessionValue("UID");

                if (TextUtils.isEmpty(uid2)) {
                    ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CuiXiaoLiangDetailActivity.this, LoginActivity.class));
                } else {
                    // The shared link is MoGuNetMethod.MiaoShaShopDeatil() followed by goodsID,
                    // with the app name passed alongside it.
                    new ShareUtils(CuiXiaoLiangDetailActivity.this).share(MoGuNetMethod.MiaoShaShopDeatil()+goodsID
                            , AppUtils.getAppName(CuiXiaoLiangDetailActivity.this), ContextAndSP.shareName);

                }
                break;
            case R.id.jiaruGouwuche: //加入购物车
                String uid1 = SPTool.getSessionValue("UID");

                if (TextUtils.isEmpty(uid1)) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // store is set only by a successful detail response. Null here means the data
                    // never arrived, so the popup, which needs flowData and the cover, is not
                    // opened; "0" means out of stock.
                    if (store == null) {
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    } else if (store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        // lightoff runs after the popup is shown; the popup's dismiss listener
                        // undoes it through lighton.
                        changeIconcar();
                        lightoff();
                    }

                }

                break;
            case R.id.qujiesuan://立即下单
                String uid3 = SPTool.getSessionValue("UID");

                if (TextUtils.isEmpty(uid3)) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Same guards as add-to-cart, then the buy-now popup, which keeps its own spec
                    // and quantity.
                    if (store == null) {
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    } else if (store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        changeIcon();
                        lightoff();
                    }

                }

                break;
        }
    }

    /**
     * Builds the add-to-cart popup on the first call and reuses it afterwards, then shows it
     * sliding up from the bottom. Choosing a tag fills guigeID and the price, contribution and
     * stock labels. OK posts saveOrUpdateCart with guigeID and goodNumber, or asks for a spec
     * first.
     */
    private void changeIconcar() {

        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            //价格
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            //贡献值
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);

            // Either the Intent's type or the response's type1 equal to "1" hides the second price
            // label.
            if (type.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }

            switch (type1) {
                case "1":
                    tv2.setVisibility(View.INVISIBLE);
                    break;
            }
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            // At most one spec can be selected at a time.
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            // Tag labels are the spec names in flowData order, so a tag's position equals its
            // flowData index.
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override

                public View getView(FlowLayout parent, int position, String s) {

                    // Each tag is inflated from R.layout.tv with name3 supplying layout params,
                    // without being attached to it here.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    // kucunNumber and isSelect are activity fields shared by both popups; each
                    // popup keeps its own spec. Nothing in this class sets isSelect back to false,
                    // so after the first selection a spec always counts as chosen.
                    guigeID = flowData.get(i).getId();
                    kucunNumber = "" + flowData.get(i).getStore();//获取库存
                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
                    switch (isDouble) {
                        case "1"://可双倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2"://不可双倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution());
                            break;
                    }

                    tv4.setText("库存: " + flowData.get(i).getStore());
                    isSelect = true;  //说明你选择了规格

                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            // Position 0, the first spec, is given as the preselected tag before the adapter is
            // set on the layout.
            tagAdapter.setSelectedList(new int[]{0});
            name3.setAdapter(tagAdapter);
            // ORs in the strike-through flag, so tv2 shows a crossed-out price while the paint
            // keeps its other flags.
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    // 设置中划线

            // Cover image from the response, with the launcher icon shown while loading and on
            // failure.
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher) //占位图 在加载过程中就显示这图
                    .error(R.mipmap.ic_launcher)         //加载失败的图
                    .into(image2);

            amount_view.setGoods_storage(10000);

            if (isSelect) {
                //添加购物车
                //商品数量自定义view的数量改变监听器
                amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        // Only the amount is kept here; OK writes it to the cart.
                        if (isSelect) {
                            goodNumber = "" + amount;
                        } else {
                            ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "请先选择规格类型").show();
                        }
                    }
                });
            }

            // Full width, content height. The background drawable together with focusable and
            // outside-touchable lets a tap outside or the back key dismiss it, which fires lighton
            // through the dismiss listener.
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            //底部弹窗动画效果
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0);
            // Slides the content up from one parent height below to its place over 200 ms,
            // speeding up as it goes.
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            // Cancel dismisses the popup. The dismiss listener also calls lighton, so alpha
            // returns to 1.0 either way.
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });

            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // OK requires a selected spec. goodNumber defaults to "1" when the amount
                    // never changed, and the empty id argument goes out as "id":"" in the request.
                    if (isSelect) {

                        if (goodNumber == null) {
                            goodNumber = "1";
                        }
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);

                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "请先选择规格").show();
                    }


                }
            });
        }
        // If the popup is already up, it is dismissed first so that showAtLocation below starts
        // from a closed state and the slide-in replays.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // R.id.setting only supplies the window to attach to. The gravity places the popup at the
        // bottom, centered, with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Posts a saveOrUpdateCart command for one spec and quantity. For example, uid "7", skuId
     * "31", number "2" sends
     * {"cmd":"saveOrUpdateCart","id":"","uid":"7","skuId":"31","number":"2"}. Result "0" shows a
     * success toast, "1" shows the server's resultNote, and any other result shows nothing.
     */
    private void jiaShopCar(String saveOrUpdateCart, String id, String uid, String skuId, String number) {
        showLoading();
        String json = "{\"cmd\":\"" + saveOrUpdateCart
                + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid
                + "\",\"skuId\":\"" + skuId + "\",\"number\":\"" + number
                + "\"}";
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
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are read before result is checked. A missing key throws
                            // JSONException, which is only logged, so the user sees no toast.
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");


                            if (result.equals("0")) {
                                ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, resultNote).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Builds the buy-now popup the same way as the add-to-cart one but keeps its own view,
     * animation, spec id, price and quantity. Its OK button starts OrderOKActivity with the chosen
     * spec instead of calling the server.
     */
    private void changeIcon() {
        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView2.findViewById(R.id.amount_view);
            //价格
            TextView tv1 = (TextView) popupView2.findViewById(R.id.tv1);

            TextView tv2 = (TextView) popupView2.findViewById(R.id.tv2);
            //贡献值
            TextView tv3 = (TextView) popupView2.findViewById(R.id.tv3);

            TextView tv4 = (TextView) popupView2.findViewById(R.id.tv4);

            RoundedImageView image2 = (RoundedImageView) popupView2.findViewById(R.id.image2);

            if (type.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }

            switch (type1) {
                case "1":
                    tv2.setVisibility(View.INVISIBLE);
                    break;
            }


            name3 = (TagFlowLayout) popupView2.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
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
                    // selectPrice is the regular price, the one sent to the order screen; the
                    // seckill price only appears in tv2.
                    selectPrice = flowData.get(i).getPrice(); //获取某个规格的价格
                    buyGuigeID = flowData.get(i).getId();

                    kucunNumber = "" + flowData.get(i).getStore();

                    tv1.setText("¥ " + flowData.get(i).getPrice());
                    tv2.setText("¥ " + flowData.get(i).getPriceSpike());//秒杀价
                    switch (isDouble) {
                        case "1"://可双倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution() + "x2");
                            break;
                        case "2"://不可双倍
                            tv3.setText("贡献值: " + flowData.get(i).getContribution());
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(i).getStore());

                    isSelect = true;  //说明你选择了规格
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };

            tagAdapter.setSelectedList(new int[]{0});
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);    // 设置中划线

            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher) //占位图 在加载过程中就显示这图
                    .error(R.mipmap.ic_launcher)         //加载失败的图
                    .into(image2);

            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // This popup keeps its own quantity, apart from the add-to-cart popup's.
                    buyGoodNumber = "" + amount;
                }
            });
            popupWindow2 = new PopupWindow(popupView2,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);

            //底部弹窗动画效果
            animation2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 1f,
                    Animation.RELATIVE_TO_PARENT, 0);
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);

            popupView2.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow2.dismiss();
                    lighton();
                }
            });

            popupView2.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order screen receives everything as string extras: quantity (default
                    // "1"), cover, selectPrice, buyGuigeID, name, contribution and the selected
                    // spec's stock.
                    if (isSelect) {
                        Intent intent = new Intent(CuiXiaoLiangDetailActivity.this, OrderOKActivity.class);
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
                        ToastFactory.getToast(CuiXiaoLiangDetailActivity.this, "请先选择规格").show();
                    }


                }
            });
        }
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }

        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    /**
     * 主界面透明度
     */
    private void lightoff() {
        // Alpha 0.3 leaves the whole activity window 30% opaque behind the popup; lighton sets 1.0
        // back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 恢复原样
     */
    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Glide-backed loader for the XPopup viewer. loadImage draws each url at its original pixel
     * size rather than the view's size, with the launcher icon as placeholder.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            //按原图尺寸加载
            Glide.with(imageView).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL)).into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            // get() blocks the calling thread until the download finishes. Any failure is logged
            // and null is returned.
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    @Override
    protected void initData() {

    }
}
