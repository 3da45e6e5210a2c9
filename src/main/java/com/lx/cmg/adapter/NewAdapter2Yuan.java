/*
 * Binds goods from a shared list into item_spike22 rows, starts CuiFenLeiCaimoguDetailActivity
 * when a row is tapped, and posts an add-to-cart command from the addShop button. The flow is the
 * same as for any RecyclerView adapter: onCreateViewHolder inflates a row, ViewHolder caches its
 * views, onBindViewHolder fills them, and getItemCount bounds the positions. Rows show the regular
 * price in both price fields, hide relView, and mark the contribution with x2 when isDouble is
 * "1". Click handlers read mData lazily and use the Context given to the constructor for toasts
 * and navigation.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.cmg.R;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.CaimoguDetailBean;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.FloatRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the row layout with the spike-price adapter but never shows a spike price.
 */
public class NewAdapter2Yuan extends RecyclerView.Adapter<NewAdapter2Yuan.ViewHolder> {

    /**
     * Each add-to-cart post requests a single unit.
     */
    private static final String goodNumber = "1";
    /**
     * Needed for Picasso, Intent creation and toasts; a null context from the no-arg constructor
     * fails on first use.
     */
    private Context mContext;
    /**
     * Not copied: changes to the caller's list appear here once the adapter is notified.
     */
    private List<CaimoguDetailBean.GoodsListEntity> mData;
    /**
     * Uses the same tag string as the other adapter, so log lines from both look alike in logcat.
     */
    private static final String TAG = "NewAdapter";

    /**
     * mData stays null, so the list reports zero rows.
     */
    public NewAdapter2Yuan() {
    }

    /**
     * Context and list must both be given for any row to bind.
     */
    public NewAdapter2Yuan(Context context, List<CaimoguDetailBean.GoodsListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; true would attach it
        // twice.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_spike22, viewGroup, false));
    }

    /**
     * Every visible field is reset here because holders are reused across positions.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        //加载图片
        Picasso.with(mContext).load(mData.get(position).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.image1);
        //名称
        viewHolder.tv1.setText(mData.get(position).getName());
        //赠送值
        String isDouble = mData.get(position).getIsDouble();
        // Switching on a null isDouble throws NullPointerException. A value other than "1" or "2"
        // leaves tv2 holding the text from the holder's earlier row.
        switch (isDouble) {
            // For "1" the contribution is shown with a trailing x2, for example 10 becomes
            // 贡献值10x2.
            case "1":
                viewHolder.tv2.setText("贡献值" + mData.get(position).getContribution() + "x2");
                break;
            // For "2" the plain contribution is shown.
            case "2":
                viewHolder.tv2.setText("贡献值" + mData.get(position).getContribution());
                break;
            default:
                break;
        }


        //销量
        viewHolder.tv3.setText("销量:" + mData.get(position).getSales());
        // The raw score text is shown as is; the rating bar and star images below are derived from
        // the same string.
        viewHolder.tv4.setText(mData.get(position).getScore());
        // tv5 shows the regular price from getPrice, so tv5 and tv6 show the same amount.
        viewHolder.tv5.setText("¥ " + mData.get(position).getPrice());
        // INVISIBLE keeps relView's space in the layout while hiding it, so row height does not
        // change.
        viewHolder.relView.setVisibility(View.INVISIBLE);
        //原价
        viewHolder.tv6.setText("¥ " + mData.get(position).getPrice());
        //点击事件
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里跳至详情界面
                Intent intent = new Intent(mContext, CuiFenLeiCaimoguDetailActivity.class);
                intent.putExtra("detailType", "0");
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("where", "1");
                mContext.startActivity(intent);
            }
        });
        //添加商品至购物车
        viewHolder.addShop.setVisibility(View.INVISIBLE);
        viewHolder.addShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart is keyed by sku id, unlike the detail screen, which gets the goods id.
                String goodId = mData.get(position).getSkuId();
                // The uid comes from the session store at click time, so a later login or logout
                // is picked up.
                String json = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\"" + goodId + "\",\"number\":\"" + goodNumber + "\"}";
                Log.e(TAG, json);
                Log.i(TAG, "修改购物车购物车: " + json);
                // The post is sent with the body under the form field "json"; the callback reports
                // the outcome later.
                OkHttpUtils.post()
                        .url(NetClass.BASE_URL)
                        .addParams("json", json)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                                // The toast is shown through mContext whatever the kind of network
                                // failure.
                                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);

                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A missing result or resultNote key raises JSONException and
                                    // ends in the catch without a toast.
                                    String result = jsonObject.getString("result");
                                    String resultNote = jsonObject.getString("resultNote");
                                    // A result of "0" gives the fixed success toast; anything else
                                    // shows resultNote as sent.
                                    if (result.equals("0")) {
                                        ToastFactory.getToast(mContext, "加入购物车成功").show();
                                    } else {
                                        ToastFactory.getToast(mContext, resultNote).show();
                                    }
                                } catch (JSONException e) {
                                    // Parse errors only print a stack trace, so the user gets no
                                    // feedback.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        //设置评分
        String score = mData.get(position).getScore();

        // The score text is parsed to a float for the rating bar, for example "4.2" gives 4.2f;
        // text that is not a number throws during binding.
        viewHolder.materialRatingBar.setRating(Float.valueOf(score));
        //设置星星
        if (score.startsWith("1")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("2")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("3")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("4")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("5")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        } else if (score.startsWith("0")) {
            viewHolder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            viewHolder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }

    }

    @Override
    public int getItemCount() {

        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds each row's views, resolved once in the constructor and reused for every later bind of
     * this holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final TextView tv6;
        private final LinearLayout llView;
        private final SimpleRatingBar ratingbar;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final ImageView addShop;

        private final RelativeLayout relView;
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;

        /**
         * Each id is looked up in the inflated item_spike22; a missing id leaves a null field that
         * fails when onBindViewHolder uses it.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = (RoundedImageView) itemView.findViewById(R.id.image1);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            tv5 = (TextView) itemView.findViewById(R.id.tv5);
            tv6 = (TextView) itemView.findViewById(R.id.tv6);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            ratingbar = (SimpleRatingBar) itemView.findViewById(R.id.ratingbar);
            imageXing1 = itemView.findViewById(R.id.shangpin_xingxing1);
            imageXing2 = itemView.findViewById(R.id.shangpin_xingxing2);
            imageXing3 = itemView.findViewById(R.id.shangpin_xingxing3);
            imageXing4 = itemView.findViewById(R.id.shangpin_xingxing4);
            imageXing5 = itemView.findViewById(R.id.shangpin_xingxing5);
            addShop = itemView.findViewById(R.id.addShop);
            relView = itemView.findViewById(R.id.relView);
            floatRatingBar = itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
