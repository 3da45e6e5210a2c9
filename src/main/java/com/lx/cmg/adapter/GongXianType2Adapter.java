/*
 * Lists the goods of one contribution record: for each order detail, a cover image loaded by
 * Picasso, the name, the price after "¥ " and the quantity after "x ". The list is held by
 * reference, and a null list gives no rows.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.GongXianBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 贡献值详情(购物消费)里的商品
 */
public class GongXianType2Adapter extends RecyclerView.Adapter<GongXianType2Adapter.ViewHolder> {

    private List<GongXianBean.DataListEntity.OrderDatailsEntity> mData;
    private Context mContext;

    public GongXianType2Adapter(Context context, List<GongXianBean.DataListEntity.OrderDatailsEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gongxian_type2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GongXianBean.DataListEntity.OrderDatailsEntity item = mData.get(position);
        // Picasso loads asynchronously and replaces any earlier request on this recycled
        // ImageView; the launcher icon shows while loading and when loading fails.
        Picasso.with(mContext).load(item.getCover()).placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher).into(holder.image1);
        holder.tv1.setText(item.getName());
        // Values are concatenated as returned, e.g. price 12.5 and number 2 show "¥ 12.5" and "x
        // 2".
        holder.tv2.setText("¥ " + item.getPrice());
        holder.tv3.setText("x " + item.getNumber());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image1;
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
