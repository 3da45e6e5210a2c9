/*
 * Shows a list of names as a single-selection strip, where each row is one TextView styled by
 * whether its position equals selectPosition. The bound position is stored as the view's tag and
 * read back in onClick. onClick then hands the entry's id, name and cateList to the registered
 * listener and rebinds every row so the highlight moves. With no listener set, taps change
 * nothing.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.Home3Bean;

import java.util.List;

public class DaFenAdapter extends RecyclerView.Adapter<DaFenAdapter.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Position drawn highlighted. It starts at 0, so the first row looks selected before any tap,
     * and only onClick changes it.
     */
    private int selectPosition = 0;
    private List<Home3Bean.DataListEntity> mData;
    /**
     * When this is null, onClick returns without doing anything, not even moving the selection.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position, String id, String name, List<Home3Bean.DataListEntity.CateListEntity> cateList);
        void onItemLongClick(View view);
    }

    public DaFenAdapter(Context context, List<Home3Bean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Leaves mData null, so getItemCount reports 0 rows.
     */
    public DaFenAdapter() {

    }

    @NonNull
    @Override
    public DaFenAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ji1, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DaFenAdapter.ViewHolder viewHolder, int i) {
        viewHolder.name1.setText(mData.get(i).getName());
        // The tag is needed because one click handler serves every row, and onClick unboxes this
        // Integer to find the entry.
        viewHolder.name1.setTag(i);
        // Both branches set background, text color and size, so a recycled holder never keeps
        // another row's look. Selected rows use size 16 and the others use 14.
        if (i == selectPosition) {
            viewHolder.name1.setBackgroundColor(Color.parseColor("#FF7500"));
            viewHolder.name1.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.name1.setTextSize(16);
        } else {
            viewHolder.name1.setBackgroundColor(Color.parseColor("#f7f7f7"));
            viewHolder.name1.setTextColor(Color.parseColor("#666666"));
            viewHolder.name1.setTextSize(14);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return null == mData ? 0 : mData.size();
    }

    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        if (mOnItemClickListener != null) {
            if (view.getId() != R.id.name1) {
                selectPosition = pos;
                mOnItemClickListener.onItemClick(view, ViewName.PRACTISE, pos, mData.get(pos).getId(), mData.get(pos).getName(), mData.get(pos).getCateList());
            } else {
                // The listener is called before selectPosition changes, and then
                // notifyDataSetChanged rebinds all rows. For example, tapping row 2 while row 0 is
                // selected repaints row 0 plain and row 2 highlighted.
                mOnItemClickListener.onItemClick(view, ViewName.ITEM, pos, mData.get(pos).getId(), mData.get(pos).getName(),mData.get(pos).getCateList());
                selectPosition = pos;
                notifyDataSetChanged();
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView name1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name1 = itemView.findViewById(R.id.name1);
            // The adapter itself handles clicks, so it tells rows apart only by tag and view id.
            name1.setOnClickListener(DaFenAdapter.this);
        }
    }
}
