/*
 * Shows one row per goods entry of an order: each DatailsListEntity fills an item_shop_order view
 * with its cover image, name, price, quantity and sku name. The list passed to the constructor is
 * read directly, so the owner changes that list and then notifies the adapter to redraw the rows.
 */
package com.lx.cmg.zitidian;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.ShouRuBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoneyInOutGoodsAdapter extends RecyclerView.Adapter<MoneyInOutGoodsAdapter.ViewHolder> {


    private Context mContext;
    private List<ShouRuBean.DataListEntity.DatailsListEntity> mData;

    /**
     * Leaves mData null, so getItemCount reports 0 rows until data is supplied.
     */
    public MoneyInOutGoodsAdapter() {
    }

    public MoneyInOutGoodsAdapter(Context context, List<ShouRuBean.DataListEntity.DatailsListEntity> data) {
        mContext = context;
        mData = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_order, viewGroup, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Picasso shows the launcher icon while the cover loads and again if loading fails.
        Picasso.with(mContext).load(mData.get(i).getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.image1);
        viewHolder.tv1.setText(mData.get(i).getName());
        // Price and count are shown after the fixed prefixes "¥ " and "x ", and the sku name after
        // its label.
        viewHolder.tv2.setText("¥ " + mData.get(i).getPrice());
        viewHolder.tv3.setText("x " + mData.get(i).getNumber());
        viewHolder.sukName.setText("规格:"+mData.get(i).getSkuName());
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the row's views once, when the row is created, so that binding only has to set
     * their content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llView;
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView sukName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            sukName = itemView.findViewById(R.id.sukName);
            llView = itemView.findViewById(R.id.llView);
        }
    }
}
