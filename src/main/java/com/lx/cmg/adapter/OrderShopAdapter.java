/*
 * Shows the products of one order as rows from item_shop_order, each with name, price, quantity,
 * spec name and cover image. onCreateViewHolder inflates a row and the ViewHolder looks its views
 * up once; onBindViewHolder fills them from the entry at the position.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.ItemOrderBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderShopAdapter extends RecyclerView.Adapter<OrderShopAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Order lines in display order; a null list makes getItemCount return 0.
     */
    private List<ItemOrderBean.DataListEntity> mData;

    public OrderShopAdapter() {
    }

    public OrderShopAdapter(Context context, List<ItemOrderBean.DataListEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public OrderShopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View bindView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_order, viewGroup, false);
        return new OrderShopAdapter.ViewHolder(bindView);
    }

    @Override
    public void onBindViewHolder(@NonNull OrderShopAdapter.ViewHolder viewHolder, int i) {
        // Labels are prefixed in code, e.g. price 9.9 and number 2 show "¥: 9.9" and "x 2".
        viewHolder.tv1.setText(mData.get(i).getName());
        viewHolder.tv2.setText("¥: " + mData.get(i).getPrice());
        viewHolder.tv3.setText("x " + mData.get(i).getNumber());
        viewHolder.sukName.setText("规格: " + mData.get(i).getSkuName());
        // An empty cover loads the app's ic_launcher drawable instead of a URL, because Picasso's
        // load(String) rejects an empty path with an IllegalArgumentException; TextUtils.isEmpty
        // also sends a null cover down this branch.
        if (!TextUtils.isEmpty(mData.get(i).getCover())) {
            Picasso.with(mContext)
                    .load(mData.get(i).getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.image1);
        } else {
            Picasso.with(mContext)
                    .load(R.drawable.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.image1);
        }


    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Caches the row's image and four text views, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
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
        }
    }
}
