/*
 * Binds a list of order entries to rows of R.layout.item_allorder, showing order number, time,
 * amount and a status label, and for each status choosing which of four action buttons appear and
 * what they say. Each row holds a nested RecyclerView fed by ShopAdapter with that order's detail
 * entries; tapping that list or the allSize area opens OrderItemDetailActivity with the order id.
 * The four buttons share this adapter as their click listener: onBindViewHolder stores the row
 * position in each button's tag, and onClick reads it back to hand that order's fields to the
 * listener set through setOnItemClickListener.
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

public class AllOrderAdapter extends RecyclerView.Adapter<AllOrderAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Used to start activities and to build the nested list's layout manager; stays null when the
     * no-argument constructor is used.
     */
    private Context mContext;
    /**
     * Order rows kept as passed in; getItemCount treats null as empty, but binding and clicks
     * index into it directly.
     */
    private List<OrderBean.DataListEntity> mData;

    /**
     * Stays null until setOnItemClickListener is called, and onClick does nothing while it is
     * null.
     */
    private OnItemClickListener mOnItemClickListener; // 声明自定义的接口

    /**
     * Leaves mContext and mData null, so getItemCount returns 0 and no row is created or bound.
     */
    public AllOrderAdapter() {
    }

    public AllOrderAdapter(Context context, List<OrderBean.DataListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params be resolved against it.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allorder, parent, false));
        return viewHolder;
    }

    /**
     * Passed to onItemClick to label the source of a click; every branch of onClick in this
     * adapter sends PRACTISE.
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * 定义 RecyclerView 选项单击事件的回调接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the clicked view, the row position, fields read from mData at that position,
         * and the whole list as well.
         */
        void onItemClick(View view, ViewName viewName, int position, String orderId, String orderMoney, String status, String type, String sendMoney, double contribution, String orderNum, List<OrderBean.DataListEntity> mData);

        void onItemLongClick(View view);
    }

    /**
     * 设置选项单击事件的监听器
     *
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        // Replaces any earlier listener; button clicks before this call reach onClick but are
        // dropped.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Inner (non-static) so it can read mContext and register the enclosing adapter as the
     * buttons' click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1, tv2, tv3, tv4, tv5, tv6;
        private final LinearLayout llView;
        private final LinearLayout allSize;
        private final TextView button1, button2, button3, button4;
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
            allSize = (LinearLayout) itemView.findViewById(R.id.allSize);
            button1 = (TextView) itemView.findViewById(R.id.button1);
            button2 = (TextView) itemView.findViewById(R.id.button2);
            button3 = (TextView) itemView.findViewById(R.id.button3);
            button4 = (TextView) itemView.findViewById(R.id.button4);
            ButtonView = (RelativeLayout) itemView.findViewById(R.id.ButtonView);
            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.goodsRecyclerView);
            // The nested list takes the adapter's mContext, so the adapter must be built with the
            // two-argument constructor before any holder is created.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            goodsRecyclerView.setLayoutManager(manager);
            // All four buttons share the adapter's single onClick, which tells them apart by view
            // id and finds the row through the tag set in onBindViewHolder.
            button1.setOnClickListener(AllOrderAdapter.this);
            button2.setOnClickListener(AllOrderAdapter.this);
            button3.setOnClickListener(AllOrderAdapter.this);
            button4.setOnClickListener(AllOrderAdapter.this);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        // Text is rewritten on every bind because holders are recycled between rows.
        viewHolder.tv1.setText("订单编号:" + mData.get(position).getOrderNum());
        viewHolder.tv3.setText("下单时间:" + mData.get(position).getTime());
        viewHolder.tv4.setText("¥:" + mData.get(position).getOrderMoney());
        // The tag holds the position at bind time; onClick casts it back to int to index mData, so
        // it matches the order only as long as the row is rebound when the list changes.
        viewHolder.button1.setTag(position);
        viewHolder.button2.setTag(position);
        viewHolder.button3.setTag(position);
        viewHolder.button4.setTag(position);
        // A new listener is set on each bind and captures the final position, so a tap on row 2
        // opens details for mData.get(2).getId().
        viewHolder.allSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderItemDetailActivity.class);
                intent.putExtra("orderId", mData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        // If getDetailsList returns null, size() throws and the catch prints the trace; binding
        // then continues with the status part below.
        try {
            //第二个RecyclerView
            List<OrderBean.DataListEntity.DetailsListEntity> detailsList = mData.get(position).getDetailsList();
            // On an empty details list no adapter is set, so the nested list is left as it was.
            if (detailsList.size() != 0) {
                // A fresh ShopAdapter is made per bind with only this order's details.
                ShopAdapter ShopAdapter = new ShopAdapter(mContext, detailsList);
                viewHolder.goodsRecyclerView.setAdapter(ShopAdapter);
                // Tapping a goods item opens the same detail screen as tapping allSize.
                ShopAdapter.setOnItemClick(new ShopAdapter.onItemClick() {
                    @Override
                    public void OnItemClick() {
                        Intent intent = new Intent(mContext, OrderItemDetailActivity.class);
                        intent.putExtra("orderId", mData.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status is a string code compared with switch, which throws on null; a value outside
        // "0"–"8" matches no case.
        String status = mData.get(position).getStatus();
        // Both hidden up front so that only status "3" can show them.
        viewHolder.tv5.setVisibility(View.GONE);
        viewHolder.tv6.setVisibility(View.GONE);
        switch (status) {
            case "0":
                viewHolder.tv2.setText("未知其他");
                break;
            // Awaiting payment: button1 reads cancel order, button2 reads pay, and the other two
            // are hidden.
            case "1":
                viewHolder.tv2.setText("待付款");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button1.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                viewHolder.button1.setText("取消订单");
                viewHolder.button2.setText("去支付");
                break;
            // Awaiting shipment: only button3 is shown, as the refund request.
            case "2":
                viewHolder.tv2.setText("待发货");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button3.setVisibility(View.VISIBLE);
                viewHolder.button3.setText("申请退款");
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                break;
            // Awaiting pickup: button2 confirms receipt, and the order type decides the extra
            // lines below.
            case "3":
                viewHolder.tv2.setText("待取货");
                viewHolder.tv6.setVisibility(View.VISIBLE);
                // INVISIBLE keeps tv5's space while tv6 shows; type "2" then fills and shows tv5,
                // type "1" hides both.
                viewHolder.tv5.setVisibility(View.INVISIBLE);
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("确认收货");
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                String type = mData.get(position).getType();
                // equals is called on type, so type must be non-null for status "3".
                if (type.equals("2")) {
                    viewHolder.tv5.setVisibility(View.VISIBLE);
                    viewHolder.tv6.setText("仓库发货48小时后默认收货");
                    // Concatenating with "" turns a null address into the text "null" instead of
                    // throwing.
                    viewHolder.tv5.setText("" + mData.get(position).getAddress());
                } else if (type.equals("1")) {
                    viewHolder.tv5.setVisibility(View.GONE);
                    viewHolder.tv6.setVisibility(View.GONE);
                }
                break;
            // Awaiting review: only button2 is shown, as the review action.
            case "4":
                viewHolder.tv2.setText("待评价");
                viewHolder.ButtonView.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("去评价");
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                break;
            // Completed: the whole button bar and every button are hidden.
            case "5":
                viewHolder.tv2.setText("已完成");
                viewHolder.ButtonView.setVisibility(View.GONE);
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                break;
            // Statuses "6" to "8" hide the button bar, which also hides any button inside it.
            case "6":
                viewHolder.tv2.setText("退款中");
                viewHolder.ButtonView.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                break;
            case "7":
                viewHolder.tv2.setText("已退款");
                viewHolder.ButtonView.setVisibility(View.GONE);
                break;
            case "8":
                viewHolder.tv2.setText("已取消");
                viewHolder.ButtonView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View v) {
        // getTag returns the Integer set by setTag(position) and is unboxed here; for example
        // button2 on row 3 gives 3, so mData.get(3) supplies the fields. The cast runs before the
        // listener check.
        int ctivityPosition = (int) v.getTag();
        // With no listener set, the click is read but ignored.
        if (mOnItemClickListener != null) {
            switch (v.getId()) {
                // Every branch passes the same arguments, so the listener can tell the sources
                // apart only by the view passed first.
                case R.id.llView:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum(), mData);
                    break;
                case R.id.button1:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum(), mData);
                    break;
                case R.id.button2:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum(), mData);
                    break;
                case R.id.button3:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum(), mData);

                    break;
                case R.id.button4:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, ctivityPosition, mData.get(ctivityPosition).getId(), mData.get(ctivityPosition).getOrderMoney(), mData.get(ctivityPosition).getStatus(),
                            mData.get(ctivityPosition).getType(), mData.get(ctivityPosition).getSendMoney(), mData.get(ctivityPosition).getContribution(), mData.get(ctivityPosition).getOrderNum(), mData);
                    break;

            }
        }
    }
}
