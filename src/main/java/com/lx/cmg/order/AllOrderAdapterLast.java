/*
 * Binds order entries to rows of R.layout.item_allorder with number, time, amount and a status
 * label, and sets up two action buttons according to the status. Each row holds a nested
 * ShopAdapter list of the order's details; tapping it or the llView area opens
 * TuiKuanJinDuActivity with the order id. The two buttons use this adapter as their click
 * listener: onBindViewHolder stores the position in their tags, and onClick reads it back to pass
 * that order's fields to the listener from setOnItemClickListener. Most status branches only set
 * the views they name, so other views keep the visibility left by the holder's previous bind.
 */
package com.lx.cmg.order;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.OrderBean;

import java.util.List;

public class AllOrderAdapterLast extends RecyclerView.Adapter<AllOrderAdapterLast.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Rows kept as passed in; null counts as empty in getItemCount, but binding indexes it
     * directly.
     */
    private List<OrderBean.DataListEntity> mData;

    private OnItemClickListener mOnItemClickListener; // 声明自定义的接口

    /**
     * Leaves mContext and mData null, which gives zero rows.
     */
    public AllOrderAdapterLast() {
    }

    public AllOrderAdapterLast(Context context, List<OrderBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Shares its layout with AllOrderAdapter, so the ids looked up in the holder must exist in
        // item_allorder.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allorder, parent, false));
        return viewHolder;
    }

    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 定义 RecyclerView 选项单击事件的回调接口
     */
    public interface OnItemClickListener {
        /**
         * Same as AllOrderAdapter's callback except that the list itself is not passed.
         */
        void onItemClick(View view, ViewName viewName, int position, String orderId, String orderMoney, String status, String type, String sendMoney, double contribution, String orderNum);

        void onItemLongClick(View view);
    }

    /**
     * 设置选项单击事件的监听器
     *
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1, tv2, tv3, tv4, tv5, tv6;
        private final LinearLayout llView;
        /**
         * Only two buttons are looked up and wired to onClick here.
         */
        private final TextView button1, button2;
        private final RelativeLayout ButtonView;
        private RecyclerView goodsRecyclerView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            tv5 = (TextView) itemView.findViewById(R.id.tv5);
            tv6 = (TextView) itemView.findViewById(R.id.tv6);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            button1 = (TextView) itemView.findViewById(R.id.button1);
            button2 = (TextView) itemView.findViewById(R.id.button2);
            ButtonView = (RelativeLayout) itemView.findViewById(R.id.ButtonView);
            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.goodsRecyclerView);
            // Uses the adapter's mContext, so the two-argument constructor must have been used.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            goodsRecyclerView.setLayoutManager(manager);
            // Both buttons share the adapter's onClick, which finds the row through the tag set on
            // bind.
            button1.setOnClickListener(AllOrderAdapterLast.this);
            button2.setOnClickListener(AllOrderAdapterLast.this);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.tv1.setText("订单编号:" + mData.get(position).getOrderNum());
        viewHolder.tv3.setText("下单时间:" + mData.get(position).getTime());
        viewHolder.tv4.setText("¥:" + mData.get(position).getOrderMoney());
        // Tags hold the bind-time position that onClick casts back to index mData.
        viewHolder.button1.setTag(position);
        viewHolder.button2.setTag(position);
        // Set per bind with the captured final position; setOnClickListener replaces any earlier
        // listener on llView.
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TuiKuanJinDuActivity.class);
                intent.putExtra("orderId", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        // A null details list makes size() throw; the exception is swallowed and binding goes on
        // to the status.
        try {
            //第二个RecyclerView
            List<OrderBean.DataListEntity.DetailsListEntity> detailsList = mData.get(position).getDetailsList();
            // With no details, no adapter is set and the nested list stays as it was.
            if (detailsList.size() != 0) {
                ShopAdapter ShopAdapter = new ShopAdapter(mContext, detailsList);
                viewHolder.goodsRecyclerView.setAdapter(ShopAdapter);
                // Tapping a goods item opens the same screen as tapping llView.
                ShopAdapter.setOnItemClick(new ShopAdapter.onItemClick() {
                    @Override
                    public void OnItemClick() {
                        Intent intent = new Intent(mContext, TuiKuanJinDuActivity.class);
                        intent.putExtra("orderId", mData.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
        }

        // The status code is a string and switch throws on null; a value outside "0"–"8" leaves
        // the label unchanged.
        String status = mData.get(position).getStatus();
        switch (status) {
            case "0":
                viewHolder.tv2.setText("未知其他");
                break;
            // Awaiting payment: button1 reads cancel order and button2 reads pay.
            case "1":
                viewHolder.tv2.setText("待付款");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button1.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button1.setText("取消订单");
                viewHolder.button2.setText("去付款");
                break;
            // Awaiting shipment: button2 is reused as the refund request, unlike AllOrderAdapter's
            // button3.
            case "2":
                viewHolder.tv2.setText("待发货");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("申请退款");
                break;
            // Fills tv5 and tv6 with fixed strings and shows both, whatever the order type.
            case "3":
                viewHolder.tv2.setText("待取/收货");
                viewHolder.tv6.setVisibility(View.VISIBLE);
                viewHolder.tv5.setVisibility(View.VISIBLE);
                viewHolder.tv6.setText("测试文本");
                viewHolder.tv5.setText("测试文本22222222");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("确认收货");
                break;
            case "4":
                viewHolder.tv2.setText("待评价");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("去评价");
                break;
            // Completed: hides the button bar and the buttons inside it.
            case "5":
                viewHolder.tv2.setText("已完成");
                viewHolder.ButtonView.setVisibility(View.GONE);
                break;
            // Statuses "6" to "8" change only the label text.
            case "6":
                viewHolder.tv2.setText("退款中");
                break;
            case "7":
                viewHolder.tv2.setText("已退款");
                break;
            case "8":
                viewHolder.tv2.setText("已取消");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder; for example a tag of 1 reads
        // mData.get(1).
        int ctivityPosition = (int) v.getTag();
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                case R.id.llView:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum());
                    break;
                case R.id.button1:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum());
                    break;
                case R.id.button2:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum());
                    break;
            }
        }
    }
}
