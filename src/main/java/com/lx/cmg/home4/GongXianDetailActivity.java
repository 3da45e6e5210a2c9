/*
 * Shows the detail of one list entry, received as a serializable GongXianBean.DataListEntity in
 * the "bean" extra. The "Type" extra chooses which of three sections is made visible: "1" a user
 * card, "2" an order with its item rows, "3" a rated product. init fills all three sections from
 * the same bean whatever the type, so only visibility differs between cases. Images come through
 * Picasso with the launcher icon as placeholder and error image, and the score drives both a
 * rating bar and five star images.
 */
package com.lx.cmg.home4;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.GongXianType2Adapter;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.bean.GongXianBean;
import com.lx.cmg.view.FloatRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GongXianDetailActivity extends BaseActivity {
    private static final String TAG = "GongXianDetailActivity";
    /**
     * Section selector from the "Type" extra; only "1", "2" and "3" are acted on.
     */
    private String type;
    /**
     * Source of every displayed value; it comes from the intent, and no network request is made
     * here.
     */
    private GongXianBean.DataListEntity bean;
    private LinearLayout type1;
    private LinearLayout type2;
    private LinearLayout type3;
    private RoundedImageView type1Image1;
    private TextView type1Tv1;
    private TextView type1Tv2;
    private TextView type2Tv1;
    private TextView type2Tv2;
    private TextView type2Tv3;
    private TextView type3Tv1;
    private TextView type3Tv2;
    private RoundedImageView type3image2;
    private TextView type3tv1;
    private TextView type3tv2;
    private TextView type3tv3;
    private ImageView imageXing1;
    private ImageView imageXing2;
    private ImageView imageXing3;
    private ImageView imageXing4;
    private ImageView imageXing5;
    /**
     * Lists the bean's order details as rows of the type-2 section.
     */
    private GongXianType2Adapter gongXianType2Adapter;
    private RecyclerView type2RecyclerViewShop;
    private MaterialRatingBar materialRatingBar;
    private FloatRatingBar rating_bar1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.gongxiandetail_activity);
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
        titleName.setText("详情");
        //类型 和内容
        type = getIntent().getStringExtra("Type");
        bean = (GongXianBean.DataListEntity) getIntent().getSerializableExtra("bean");
        Log.i(TAG, "initView: " + type);
        Log.i(TAG, "initView: " + new Gson().toJson(bean));
        rating_bar1 = (FloatRatingBar) findViewById(R.id.rating_bar1);
        materialRatingBar = (MaterialRatingBar) findViewById(R.id.MaterialRatingBar);
        type1 = (LinearLayout) findViewById(R.id.type1);
        type2 = (LinearLayout) findViewById(R.id.type2);
        type3 = (LinearLayout) findViewById(R.id.type3);
        // Only the matching section is switched to VISIBLE; any other value leaves all three as
        // the layout defines them.
        if (type.equals("1")) {//1为用户
            type1.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {//2为下单
            type2.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            type3.setVisibility(View.VISIBLE);
        }
        type1Image1 = (RoundedImageView) findViewById(R.id.type1Image1);
        type1Tv1 = (TextView) findViewById(R.id.type1Tv1);
        type1Tv2 = (TextView) findViewById(R.id.type1Tv2);
        // Picasso loads asynchronously, showing the launcher icon while the avatar loads and again
        // if it fails.
        Picasso.with(mContext).
                load(bean.getIcon()).
                placeholder(R.mipmap.ic_launcher).
                error(R.mipmap.ic_launcher).
                into(type1Image1);
        type1Tv1.setText(bean.getNickName());
        type1Tv2.setText("注册时间: " + bean.getTime());

        type2Tv1 = (TextView) findViewById(R.id.type2Tv1);
        type2Tv2 = (TextView) findViewById(R.id.type2Tv2);
        type2Tv3 = (TextView) findViewById(R.id.type2Tv3);
        type2RecyclerViewShop = (RecyclerView) findViewById(R.id.type2RecyclerViewShop);
        // A vertical LinearLayoutManager is set before the adapter, since a RecyclerView lays out
        // no rows without a layout manager.
        type2RecyclerViewShop.setLayoutManager(new LinearLayoutManager(this));
        gongXianType2Adapter = new GongXianType2Adapter(this, bean.getOrderDatails());
        type2RecyclerViewShop.setAdapter(gongXianType2Adapter);
        type2Tv1.setText("订单编号: " + bean.getOrderNum());
        // Orders use getTime1, while the user card above uses getTime for the registration time.
        type2Tv2.setText(bean.getTime1());
        // The amount is shown as the bean returns it, prefixed with ¥ and with no number
        // formatting.
        type2Tv3.setText("¥" + bean.getOrderMoney());

        type3Tv1 = (TextView) findViewById(R.id.type3Tv1);
        type3Tv2 = (TextView) findViewById(R.id.type3Tv2);
        type3image2 = (RoundedImageView) findViewById(R.id.type3image2);
        type3tv1 = (TextView) findViewById(R.id.type3tv1);
        type3tv2 = (TextView) findViewById(R.id.type3tv2);
        type3tv3 = (TextView) findViewById(R.id.type3tv3);
        imageXing1 = (ImageView) findViewById(R.id.imageXing1);
        imageXing2 = (ImageView) findViewById(R.id.imageXing2);
        imageXing3 = (ImageView) findViewById(R.id.imageXing3);
        imageXing4 = (ImageView) findViewById(R.id.imageXing4);
        imageXing5 = (ImageView) findViewById(R.id.imageXing5);
        // Order number and time repeat the type-2 fields because type 3 uses its own views.
        type3Tv1.setText("订单编号: " + bean.getOrderNum());
        type3Tv2.setText(bean.getTime1());
        Picasso.with(mContext).
                load(bean.getCover()).
                placeholder(R.mipmap.ic_launcher).
                error(R.mipmap.ic_launcher).
                into(type3image2);
        type3tv1.setText(bean.getName());
        type3tv2.setText("¥ " + bean.getPrice());
        // Quantity is always shown as one.
        type3tv3.setText("x 1");

        // One try covers the whole score block: a null or non-numeric score makes Float.valueOf
        // throw before any star changes, so both rating widgets keep their layout defaults.
        try {
            String scores = bean.getScores();
            //星星
            materialRatingBar.setRating(Float.valueOf(bean.getScores()));
            // The leading digit sets how many of the five images get shangpin_xingxing2, and the
            // rest get shangpin_xingxing1: "3.5" gives three and two. A score starting with any
            // other character, such as "0", matches no branch and leaves the images unchanged.
            if (scores.startsWith("1")) {
                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
            } else if (scores.startsWith("2")) {
                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
            } else if (scores.startsWith("3")) {
                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
            } else if (scores.startsWith("4")) {
                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
            } else if (scores.startsWith("5")) {
                imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
                imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }
}
