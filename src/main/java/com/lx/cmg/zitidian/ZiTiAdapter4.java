/*
 * Binds a list of order entries to item rows. Each row shows the name, phone and address, fills a
 * nested list with the entry's detail lines through ShopAdapter, and shows action buttons
 * according to the status string. The adapter itself listens for clicks on the first two buttons.
 * Each button carries its row position as a tag set during binding; onClick reads that tag to find
 * the entry and passes its fields to the registered OnItemClickListener. The list given to the
 * constructor is stored without copying, so later changes to it appear after a notify call.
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

public class ZiTiAdapter4  extends RecyclerView.Adapter<ZiTiAdapter4.ViewHolder> implements View.OnClickListener {
    /**
     * The no-argument constructor leaves this and mData null, in which case getItemCount reports 0
     * rows and nothing is bound.
     */
    private Context mContext;
    private List<OrderBean.DataListEntity> mData;
    /**
     * Stays null until setOnItemClickListener is called; until then onClick does nothing.
     */
    private ZiTiAdapter4.OnItemClickListener mOnItemClickListener;


    public ZiTiAdapter4() {
    }

    public ZiTiAdapter4(Context context, List<OrderBean.DataListEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ziti, parent, false);
        return new ZiTiAdapter4.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ZiTiAdapter4.ViewHolder viewHolder, int position) {

        viewHolder.tv1.setText(mData.get(position).getUserName());
        viewHolder.tv2.setText(mData.get(position).getPhone());
        viewHolder.tv3.setText(mData.get(position).getAddress());

        // The tag stores the bound position, which onClick casts back to int; rebinding a recycled
        // holder overwrites it with the new position.
        viewHolder.button1.setTag(position);
        viewHolder.button2.setTag(position);

        //这里是商品详情的具体信息
        try {
            List<OrderBean.DataListEntity.DetailsListEntity> detailsList = mData.get(position).getDetailsList();
            // A null list throws here and the catch only logs it; an empty list sets no adapter.
            if (detailsList.size() != 0) {
                ShopAdapter shopAdapter = new ShopAdapter(mContext, detailsList);
                viewHolder.goodsRecyclerView.setAdapter(shopAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String status = mData.get(position).getStatus();
        // Only "2" and "3" change the views: "2" shows only button1, labelled 送货, and "3" shows
        // only button2, labelled 已取货. Every other value leaves the buttons as a previous bind of
        // this holder set them.
        switch (status) {
            case "0":
                break;
            case "1":
                break;
            case "2":
                viewHolder.RelViewButton.setVisibility(View.VISIBLE);
                viewHolder.button1.setText("送货");
                viewHolder.button1.setVisibility(View.VISIBLE);
                viewHolder.button2.setVisibility(View.GONE);
                viewHolder.button3.setVisibility(View.GONE);
                viewHolder.button4.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.RelViewButton.setVisibility(View.VISIBLE);
                viewHolder.button2.setText("已取货");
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
                break;
            case "7":
                break;
            case "8":
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return mData == null ? 0 : mData.size();
    }


    //这里是对外界提供Item 点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Every field after position is read from the entry at click time, not at bind time.
     * onItemLongClick is never invoked by this adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ZiTiAdapter4.ViewName viewName, int position, String id, String OrderMoney, String Status, String Type, String SendMoney, double contribution, String OrderNum);

        void onItemLongClick(View view);
    }

    /**
     * onClick here passes only PRACTISE.
     */
    public enum ViewName {
        ITEM,
        PRACTISE,
    }

    //这里是实现Item 的点击事件
    @Override
    public void onClick(View view) {
        // The cast relies on the Integer tag set in onBindViewHolder; only button1 and button2 are
        // registered with this listener, and both always carry such a tag.
        int position = (int) view.getTag();
        if (mOnItemClickListener != null) {
            // Both ids send identical arguments, so the listener has to tell them apart by
            // view.getId().
            switch (view.getId()) {

                case R.id.button1:
                    mOnItemClickListener.onItemClick(view, ZiTiAdapter4.ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(), mData.get(position).getStatus(), mData.get(position).getType(), mData.get(position).getSendMoney(), mData.get(position).getContribution(), mData.get(position).getOrderNum());
                    break;
                case R.id.button2:
                    mOnItemClickListener.onItemClick(view, ZiTiAdapter4.ViewName.PRACTISE, position, mData.get(position).getId(), mData.get(position).getOrderMoney(), mData.get(position).getStatus(), mData.get(position).getType(), mData.get(position).getSendMoney(), mData.get(position).getContribution(), mData.get(position).getOrderNum());
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Non-static so it can read mContext and register the enclosing adapter as the click listener.
     * button3 and button4 are only hidden and get no listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final RecyclerView goodsRecyclerView;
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
            // The layout manager is set once per holder, so each bind only swaps the nested
            // adapter.
            goodsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));


            button1.setOnClickListener(ZiTiAdapter4.this);
            button2.setOnClickListener(ZiTiAdapter4.this);

        }
    }
}
