/*
 * Shows a list of DianBean.CpListEntity rows in a RecyclerView, one item_dian2 row each, with the
 * community name, title plus name, and distance. Each holder registers the adapter itself as the
 * click listener of its llView. onBindViewHolder stores the row position in that view's tag.
 * onClick reads the tag back and passes that row's fields to the listener given to
 * setOnItemClickListener. mData is read on both binding and clicking, so the list the caller
 * passes in is what both paths see.
 */
package com.lx.cmg.di;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;

import java.util.List;

public class ZhenAdapter extends RecyclerView.Adapter<ZhenAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<DianBean.CpListEntity> mData;

    /**
     * Leaves mContext and mData null; getItemCount then reports 0, so no row is bound or clicked.
     */
    public ZhenAdapter() {
    }

    public ZhenAdapter(Context context, List<DianBean.CpListEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ZhenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ZhenAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dian2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ZhenAdapter.ViewHolder holder, int position) {
        //绑定数据
        holder.tv1.setText(mData.get(position).getCommunName());
        // Title and name are joined with no separator, e.g. "A" and "B" show as "AB".
        holder.tv2.setText(mData.get(position).getTitle()+mData.get(position).getName());
        holder.linShiTV.setText(mData.get(position).getDistance());
        holder.linShiTV.setTextColor(mContext.getResources().getColor(R.color.mainColor1));
        holder.linShiTV.setVisibility(View.VISIBLE);
        // The position tag is how onClick finds the row; recycling a holder rebinds it and
        // overwrites the tag with the new position.
        holder.llView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag stored by onBindViewHolder, so it only works on views bound
        // there.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.llView:
                    // Only llView is wired to this listener, so every click reports
                    // ViewName.PRACTISE with all the row's string fields in the interface's
                    // parameter order.
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getAddress(), mData.get(position).getCommunId(),
                            mData.get(position).getCommunName(), mData.get(position).getDistance(), mData.get(position).getName(),
                            mData.get(position).getPointId(), mData.get(position).getSendMoney(), mData.get(position).getTitle());
                    break;
                default:
                    break;
            }
        }
    }


    public enum ViewName {
        ITEM,
        PRACTISE
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position, String address, String communId, String communName, String distance,
                         String name, String pointId, String sendMoney, String title);

        void onItemLongClick(View view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1, tv2, linShiTV;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            linShiTV = itemView.findViewById(R.id.linShiTV);
            //设置监听器
            llView.setOnClickListener(ZhenAdapter.this);
        }
    }
}
