/*
 * Shows one product's detail page, fetched by id from the shop server, and lets the user open a
 * spec sheet that either adds the item to the cart or goes on to order confirmation. initView
 * reads the intent extras, starts the detail request, then binds views, adapters and the scroll
 * listener. The request's callback fills the header, star row, parameter and recommendation lists,
 * the web page and the banner, and copies the spec entries into flowData for the sheets. Both
 * sheets share one popupWindow, with popupForCart recording which kind it holds, and read the
 * selection state the tag callbacks write.
 */
package com.lx.cmg.detailview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hankkin.library.GradationScrollView;
import com.hankkin.library.StatusBarUtil;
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
import com.lx.cmg.view.GlideImageLoader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scroll events arrive through ScrollViewListener, but only once initListeners has recorded the
 * header image height. Clicks on the bottom bar and top icons come through View.OnClickListener.
 */
public class XiaoLiangDetailActivity extends BaseActivity implements GradationScrollView.ScrollViewListener, View.OnClickListener {

    private static final String TAG = "XiaoLiangDetailActivity";
    private TextView tv5, tv6, tv11, tv7, tv8, tv100, tv10, tv4, tv2, tv1, tv3, tv01, tv00;
    private WebView webView;
    private List<String> bannerList;
    private Banner banner;
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    private RecyclerView recyclerViewCanShu;
    private CanShuAdapter canShuAdapter;
    private List<CaimoguDetailBean.GoodsListEntity> tuiJianAllList;
    private RecyclerView tuiJianRecyclerView;
    private TuiJianAdapter tuiJianAdapter;
    /**
     * Spec entries from the last detail response; each sheet builds its tag labels from these and
     * reads price, id and stock back out by the selected position.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    private TagFlowLayout name3;
    private View popupView;
    private PopupWindow popupWindow;
    private TranslateAnimation animation;
    private RecyclerView guiGeRecyclerView;
    /**
     * Filled with the same spec entries as flowData for guiGeAdapter, which this screen never
     * attaches to a view.
     */
    private List<CaimoguDetailBean.DataListEntity> guiGeList;
    private GuiGeAdapter guiGeAdapter;
    /**
     * Null until the first detail response is parsed; onClick will not open either sheet while it
     * is null.
     */
    private CaimoguDetailBean caimoguDetailBean;
    /**
     * Price of the selected spec, passed on as the "jiage" extra when buying now.
     */
    private String selectPrice;
    /**
     * Quantity as a string; null means the amount view was never changed, and both OK buttons then
     * send "1". Reset to null whenever a sheet is rebuilt.
     */
    private String goodNumber;
    /**
     * Id of the selected spec; sent as skuId when adding to cart and as the "guigeID" extra when
     * buying now.
     */
    private String guigeID;
    /**
     * Set true by either sheet's onSelected and never set back to false, so one selection unlocks
     * the OK button of both sheets for this activity's life.
     */
    private boolean isSelect = false;
    /**
     * When this extra equals "1", both sheets hide their struck-through second price.
     */
    private String type;
    private ImageView iv;
    private TextView tvGoodTitle;
    private GradationScrollView scrollView;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;
    /**
     * Header image height in pixels, read after the first layout; scroll offsets up to this value
     * drive the title bar fade.
     */
    private int height;
    private String kucunNumber;
    private String goodsID;
    private ImageView imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    private FloatingActionButton fab;
    private ImageView jiangbei;
    /**
     * The value "zz" keeps the trophy icon hidden; any other value shows the icon and hides the
     * rank text tv00.
     */
    private String jiangbeiTV;
    private String index;
    private String detailType;
    /**
     * Set from the response; "1" makes contribution labels end in "x2", "2" shows the plain value,
     * any other value leaves those labels unchanged.
     */
    private String isDouble;
    /**
     * Rank position, one more than the "index" extra; the rank label then adds one more, so index
     * "0" gives newIndex 1 and shows rank 2.
     */
    private int newIndex;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.xiaoliangdetail_activity);
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        index = getIntent().getStringExtra("index");
        jiangbeiTV = getIntent().getStringExtra("jiangbei");
        type = getIntent().getStringExtra("type");
        // Integer.parseInt throws NumberFormatException for a null or non-numeric index.
        newIndex = Integer.parseInt(index) + 1;
        Log.i(TAG, "initView:  商品ID " + goodsID);
        // detailType "0" to "3" maps to flag "1" to "4" on the same command; any other value sends
        // no request and the page stays empty. The request starts before the views below are
        // looked up, so its callback depends on running after initView has returned.
        switch (detailType) {
            case "0":
                getShopDetail("getGoodsById", goodsID, "1");
                break;
            case "1":
                getShopDetail("getGoodsById", goodsID, "2");
                break;
            case "2":
                getShopDetail("getGoodsById", goodsID, "3");
                break;
            case "3":
                getShopDetail("getGoodsById", goodsID, "4");
                break;
        }
        tv01 = (TextView) findViewById(R.id.tv01);
        tv00 = (TextView) findViewById(R.id.tv00);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv100 = (TextView) findViewById(R.id.tv100);
        tv11 = (TextView) findViewById(R.id.tv11);
        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);
        jiangbei = (ImageView) findViewById(R.id.jiangbei);
        // The trophy icon and the rank text are alternatives: a non-"zz" value shows the icon and
        // removes tv00 from layout.
        if (!jiangbeiTV.equals("zz")) {
            jiangbei.setVisibility(View.VISIBLE);
            tv00.setVisibility(View.GONE);
        } else {
            jiangbei.setVisibility(View.GONE);
        }
        //banner
        banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        //fab
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing or empty "UID" session value is treated as logged out; the same check
                // guards the cart, share and both sheet buttons in onClick.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(XiaoLiangDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(XiaoLiangDetailActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(XiaoLiangDetailActivity.this, IHaveGongActivity.class));
                }
            }
        });
        //参数
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.RecyclerViewCanShu);
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);
        //选择规格
        guiGeList = new ArrayList<>();
        guiGeAdapter = new GuiGeAdapter(this, guiGeList);
        //为你推荐
        tuiJianRecyclerView = (RecyclerView) findViewById(R.id.TuiJianRecyclerView);
        // Recommendations are laid out in two vertical staggered columns.
        tuiJianRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        tuiJianAllList = new ArrayList<>();
        tuiJianAdapter = new TuiJianAdapter(this, tuiJianAllList);
        tuiJianRecyclerView.setAdapter(tuiJianAdapter);
        ImageView image1 = (ImageView) findViewById(R.id.image1);
        ImageView image2 = (ImageView) findViewById(R.id.image2);
        ImageView image3 = (ImageView) findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = (TextView) findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = (TextView) findViewById(R.id.qujiesuan);
        //沉侵式
        llOffset = (LinearLayout) findViewById(R.id.ll_offset);
        iv = (ImageView) findViewById(R.id.iv_good_detai_img);
        llTitle = (RelativeLayout) findViewById(R.id.ll_good_detail);
        tvGoodTitle = (TextView) findViewById(R.id.tv_good_detail_title_good);
        scrollView = (GradationScrollView) findViewById(R.id.scrollview);
        // Lets the header image draw under a translucent status bar.
        StatusBarUtil.setTranslucentForImageView(this, llOffset);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) llOffset.getLayoutParams();
        // Pulls the content up by a quarter of the status bar height, so a 96-pixel status bar
        // gives a top margin of -24.
        params1.setMargins(0, -StatusBarUtil.getStatusBarHeight(this) / 4, 0, 0);
        llOffset.setLayoutParams(params1);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // The header image takes two thirds of the screen height, e.g. 1280 pixels on a 1920-pixel
        // screen; this height is later the full fade range of onScrollChanged.
        params.height = getScreenHeight(this) * 2 / 3;
        iv.setLayoutParams(params);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);
        //详情
        webView = (WebView) findViewById(R.id.WebView);
        //获取WebSettings
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Must come after iv and scrollView are bound, as the layout callback reads both.
        initListeners();
    }

    /**
     * Posts one form field named "json" holding the command object, e.g.
     * {"cmd":"getGoodsById","id":"42","flag":"1"}, and fills the page from the reply. The loading
     * indicator is dismissed on both the error and response paths.
     */
    private void getShopDetail(String getGoodsById, String goodsID, String id_) {
        showLoading();
        // Values are joined into the JSON text as they are, without escaping.
        String s = "{\"cmd\":\"" + getGoodsById + "\",\"id\":\"" + goodsID + "\",\"flag\":\"" + id_ + "\"}";
        Log.i(TAG, "获取商品详情: " + s + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", s).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 获取商品详情" + e.toString());
                ToastFactory.getToast(XiaoLiangDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                Gson gson = new Gson();
                // The bean is stored even when result is not "0", so a failed load still counts as
                // loaded for onClick.
                caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                // result "0" means success; any other value shows the server's resultNote as a
                // toast and leaves the page unfilled.
                if (caimoguDetailBean.getResult().equals("0")) {
                    Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(iv);
                    tv1.setText("¥ " + caimoguDetailBean.getPrice());
                    isDouble = caimoguDetailBean.getIsDouble();
                    switch (isDouble) {
                        case "1":
                            tv2.setText("贡献值 +" + caimoguDetailBean.getContribution() + "x2");
                            break;
                        case "2":
                            tv2.setText("贡献值 +" + caimoguDetailBean.getContribution());
                            break;
                    }
                    tv01.setText("最近7天涨幅 " + caimoguDetailBean.getGain());
                    tv00.setText("第" + (newIndex + 1) + "名");
                    tv3.setText(caimoguDetailBean.getName());
                    tv4.setText("销量:" + caimoguDetailBean.getSales());
                    tv5.setText("库存:" + caimoguDetailBean.getStore());
                    tv6.setText(caimoguDetailBean.getScore());
                    tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                    tv8.setText(caimoguDetailBean.getDescription());
                    tv100.setText("¥" + caimoguDetailBean.getPriceSpike());
                    tv11.setText(caimoguDetailBean.getContribution() + "");
                    // Only the leading character of the score is checked: "3.5" starts with "3",
                    // so the first three stars get shangpin_xingxing2 and the last two
                    // shangpin_xingxing1. A score starting with anything other than 1 to 5 leaves
                    // the stars as the layout set them.
                    String score = caimoguDetailBean.getScore();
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
                    // The response lists are appended, not swapped in, so each call adds to what
                    // the lists already hold. The parameter and recommendation adapters are told
                    // of the change; the spec lists are read later when a sheet is built.
                    flowData.addAll(caimoguDetailBean.getDataList());
                    ParamList.addAll(caimoguDetailBean.getParamList());
                    canShuAdapter.notifyDataSetChanged();
                    tuiJianAllList.addAll(caimoguDetailBean.getGoodsList());
                    tuiJianAdapter.notifyDataSetChanged();
                    guiGeList.addAll(caimoguDetailBean.getDataList());
                    // The description is the page at the response's url, shown in the WebView with
                    // JavaScript enabled.
                    webView.loadUrl(caimoguDetailBean.getUrl());
                    List<String> images = caimoguDetailBean.getImages();
                    for (int i = 0; i < images.size(); i++) {
                        bannerList.add(images.get(i));
                    }
                    // Banner images are the response's image urls loaded through GlideImageLoader,
                    // auto-playing every 5000 ms with a depth-page transition; the click listener
                    // does nothing.
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setBannerAnimation(Transformer.DepthPage);
                    banner.setIndicatorGravity(6);
                    banner.setDelayTime(5000);
                    banner.isAutoPlay(true);
                    banner.setIndicatorGravity(6);
                    banner.setImages(bannerList).
                            setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {

                                }
                            }).start();

                } else {
                    ToastFactory.getToast(XiaoLiangDetailActivity.this, caimoguDetailBean.getResultNote()).show();
                }
            }
        });
    }

    /*
 * 获取屏幕的高度
 */
    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 布局完成后记录顶部图片高度并开始监听滚动。
     */
    private void initListeners() {
        // Registered on iv so that the height read below is the laid-out one and not zero.
        ViewTreeObserver vto = iv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener unregisters itself so the height is read and the scroll listener is
                // attached once only.
                llTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = iv.getHeight();
                // The scroll listener is attached only here, so no fade happens before the first
                // layout has passed.
                scrollView.setScrollViewListener(XiaoLiangDetailActivity.this);
            }
        });
    }

    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
        // At or above the top, both the title text and the bar background are fully transparent.
        if (y <= 0) {
            tvGoodTitle.setTextColor(Color.argb(0, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
        } else if (y > 0 && y <= height) {
            // Alpha grows with the offset across the header height; with height 1200, y 300 gives
            // scale 0.25 and alpha 63.75, cast to 63.
            float scale = (float) y / height;
            float alpha = (255 * scale);
            tvGoodTitle.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            llTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
        } else {    //滑动到banner下面设置普通颜色
            llTitle.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        // image1 closes the page, image2 opens the cart, the share icon shares a link built from
        // goodsID, and the two bottom-bar buttons open the cart sheet or the buy-now sheet. All
        // but image1 send a logged-out user to the login screen first.
        switch (view.getId()) {
            case R.id.image1:
                finish();
                break;
            case R.id.image2:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MyShopCarActivity.class));
                }
                break;
            case R.id.iv_good_detai_share:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The shared link is the path from MoGuNetMethod.MiaoShaShopDeatil() with
                    // goodsID appended.
                    new ShareUtils(this).share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                }
                break;
            case R.id.jiaruGouwuche:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (caimoguDetailBean != null) {
                    changeIconcar();
                    lightoff();
                }
                break;
            case R.id.qujiesuan:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (caimoguDetailBean != null) {
                    changeIcon();
                    lightoff();
                }
                break;
        }
    }

    /**
     * Builds the add-to-cart spec sheet when no sheet or the buy-now sheet exists; popupForCart
     * records which kind the shared popupWindow holds.
     */
    private void changeIconcar() {
        // Rebuilds when nothing is built yet or the window holds the buy-now sheet. Otherwise the
        // existing cart sheet is shown again, keeping its selection and amount.
        if (popupWindow == null || !popupForCart) {
            popupForCart = true;
            goodNumber = null;
            //转化View
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            // type "1" hides the struck-through second price in this sheet.
            if (type.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            //流式布局
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            // At most one spec tag can be selected at a time.
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            // Tag labels are the spec names in flowData order, so a tag's position indexes
            // straight back into flowData in onSelected.
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {

                @Override
                public View getView(FlowLayout parent, final int position, String s) {
                    final TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv,
                            name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    // Selecting a tag copies that spec's price, id and stock into the shared
                    // fields both sheets read. This sheet shows getPriceSpike as the main price
                    // and getPrice struck through.
                    selectPrice = flowData.get(i).getPrice();
                    guigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv1.setText("¥ " + flowData.get(i).getPriceSpike());
                    tv2.setText("¥ " + flowData.get(i).getPrice());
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
            // Marks the first tag as selected when the adapter is set; flowData must then hold at
            // least one entry.
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            // The amount view gets a fixed limit of 10000, not the selected spec's stock.
            amount_view.setGoods_storage(10000);
            if (isSelect) {
                amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                    @Override
                    public void onAmountChange(View view, int amount) {
                        if (isSelect) {
                            goodNumber = amount + "";
                        } else {
                            ToastFactory.getToast(XiaoLiangDetailActivity.this, "请先选择规格类型").show();
                        }
                    }
                });
            }
            //创建对象
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //popupWindow创建后的初始化
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //恢复透明度
                    lighton();
                }
            });
            //如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //获取焦点
            popupWindow.setFocusable(true);
            //点击外部，弹窗消失
            popupWindow.setOutsideTouchable(true);
            // 创建一个TranslateAnimation对象，弹窗从自身底部向上滑入。
            //参数 fromXType, 动画开始的点离当前View X坐标上的移动方式，相对于自身，相对于父布局等
            // fromXValue, 动画开始的点离当前View X坐标上的移动位置，以百分比的形式
            // toXType, 动画结束的点离当前View X坐标上的移动方式，相对于自身，相对于父布局等
            // toXValue, 动画结束的点离当前View X坐标上的移动位置，以百分比的形式
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            //设置插值器
            animation.setInterpolator(new AccelerateInterpolator());
            //设置时间
            animation.setDuration(200);
            //取消按钮
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
            //添加到购物车
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Without a selection the cart request is not sent. With one and no amount
                    // change, goodNumber becomes "1" before the request; the id field is sent
                    // empty.
                    if (isSelect) {
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(XiaoLiangDetailActivity.this, "请先选择规格").show();
                    }
                }
            });
        }
        // A sheet already showing is dismissed and the window brightened before it is shown again,
        // so showAtLocation is not called on a window that is still up.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // The sheet is anchored at the bottom centre of the window holding the R.id.setting view.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Posts a saveOrUpdateCart command with the user id, spec id and quantity. result "0" opens
     * the cart and closes this page; "1" shows resultNote; other results give no feedback.
     */
    private void jiaShopCar(String method, String id, String uid, String pid, String goodNumber) {
        showLoading();
        String s = "{\"cmd\":\"" + method + "\",\"id\":\"" + id + "\",\"uid\":\"" + uid + "\",\"skuId\":\"" + pid + "\",\"number\":\"" + goodNumber + "\"}";
        Log.i(TAG, "加入购物车: " + s + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", s).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 加入购物车" + e.toString());
                ToastFactory.getToast(XiaoLiangDetailActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 加入购物车--------" + response);
                try {
                    // resultNote and result are cast to String; a reply that is not JSON or lacks
                    // either key throws JSONException, which is only printed.
                    JSONObject jsonObject = new JSONObject(response);
                    String mess = (String) jsonObject.get("resultNote");
                    String result = (String) jsonObject.get("result");
                    if (result.equals("0")) {
                        startActivity(new Intent(XiaoLiangDetailActivity.this, MyShopCarActivity.class));
                        finish();
                    } else if (result.equals("1")) {
                        ToastFactory.getToast(XiaoLiangDetailActivity.this, mess).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * False until a cart sheet is built; true while popupWindow holds the cart sheet and false
     * while it holds the buy-now sheet.
     */
    private boolean popupForCart;

    private void changeIcon() {
        // Mirror of changeIconcar: rebuilds when no sheet exists or the cart sheet is held, and
        // otherwise reshows the existing buy-now sheet.
        if (popupWindow == null || popupForCart) {
            popupForCart = false;
            goodNumber = null;
            //转化View
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            if (type.equals("1")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            //流式布局
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {

                @Override
                public View getView(FlowLayout parent, final int position, String s) {
                    final TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv,
                            name3, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    selectPrice = flowData.get(i).getPrice();
                    guigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";
                    // This sheet reverses the cart sheet's prices: getPrice is the main price and
                    // getPriceSpike is shown struck through.
                    tv1.setText("¥ " + flowData.get(i).getPrice());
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
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
            Picasso.with(mContext).load(caimoguDetailBean.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(image2);
            amount_view.setGoods_storage(10000);
            // Unlike the cart sheet, the amount listener is always attached here.
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    goodNumber = amount + "";
                }
            });
            //创建对象
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            //popupWindow创建后的初始化
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    //恢复透明度
                    lighton();
                }
            });
            //如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            //获取焦点
            popupWindow.setFocusable(true);
            //点击外部，弹窗消失
            popupWindow.setOutsideTouchable(true);
            // 创建一个TranslateAnimation对象，弹窗从自身底部向上滑入。
            //参数 fromXType, 动画开始的点离当前View X坐标上的移动方式，相对于自身，相对于父布局等
            // fromXValue, 动画开始的点离当前View X坐标上的移动位置，以百分比的形式
            // toXType, 动画结束的点离当前View X坐标上的移动方式，相对于自身，相对于父布局等
            // toXValue, 动画结束的点离当前View X坐标上的移动位置，以百分比的形式
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            //设置插值器
            animation.setInterpolator(new AccelerateInterpolator());
            //设置时间
            animation.setDuration(200);
            //取消按钮
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
            //确定按钮
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Buy-now needs a selection. The quantity defaults to "1", and the spec price,
                    // id and stock plus the product cover, name and contribution go to
                    // OrderOKActivity as extras; this page stays open underneath.
                    if (isSelect) {
                        Intent intent = new Intent(XiaoLiangDetailActivity.this, OrderOKActivity.class);
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }
                        intent.putExtra("goodNumber", goodNumber);
                        intent.putExtra("tupian", caimoguDetailBean.getCover());
                        intent.putExtra("jiage", selectPrice);
                        intent.putExtra("guigeID", guigeID);
                        intent.putExtra("name", caimoguDetailBean.getName());
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber", kucunNumber);
                        startActivity(intent);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(XiaoLiangDetailActivity.this, "请先选择规格").show();
                    }
                }
            });
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * 窗口变暗
     */
    private void lightoff() {
        // 0.3 makes the whole activity window mostly transparent while a sheet is up.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    /**
     * 恢复窗口亮度
     */
    private void lighton() {
        // Restores full opacity; the cancel and OK buttons call it after dismiss, and the dismiss
        // listener also calls it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

}
