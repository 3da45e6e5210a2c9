/*
 * Lists sponsored goods with their cover, name, stock, sponsor, page views and time, and opens the
 * goods detail screen when a row is tapped. onBindViewHolder fills one row and attaches a click
 * listener. That listener puts the entry's id and a set of fixed flag values into the Intent it
 * starts.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.activity.GoodsDetailActivity;
import com.lx.cmg.bean.ZanZhuBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SponsorAdapter extends RecyclerView.Adapter<SponsorAdapter.ViewHolder> {
    public SponsorAdapter() {
    }
    /**
     * Needed by Picasso and to start the detail activity, so it must be set before rows are bound.
     * The no-argument constructor does not set it.
     */
    private Context mContext;
    private List<ZanZhuBean.DataListEntity> mData;

    public SponsorAdapter(Context mContext, List<ZanZhuBean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sponsor, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The launcher icon is the placeholder while the cover loads and remains if the load
        // fails.
        Picasso.with(mContext).load(mData.get(i).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.image1);
        viewHolder.tv1.setText(mData.get(i).getName());//商品名
        // Joining with an empty string turns the value into a String, so the text overload of
        // setText is used whatever type the getter returns.
        viewHolder.tv2.setText(""+mData.get(i).getStore());//商品库存
        viewHolder.tv3.setText("赞助商:"+mData.get(i).getSponsorName());//赞助商名
        // The page view count goes through the same empty-string join so it is shown as text.
        viewHolder.tv4.setText(""+mData.get(i).getPageviews());
        viewHolder.tv5.setText(mData.get(i).getTime());//赞助时间
        // Rebinding replaces the listener, and each listener captures the position i of its own
        // bind.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the entry id under moguID, the detail screen gets an empty time, where
                // "1", name "0" and Tan "N".
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("moguID",mData.get(i).getId());
                intent.putExtra("time","");
                intent.putExtra("where","1");
                intent.putExtra("name","0");
                intent.putExtra("Tan","N");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final TextView tv5;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            tv5 = itemView.findViewById(R.id.tv5);
            llView = itemView.findViewById(R.id.llView);
        }
    }
}
