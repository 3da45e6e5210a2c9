/*
 * Binds each searched goods item from the list it shares with the search screen into a grid cell.
 * A cell shows the cover image, name, contribution, sales, score, a rating bar and a price chosen
 * by the item's type. Tapping the cell opens the goods detail screen with the item's id. Tapping
 * the cart icon posts a saveOrUpdateCart request for one unit of the item's skuId under the
 * session UID, or shows a toast when store is 0.
 */
package com.lx.cmg.home3;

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

import com.lx.cmg.R;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.SearchResultBean;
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

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
    private Context mContext;
    private static final String TAG = "SearchResultAdapter";

    /**
     * The caller's list instance; changes the caller makes appear once it calls
     * notifyDataSetChanged.
     */
    private List<SearchResultBean.DataListEntity> mData;
    /**
     * Quantity each cart tap sends, as the JSON string "1".
     */
    private static final String goodNumber = "1";


    /**
     * Leaves mData null, so getItemCount returns 0 and nothing is bound.
     */
    public SearchResultAdapter() {

    }

    public SearchResultAdapter(Context mContext, List<SearchResultBean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;

    }

    @NonNull
    @Override
    public SearchResultAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed only for layout params; attachToRoot false lets RecyclerView add
        // the cell itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_spikeaa, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // The launcher icon is shown while the cover loads and if loading fails.
        Picasso.with(mContext).load(mData.get(i).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.image1);
        viewHolder.tv1.setText(mData.get(i).getName());
        // isDouble "1" appends "x2", e.g. contribution 5 shows the label followed by "5x2"; "2"
        // shows the plain value; other values set nothing.
        switch (mData.get(i).getIsDouble()) {
            case "1":
                viewHolder.tv2.setText("贡献值" + mData.get(i).getContribution() + "x2");
                break;
            case "2":
                viewHolder.tv2.setText("贡献值" + mData.get(i).getContribution());
                break;
        }

        viewHolder.tv3.setText("销量:" + mData.get(i).getSales() + "");
        viewHolder.tv4.setText(mData.get(i).getScore());

        // Type "1" shows the regular price and "2" shows the spike price.
        switch (mData.get(i).getType()) {
            case "1":
                viewHolder.tv5.setText("¥ " + mData.get(i).getPrice());
                break;
            case "2":
                viewHolder.tv5.setText("¥ " + mData.get(i).getPriceSpike());
                break;
        }

        // The score string shown in tv4 is also parsed to a float for the rating bar, e.g. "4.5"
        // gives 4.5 stars.
        viewHolder.materialRatingBar.setRating(Float.valueOf(mData.get(i).getScore()));
        // The listener captures the position i from this bind and passes the item id as "goodsID",
        // with fixed extras detailType "0" and where "1".
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CuiFenLeiCaimoguDetailActivity.class);
                intent.putExtra("detailType", "0");
                intent.putExtra("goodsID", mData.get(i).getId());
                intent.putExtra("where", "1");
                mContext.startActivity(intent);
            }
        });

        viewHolder.addShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An item with store 0 only gets a toast; no request is sent.
                if (mData.get(i).getStore() == 0) {
                    ToastFactory.getToast(mContext, "库存不足").show();
                } else {
                    //获取skuid,修改购物车。
                    String jsonValue = "{\"cmd\":\"" + "saveOrUpdateCart"
                            + "\",\"id\":\"" + ""
                            + "\",\"uid\":\"" + SPTool.getSessionValue("UID")
                            + "\",\"skuId\":\"" + mData.get(i).getSkuId()
                            + "\",\"number\":\"" + goodNumber + "\"}";
                    Log.e(TAG, jsonValue);
                    Log.i(TAG, "修改购物车购物车: " + jsonValue);
                    // The body is a JSON string with an empty id, the session UID, the item's
                    // skuId and number "1", posted as the form field "json" to NetClass.BASE_URL.
                    OkHttpUtils.post()
                            .url(NetClass.BASE_URL)
                            .addParams("json", jsonValue)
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
                                    JSONObject object = null;
                                    try {
                                        // A result of "0" shows the success toast, and other
                                        // results show resultNote. A body that is not JSON, or
                                        // lacks either key, throws JSONException, which is printed
                                        // and shows no toast.
                                        object = new JSONObject(response);
                                        String result = object.getString("result");
                                        String resultNote = object.getString("resultNote");
                                        if (result.equals("0")) {
                                            ToastFactory.getToast(mContext, "加入购物车成功").show();
                                        } else {
                                            ToastFactory.getToast(mContext, resultNote).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the adapter was built without a list.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up each cell's views once when the cell is inflated, so later binds only update them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final FloatRatingBar rating_bar1;
        private final LinearLayout llView;

        private final MaterialRatingBar materialRatingBar;
        private final ImageView addShop;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            llView = itemView.findViewById(R.id.llView);
            imageXing1 = itemView.findViewById(R.id.shangpin_xingxing1);
            imageXing2 = itemView.findViewById(R.id.shangpin_xingxing2);
            imageXing3 = itemView.findViewById(R.id.shangpin_xingxing3);
            imageXing4 = itemView.findViewById(R.id.shangpin_xingxing4);
            imageXing5 = itemView.findViewById(R.id.shangpin_xingxing5);
            addShop = itemView.findViewById(R.id.addShop);
            rating_bar1 = itemView.findViewById(R.id.rating_bar1);
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);

        }
    }

}
