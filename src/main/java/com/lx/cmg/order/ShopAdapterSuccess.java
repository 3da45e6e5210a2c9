/*
 * Binds shopping-cart entries (ShopCarBean.DataListEntity) to the shared item_shop_order layout,
 * showing goods name, price, quantity, sku name and cover. The price depends on the entry's type:
 * "1" shows getPrice and "2" shows getPriceSpike. The list is held by reference and only read. A
 * click on llView goes to the optional onItemClick callback with no arguments.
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
import com.lx.cmg.bean.ShopCarBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapterSuccess extends RecyclerView.Adapter<ShopAdapterSuccess.ViewHolder> {

    private Context mContext;
    private List<ShopCarBean.DataListEntity> mData;

    /**
     * Leaves mData null, which makes getItemCount return 0.
     */
    public ShopAdapterSuccess(){

    }
    public ShopAdapterSuccess(Context mContext,List<ShopCarBean.DataListEntity> mData){

        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * Package-private, so only classes in com.lx.cmg.order can supply a callback.
     */
    interface onItemClick{

        public void OnItemClick();
    }

    /**
     * Checked for null when a click happens; setting it later affects rows that are already bound.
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

        //        1	普通购物
//        2	秒杀
        holder.tv1.setText(mData.get(position).getGoodsName());

        // The type must be non-null, because a switch on a null String throws
        // NullPointerException. For values other than "1" and "2" this bind does not write tv2.
        String type = mData.get(position).getType();
        switch (type){

            case "1":
                holder.tv2.setText("¥ "+mData.get(position).getPrice());
                break;
            case "2":
                holder.tv2.setText("¥ "+mData.get(position).getPriceSpike());
                break;
        }
        holder.tv3.setText("x "+mData.get(position).getNumber());
        holder.sukName.setText("规格:  "+mData.get(position).getSkusName());
        // A missing cover loads the launcher drawable, so a reused row never keeps another item's
        // image.
        if(!TextUtils.isEmpty(mData.get(position).getCover())){
            Picasso.with(mContext)
                    .load(mData.get(position).getCover())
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


        // Rebinding replaces the listener, so each holder keeps one listener.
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
        // A null list counts as empty.
        return mData==null?0:mData.size();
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
