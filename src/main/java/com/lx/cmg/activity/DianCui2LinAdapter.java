/*
 * Binds a list of DianCuiBean.CpListEntity rows into a RecyclerView, each showing a name, the
 * title joined to the commun name, and a distance. Clicks on each row's llView go to the adapter
 * itself, acting as a shared click listener. The row's position is stored as the view's tag at
 * bind time and read back on click to find the entry. That entry's ids and text fields are then
 * passed to the registered OnItemClickListener.
 */
package com.lx.cmg.activity;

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

public class DianCui2LinAdapter extends RecyclerView.Adapter<DianCui2LinAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<DianCuiBean.CpListEntity> mData;

    /**
     * 添加点击事件声明
     */

    private OnItemClickListener mOnItemClickListener;


    /**
     * 定一个用于辨别点击事件类型的标记值
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * Leaves mData null, so getItemCount reports 0 until data is supplied through the other
     * constructor.
     */
    public DianCui2LinAdapter() {

    }

    public DianCui2LinAdapter(Context context, List<DianCuiBean.CpListEntity> list) {
        mContext = context;
        mData = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dian2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // The tag is reset on every bind because holders are recycled; onClick reads it back to
        // find the entry.
        viewHolder.llView.setTag(i);
        viewHolder.tv1.setText(mData.get(i).getName());
        // Title and commun name are joined with no separator, so "A" and "B" show as "AB".
        viewHolder.tv2.setText(mData.get(i).getTitle() + mData.get(i).getCommunName());
        viewHolder.linShiTV.setText(mData.get(i).getDistance());
        // Visibility is set on every bind, so a recycled row always shows its distance.
        viewHolder.linShiTV.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 实现点击调用接口方法
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llView;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView linShiTV;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            linShiTV = (TextView) itemView.findViewById(R.id.linShiTV);
            // A single listener, the adapter, serves every row; each holder installs it once when
            // created.
            llView.setOnClickListener(DianCui2LinAdapter.this);
        }
    }

    /**
     * 将条目点击转交给OnItemClickListener
     */
    @Override
    public void onClick(View v) {
        // The tag holds the position from the last bind. With no listener set, a click does
        // nothing.
        int i = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.llView:
                    // Row clicks always send ViewName.PRACTISE; this adapter never sends ITEM.
                    mOnItemClickListener
                            .onItemClick(
                                    v,
                                    ViewName.PRACTISE,
                                    i,
                                    mData.get(i).getCommunId(),
                                    mData.get(i).getPointId(),
                                    mData.get(i).getCommunName(),
                                    mData.get(i).getAddress(),
                                    mData.get(i).getTitle(),
                                    mData.get(i).getName());
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view,
                         ViewName viewName,
                         int position,
                         String CommunId,
                         String pointId,
                         String CommunName,
                         String address,
                         String title,
                         String name);

        /**
         * Nothing in this adapter calls onItemLongClick, but implementers must still provide it.
         */
        void onItemLongClick(View view);
    }
}
