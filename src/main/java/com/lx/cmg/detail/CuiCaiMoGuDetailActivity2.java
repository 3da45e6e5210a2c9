/*
 * Shows one product's detail page and offers two bottom sheets that take the user either to the
 * cart or to the order screen. initView reads goodsID, detailType and where from the launching
 * Intent and posts a JSON command to NetClass.BASE_URL. On success, getShopDetail parses the reply
 * with Gson into caimoguDetailBean and fills the text views, the star icons, the recommendation
 * grid, the parameter list, the web view and the banner. It also keeps store, isDouble and the
 * spec list flowData. The two click targets for cart and buy open sheets built once by
 * changeIconcar and changeIcon. Both read flowData and share the isSelect flag. The cart sheet
 * sends a saveOrUpdateCart request through jiaShopCar, and the buy sheet starts OrderOKActivity
 * with the chosen spec. lightoff dims the window while a sheet is open and lighton restores it.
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
import com.lx.cmg.adapter.NewAdapter;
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
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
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
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for five views in initView, so their clicks all arrive in the
 * id switch in onClick.
 */
public class CuiCaiMoGuDetailActivity2 extends BaseActivity implements View.OnClickListener {
    private static String TAG = "CuiCaiMoGuDetailActivity";

    private int height;
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private MaterialRatingBar materialRatingBar;
    private ImageView iv;
    private GradationScrollView scrollView;
    private RelativeLayout llTitle;
    private LinearLayout llOffset;

    private TextView tv10;
    private TextView tvGoodTitle;

    private RecyclerView newRecyclerView;
    /**
     * The same list object is handed to NewAdapter, so it is only appended to and never
     * reassigned; otherwise notifyDataSetChanged would refresh a list the adapter does not hold.
     */
    private List<CaimoguDetailBean.GoodsListEntity> newList;
    private NewAdapter newAdapter;
    private Banner banner;
    /**
     * Filled from the reply's image URLs; it feeds the banner and is also copied by showImage as
     * the viewer's source list, so banner page index equals viewer index.
     */
    private List<String> bannerList;

    private RecyclerView recyclerViewCanShu;
    private CanShuAdapter canShuAdapter;

    private View popupView;
    private PopupWindow popupWindow;
    private View popupView2;
    private PopupWindow popupWindow2;
    private TextView tv100;
    private TextView tv11;

    private TranslateAnimation animation;
    private TranslateAnimation animation2;
    private String goodsID;
    private String detailType;
    private String where;
    private CaimoguDetailBean caimoguDetailBean;

    /**
     * Shared by reference with CanShuAdapter in the same way as newList and only appended to.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    /**
     * Spec entries from the reply's data list, kept in server order; both sheets build their chips
     * from it in that order, so a chip position is also the index into this list.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList();

    private TagFlowLayout name3;
    /**
     * Price of the spec last picked in either sheet.
     */
    private String selectPrice;

    /**
     * Set to true by a chip selection in either sheet and never set back to false in this class;
     * it gates the quantity update in the cart sheet and the confirm button in both sheets.
     */
    private boolean isSelect = false;
    /**
     * Quantity for the cart sheet; stays null until the amount view reports a change after a spec
     * was picked, and the confirm handler then falls back to "1".
     */
    private String goodNumber;
    /**
     * Quantity for the buy sheet; null until the amount view changes, then defaulted to "1" on
     * confirm.
     */
    private String buyGoodNumber;
    /**
     * Spec id chosen in the buy sheet; the cart sheet writes guigeID instead, so the two sheets
     * keep separate ids.
     */
    private String buyGuigeID;
    /**
     * Stock of the spec last picked in either sheet, as text; passed to the order screen.
     */
    private String kucunNumber;
    private String guigeID;
    /**
     * Spike price of the spec picked in the buy sheet; sent to the order screen under the "jiage"
     * key instead of the regular price.
     */
    private String selectPriceSpike;

    private ImageView imageXing1;
    private ImageView imageXing2;
    private ImageView imageXing3;
    private ImageView imageXing4;
    private ImageView imageXing5;
    private WebView webView;

