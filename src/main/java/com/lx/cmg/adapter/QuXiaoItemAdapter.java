/*
 * Shows a list of named options, each with a select icon, and marks the chosen one through each
 * entry's isSlect flag. onBindViewHolder draws the icon from that flag and tags both the row and
 * the icon with the position. The shared onClick reads that tag back. On a row tap it moves the
 * mark, redraws the list and reports the tap to the listener set through setOnItemClickListener.
 * While no listener is set, taps change nothing.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.QuXiaoBean;

import java.util.List;

public class QuXiaoItemAdapter extends RecyclerView.Adapter<QuXiaoItemAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<QuXiaoBean.DataListEntity> mData;
    /**
     * Null until setOnItemClickListener is called, and onClick does nothing while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    public QuXiaoItemAdapter() {
    }

    public QuXiaoItemAdapter(Context mContext, List<QuXiaoBean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tuikuan, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.cancelName.setText(mData.get(i).getName());
        // The tag holds the adapter position so the single shared onClick can tell which row was
        // tapped. It is set again on every bind because holders are recycled for other positions.
        viewHolder.selectCancel.setTag(i);
        viewHolder.llView.setTag(i);
        // weixuan02 marks the selected entry and weixuan01 marks every other one.
        if (mData.get(i).isSlect){
            viewHolder.selectCancel.setImageResource(R.drawable.weixuan02);
        }else {
            viewHolder.selectCancel.setImageResource(R.drawable.weixuan01);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView cancelName;
        private final ImageView selectCancel;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cancelName = (TextView) itemView.findViewById(R.id.cancelName);
            selectCancel = (ImageView) itemView.findViewById(R.id.selectCancel);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);

            // The adapter itself is the listener, so taps on both views reach the one onClick
            // below.
            selectCancel.setOnClickListener(QuXiaoItemAdapter.this);
            llView.setOnClickListener(QuXiaoItemAdapter.this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        // Works only for views whose tag was set in onBindViewHolder.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            switch (view.getId()) {
                  case R.id.llView:
                    // Clearing every flag first leaves exactly one entry marked. For example, with
                    // three rows and a tap on row 1, the flags become false, true, false.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).isSlect = false;
                    }
                    mData.get(position).isSlect = true;
                    // Redraws all rows, so the icon of the previously marked entry switches back
                    // as well.
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(view,ViewName.ITEM,position,mData.get(position).getName());
                    break;
                // Only selectCancel reaches this branch. It reports PRACTISE and leaves the flags
                // as they are.
                default:
                    mOnItemClickListener.onItemClick(view,ViewName.PRACTISE,position,mData.get(position).getName());
                    break;
            }
        }
    }
    /**
     * 如果点击事件写在adapter中，需要自己定义接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ViewName viewName, int position,String name);
        void onItemLongClick(View view);
    }
}
