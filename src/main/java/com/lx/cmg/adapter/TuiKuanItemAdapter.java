/*
 * Shows refund items as rows with a name and a selection icon, and lets the user toggle each row's
 * selection. Each row's area and its icon route clicks to the adapter's own onClick, which reads
 * the row position from a view tag set during binding. Selection is kept twice, as each entry's
 * isSlect flag and as membership in selectedData, and both change together. setType flips the edit
 * flag and wipes both, and every click is reported to the registered OnItemClickListener.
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
import com.lx.cmg.bean.TuiKuanBean;

import java.util.ArrayList;
import java.util.List;

//退款
public class TuiKuanItemAdapter extends RecyclerView.Adapter<TuiKuanItemAdapter.ViewHolder> implements View.OnClickListener{
    public boolean isEdit;
    private Context mContext;
    private List<TuiKuanBean.DataListEntity> mData;
    /**
     * Entries now selected; this list and each entry's isSlect flag must be changed together.
     */
    private List<TuiKuanBean.DataListEntity> selectedData=new ArrayList<>();
    public TuiKuanItemAdapter () {
    }

    public TuiKuanItemAdapter (Context context, List<TuiKuanBean.DataListEntity> list) {
        this.mContext = context;
        mData = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView cancelName;
        private final ImageView selectCancel;
        private final LinearLayout llView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cancelName = itemView.findViewById(R.id.cancelName);
            selectCancel = itemView.findViewById(R.id.selectCancel);
            llView = itemView.findViewById(R.id.llView);
            // Both views use the adapter's onClick, which takes the position from their tags set
            // in onBindViewHolder, not from the holder.
            selectCancel.setOnClickListener(TuiKuanItemAdapter.this);
            llView.setOnClickListener(TuiKuanItemAdapter.this);

        }
    }

    /**
     * Flips edit mode, clears every selection and redraws so all icons show unselected; mData must
     * be non-null here.
     */
    public void setType() {
        isEdit = !isEdit;
        selectedData.clear();
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSlect=false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        int position= (int) view.getTag();
        // With no listener registered, clicks neither toggle selection nor report anything.
        if (mOnItemClickListener != null) {
            switch (view.getId()) {
                // A row click toggles the same way in both edit modes: a selected entry is removed
                // and unflagged, and any other entry is added and flagged.
                case R.id.llView:
                if (isEdit) {
                    if (selectedData.contains(mData.get(position))){
                        selectedData.remove(mData.get(position));
                        mData.get(position).isSlect=false;
                    } else {
                        selectedData.add(mData.get(position));
                        mData.get(position).isSlect=true;
                    }
                } else {
                    if (selectedData.contains(mData.get(position))) {
                        selectedData.remove(mData.get(position));
                        mData.get(position).isSlect=false;
                    } else {
                        selectedData.add(mData.get(position));
                        mData.get(position).isSlect=true;
                    }
                }

                mOnItemClickListener.onItemClick();
                // The full refresh re-runs onBindViewHolder, so the icon follows the new isSlect
                // value.
                notifyDataSetChanged();
               break;
                // Clicks on the selection icon land here; the listener is told, but the selection
                // does not change.
                default:
                    mOnItemClickListener.onItemClick();
                  break;
            }

        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener=itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick();

        void onItemLongClick(View view);
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tuikuan, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {

        viewHolder.cancelName.setText(mData.get(position).getName());


        // The tags carry the bound position to onClick and are reset on every bind, because
        // holders are reused for other rows.
        viewHolder.selectCancel.setTag(position);
        viewHolder.llView.setTag(position);

        // weixuan02 marks a selected entry and weixuan01 an unselected one.
        if(mData.get(position).isSlect){
            viewHolder.selectCancel.setImageResource(R.drawable.weixuan02);
        }else{
            viewHolder.selectCancel.setImageResource(R.drawable.weixuan01);
        }
    }

    public interface onNumChangeListener {
        void onNumChange();
    }

}
