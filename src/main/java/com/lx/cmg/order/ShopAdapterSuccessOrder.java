/*
 * Binds order detail entries (OrderBean.DataListEntity.DetailsListEntity), held in detailsList1,
 * to item_shop_order rows. Each row shows the name, "¥ " price, "x " quantity, spec name and a
 * Picasso cover. A click on llView forwards, without position or data, to an optional onItemClick
 * callback. The list is stored by reference and only read, so the caller must call the notify
 * methods after changing it.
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
import com.lx.cmg.bean.OrderBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapterSuccessOrder extends RecyclerView.Adapter<ShopAdapterSuccessOrder.ViewHolder> {

    private Context mContext;
    private List<OrderBean.DataListEntity.DetailsListEntity> detailsList1;

    /**
     * Leaves detailsList1 null; getItemCount then returns 0 and onBindViewHolder is never reached.
     */
    public ShopAdapterSuccessOrder(){

    }
    public ShopAdapterSuccessOrder(Context mContext,List<OrderBean.DataListEntity.DetailsListEntity> detailsList){

        this.mContext = mContext;
        this.detailsList1 = detailsList;
    }

    /**
     * Package-private, so only classes in com.lx.cmg.order can implement it.
     */
    interface onItemClick{

        public void OnItemClick();
    }

    /**
     * Read on each click, so it may be set before or after binding. While it is null, clicks do
     * nothing.
     */
    onItemClick onItemClick;

    public void setOnItemClick(onItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_order,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tv1.setText(detailsList1.get(position).getName());
        holder.tv2.setText("¥ "+detailsList1.get(position).getPrice());
        holder.tv3.setText("x "+detailsList1.get(position).getNumber());
        holder.sukName.setText("规格:  "+detailsList1.get(position).getSkuName());
        // An empty or null cover URL loads the launcher drawable instead, so a recycled holder
        // always gets a new image request.
        if(!TextUtils.isEmpty(detailsList1.get(position).getCover())){
            Picasso.with(mContext)
                    .load(detailsList1.get(position).getCover())
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.image1);
        }else {
            Picasso.with(mContext)
                    .load(R.drawable.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(holder.image1);
        }


        // Set on every bind, replacing the previous row's listener on this holder.
        holder.llView.setOnClickListener(new View.OnClickListener() {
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
        // Returns 0 for a null list, so the adapter can be attached before data exists.
        return detailsList1==null?0:detailsList1.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView sukName;
        private final RoundedImageView image1;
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
}
