/*
 * RecyclerView adapter for the income list. Each row shows one commission record's order number,
 * time, order amount and commission, and embeds a nested list of that order's goods. The adapter
 * reads the list given to its constructor directly, so changes to that list need a notify call to
 * appear.
 */
package com.lx.cmg.zitidian;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.ShouRuBean;

import java.util.List;

/**
 * 收入明细: 每条佣金记录显示订单编号、时间、订单金额、佣金及订单商品
 */
public class MoneyInOutAdapter extends RecyclerView.Adapter<MoneyInOutAdapter.ViewHolder> {

    private Context mContext;
    private List<ShouRuBean.DataListEntity> mData;

    public MoneyInOutAdapter(Context context, List<ShouRuBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moneyinout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShouRuBean.DataListEntity entity = mData.get(position);
        holder.tv1.setText("订单编号:" + entity.getOrderNum());
        holder.tv2.setText(entity.getTime());
        holder.tv3.setText("订单金额:¥" + entity.getOrderMoney());
        // The commission rate comes before the earned money; for example, commission 5 and money
        // 2.50 give "佣金(5%): +2.50".
        holder.tv4.setText("佣金(" + entity.getCommission() + "%): +" + entity.getMoney());
        // A new goods adapter is created on every bind, so a recycled row always shows the goods
        // of its current record.
        holder.goodsRecyclerView.setAdapter(new MoneyInOutGoodsAdapter(mContext, entity.getDatailsList()));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Inner, not static, so the constructor can reach mContext for the nested list's layout
     * manager.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final RecyclerView goodsRecyclerView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            goodsRecyclerView = itemView.findViewById(R.id.goodsRecyclerView);
            // The layout manager is set once per holder; only the adapter changes between binds.
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
