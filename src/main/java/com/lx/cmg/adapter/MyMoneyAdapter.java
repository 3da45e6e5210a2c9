/*
 * Renders a list of balance transactions in a RecyclerView, one row per MoneyBean.DataListEntity.
 * The adapter keeps the list reference passed to its constructor and does not copy it.
 * onCreateViewHolder inflates item_mymoney, and ViewHolder looks up the row's views once.
 * onBindViewHolder then fills in time and amount, and picks the remaining labels and which detail
 * rows show from the entry's type code.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.MoneyBean;

import java.util.List;

public class MyMoneyAdapter extends RecyclerView.Adapter<MyMoneyAdapter.ViewHolder> {
  private List<MoneyBean.DataListEntity> mData;//数据
  private Context mContext;

  /**
   * The no-argument constructor leaves mData null, so getItemCount reports 0 and nothing is bound.
   */
  public MyMoneyAdapter() {
  }

  public MyMoneyAdapter(Context context, List<MoneyBean.DataListEntity> data) {
    mContext = context;
    mData = data;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mymoney, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
    // Time and amount are set on every row, whatever the entry's type.
    viewHolder.tv1.setText(mData.get(i).getTime());
    viewHolder.tv2.setText(mData.get(i).getMoney());
    // The type code decides everything else; getType() must not return null, since a switch on a
    // null String throws NullPointerException.
    switch (mData.get(i).getType()) {
      // Type 1 (consumption) and type 5 (refund) both show the item name, the order number and
      // balance payment. They differ only in the text after the transaction-type label.
      case "1":
        // Both rows are set visible explicitly because a recycled holder may still have them
        // hidden from an earlier type 2 or 3 bind.
        viewHolder.llView2.setVisibility(View.VISIBLE);
        viewHolder.llView3.setVisibility(View.VISIBLE);
        viewHolder.tv3.setText("" + mData.get(i).getName());
        viewHolder.tv4.setText("交易单号:" + mData.get(i).getOrderNum());
        viewHolder.tv5.setText("支付方式:" + "余额支付");
        viewHolder.tv6befor.setText("交易类型");
        viewHolder.tv6.setText(": " + "消费");
        break;
      // Type 2 (income) prefixes the name with a claim label and hides llView2 and llView3; tv4
      // and tv5 are not written here.
      case "2":
        viewHolder.tv3.setText("收益领取: " + mData.get(i).getName());
        viewHolder.llView2.setVisibility(View.GONE);
        viewHolder.llView3.setVisibility(View.GONE);
        viewHolder.tv6befor.setText("交易类型");
        viewHolder.tv6.setText(": " + "收益");
        break;
      // Type 3 (withdrawal) uses a fixed title instead of the entry's name.
      case "3":
        viewHolder.tv3.setText("账户余额提现");
        viewHolder.llView2.setVisibility(View.GONE);
        viewHolder.llView3.setVisibility(View.GONE);
        viewHolder.tv6befor.setText("交易类型");
        viewHolder.tv6.setText(": " + "提现");
        break;
      // Type 4 (commission) has a fixed title but, like type 1, shows the order number and balance
      // payment.
      case "4":
        viewHolder.tv3.setText("自提点收益");
        viewHolder.llView2.setVisibility(View.VISIBLE);
        viewHolder.llView3.setVisibility(View.VISIBLE);
        viewHolder.tv6befor.setText("交易类型");
        viewHolder.tv6.setText(": " + "佣金");
        viewHolder.tv5.setText("支付方式:" + "余额支付");
        viewHolder.tv4.setText("交易单号:" + mData.get(i).getOrderNum());
        break;
      case "5":
        viewHolder.llView2.setVisibility(View.VISIBLE);
        viewHolder.llView3.setVisibility(View.VISIBLE);
        viewHolder.tv3.setText("" + mData.get(i).getName());
        viewHolder.tv4.setText("交易单号:" + mData.get(i).getOrderNum());
        viewHolder.tv5.setText("支付方式:" + "余额支付");
        viewHolder.tv6befor.setText("交易类型");
        viewHolder.tv6.setText(": " + "退款");
        break;
    }
  }


  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return mData == null ? 0 : mData.size();
  }


  /**
   * Looks up each view once per inflated row, so later binds reuse the same references instead of
   * searching the layout again.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv1;
    private final TextView tv2;
    private final TextView tv3;
    private final TextView tv4;
    private final TextView tv5;
    private final TextView tv6;
    private final LinearLayout llView1;
    private final LinearLayout llView2;
    private final LinearLayout llView3;
    private final LinearLayout llView4;
    private final TextView tv6befor;


    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      tv1 = itemView.findViewById(R.id.tv1);
      tv2 = itemView.findViewById(R.id.tv2);
      tv3 = itemView.findViewById(R.id.tv3);
      tv4 = itemView.findViewById(R.id.tv4);
      tv5 = itemView.findViewById(R.id.tv5);
      tv6 = itemView.findViewById(R.id.tv6);
      tv6befor = itemView.findViewById(R.id.tv6befor);
      llView1 = itemView.findViewById(R.id.llView1);
      llView2 = itemView.findViewById(R.id.llView2);
      llView3 = itemView.findViewById(R.id.llView3);
      llView4 = itemView.findViewById(R.id.llView4);
    }

  }
}
