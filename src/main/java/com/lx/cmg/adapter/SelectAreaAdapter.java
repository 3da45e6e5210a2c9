/*
 * Lists places with a name, address and distance, and hands the tapped entry's details to a
 * listener. onBindViewHolder fills the texts and tags the row with its position. onClick reads
 * that tag back and passes ViewName.PRACTISE, the position and six strings from the entry to the
 * listener set through setOnItemClickListener. The strings are the community id, point id,
 * community name, address, title and name. Taps made before a listener is set are ignored.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.AreaBean;

import java.util.List;

public class SelectAreaAdapter extends RecyclerView.Adapter<SelectAreaAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<AreaBean.CpListEntity> mData;
    private OnItemClickListener mOnItemClickListener;

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    public SelectAreaAdapter() {
    }

    public SelectAreaAdapter(Context mContext, List<AreaBean.CpListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_arealinshi, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tv1.setText(mData.get(i).getCommunName());
        viewHolder.tv2.setText(mData.get(i).getAddress());
        viewHolder.text1.setText(mData.get(i).getDistance());
        // The colour is set on every bind, so a recycled row always shows the distance in the same
        // grey (#666666).
        viewHolder.text1.setTextColor(Color.parseColor("#666666"));
        // The position tag is the only link from a tapped row back to its entry in mData.
        viewHolder.llView.setTag(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created or bound.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView text1;
        private final TextView tv1;
        private final TextView tv2;
        private final ImageView image;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            image = (ImageView) itemView.findViewById(R.id.image);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);

            // Only the row layout gets the shared listener, so llView is the one case onClick acts
            // on.
            llView.setOnClickListener(SelectAreaAdapter.this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // The tag is read before the listener check. It was set to the row's position in
        // onBindViewHolder.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            switch (view.getId()) {
                case R.id.llView:
                    // Row taps are reported as PRACTISE, not ITEM.
                    mOnItemClickListener.onItemClick(view,ViewName.PRACTISE
                            ,position,mData.get(position).getCommunId()
                            ,mData.get(position).getPointId()
                            ,mData.get(position).getCommunName()
                            ,mData.get(position).getAddress()
                            ,mData.get(position).getTitle()
                            ,mData.get(position).getName());
                    break;
                default:

                    break;
            }
        }
    }
    /**
     * 如果点击事件写在adapter中，需要自己定义接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped position plus six strings read from the entry, in the order they are
         * passed in onClick.
         */
        void onItemClick(View view, ViewName viewName, int position, String communId
                , String pointId
                , String communName
                , String address
                , String title
                , String name);
        void onItemLongClick(View view);
    }
}
