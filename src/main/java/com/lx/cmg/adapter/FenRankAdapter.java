/*
 * Turns a list of MiaoShaBean.DataListEntity items into RecyclerView rows that show a cover, rank,
 * name, sales, gain, score, price and contribution, and it handles taps on those rows. Taps on the
 * row body, cover, price and three layout blocks open CuiXiaoLiangDetailActivity with the item id
 * and a set of fixed extras. A tap on the llAddress image goes through a stock check and a login
 * check, raises the item's local number, and posts a saveOrUpdateCart request; it calls
 * onNumChangeListener only when the server answers with result "0". The adapter keeps the caller's
 * list itself, not a copy, and edits its entries in place.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MiaoShaBean;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.FloatRatingBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FenRankAdapter extends RecyclerView.Adapter<FenRankAdapter.ViewHolder> {
    /**
     * The list passed to the two-argument constructor. It stays null after the no-argument
     * constructor, and getItemCount then reports 0 rows.
     */
    private List<MiaoShaBean.DataListEntity> mData;
    private Context mContext;
    /**
     * Flipped by each setType call, so two calls bring it back to its starting value. It is
     * public, so callers can read the current mode directly.
     */
    public boolean isEdit;
    /**
     * Emptied on every setType call, together with the isSlelct flag of each item.
     */
    private List<MiaoShaBean.DataListEntity> selectedData = new ArrayList<>();

    /**
     * Sent as the number field of every cart request, whatever the item's local count is. For
     * example, after three taps the local number has grown by 3, but each of the three requests
     * still carried "1".
     */
    private static final String goodNumber = "1";
    private static final String TAG = "FenRankAdapter";

    /**
     * Package-private and may be null, so it is checked before each call. It fires only after a
     * cart response whose result is "0".
     */
    onNumChangeListener onNumChangeListener;
    public void setOnNumChangeListener(FenRankAdapter.onNumChangeListener onNumChangeListener) {
        this.onNumChangeListener = onNumChangeListener;
    }


    /**
     * Has one callback with no arguments, so a receiver that needs the new counts has to fetch
     * them itself.
     */
    public interface onNumChangeListener {
        void onNumChange();
    }

    /**
     * Leaves both mContext and mData null, so the adapter shows no rows until it is given data
     * some other way.
     */
    public FenRankAdapter() {

    }


    public FenRankAdapter(Context context, List<MiaoShaBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }


    /**
     * Switches edit mode and resets selection state in one step. It clears selectedData and sets
     * isSlelct to false on every item in mData, then calls notifyDataSetChanged so that every
     * visible row binds again.
     */
    public void setType() {
        isEdit = !isEdit;
        selectedData.clear();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlelct = false;
        }
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent so its layout params apply, with attachToRoot false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fenrank, parent, false));
    }

    /**
     * Sets every text and listener again on each bind, because a recycled holder still carries the
     * previous item's values.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Shows ic_launcher while the cover loads and again if loading fails.
        Picasso.with(mContext).load(mData.get(position).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image2);
        // The rank is offset by two from the position: the row at position 0 reads 第2名 and the row
        // at position 4 reads 第6名.
        holder.tv1.setText("第" + (position + 2) + "名");
        holder.tv2.setText(mData.get(position).getName());
        holder.tv4.setText("销量:" + mData.get(position).getSales() + "件");
        holder.tv5.setText("最近7天评分涨幅  " + mData.get(position).getGain());
        holder.tv6.setText("评分:" + mData.get(position).getScore());
        holder.tv7.setText("¥:" + mData.get(position).getPrice());

        // An isDouble of "1" adds "x2" after the contribution, and "2" shows it plain. Any other
        // string matches neither case, so tv3 keeps whatever text an earlier bind of this holder
        // put there.
        switch (mData.get(position).getIsDouble()) {
            case "1":
                holder.tv3.setText("贡献值:" + mData.get(position).getContribution() + "x2");
                break;
            case "2":
                holder.tv3.setText("贡献值:" + mData.get(position).getContribution());

                break;

        }

        // This listener and the five that follow build the same Intent. Each one captures the
        // bind-time position, sends it as a string (position 3 gives index "3"), and passes every
        // extra as a String value.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        holder.view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        holder.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        holder.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID", mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei", "zz");
                intent.putExtra("type", "1");
                intent.putExtra("Detailtype", "1");
                mContext.startActivity(intent);
            }
        });
        // The add-to-cart tap runs in order: stock check, login check, local count bump, then the
        // request; the listener is told after a "0" answer. The local count changes before the
        // server answers and is not undone by onError or a non-"0" result.
        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the tap only when store is exactly 0. It returns before the count changes
                // or any request is sent.
                if (mData.get(position).getStore() == 0) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                    return;
                }
                // TextUtils.isEmpty treats a null and an empty UID the same way, so either one
                // sends the user to LoginActivity without touching the count.
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(v.getContext(), "请登录").show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));

                    return;
                }
                // The pre-increment stores the raised value: a number of 2 becomes 3 on the item.
                // No view in this row shows number, so no notify call is needed here.
                int number = mData.get(position).getNumber();
                mData.get(position).setNumber(++number);

                // Builds the body by joining strings. id is left empty, uid comes from the
                // session, skuId comes from the item, and number is always goodNumber.
                final String str = "{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + SPTool.getSessionValue("UID") + "\",\"skuId\":\""
                        + mData.get(position).getSkuId() + "\",\"number\":\"" + goodNumber + "\"}";
                Log.e(TAG, str);
                Log.i(TAG, "修改购物车购物车: " + str);
                // Sends the JSON text as a single form field named "json" to NetClass.BASE_URL.
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json",
                        str)
                        .build()
                        .execute(new StringCallback() {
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
                                    // getString throws JSONException if result or resultNote is
                                    // missing. The catch below only prints the stack trace, so the
                                    // user sees no toast and the listener is not called.
                                    String result = jsonObject.getString("result");
                                    String resultNote = jsonObject.getString("resultNote");
                                    // Any result other than "0" shows the server's resultNote as
                                    // the toast, and the listener is skipped.
                                    if (!result.equals("0")) {
                                        ToastFactory.getToast(mContext, resultNote).show();
                                        return;
                                    }
                                    ToastFactory.getToast(mContext, "加入购物车成功").show();
                                    if (onNumChangeListener != null) {
                                        onNumChangeListener.onNumChange();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }
        });
        // Both rating bars get the same parsed score. A string that Float.valueOf cannot parse
        // throws NumberFormatException out of this method.
        String score = mData.get(position).getScore();
        holder.floatRatingBar.setRate(Float.valueOf(score));
        holder.materialRatingBar.setRating(Float.valueOf(score));
        // The five star images depend only on the score's first character, with no rounding. "4.8"
        // and "4.1" both give four shangpin_xingxing2 images and one shangpin_xingxing1, and "10"
        // starts with "1", so it gives one. A score starting with any other character leaves the
        // images as an earlier bind of this holder set them.
        if (score.startsWith("1")){
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
        else if (score.startsWith("2")){
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
        else if (score.startsWith("3")){
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
        else if (score.startsWith("4")){
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }
        else if (score.startsWith("5")){
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing2);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing2);
        }
        else if (score.startsWith("0")){
            holder.imageXing1.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing2.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing3.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing4.setImageResource(R.drawable.shangpin_xingxing1);
            holder.imageXing5.setImageResource(R.drawable.shangpin_xingxing1);
        }

    }

    @Override
    public int getItemCount() {
        // Checks for null so that an adapter built with the no-argument constructor reports 0 rows
        // instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each view once per inflated row, so binding does no id lookups. Some field names
     * differ from their ids: imageXing1 to imageXing5 map to shangpin_xingxing1 to
     * shangpin_xingxing5, view1 to view3 map to View1 to View3, and llAddress is an ImageView, not
     * a layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image2;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final TextView tv6;
        private final TextView tv7;
        private final LinearLayout llView;
        private final ImageView llAddress;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final RelativeLayout view1;
        private final LinearLayout view2;
        private final LinearLayout view3;
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // Each cast has to match the widget type in item_fenrank; if it does not, the lookup
            // throws ClassCastException when the holder is created.
            tv1 = ((TextView) itemView.findViewById(R.id.tv1));
            tv2 = ((TextView) itemView.findViewById(R.id.tv2));
            tv3 = ((TextView) itemView.findViewById(R.id.tv3));
            tv4 = ((TextView) itemView.findViewById(R.id.tv4));
            tv5 = ((TextView) itemView.findViewById(R.id.tv5));
            tv6 = ((TextView) itemView.findViewById(R.id.tv6));
            tv7 = ((TextView) itemView.findViewById(R.id.tv7));
            image2 = ((RoundedImageView) itemView.findViewById(R.id.image2));
            llView = ((LinearLayout) itemView.findViewById(R.id.llView));

            imageXing1 = ((ImageView) itemView.findViewById(R.id.shangpin_xingxing1));
            imageXing2 = ((ImageView) itemView.findViewById(R.id.shangpin_xingxing2));
            imageXing3 = ((ImageView) itemView.findViewById(R.id.shangpin_xingxing3));
            imageXing4 = ((ImageView) itemView.findViewById(R.id.shangpin_xingxing4));
            imageXing5 = ((ImageView) itemView.findViewById(R.id.shangpin_xingxing5));

            // View1 is cast to a RelativeLayout, while View2 and View3 are cast to LinearLayouts,
            // matching the field types declared above.
            view1 = ((RelativeLayout) itemView.findViewById(R.id.View1));
            view2 = ((LinearLayout) itemView.findViewById(R.id.View2));
            view3 = ((LinearLayout) itemView.findViewById(R.id.View3));
            llAddress = ((ImageView) itemView.findViewById(R.id.llAddress));
            // These two lookups have no cast. They rely on the generic findViewById, which infers
            // the widget type from the field being assigned.
            floatRatingBar = itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar= itemView.findViewById(R.id.MaterialRatingBar);

        }
    }


}
