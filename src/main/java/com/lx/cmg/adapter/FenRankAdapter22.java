/*
 * Fills RecyclerView rows from item_fenrank with one ranked product each: cover, rank label, name,
 * sales, gain, score, price and contribution, plus five star icons and two rating bars driven by
 * the score string. The list and Context given to the constructor are the only state, and every
 * bind and click reads the list directly. Taps on six row views all open
 * CuiXiaoLiangDetailActivity with the item's id and the same fixed extras. A tap on llAddress
 * posts a saveOrUpdateCart request for one unit of the item's sku to NetClass.BASE_URL and reports
 * the server's answer in a toast.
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

import com.lx.cmg.R;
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

import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FenRankAdapter22 extends RecyclerView.Adapter<FenRankAdapter22.ViewHolder> {

    /**
     * The caller's list is kept as the given reference, not copied; item count, binding and click
     * handlers all read from it.
     */
    private List<MiaoShaBean.DataListEntity> mData;
    private Context mContext;
    private static final String TAG = "FenRankAdapter";
    /**
     * Quantity sent in every cart request; it is a string because the request JSON puts it inside
     * quotes.
     */
    private static final String goodNumber="1";

    /**
     * Leaves mData and mContext null, so getItemCount reports 0 rows until something else supplies
     * data.
     */
    public FenRankAdapter22() {
    }

    public FenRankAdapter22(Context context, List<MiaoShaBean.DataListEntity> data) {
        mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the root's layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fenrank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Picasso loads the cover asynchronously and shows the launcher icon both while loading
        // and if the load fails.
        Picasso.with(mContext).load(mData.get(position).getCover())
                .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image2);
        // The label is the adapter position plus two, so position 0 shows 第2名 and position 3 shows
        // 第5名.
        holder.tv1.setText("第"+(position+2)+"名");
        holder.tv2.setText(mData.get(position).getName());
        holder.tv4.setText("销量:"+mData.get(position).getSales()+"件");
        holder.tv5.setText("最近7天评分涨幅  "+mData.get(position).getGain());
        holder.tv6.setText("评分:"+mData.get(position).getScore());
        holder.tv7.setText("¥:"+mData.get(position).getPrice());

        // "1" shows the contribution with an x2 suffix and "2" shows it plain; any other value
        // leaves tv3 with whatever a recycled holder last showed, and a null value makes the
        // string switch throw NullPointerException.
        String isDouble = mData.get(position).getIsDouble();
        switch (isDouble) {
            case "1":
                holder.tv3.setText("贡献值:" + mData.get(position).getContribution() + "x2");
                break;
            case "2":
                holder.tv3.setText("贡献值:" + mData.get(position).getContribution());
                break;
        }

        // Six listeners (llView, view1, view2, view3, tv7, image2) build the same intent; each
        // captures the bind-time position and reads the item id from mData only when clicked.
        holder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType","2");
                // The position is sent as text, so position 3 becomes "3".
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei","zz");
                intent.putExtra("type","1");
                intent.putExtra("Detailtype","1");
                mContext.startActivity(intent);
            }
        });
        holder.view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei","zz");
                intent.putExtra("type","1");
                intent.putExtra("Detailtype","1");
                mContext.startActivity(intent);
            }
        });
        holder.view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei","zz");
                intent.putExtra("type","1");
                intent.putExtra("Detailtype","1");
                mContext.startActivity(intent);
            }
        });
        holder.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei","zz");
                intent.putExtra("type","1");
                intent.putExtra("Detailtype","1");
                mContext.startActivity(intent);
            }
        });
        holder.tv7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei","zz");
                intent.putExtra("type","1");
                intent.putExtra("Detailtype","1");
                mContext.startActivity(intent);
            }
        });
        holder.image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CuiXiaoLiangDetailActivity.class);
                intent.putExtra("goodsID",mData.get(position).getId());
                intent.putExtra("detailType","2");
                intent.putExtra("index",""+position);
                intent.putExtra("jiangbei","zz");
                intent.putExtra("type","1");
                intent.putExtra("Detailtype","1");
                mContext.startActivity(intent);
            }
        });

        // Tapping llAddress adds this row's sku to the cart with the fixed quantity from
        // goodNumber.
        holder.llAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is built by string concatenation: id is empty, uid comes from the
                // session value "UID", skuId from the item; with uid 42 and skuId 7 it reads
                // {"cmd":"saveOrUpdateCart","id":"","uid":"42","skuId":"7","number":"1"}.
                String message="{"+
                        "\"cmd\":\""+ "saveOrUpdateCart" +"\","+
                        "\"id\":\""+""+"\","+
                        "\"uid\":\""+SPTool.getSessionValue("UID")+"\","+
                        "\"skuId\":\""+mData.get(position).getSkuId()+"\","+
                        "\"number\":\""+ goodNumber +"\""+
                        "}";
                Log.e(TAG, message);
                Log.i(TAG, "修改购物车购物车: "+message);
                // The JSON text travels as a single form parameter named "json" in a POST to the
                // base URL.
                OkHttpUtils.post()
                        .url(NetClass.BASE_URL)
                        .addParams("json", message)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(TAG, "onError: 修改购物车购物车"+e.toString());
                                ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String result = jsonObject.getString("result");
                                    String resultNote = jsonObject.getString("resultNote");
                                    if (!result.equals("0")) {
                                        ToastFactory.getToast(mContext, resultNote).show();
                                    } else {
                                        ToastFactory.getToast(mContext, "加入购物车成功").show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });


        // The score string feeds both rating bars as a float; a non-numeric score makes
        // Float.valueOf throw NumberFormatException and a null score throws NullPointerException.
        String score = mData.get(position).getScore();
        holder.floatRatingBar.setRate(Float.valueOf(score));
        holder.materialRatingBar.setRating(Float.valueOf(score));

        // Only the first character of the score picks the icons: a leading digit n sets the first
        // n images to shangpin_xingxing2 and the rest to shangpin_xingxing1. So "3.8" gives three,
        // "4.9" gives four and "10" gives one. A score starting with anything else, such as "6" or
        // "-", leaves the icons from the holder's previous row.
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
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up every child view once per inflated row so that later binds reuse the references
     * instead of searching the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundedImageView image2;
        private final LinearLayout llView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final TextView tv6;
        private final TextView tv7;
        private final ImageView imageXing1;
        private final ImageView imageXing2;
        private final ImageView imageXing3;
        private final ImageView imageXing4;
        private final ImageView imageXing5;
        private final RelativeLayout view1;
        private final LinearLayout view2;
        private final LinearLayout view3;
        /**
         * Cart-add tap target, wired in onBindViewHolder.
         */
        private final ImageView llAddress;
        /**
         * This bar and materialRatingBar are both set from the same score on every bind.
         */
        private final FloatRatingBar floatRatingBar;
        private final MaterialRatingBar materialRatingBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            tv6 = itemView.findViewById(R.id.tv6);
            tv7 = itemView.findViewById(R.id.tv7);
            image2 = itemView.findViewById(R.id.image2);
            llView = itemView.findViewById(R.id.llView);
            imageXing1 = itemView.findViewById(R.id.shangpin_xingxing1);
            imageXing2 = itemView.findViewById(R.id.shangpin_xingxing2);
            imageXing3 = itemView.findViewById(R.id.shangpin_xingxing3);
            imageXing4 = itemView.findViewById(R.id.shangpin_xingxing4);
            imageXing5 = itemView.findViewById(R.id.shangpin_xingxing5);
            view1 = itemView.findViewById(R.id.View1);
            view2 = itemView.findViewById(R.id.View2);
            view3 = itemView.findViewById(R.id.View3);
            llAddress = itemView.findViewById(R.id.llAddress);
            floatRatingBar = itemView.findViewById(R.id.FloatRatingBar);
            materialRatingBar = itemView.findViewById(R.id.MaterialRatingBar);
        }
    }
}
