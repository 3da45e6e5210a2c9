/*
 * Lists entries in rows of two text lines plus a label, and picks which fields to show by whether
 * an entry has a title. Each row's container stores its position as a tag. onClick reads that tag
 * back and passes ten of the entry's fields, with ViewName.PRACTISE, to the listener given to
 * setOnItemClickListener. Without a listener, taps are ignored.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.DianCuiBean;

import java.util.List;

public class DianCuiAdapter extends RecyclerView.Adapter<DianCuiAdapter.ViewHolder> implements View.OnClickListener {
    private List<DianCuiBean.DataListEntity> mData;
    private Context mContext;

    public DianCuiAdapter(Context context, List<DianCuiBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    public DianCuiAdapter() {

    }

    @NonNull
    @Override
    public DianCuiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dian1, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DianCuiAdapter.ViewHolder viewHolder, int i) {
        // The tag holds the position so the shared onClick can look up the entry.
        viewHolder.llView.setTag(i);
        // Entries with a title show communName, then title followed by communName, and hide the
        // label. INVISIBLE keeps the label's space, so row height does not change. Entries without
        // a title show name and address and show the label.
        if (mData.get(i).getTitle() != null) {
            viewHolder.tv1.setText(mData.get(i).getCommunName());
            viewHolder.tv2.setText(mData.get(i).getTitle() + mData.get(i).getCommunName());
            viewHolder.linShiTV.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tv1.setText(mData.get(i).getName());
            viewHolder.tv2.setText(mData.get(i).getAddress());
            viewHolder.linShiTV.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    @Override
    public void onClick(View v) {
        // Only llView has this handler and a tag, so the cast always unboxes the Integer set in
        // onBindViewHolder.
        int position = (int) v.getTag();
        if (mOnItemClickListener != null) {
            if (v.getId() == R.id.llView) {
                // Fields are passed in the interface's parameter order, so the getProvinceCityArea
                // value arrives as cityArea.
                mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getAddress(), mData.get(position).getCommunId(), mData.get(position).getCommunName(), mData.get(position).getName(), mData.get(position).getPointId(), mData.get(position).getSendMoney(), mData.get(position).getTitle(), mData.get(position).getProvinceCityArea(),mData.get(position).getTemppointId());
            }
        }
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position, String address, String communId, String communName, String name, String pointId, String sendMoney, String title, String cityArea, String temppointId);

        void onItemLongClick(View view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView linShiTV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = itemView.findViewById(R.id.llView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            linShiTV = itemView.findViewById(R.id.linShiTV);
            llView.setOnClickListener(DianCuiAdapter.this);
        }
    }

    /**
     * Null until setOnItemClickListener is called, and onClick checks it before use.
     */
    private DianCuiAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(DianCuiAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
