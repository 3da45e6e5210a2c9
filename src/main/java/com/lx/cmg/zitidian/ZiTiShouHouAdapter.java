/*
 * RecyclerView adapter that shows refund and after-sales order goods as rows of cover image, name,
 * price and quantity. It reads the list given to its constructor directly, so changes to that list
 * need a notify call to appear.
 */
package com.lx.cmg.zitidian;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 退款/售后订单的商品: 封面、名称、价格、数量(item_shop_order)
 */
public class ZiTiShouHouAdapter extends RecyclerView.Adapter<ZiTiShouHouAdapter.ViewHolder> {

    private Context mContext;
    private List<ZiTi5TuiKuanBean.DataListEntity> mData;

    public ZiTiShouHouAdapter(Context context, List<ZiTi5TuiKuanBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ZiTi5TuiKuanBean.DataListEntity entity = mData.get(position);
        // Picasso shows the launcher icon while loading and when loading fails. Loading into a
        // recycled view replaces any earlier request for that view.
        Picasso.with(mContext).load(entity.getCover()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.image1);
        holder.tv1.setText(entity.getName());
        // For example, price 12.5 and number 2 display as "¥ 12.5" and "x 2".
        holder.tv2.setText("¥ " + entity.getPrice());
        holder.tv3.setText("x " + entity.getNumber());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
        }
    }
}
