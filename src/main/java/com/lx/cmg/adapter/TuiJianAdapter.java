/*
 * Binds a list of goods entries into rows of the item_spike44 layout for a RecyclerView. For each
 * row, onBindViewHolder fills the cover image, name, contribution, sales, score and price, turns
 * the score string into a rating value and five star images, and sets two click handlers. A row
 * click opens CuiXiaoLiangDetailActivity for that goods id, and the cart icon posts a
 * saveOrUpdateCart request and shows the server's answer as a toast. Every bind and callback reads
 * the context and list given to the constructor; the adapter never changes the list, so the caller
 * must notify it after editing the list.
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
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.cmg.R;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.CaimoguDetailBean;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity;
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
 * Each row comes from one GoodsListEntity at the same index in mData; the holder type is the inner
 * ViewHolder below.
 */
public class TuiJianAdapter extends RecyclerView.Adapter<TuiJianAdapter.ViewHolder> {
    /**
     * Used for Picasso loading, starting the detail activity and showing toasts, so it must be set
     * before any row is bound.
     */
    private Context mContext;
    /**
     * Held by reference, so changes made by the caller show up only after a RecyclerView notify
     * call.
     */
    private List<CaimoguDetailBean.GoodsListEntity> mData;
    private static final String TAG = "TuiJianAdapter";
    /**
     * Quantity sent as the "number" field of each cart request; one tap always adds one unit.
     */
    private static final String goodNumber = "1";

    /**
     * Leaves both fields null; getItemCount then returns 0, so no row is ever bound.
     */
    public TuiJianAdapter() {
    }

    public TuiJianAdapter(Context mContext, List<CaimoguDetailBean.GoodsListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spike44, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Picasso loads the cover asynchronously, shows the launcher icon while loading and if the
        // load fails, and replaces any earlier request for this recycled ImageView.
        Picasso.with(mContext).load(mData.get(position).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image1);
        holder.tv1.setText(mData.get(position).getName());
        String isDouble = mData.get(position).getIsDouble();
        // "1" shows the contribution with an "x2" suffix, for example 15 becomes "贡献值15x2"; "2"
        // shows the bare value; any other value leaves the text as it is.
        switch (isDouble) {
            case "1":
                holder.tv2.setText("贡献值" + mData.get(position).getContribution() + "x2");
                break;
            case "2":
                holder.tv2.setText("贡献值" + mData.get(position).getContribution());
                break;
        }

        holder.tv3.setText("销量:" + mData.get(position).getSales());
        holder.tv4.setText(mData.get(position).getScore());
        holder.tv5.setText("¥ " + mData.get(position).getPrice());
        //设置点击事件
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the final position from this bind, so the goods id is read
                // from mData when the click happens.
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType", "2");
                // Extras are passed as strings, so the row index is turned into text, for example
                // 3 becomes "3".
                intent.putExtra("index", position + "");
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        //添加到购物车
        holder.addShop.setVisibility(View.INVISIBLE);
        // The icon is set INVISIBLE just above, which hides it but keeps its space in the row
        // layout.
        holder.addShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request body is built by string concatenation; id is left empty, uid comes
                // from the session store, skuId from this row, and number from goodNumber.
                String json = "{" +
                        "\"cmd\":\"saveOrUpdateCart\"," +
                        "\"id\":\"\"," +
                        "\"uid\":\"" + SPTool.getSessionValue("UID") + "\"," +
                        "\"skuId\":\"" + mData.get(position).getSkuId() + "\"," +
                        "\"number\":\"" + goodNumber + "\"" +
                        "}";
                Log.e(TAG, json);
                Log.i(TAG, "修改购物车购物车: " + json);
                // Sent as a form post with the whole JSON text in one parameter named "json"; the
                // callbacks below report the outcome with a toast.
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", json).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                        ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if either key is missing, which lands
                            // in the catch below with no toast shown.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A result of "0" means the item was added; any other value shows the
                            // server's resultNote text to the user.
                            if (result.equals("0")) {
                                ToastFactory.getToast(mContext, "加入购物车成功").show();
                            } else {
                                ToastFactory.getToast(mContext, resultNote).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON or lacks a key is only printed;
                            // the user sees nothing.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The score must be numeric text, because Float.valueOf throws NumberFormatException on
        // other text and a NullPointerException on null.
        String score = mData.get(position).getScore();
        // The rating bar takes the full value, for example "3.5" sets 3.5.
        holder.materialRatingBar.setRating(Float.valueOf(score));
        // Only the first character picks the star images: the first N ImageViews get
        // shangpin_xingxing2 and the rest shangpin_xingxing1, so "3.5" or "3.9" both give three of
        // the first kind and two of the second.
        if (score.startsWith("1")) {
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("2")) {
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("3")) {
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("4")) {
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        } else if (score.startsWith("5")) {
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        } else if (score.startsWith("0")) {
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which covers the no-argument constructor.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up every child view once when the row is inflated, so binding only sets values and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final LinearLayout llView;
        private final SimpleRatingBar ratingbar;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final ImageView addShop;
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;

        /**
         * Each cast must match the view type declared in item_spike44 for that id, or construction
         * throws ClassCastException.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = (RoundedImageView) itemView.findViewById(R.id.image1);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            tv5 = (TextView) itemView.findViewById(R.id.tv5);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            ratingbar = (SimpleRatingBar) itemView.findViewById(R.id.ratingbar);
            imageXing1 = (ImageView) itemView.findViewById(R.id.imageXing1);
            imageXing2 = (ImageView) itemView.findViewById(R.id.imageXing2);
            imageXing3 = (ImageView) itemView.findViewById(R.id.imageXing3);
            imageXing4 = (ImageView) itemView.findViewById(R.id.imageXing4);
            imageXing5 = (ImageView) itemView.findViewById(R.id.imageXing5);
            addShop = (ImageView) itemView.findViewById(R.id.addShop);
            floatRatingBar = (FloatRatingBar) itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar = (MaterialRatingBar) itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
