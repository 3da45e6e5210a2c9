/*
 * Shows a list of orders in a RecyclerView, one inflated item_ziti row per
 * OrderBean.DataListEntity, with the user name, phone and address, plus a nested RecyclerView of
 * the order's detail lines backed by ShopAdapter. onBindViewHolder fills a row and stores the row
 * index as the tag on each clickable view, and it picks which action button to show from the
 * order's status string. Clicks on the four buttons and on the phone text all come back to this
 * adapter's onClick. onClick reads the stored index and forwards that order's fields to the single
 * registered OnItemClickListener.
 */
package com.lx.cmg.zitidian;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.OrderBean;
import com.lx.cmg.order.ShopAdapter;

import java.util.List;

public class ZiTiAdapter extends RecyclerView.Adapter<ZiTiAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Order list shared by binding and click handling, where the adapter position is used directly
     * as the index into it.
     */
    private List<OrderBean.DataListEntity> mData;
    /**
     * Used both for the nested list's LinearLayoutManager in ViewHolder and for each ShopAdapter
     * created while binding.
     */
    private Context mContext;

    public ZiTiAdapter(Context mContext, List<OrderBean.DataListEntity> data) {
        this.mContext = mContext;
        this.mData = data;
    }

    /**
     * Leaves mData and mContext null, so getItemCount reports 0 and no row is bound until a list
     * is supplied.
     */
    public ZiTiAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 加载布局获得View后，用自定义的ViewHolder实例化View携带它
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.item_ziti,
                        viewGroup,
                        false);
        // Listeners are attached once here, in the ViewHolder constructor, so binding only has to
        // refresh the text and the position tags.
        ViewHolder myHolder = new ViewHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // 给View设置数据,也就是ViewHolder里面我们定义的控件
        viewHolder.tv1.setText(mData.get(i).getUserName());
        viewHolder.tv2.setText(mData.get(i).getPhone());
        viewHolder.tv3.setText(mData.get(i).getAddress());

        // Recycled holders are rebound to new positions, so the tags are reset on every bind;
        // onClick unboxes them back to int to find the order.
        viewHolder.button1.setTag(i);
        viewHolder.button2.setTag(i);
        viewHolder.button3.setTag(i);
        viewHolder.button4.setTag(i);
        viewHolder.tv2.setTag(i);

        try {
            // If getDetailsList() returns null, size() throws a NullPointerException that the
            // catch prints, and binding continues with the status switch.
            List<OrderBean.DataListEntity.DetailsListEntity> detailsList = mData.get(i).getDetailsList();
            // An empty detail list creates no ShopAdapter, so the nested RecyclerView keeps
            // whatever adapter it already had.
            if (detailsList.size() != 0) {
                ShopAdapter mAdapter = new ShopAdapter(mContext,detailsList);
                viewHolder.goodsRecyclerView.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // getStatus() must not return null, because a switch on a null String throws
        // NullPointerException. Only "2", "3" and "6" show the button row and set the buttons. Every
        // other status hides the button row.
        viewHolder.RelViewButton.setVisibility(View.GONE);
        switch (mData.get(i).getStatus()) {
            case "0":
                break;
            case "1":
                break;
            case "2":
                // For example, an order with status "2" shows the row with only button1 and its
                // label set, so a click reaches onClick with R.id.button1.
                viewHolder.RelViewButton.setVisibility(View.VISIBLE);
                viewHolder.button1.setText("送货");
                viewHolder.button1.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.RelViewButton.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("送货中");
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                viewHolder.button2.setVisibility(View.VISIBLE);
                break;
            case "4":
                break;
            case "5":
                break;
            case "6":
                viewHolder.RelViewButton.setVisibility(View.VISIBLE);
                viewHolder.button3.setText("退款中");
                viewHolder.button1.setVisibility(View.GONE);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.VISIBLE);
                break;
            case "7":
                break;
            case "8":
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps onBindViewHolder from indexing into mData.
        return mData == null ? 0 : mData.size();
    }



    /**
     * Declared as an inner class rather than a static one, so it can read mContext and register
     * the enclosing adapter (ZiTiAdapter.this) as the listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private RecyclerView goodsRecyclerView;
        private final RelativeLayout RelViewButton;
        private final TextView button1;
        private final TextView button2;
        private final TextView button3;
        private final TextView button4;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            goodsRecyclerView = itemView.findViewById(R.id.goodsRecyclerView);
            RelViewButton = itemView.findViewById(R.id.RelViewButton);
            button1 = itemView.findViewById(R.id.button1);
            button2 = itemView.findViewById(R.id.button2);
            button3 = itemView.findViewById(R.id.button3);
            button4 = itemView.findViewById(R.id.button4);

            // Each row's nested RecyclerView gets its own vertical LinearLayoutManager, created
            // once per holder, before onBindViewHolder gives it an adapter.
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            button1.setOnClickListener(ZiTiAdapter.this);
            button2.setOnClickListener(ZiTiAdapter.this);
            button3.setOnClickListener(ZiTiAdapter.this);
            button4.setOnClickListener(ZiTiAdapter.this);
            tv2.setOnClickListener(ZiTiAdapter.this);
        }
    }

    /**
     * 设置item和视图的点击事件
     */
    public interface OnItemClickListener {
        /**
         * The eighth argument, innerprice, is filled from getSendMoney() in onClick, and the
         * clicked view is passed first so callers can tell the five sources apart by id.
         */
        void onItemClick(View view, ViewName viewName, int position,String orderId,String orderMoney,String status,String type,String innerprice,double contribution,String orderNum,String phone);// 第二个参数用来区分item和item中的按钮

        void onItemLongClick(View view);
    }

    /**
     * 区分item和item中的视图
     */
    public enum ViewName {
        ITEM,
        PRACTISE
    }

    /**
     * Null until setOnItemClickListener is called, and in that case onClick reads the tag and then
     * ignores the click.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the index given at bind time. For example, tapping button2 in the row bound
        // at index 3 yields position 3 and sends the fields of mData.get(3).
        int position = (int) v.getTag();// 在初始化item是作为参数存在,非常有用的东西
        if (mOnItemClickListener != null) {
            // All five branches pass identical arguments with ViewName.PRACTISE, so only v itself,
            // and its id, separates a button1 tap from a phone-text tap.
            switch (v.getId()) {
                case R.id.button1:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(),mData.get(position).getStatus(), mData.get(position).getType(),
                            mData.get(position).getSendMoney(),mData.get(position).getContribution(),mData.get(position).getOrderNum(),mData.get(position).getPhone());
                    break;
                case R.id.button2:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(),mData.get(position).getStatus(), mData.get(position).getType(),
                            mData.get(position).getSendMoney(),mData.get(position).getContribution(),mData.get(position).getOrderNum(),mData.get(position).getPhone());
                    break;
                case R.id.button3:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(),mData.get(position).getStatus(), mData.get(position).getType(),
                            mData.get(position).getSendMoney(),mData.get(position).getContribution(),mData.get(position).getOrderNum(),mData.get(position).getPhone());
                    break;
                case R.id.button4:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(),mData.get(position).getStatus(), mData.get(position).getType(),
                            mData.get(position).getSendMoney(),mData.get(position).getContribution(),mData.get(position).getOrderNum(),mData.get(position).getPhone());
                    break;
                case R.id.tv2:
                    mOnItemClickListener.onItemClick(v, ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(),mData.get(position).getStatus(), mData.get(position).getType(),
                            mData.get(position).getSendMoney(),mData.get(position).getContribution(),mData.get(position).getOrderNum(),mData.get(position).getPhone());
                    break;
                default:
                    break;
            }
        }
    }
}
