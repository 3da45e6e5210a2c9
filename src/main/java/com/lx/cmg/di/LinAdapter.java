/*
 * Binds a list of DianBean.DataListEntity to item_dian2 rows in a RecyclerView. Each row's llView
 * uses the adapter itself as its click listener and stores the row position as its tag. onClick
 * reads that tag back and passes every field of the matching entry to the registered
 * OnItemClickListener, tagged ViewName.PRACTISE. Clicks do nothing until setOnItemClickListener
 * has been called.
 */
package com.lx.cmg.di;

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

import java.util.List;

public class LinAdapter extends RecyclerView.Adapter<LinAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<DianBean.DataListEntity> mData;
    /**
     * Leaves mData and mContext null. getItemCount then returns 0, so no row is ever bound.
     */
    public LinAdapter() {
        super();

    }

    public LinAdapter(Context context, List<DianBean.DataListEntity> mData) {
        mContext = context;
        // The list is stored, not copied, so changes made outside only appear after a notify call
        // on this adapter.
        this.mData = mData;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView linShiTV;

        public ViewHolder( @NonNull View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            linShiTV = itemView.findViewById(R.id.linShiTV);
            // One shared handler serves every row. The row is told apart by the tag set in
            // onBindViewHolder.
            llView.setOnClickListener(LinAdapter.this);
        }
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ViewHolder holder=new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dian2,parent,false));

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // TextUtils.isEmpty treats null and "" alike. Null text concatenates as "null": a title
        // "A" with a null communName shows "Anull".
        if (TextUtils.isEmpty(mData.get(position).getTemppointId())) {
            holder.tv1.setText(mData.get(position).getCommunName());
            // Visibility is set in both branches because holders are recycled, and a reused row
            // would otherwise keep the previous row's state.
            holder.linShiTV.setVisibility(View.GONE);
            holder.tv2.setText(mData.get(position).getTitle()+mData.get(position).getCommunName());
        } else {
            holder.tv1.setText(mData.get(position).getName());
            holder.linShiTV.setVisibility(View.VISIBLE);
            holder.tv2.setText(mData.get(position).getProvinceCityArea()+mData.get(position).getAddress());
        }
        // This is the position at bind time. If items are inserted or removed without rebinding,
        // the tag points at the wrong entry.
        holder.llView.setTag(position);
    }

    @Override
    public int getItemCount() {

        return mData == null? 0 : mData.size();
    }

    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag. Every llView gets one when it is bound, so it is not null here.
        final int position = (int) v.getTag();

        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.llView:
                    // The arguments follow the interface's parameter order exactly. Reordering the
                    // getters would silently swap values, because all the parameters are strings.
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position,mData.get(position).getAddress(),
                            mData.get(position).getName(),mData.get(position).getProvinceCityArea(),mData.get(position).getTemppointId()
                    ,mData.get(position).getCommunId(),mData.get(position).getCommunName(),mData.get(position).getDistance()
                    ,mData.get(position).getPointId(),mData.get(position).getSendMoney(),mData.get(position).getTitle());
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Of these, this adapter only ever sends PRACTISE.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }
    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position,String address,String name,String ProvinceCityArea,String TemppointId,
                         String CommunId,String CommunName,String distance,String pointId,String sendMoney,String title);
        void onItemLongClick(View view);
    }
}
