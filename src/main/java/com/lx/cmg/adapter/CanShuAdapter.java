/*
 * Inflates item_canshu for each entry and fills two text views from it; a null list shows no rows.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.CaimoguDetailBean;

import java.util.List;

/**
 * 商品参数: 每行一个名称和值
 */
public class CanShuAdapter extends RecyclerView.Adapter<CanShuAdapter.ViewHolder> {

    private Context mContext;
    private List<CaimoguDetailBean.ParamListEntity> mData;

    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter itself.
     */
    public CanShuAdapter(Context context, List<CaimoguDetailBean.ParamListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_canshu, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tv1.setText(mData.get(i).getName());
        viewHolder.tv2.setText(mData.get(i).getValue());
    }

    @Override
    public int getItemCount() {
        // Null counts as zero rows, so onBindViewHolder is never reached with a null list.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;

        /**
         * The views are looked up once per holder and reused on every rebind.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
        }
    }
}
