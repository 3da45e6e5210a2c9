/*
 * Binds order line entities into item_shop_order rows for a RecyclerView, the same way
 * ShopAdapterSuccessOrderIten does. Each row shows the name, a "¥"-prefixed price, an "x"-prefixed
 * quantity, a labelled spec and a cover loaded with Picasso. mData is the caller's own list, held
 * by reference, so changes made elsewhere appear only after a notify call. Row taps go through
 * llView to the optional onItemClick callback, which carries no index.
 */
package com.lx.cmg.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.ItemOrderBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapterZhi extends RecyclerView.Adapter<ShopAdapterZhi.ViewHolder> {
    private Context mContext;
    private List<ItemOrderBean.DataListEntity> mData;

    /**
     * Leaves mData and mContext null. With a null list getItemCount returns 0, so onBindViewHolder
     * never runs against the missing context.
     */
    public ShopAdapterZhi() {

    }

    public ShopAdapterZhi(Context mContext, List<ItemOrderBean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_order, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopAdapterZhi.ViewHolder viewHolder, final int i) {
        viewHolder.tv1.setText(mData.get(i).getName());
        // A fixed prefix is joined to each value, so a number of 3 shows as "x 3".
        viewHolder.tv2.setText("¥ " + mData.get(i).getPrice());
        viewHolder.tv3.setText("x " + mData.get(i).getNumber());
        viewHolder.sukName.setText("规格:  " + mData.get(i).getSkuName());
        // TextUtils.isEmpty treats null and "" alike, and either one falls back to the local
        // launcher drawable. Remote loads that fail show the launcher mipmap set through error().
        if (!TextUtils.isEmpty(mData.get(i).getCover())) {
            Picasso.with(mContext).load(mData.get(i).getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.image1);
        } else {

            Picasso.with(mContext).load(R.drawable.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.image1);

        }
        // The callback field is checked inside the click, not at bind time, so setOnItemClick may
        // be called before or after rows are bound.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.OnItemClick();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reports 0 when no list was supplied.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final RoundedImageView image1;
        private final TextView sukName;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            sukName = itemView.findViewById(R.id.sukName);
            image1 = itemView.findViewById(R.id.image1);
            llView = itemView.findViewById(R.id.llView);
        }
    }


    ShopAdapterZhi.onItemClick onItemClick;

    /**
     * A package-private callback with no arguments; the adapter passes neither the position nor
     * the entity.
     */
    interface onItemClick {
        void OnItemClick();
    }

    public void setOnItemClick(ShopAdapterZhi.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
