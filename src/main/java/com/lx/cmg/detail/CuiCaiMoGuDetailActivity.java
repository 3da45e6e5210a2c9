/*
 * Shows one goods item and lets the user add it to the cart or buy it directly. initView reads the
 * goods id and display flags from the launching Intent, binds the views and starts getShopDetail.
 * On success, that response callback fills in the prices, star rating, recommendations, parameter
 * list, web page, banner and the spec list flowData. It also sets store, whose null value is what
 * keeps the two bottom sheets closed before a load. changeIconcar and changeIcon each build a spec
 * sheet from flowData the first time they run: the first sends the chosen spec to jiaShopCar, the
 * second starts OrderOKActivity with it. The sheets dim the window through lightoff, and each way
 * of closing them restores it through lighton.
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
import com.lx.cmg.view.FloatRatingBar;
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
 * 商品详情页面
 */

public class CuiCaiMoGuDetailActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "CuiCaiMoGuDetailActivity";
    private ImageView iv;
    private TextView tvGoodTitle;
    private TextView tv0, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv10, tv11, tv100;
    /**
     * Read from the "goodsID" extra. It is sent as the id of the detail request and appended to
     * the share link.
     */
    private String goodsID;
    /**
     * Read from the "detailType" extra; initView maps it to the flag sent with the detail request.
     */
    private String detailType;
    private ImageView imageXing1, imageXing2, imageXing3, imageXing4, imageXing5;
    /**
     * Parsed detail response, null until the first response arrives. Both sheets read its cover,
     * name and contribution; they open only after store is set in the same success branch.
     */
    private CaimoguDetailBean caimoguDetailBean;
    private MaterialRatingBar materialRatingBar;
    private RecyclerView newRecyclerView;
    private NewAdapter newAdapter;
    /**
     * Same list instance as the one handed to NewAdapter, so addAll followed by
     * notifyDataSetChanged is enough to refresh the recommendation grid.
     */
    private List<CaimoguDetailBean.GoodsListEntity> newList;
    /**
     * Spec entries from the response. Tag position i in either sheet is flowData index i, so the
     * position that onSelected passes in indexes this list directly.
     */
    private List<CaimoguDetailBean.DataListEntity> flowData = new ArrayList<>();
    /**
     * Shared with CanShuAdapter like newList is with NewAdapter; the response appends to it in
     * place.
     */
    private List<CaimoguDetailBean.ParamListEntity> ParamList;
    private RecyclerView recyclerViewCanShu;
    private CanShuAdapter canShuAdapter;
    private WebView webView;
    private Banner banner;
    /**
     * Banner image URLs, in banner order, so a banner click position is also the start index for
     * the full-screen viewer.
     */
    private List<String> bannerList;
    /**
     * Price mode from the response: "1" shows the normal price and "2" the spike price. Any other
     * value leaves the price views unchanged.
     */
    private String type;
    /**
     * Read from the "where" extra. A value of "2" hides the recommendation block, the
     * struck-through original price and the sheet's second price. It must be present, because
     * equals is called on it.
     */
    private String where;
    /**
     * Stays null until a detail response with result "0" arrives. The cart and checkout buttons
     * treat null as "not loaded yet" and "0" as out of stock.
     */
    private String store;
    /**
     * Slide-up animations, one per sheet, each created together with its sheet and replayed on
     * every show.
     */
    private TranslateAnimation animation, animation2;
    private LinearLayout llOffset;
    private GradationScrollView scrollView;
    private RelativeLayout llTitle;
    private int height;
    /**
     * Tracks whether the cart sheet has a spec selected; the checkout sheet uses jiesuanPosition
     * instead.
     */
    private boolean isSelect = false;
    private String guigeID;//商品规格ID
    private String goodNumber;//加购数量
    private String kucunNumber;//库存数量


    /**
     * On API 19 and above it adds the translucent-status flag so content can draw under the status
     * bar; on older versions it does nothing.
     */
    public void initSystemBar2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initSystemBar2(this);
        setContentView(R.layout.cuicaimogudetail_activity);
        // All three extras are read here. A missing "detailType" would make the String switch
        // below throw, and a missing "where" would make the equals check throw.
        goodsID = getIntent().getStringExtra("goodsID");
        detailType = getIntent().getStringExtra("detailType");
        where = getIntent().getStringExtra("where");
        Log.i(TAG, "initView:  商品ID " + goodsID);
        //获取商品数据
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
        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);
        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);
        newRecyclerView = (RecyclerView) findViewById(R.id.newRecyclerView);
        newList = new ArrayList<>();
        // Recommendations are laid out in two vertical staggered columns.
        newRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new NewAdapter(this, newList);
        newRecyclerView.setAdapter(newAdapter);
        banner = (Banner) findViewById(R.id.banner);
        bannerList = new ArrayList<>();
        TextView View1 = (TextView) findViewById(R.id.View1);
        LinearLayout View2 = (LinearLayout) findViewById(R.id.View2);


        // With where "2", the recommendation list and its two header views are removed and tv0 is
        // hidden; INVISIBLE still keeps tv0's space in the layout.
        if (where.equals("2")) {
            newRecyclerView.setVisibility(View.GONE);
            View1.setVisibility(View.GONE);
            View2.setVisibility(View.GONE);
            tv0.setVisibility(View.INVISIBLE);
        }
        //召集
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so a missing session UID and an
                // empty one both send the user to LoginActivity.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "请先登录").show();
                    startActivity(new Intent(CuiCaiMoGuDetailActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CuiCaiMoGuDetailActivity.this, IHaveGongActivity.class));
                }
            }
        });
        //参数
        recyclerViewCanShu = (RecyclerView) findViewById(R.id.RecyclerViewCanShu);
        // Starts empty and is filled by the detail response, after which canShuAdapter is
        // notified.
        ParamList = new ArrayList<>();
        canShuAdapter = new CanShuAdapter(this, ParamList);
        recyclerViewCanShu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewCanShu.setAdapter(canShuAdapter);


        ImageView image1 = (ImageView) findViewById(R.id.image1);//返回键
        ImageView image2 = (ImageView) findViewById(R.id.image2);//购物车
        ImageView image3 = (ImageView) findViewById(R.id.iv_good_detai_share);//分享
        TextView jiaruGouwuche = (TextView) findViewById(R.id.jiaruGouwuche);
        TextView qujiesuan = (TextView) findViewById(R.id.qujiesuan);
        // All five buttons share onClick, which tells them apart by view id.
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        qujiesuan.setOnClickListener(this);
        jiaruGouwuche.setOnClickListener(this);
        //WebView
        webView = (WebView) findViewById(R.id.WebView);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on for the page whose address arrives as getUrl in the detail
        // response.
        settings.setJavaScriptEnabled(true);
        //浮动页面
        rating_bar1 = (FloatRatingBar) findViewById(R.id.rating_bar1);
    }

    //获取商品详情数据
    private void getShopDetail(String cmd, String id, String flag) {
        showLoading();
        String json = "{\"cmd\":\"" + cmd + "\"," + "\"id\":\"" + id + "\","
                + "\"flag\":\"" + flag + "\"}";
        Log.i(TAG, "获取商品详情: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, the loading state is cleared and a toast is shown.
                        // No fields change, so store stays null.
                        dismissLoading();
                        Log.i(TAG, "onError: 获取商品详情" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 获取商品详情--------" + response);
                        Gson gson = new Gson();
                        // Gson maps the whole body onto CaimoguDetailBean. getResult must be
                        // non-null for the equals check that follows.
                        caimoguDetailBean = gson.fromJson(response, CaimoguDetailBean.class);
                        if (caimoguDetailBean.getResult().equals("0")) {
                            type = caimoguDetailBean.getType();
                            switch (type) {
                                case "1"://普通会员
                                    tv1.setText("¥ " + caimoguDetailBean.getPrice());
                                    break;
                                case "2"://限时抢购
                                    tv1.setText("¥ " + caimoguDetailBean.getPriceSpike() + "");
                                    break;
                            }
                            // isDouble is stored in a field because both sheets read it later to
                            // decide whether to append "x2" to their contribution label.
                            isDouble = caimoguDetailBean.getIsDouble();
                            switch (isDouble) {
                                case "1"://是否双倍
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv2.setText("贡献值 " + caimoguDetailBean.getContribution() + "");
                                    break;
                            }
                            // Setting store here is what allows the sheets to open. flowData is
                            // filled further down in this same callback.
                            store = caimoguDetailBean.getStore();
                            tv0.setText("¥ " + caimoguDetailBean.getPrice());
                            // OR-ing STRIKE_THRU_TEXT_FLAG into the existing flags keeps the
                            // paint's other flags, so the original price is drawn struck through.
                            tv0.getPaint().setFlags(tv0.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            tv3.setText(caimoguDetailBean.getName());
                            tv4.setText("销量:" + caimoguDetailBean.getSales());
                            tv5.setText("库存:" + caimoguDetailBean.getStore());
                            tv6.setText(caimoguDetailBean.getScore());
                            tv7.setText(caimoguDetailBean.getNumber() + "人已评价");
                            tv8.setText(caimoguDetailBean.getDescription());
                            String score = caimoguDetailBean.getScore();
                            // score must parse as a float. The five images are then chosen from
                            // its first character only: for "3.5", imageXing1 to imageXing3 get
                            // shangpin_xingxing2 and the other two get shangpin_xingxing1. A score
                            // whose first character is outside "1" to "5" leaves all five images
                            // unchanged.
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
                            //底部推荐
                            try {
                                if (caimoguDetailBean.getGoodsList() != null) {
                                    newList.addAll(caimoguDetailBean.getGoodsList());
                                    newAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //流式布局 浮动页面
                            flowData.addAll(caimoguDetailBean.getDataList());
                            //参数
                            ParamList.addAll(caimoguDetailBean.getParamList());
                            canShuAdapter.notifyDataSetChanged();
                            //WebView
                            webView.loadUrl(caimoguDetailBean.getUrl());
                            //浮动页面
                            switch (type) {
                                case "1"://普通会员
                                    tv100.setText("¥ " + caimoguDetailBean.getPrice());
                                    break;
                                case "2"://限时抢购
                                    tv100.setText("¥ " + caimoguDetailBean.getPriceSpike() + "");
                                    break;
                            }
                            switch (isDouble) {
                                case "1"://是否双倍
                                    tv11.setText(" " + caimoguDetailBean.getContribution() + "x2");
                                    break;
                                case "2":
                                    tv11.setText(" " + caimoguDetailBean.getContribution() + "");
                                    break;
                            }
                            //banner图片
                            List<String> images = caimoguDetailBean.getImages();
                            // Image URLs are appended to bannerList, so banner index i and viewer
                            // index i refer to the same image.
                            for (int i = 0; i < images.size(); i++) {
                                bannerList.add(images.get(i));
                            }

                            banner.setBannerStyle(1);
                            //设置图片加载器
                            banner.setImageLoader(new GlideImageLoader());
                            //设置轮播动画
                            banner.setBannerAnimation(Transformer.DepthPage);
                            banner.setIndicatorGravity(6);
                            //设置轮播时间
                            banner.setDelayTime(5000);
                            banner.isAutoPlay(true);
                            banner.setIndicatorGravity(6);
                            //设置图片地址
                            banner.setImages(bannerList)
                                    //监听
                                    .setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            // A new ImageView that is not in the layout is passed
                                            // as the viewer's source view, and the clicked
                                            // position becomes the first image shown.
                                            showImage(new ImageView(mContext), position);
                                        }
                                    }).start();
                        } else {
                            // For any result other than "0", the server's resultNote is shown and
                            // nothing else is filled, so store stays null.
                            ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, caimoguDetailBean.getResultNote()).show();
                        }
                    }
                });
    }

    //大图查看
    private void showImage(ImageView iv, int position) {
        List<Object> urls = new ArrayList<>();
        // asImageViewer takes a List<Object>, so the String URLs are copied into a new list of
        // that type.
        urls.addAll(bannerList);
        new XPopup.Builder(mContext).asImageViewer(iv, position, urls, new OnSrcViewUpdateListener() {
            @Override
            public void onSrcViewUpdate(ImageViewerPopupView popupView, int position) {
                // Whatever page the viewer moves to, it keeps pointing at the same detached iv.
                popupView.updateSrcView(iv);
            }
        }, new ImageLoader()).show();
    }

    //图片加载器
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
            // Target.SIZE_ORIGINAL loads the image at its full decoded size instead of scaling it
            // to the view, and ic_launcher is shown until the image arrives.
            Glide.with(imageView).load(url)
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Target.SIZE_ORIGINAL))
                    .into(imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            try {
                // submit().get() blocks the calling thread until Glide has downloaded the file
                // into its cache.
                return Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any download failure is printed, and null is returned in place of a file.
            return null;
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                finish();
                break;
            // The cart icon opens MyShopCarActivity for a signed-in user.
            case R.id.image2:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(CuiCaiMoGuDetailActivity.this, MyShopCarActivity.class));
                }

                break;
            case R.id.iv_good_detai_share:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    ShareUtils shareUtils = new ShareUtils(CuiCaiMoGuDetailActivity.this);
                    // The share link is MoGuNetMethod.MiaoShaShopDeatil() with goodsID appended,
                    // and the app name is taken from AppUtils.
                    shareUtils.share(MoGuNetMethod.MiaoShaShopDeatil() + goodsID, AppUtils.getAppName(this), ContextAndSP.shareName);
                }
                break;
            case R.id.jiaruGouwuche:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Before the detail has loaded nothing opens; a store of "0" shows a stock
                    // warning and opens no popup; otherwise the popup is shown first and the
                    // window dimmed after.
                    if (store == null) {
                        break;
                    }
                    if (store.equals("0")) {
                        ToastFactory.getToast(mContext, "库存不足").show();
                    } else {
                        changeIconcar();
                        lightoff();
                    }
                }

                break;
            // Direct checkout uses the same store gating as the cart button, but opens the
            // checkout sheet built by changeIcon.
            case R.id.qujiesuan:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(this, "请先登录").show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    if (store == null) {
                        break;
                    }
                    if (store.equals("0")) {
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
     * Points at the tag layout of whichever sheet was built most recently, because both
     * changeIconcar and changeIcon assign it.
     */
    private TagFlowLayout name3;
    private FloatRatingBar rating_bar1;
    /**
     * "1" appends "x2" to every contribution label; "2" shows the plain value.
     */
    private String isDouble;
    private String selectPrice, selectPriceSpike;
    private int jiesuanPosition = -1;//结算规格位置
    /**
     * Stays null until the checkout sheet's amount changes; its confirm button then falls back to
     * "1".
     */
    private String jiesuanNumber;//结算数量

    //加入购物车
    private View popupView, popupView2;
    /**
     * Each PopupWindow is created on the first call to its builder method and reused on every
     * later call.
     */
    private PopupWindow popupWindow, popupWindow2;

    /**
     * Builds the cart sheet once: spec tags from flowData, price views, cover image, amount
     * control, and buttons. Every call then shows it at the bottom and replays the slide-up.
     * Selecting a tag updates the sheet's own price, contribution and stock views. Confirming
     * sends guigeID and goodNumber to jiaShopCar.
     */
    private void changeIconcar() {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view = (AmountView2) popupView.findViewById(R.id.amount_view);
            final TextView tv1 = (TextView) popupView.findViewById(R.id.tv1);
            final TextView tv2 = (TextView) popupView.findViewById(R.id.tv2);
            final TextView tv3 = (TextView) popupView.findViewById(R.id.tv3);
            final TextView tv4 = (TextView) popupView.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView.findViewById(R.id.image2);
            // tv2 is the sheet's struck-through normal price and is hidden under the same where
            // "2" rule as tv0.
            if (where.equals("2")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            name3 = (TagFlowLayout) popupView.findViewById(R.id.name3);
            //最多选中的个数
            name3.setMaxSelectCount(1);
            name3.isClickable();//是否点击
            // Only spec names are shown as tags; the other spec fields are read from flowData by
            // position.
            List<String> data = new ArrayList<>();
            for (int i = 0; i < flowData.size(); i++) {
                data.add(flowData.get(i).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(mContext)
                            .inflate(R.layout.tv, name3, false);
                    tv.setText(o);
                    return tv;
                }

                // Selecting a spec sets guigeID, kucunNumber and isSelect, which the confirm
                // button needs; unselecting it sets isSelect back to false.
                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    selectPrice = flowData.get(position).getPrice();
                    guigeID = flowData.get(position).getId();//id 商品规格ID
                    kucunNumber = flowData.get(position).getStore() + "";//库存数量
                    // Like the main screen, type "1" shows the spec's normal price in tv1 and "2"
                    // its spike price.
                    switch (type) {
                        case "1"://普通会员
                            tv1.setText("¥ " + flowData.get(position).getPrice());
                            break;
                        case "2"://限时抢购
                            tv1.setText("¥ " + flowData.get(position).getPriceSpike() + "");
                            break;
                    }
                    tv2.setText("¥ " + flowData.get(position).getPrice());
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "x2");
                            break;
                        case "2":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "");
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(position).getStore() + "");
                    isSelect = true;
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    isSelect = false;
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            //加载默认选择
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);
            // The amount control is given a fixed 10000, not the selected spec's stock shown in
            // tv4.
            amount_view.setGoods_storage(10000);
            //数量选择
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // While no spec is selected, a change is not recorded and a toast is shown;
                    // goodNumber keeps its earlier value.
                    if (isSelect) {
                        goodNumber = amount + "";
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "请先选择规格类型").show();
                    }

                }
            });
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touching outside the sheet or pressing back dismisses it through this listener, so
            // the window is restored there too.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // Moves the sheet from one parent height below its place to its final position in 200
            // ms, speeding up with AccelerateInterpolator.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
                    Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            popupView.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss also triggers the dismiss listener, so lighton runs twice; setting
                    // alpha to 1.0 again changes nothing.
                    popupWindow.dismiss();
                    lighton();
                }
            });
            popupView.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelect) {
                        // goodNumber stays null until the quantity changes, so an untouched amount
                        // defaults to "1"; the checkout sheet keeps its own quantity.
                        if (goodNumber == null) {
                            goodNumber = "1";
                        }
                        // The cart id is sent empty, and the sheet closes at once; jiaShopCar
                        // reports the outcome later through a toast.
                        jiaShopCar("saveOrUpdateCart", "", SPTool.getSessionValue("UID"), guigeID, goodNumber);
                        popupWindow.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "请先选择规格").show();
                    }
                }
            });

        }
        // If the sheet is already open, it is closed before being shown again, so showAtLocation
        // never runs on an open window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchored to the window of the R.id.setting view, at the bottom and centred horizontally.
        popupWindow.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    //加入购物车
    private void jiaShopCar(String cmd, String id, String uid, String skuId, String number) {
        showLoading();
        String json = "{\"cmd\":\"" + cmd + "\"," + "\"id\":\"" + id + "\","
                + "\"uid\":\"" + uid + "\"" + "," + "\"skuId\":\"" + skuId + "\","
                + "\"number\":\"" + number + "\"}";
        Log.i(TAG, "加入购物车: " + json + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加入购物车" + e.toString());
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 加入购物车--------" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Both keys must be present, or a JSONException is thrown; it is only
                            // printed. Both values must also be JSON strings for the casts to
                            // succeed.
                            String resultNote = (String) jsonObject.get("resultNote");
                            String result = (String) jsonObject.get("result");
                            // "0" shows a fixed success toast and "1" shows the server's
                            // resultNote; any other result shows nothing.
                            if (result.equals("0")) {
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "加入购物车成功").show();
                            } else if (result.equals("1")) {
                                ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, resultNote).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 直接结算
     */
    private void changeIcon() {
        if (popupWindow2 == null) {
            popupView2 = View.inflate(this, R.layout.pop_layout_guige, null);
            final AmountView2 amount_view = (AmountView2) popupView2.findViewById(R.id.amount_view);
            final TextView tv1 = (TextView) popupView2.findViewById(R.id.tv1);
            final TextView tv2 = (TextView) popupView2.findViewById(R.id.tv2);
            final TextView tv3 = (TextView) popupView2.findViewById(R.id.tv3);
            final TextView tv4 = (TextView) popupView2.findViewById(R.id.tv4);
            RoundedImageView image2 = (RoundedImageView) popupView2.findViewById(R.id.image2);
            if (where.equals("2")) {
                tv2.setVisibility(View.INVISIBLE);
            }
            // name3 now points at this sheet's tag layout, even if the cart sheet was built
            // earlier.
            name3 = (TagFlowLayout) popupView2.findViewById(R.id.name3);
            //最多选中的个数
            name3.setMaxSelectCount(1);
            name3.isClickable();//是否点击
            List<String> data = new ArrayList<>();
            for (int i = 0; i < flowData.size(); i++) {
                data.add(flowData.get(i).getName());
            }
            TagAdapter<String> tagAdapter = new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView tv = (TextView) LayoutInflater.from(mContext)
                            .inflate(R.layout.tv, name3, false);
                    tv.setText(o);
                    return tv;
                }

                @Override
                public void onSelected(int position, View view) {
                    super.onSelected(position, view);
                    selectPrice = flowData.get(position).getPrice();
                    // selectPriceSpike is set only by this sheet; jiesuanPosition keeps the spec
                    // this sheet's confirm button sends to the order screen.
                    selectPriceSpike = flowData.get(position).getPriceSpike();
                    jiesuanPosition = position;
                    kucunNumber = flowData.get(position).getStore() + "";//库存数量
                    switch (type) {
                        case "1"://普通会员
                            tv1.setText("¥ " + flowData.get(position).getPrice());
                            break;
                        case "2"://限时抢购
                            tv1.setText("¥ " + flowData.get(position).getPriceSpike() + "");
                            break;
                    }
                    tv2.setText("¥ " + flowData.get(position).getPrice());
                    switch (isDouble) {
                        case "1":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "x2");
                            break;
                        case "2":
                            tv3.setText("贡献值: " + flowData.get(position).getContribution() + "");
                            break;
                    }
                    tv4.setText("库存: " + flowData.get(position).getStore() + "");
                }

                @Override
                public void unSelected(int position, View view) {
                    super.unSelected(position, view);
                    // Unselecting resets jiesuanPosition to -1, so the confirm button refuses
                    // until a spec is selected again.
                    jiesuanPosition = -1;
                    Log.i(TAG, "unSelected: 未选中" + position);
                }
            };
            //加载默认选择
            tagAdapter.setSelectedList(0);
            name3.setAdapter(tagAdapter);
            tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            Picasso.with(mContext)
                    .load(caimoguDetailBean.getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(image2);
            // The same fixed 10000 as in the cart sheet, independent of the spec's stock.
            amount_view.setGoods_storage(10000);
            //数量选择
            amount_view.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    // Unlike the cart sheet, every change is recorded, whether or not a spec is
                    // selected.
                    jiesuanNumber = amount + "";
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
            //设置背景
            popupWindow2.setBackgroundDrawable(new BitmapDrawable());
            popupWindow2.setFocusable(true);
            popupWindow2.setOutsideTouchable(true);

            animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1,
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
                    // Every extra is read from the spec at jiesuanPosition, so checkout data
                    // always matches the tag that is currently selected.
                    if (jiesuanPosition >= 0) {
                        CaimoguDetailBean.DataListEntity jiesuanGuige = flowData.get(jiesuanPosition);
                        Intent intent = new Intent(CuiCaiMoGuDetailActivity.this, OrderOKActivity.class);
                        if (jiesuanNumber == null) {
                            jiesuanNumber = "1";
                        }
                        // Extras passed on: quantity, cover, price, spec id, name, contribution
                        // and stock. The stock is taken from the spec, not from the goods-level
                        // store.
                        intent.putExtra("goodNumber", jiesuanNumber);
                        intent.putExtra("tupian", caimoguDetailBean.getCover());
                        // "jiage" carries the normal price of the selected spec for type "1" and
                        // its spike price otherwise.
                        intent.putExtra("jiage", "1".equals(type) ? jiesuanGuige.getPrice() : jiesuanGuige.getPriceSpike());
                        intent.putExtra("guigeID", jiesuanGuige.getId());
                        intent.putExtra("name", caimoguDetailBean.getName());
                        // The contribution is the goods-level value from the detail response; the
                        // "x2" rule is not applied here.
                        intent.putExtra("gongxianzhi", caimoguDetailBean.getContribution());
                        intent.putExtra("kucunNumber", jiesuanGuige.getStore() + "");
                        startActivity(intent);
                        popupWindow2.dismiss();
                        lighton();
                    } else {
                        ToastFactory.getToast(CuiCaiMoGuDetailActivity.this, "请先选择规格").show();
                    }
                }
            });

        }
        // Same reopen rule as the cart sheet: an open sheet is closed first, then shown and
        // animated again.
        if (popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            lighton();
        }
        popupWindow2.showAtLocation((View) findViewById(R.id.setting), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView2.startAnimation(animation2);
    }

    //关灯
    private void lightoff() {
        //获取屏幕的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //屏幕透明度
        lp.alpha = 0.3f;
        // Changing the LayoutParams object has no effect until it is passed back through
        // setAttributes.
        getWindow().setAttributes(lp);
    }

    //开灯
    private void lighton() {
        // Restores full opacity. It is called from cancel, confirm and the dismiss listener, so
        // every way of closing a sheet leaves the window undimmed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }


}
