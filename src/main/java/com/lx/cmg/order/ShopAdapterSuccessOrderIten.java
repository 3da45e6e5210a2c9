/*
 * Adapts a list of ItemOrderBean.DataListEntity rows into item_shop_order views for a
 * RecyclerView. Each row shows a name, a price, a quantity, a spec label and a cover image. The
 * list passed to the constructor is held by reference, so the caller must notify the adapter after
 * changing it. Taps on a row's llView go to the optional onItemClick listener, which receives no
 * position.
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

public class ShopAdapterSuccessOrderIten extends RecyclerView.Adapter<ShopAdapterSuccessOrderIten.ViewHolder> {
    private Context mContext;
    private List<ItemOrderBean.DataListEntity> detailsList1;

    public ShopAdapterSuccessOrderIten() {

    }

    /**
     * The no-argument constructor leaves both fields null. getItemCount then reports 0, so no row
     * is ever bound and Picasso is never called with the null context.
     */
    public ShopAdapterSuccessOrderIten(Context mContext, List<ItemOrderBean.DataListEntity> detailsList) {
        this.mContext = mContext;
        this.detailsList1 = detailsList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shop_order, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Each text is a fixed prefix joined to the raw value, so a price of 12.5 and a number of
        // 2 show as "¥ 12.5" and "x 2".
        viewHolder.tv1.setText(detailsList1.get(i).getName());
        viewHolder.tv2.setText("¥ " + detailsList1.get(i).getPrice());
        viewHolder.tv3.setText("x " + detailsList1.get(i).getNumber());
        viewHolder.sukName.setText("规格:  " + detailsList1.get(i).getSkuName());
        // A null or empty cover loads the bundled launcher drawable instead, so a recycled row
        // does not keep the previous row's picture. A remote load that fails shows the launcher
        // mipmap set through error().
        if (!TextUtils.isEmpty(detailsList1.get(i).getCover())) {
            Picasso.with(mContext).load(detailsList1.get(i).getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.image1);
        } else {

            Picasso.with(mContext).load(R.drawable.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(viewHolder.image1);

        }
        // A new listener is set on every bind. It reads onItemClick at click time, so a callback
        // set after binding still takes effect, and a null callback makes taps do nothing.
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
        // A null list counts as empty.
        return detailsList1 == null ? 0 : detailsList1.size();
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

    ShopAdapterSuccessOrderIten.onItemClick onItemClick;

    /**
     * This single no-argument callback is fired by row taps. Callers that need the tapped item
     * must track it themselves, because neither the index nor the entity is passed.
     */
    interface onItemClick {
        void OnItemClick();
    }

    public void setOnItemClick(ShopAdapterSuccessOrderIten.onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
}