    /**
     * Contribution display mode from the reply: "1" appends "x2" to every contribution text, "2"
     * shows the plain value, and any other value leaves those texts unchanged.
     */
    private String isDouble;
    /**
     * Stock text from the reply; null until a successful load, and onClick ignores the cart and
     * buy buttons while it is null, which keeps the sheets from opening before flowData and
     * caimoguDetailBean exist.
     */
    private String store;

    /**
     * Adds the translucent status bar flag only on API 19 and later; on older versions the window
     * is left as it is.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSystemBar2(this);
        setContentView(R.layout.cuicaimogudetail_activity2);

        // Extras expected from the caller: the goods id sent to the server, detailType choosing
        // the request flag, and where choosing which sections are hidden.
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        where = getIntent().getStringExtra("where");
        Log.i(TAG, "initView:  商品ID " + goodsID);
        // detailType must be present, because a switch on a null string throws
        // NullPointerException. The values "0" to "3" map to flags "1" to "4"; for example "2"
        // sends flag "3". Any other value sends no request, so the page stays empty and store
        // stays null.
        switch (detailType) {
            case "0":
                // The request starts before the view fields below are looked up; its callback is
                // handled after initView returns, by which time tv1 and the other fields are
                // assigned.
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


        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);
        tv8 = (TextView) findViewById(R.id.tv8);
        tv100 = (TextView) findViewById(R.id.tv100);
        tv11 = (TextView) findViewById(R.id.tv11);

        // The struck-through original price starts hidden; getShopDetail still fills its text and
        // flag.
        tv0.setVisibility(View.INVISIBLE);


        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);
        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);


        newRecyclerView = (RecyclerView) findViewById(R.id.newRecyclerView);
        //数据
        newList = new ArrayList<>();
        // Recommendations show in a two-column vertical staggered grid.
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter(this, newList);
        newRecyclerView.setAdapter(newAdapter);

        banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<>();

        TextView View1 = (TextView) findViewById(R.id.View1);
        LinearLayout View2 = (LinearLayout) findViewById(R.id.View2);

        // where must be non-null here. The value "2" hides the recommendation grid and the two
        // views with ids View1 and View2, and both sheets later also hide their struck-through
        // price for it.
        if (where.equals("2")) {
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
            tv0.setVisibility(View.INVISIBLE);
        }
        // The floating button opens IHaveGongActivity only when the session holds a non-empty UID;
        // otherwise it shows a login toast and opens LoginActivity instead.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, IHaveGongActivity.class));
            }
        });

        // The parameter list is a plain vertical list backed by ParamList, which getShopDetail
        // fills after the reply arrives.
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.RecyclerViewCanShu);
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);

        ImageView image1 = (ImageView) findViewById(R.id.image1);
        ImageView image2 = (ImageView) findViewById(R.id.image2);
        ImageView image3 = (ImageView) findViewById(R.id.iv_good_detai_share);
        TextView jiaruGouwuche = (TextView) findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = (TextView) findViewById(R.id.qujiesuan);


        // These five views all share onClick, which tells them apart by view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.WebView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on before getShopDetail calls loadUrl with the page URL from the
        // reply.
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Builds {"cmd", "id", "flag"} with every value passed through String.valueOf and posts it as
     * the form field "json". For example ("getGoodsById", "42", "1") sends
     * json={"cmd":"getGoodsById","id":"42","flag":"1"}. A null id becomes the text "null".
     */
    private void getShopDetail(String getGoodsById, String id, String flag) {
        // showLoading is paired with dismissLoading as the first step of both callbacks, so the
        // loading view closes on success, on a server error and on a network error.
        showLoading();
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", String.valueOf(getGoodsById));
            json.put("id", String.valueOf(id));
            json.put("flag", String.valueOf(flag));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonValue = json.toString();
        Log.i(TAG, "获取商品详情: " + jsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure leaves every view and field unchanged, including store,
                        // so the cart and buy buttons stay inactive; there is no retry.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        // The whole reply maps onto CaimoguDetailBean. result "0" is the only
                        // success case; any other value shows the server's resultNote text as a
                        // toast and fills nothing.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        if (caimoguDetailBean.getResult().equals("0")) {
                            tv1.setText("¥ " + caimoguDetailBean.getPrice());
                            // isDouble is saved in the field because both sheets read it again
                            // when a chip is picked.
                            isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution());
                                    break;
                            }
                            // Setting store here is what later lets onClick open the sheets.
                            store = caimoguDetailBean.getStore();
                            tv0.setText("¥ " + caimoguDetailBean.getPrice());
                            // OR-ing in the strike-through flag keeps the paint flags already set
                            // on the view.
                            tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //中间划线
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());

                            // The rating bar gets the parsed score, and a text that is not a
                            // number makes Float.valueOf throw. The five star icons are chosen
                            // from the first character only: for example "3.5" gives a rating of
                            // 3.5 and three filled icons followed by two empty ones. A score
                            // starting with anything other than 1 to 5, such as "0.5", leaves the
                            // icons as the layout set them.
                            String score = caimoguDetailBean.getScore();
                            //设置星星
                            materialRatingBar.setRating(Float.valueOf(caimoguDetailBean.getScore()));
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
                            // The recommendation list may be missing from the reply; it is then
                            // skipped, and any exception here is only logged so the rest of the
                            // page still fills.
                            try {
                                if (caimoguDetailBean.getGoodsList() != null) {
                                    newList.addAll(caimoguDetailBean.getGoodsList());
                                    newAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // flowData and ParamList are appended, not cleared, which holds
                            // because getShopDetail runs once per screen. flowData must be filled
                            // before a sheet is first opened, since the chips are built from it
                            // only then.
                            flowData.addAll(caimoguDetailBean.getDataList());

                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();

                            webView.loadUrl(caimoguDetailBean.getUrl());

                            // A second price and contribution pair, written with the same isDouble
                            // rule as tv1 and tv2 above.
                            tv100.setText("¥ " + caimoguDetailBean.getPrice());
                            switch (isDouble) {
                                case "1":
                                    tv11.setText(" " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv11.setText(" " + caimoguDetailBean.getContribution());
                                    break;
                            }

                            // Images are copied into bannerList, not used directly, so the banner
                            // and the image viewer share one list.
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
                            banner.setIndicatorGravity(6);//指示器居中
                            //设置轮播时间
                            banner.setDelayTime(5000);
                            //设置自动轮播
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(6);
                            // A banner tap opens the image viewer at the tapped position, with a
                            // new ImageView that is not attached to any layout as its source view.
                            banner.setImages(bannerList).setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    showImage(new ImageView(mContext), position);
                                }
                            }).start();
                        } else {
                            ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, caimoguDetailBean.getResultNote()).show();
                        }
                    }
                });
    }

    /**
     * Copies bannerList into a List<Object> because the XPopup viewer takes object URLs. On every
     * page change it sets the source view back to the same iv, so the closing animation always
     * targets that one view. Images load through ImageLoader.
     */
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        urls.addAll(bannerList);
        new XPopup.Builder(mContext)
                .asImageViewer(iv, position,
                        urls,
                        new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                                popupView.updateSrcView(iv);
                            }
                        }, new ImageLoader())
                .show();
    }

    /**
     * Left empty; every listener is set in initView.
     */
    @Override
    protected void initEvent() {
    }

    /**
     * Left empty; data loading starts from initView through getShopDetail.
     */
    @Override
    protected void initData() {

    }


    /**
     * Every branch except the back button first checks the session UID and sends the user to
     * LoginActivity with a toast when it is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // The view with id image1 simply closes this screen.
                finish();
                break;
            case R.id.image2:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, LoginActivity.class));
                    return;
                }
                startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, MyShopCarActivity.class));

                break;
            case R.id.iv_good_detai_share:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, LoginActivity.class));
                    return;
                }
                // The shared link is the URL from MoGuNetMethod.MiaoShaShopDeatil() with goodsID
                // appended, shared under the app name and ContextAndSP.shareName.
                new ShareUtils(CuiCaiMoGuDetailActivity2.this).share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                break;
            case R.id.jiaruGouwuche:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, LoginActivity.class));
                    return;
                }
                // A null store means the detail has not loaded, so the click is ignored silently.
                // Stock "0", compared as text, shows an out-of-stock toast instead of the sheet.
                if (store == null) return;
                if (store.equals("0")) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                // The sheet is shown first and the window is dimmed after; the sheet's dismiss
                // listener and its buttons call lighton to undo the dim.
                changeIconcar();
                lightoff();
                break;
            case R.id.qujiesuan:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity2.this, LoginActivity.class));
                    return;
                }
                if (store == null) return;
                if (store.equals("0")) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                // Same guards as the cart button, but this opens the buy sheet, which leads to the
                // order screen instead of a cart request.
                changeIcon();
                lightoff();
                break;
        }
    }

    /**
     * Builds the cart sheet on the first call only and reuses it afterwards, so its chips reflect
     * flowData as it stood at that first call. onClick only calls this after store is set, so
     * caimoguDetailBean and flowData are filled by then.
     */
    private void changeIconcar() {
        if (popupWindow == null) {
            popupView = View.inflate(CuiCaiMoGuDetailActivity2.this, R.layout.pop_layout_guige, null);//加载ui
            //实例化
            AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);

            // For where "2" the struck-through price in the sheet is hidden, just like the page's
            // price.
            if (where.equals("2")) {
                tv2.setVisibility(View.INVISIBLE);
            }

            // The shared name3 field is pointed at this sheet's flow layout. A maximum select
            // count of 1 makes the chips act as single choice.
            name3 = ((TagFlowLayout) popupView.findViewById(R.id.name3));
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            // Chip labels follow flowData order, so position i passed to onSelected can index
            // flowData directly.
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(o);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    selectPrice = flowData.get(i).getPrice();
                    guigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv1.setText("¥ " + flowData.get(i).getPrice());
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
            // Marks the first chip as selected before the adapter is attached to the layout.
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //中间划线
            //赋值
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);
            // The quantity control's upper limit is fixed at 10000 and is not tied to the spec's
            // stock.
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    //传递过来的值amount
                    if (!isSelect) {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先选择规格类型").show();
                    } else {
                        goodNumber = amount + "";
                    }
                }
            });
            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(popupView, -1, -2);
            // Restores the brightness however the sheet closes, including outside touches and the
            // back key, not only through the buttons.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A non-null background together with focus and outside touch lets touches outside the
            // sheet and the back key dismiss it on older platform versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置允许在外点击消失
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //pop动画
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                    0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            //设置UI中控件的点击事件
            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收起pop
                    popupWindow.dismiss();
                    lighton();
                }
            });
            // Confirm needs a picked spec. It defaults the quantity to "1", sends saveOrUpdateCart
            // with an empty id, the session UID, guigeID and the quantity, then closes the sheet
            // without waiting for the reply.
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }

                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先选择规格").show();
                    }
                }
            });
        }
        // If the sheet is already open it is closed first, so the call below shows it again from
        // the bottom and replays the slide.
        if (popupWindow.isShowing()) {
            //如果显示就影藏
            popupWindow.dismiss();
            lighton();
        }
        // The sheet is anchored to the window of the view with id setting, at the bottom and
        // centered horizontally.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Builds {"cmd", "id", "uid", "skuId", "number"} as strings and posts it as the form field
     * "json". For example ("saveOrUpdateCart", "", "7", "15", "2") sends
     * {"cmd":"saveOrUpdateCart","id":"","uid":"7","skuId":"15","number":"2"}.
     */
    private void jiaShopCar(String saveOrUpdateCart, String id, String uid, String skuId, String number) {
        showLoading();
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", String.valueOf(saveOrUpdateCart));
            json.put("id", String.valueOf(id));
            json.put("uid", String.valueOf(uid));
            json.put("skuId", String.valueOf(skuId));
            json.put("number", String.valueOf(number));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonValue = json.toString();
        Log.i(TAG, "加入购物车: " + jsonValue + "----" + NetClass.BASE_URL + "----");

        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the sheet has already closed, so
                        // the user has to open it again to retry.
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + response);

                        try {
                            // Both "resultNote" and "result" must be present as strings. A missing
                            // key throws a JSONException that is only logged, so the user sees no
                            // message. Result "0" shows a success toast, "1" shows the server's
                            // note, and any other value shows nothing.
                            JSONObject jsonObject = new JSONObject(response);
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            if (result.equals("0")) {
                                //请求成功
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the buy sheet once in the same way as changeIconcar, with its own view, window and
     * animation fields. It differs in three ways: it also saves the spike price and its own spec
     * id, it stores any quantity change without checking isSelect, and its confirm button opens
     * OrderOKActivity instead of sending a request.
     */
    private void changeIcon() {
        if (popupWindow2 == null) {
            popupView2 = View.inflate(CuiCaiMoGuDetailActivity2.this, R.layout.pop_layout_guige, null);//加载ui
            //实例化
            AmountView2 amount_view = (AmountView2) popupView2.findViewById(R.id.amount_view);
            TextView tv1 = (TextView) popupView2.findViewById(R.id.tv1);
            TextView tv2 = (TextView) popupView2.findViewById(R.id.tv2);
            TextView tv3 = (TextView) popupView2.findViewById(R.id.tv3);
            TextView tv4 = (TextView) popupView2.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView2.findViewById(R.id.image2);

            if (where.equals("2")) {
                tv2.setVisibility(View.INVISIBLE);
            }

            name3 = ((TagFlowLayout) popupView2.findViewById(R.id.name3));
            name3.setMaxSelectCount(1);
            name3.isClickable();
            List<String> stringList = new ArrayList<>();
            for (int j = 0; j < flowData.size(); j++) {
                stringList.add(flowData.get(j).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(stringList) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, name3, false);
                    tv.setText(o);
                    return tv;
                }

                @Override
                public void onSelected(int i, View view) {
                    super.onSelected(i, view);
                    selectPrice = flowData.get(i).getPrice();
                    // The spike price saved here, not the regular price, is what the order screen
                    // later receives as "jiage".
                    selectPriceSpike = flowData.get(i).getPriceSpike();
                    // Writes buyGuigeID, not guigeID, so a pick in this sheet does not change the
                    // spec id used by the cart sheet.
                    buyGuigeID = flowData.get(i).getId();
                    kucunNumber = flowData.get(i).getStore() + "";
                    tv1.setText("¥ " + flowData.get(i).getPrice());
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
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //中间划线
            //赋值
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);
            amount_view.setGoods_storage(10000);
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                // Unlike the cart sheet, every quantity change is kept here even when no spec has
                // been picked yet.
                @Override
                public void onAmountChange(View view, int amount) {
                    //传递过来的值amount
                    buyGoodNumber = amount + "";
                }
            });
            // 创建一个PopuWidow对象
            popupWindow2 = new PopupWindow(popupView2, -1, -2);
            popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            // 设置允许在外点击消失
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);
            //pop动画
            animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
                    0, Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
            animation2.setInterpolator(new AccelerateInterpolator());
            animation2.setDuration(200);
            //设置UI中控件的点击事件
            popupView2.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //收起pop
                    popupWindow2.dismiss();
                    lighton();
                }
            });
            popupView2.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSelect is shared with the cart sheet, so a chip picked in either sheet
                    // lets this confirm go ahead.
                    if (isSelect) {
                        Intent intent = new Intent(CuiCaiMoGuDetailActivity2.this, OrderOKActivity.class);
                        if (buyGoodNumber == null) {
                            buyGoodNumber = "1";
                        }

                        // Carries the quantity, cover image, spike price, spec id, product name,
                        // product-level contribution and the picked spec's stock to the order
                        // screen under these keys.
                        intent.putExtra("goodNumber", buyGoodNumber);
                        intent.putExtra("tupian", caimoguDetailBean.getCover());
                        intent.putExtra("jiage", selectPriceSpike);
                        intent.putExtra("guigeID", buyGuigeID);
                        intent.putExtra("name", caimoguDetailBean.getName());
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber", kucunNumber);

                        startActivity(intent);
                        popupWindow2.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity2.this, "请先选择规格").show();
                    }
                }
            });
        }
        if (popupWindow2.isShowing()) {
            //如果显示就影藏
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    /**
     * 大图查看器的图片加载器
     */
    class ImageLoader implements XPopupImageLoader {
        /**
         * Loads each viewer image through Glide at its original pixel size, with the launcher icon
         * shown as a placeholder until it arrives.
         */
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            //按原图尺寸加载
            Glide.with(imageView)
                    .load(url)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        /**
         * Blocks the calling thread until Glide has downloaded or cached the file. Any exception
         * is logged and turned into a null return.
         */
        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Sets the whole activity window to 30% opacity while a sheet is open. lighton writes an
     * absolute 1.0, so calling it more than once, from both a button and the dismiss listener, is
     * harmless.
     */
    private void lightoff() {
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }
}
