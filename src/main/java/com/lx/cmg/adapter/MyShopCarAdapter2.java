/*
 * Shows shopping-cart entries from ShopCarBean.DataListEntity with cover, name, spec, price and an
 * editable quantity, and posts each quantity change to the server. The adapter holds the given
 * list without copying it. onCreateViewHolder inflates item_shopcar and ViewHolder caches the
 * views; onBindViewHolder fills them and installs a fresh AmountView2 listener. The select icon is
 * hidden on every bind, so rows show without it, though the isSlelct flags, selectedData and the
 * toggling in onClick are still kept. A quantity change updates the entry, calls the
 * onNumChangeListener, then sends saveOrUpdateCart.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.AmountView2;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShopCarAdapter2 extends RecyclerView.Adapter<MyShopCarAdapter2.ViewHolder> implements View.OnClickListener {
  private static final String TAG = "MyShopCarAdapter2";

  private List<ShopCarBean.DataListEntity> mData;//数据
  private List<ShopCarBean.DataListEntity> selectedData = new ArrayList<>();
  public boolean isEdit;
  private Context mContext;
  private OnItemClickListener mOnItemClickListener;

  /**
   * Leaves mData and mContext null, so getItemCount reports 0 until a list is given through the
   * other constructor.
   */
  public MyShopCarAdapter2() {
  }

  public MyShopCarAdapter2(Context context, List<ShopCarBean.DataListEntity> data) {
    mContext = context;
    mData = data;
  }

  /**
   * Invoked after the entry's number has been updated and before the request goes out, so a
   * listener reading the list sees the new count.
   */
  public interface onNumChangeListener {
    void onNumChange();
  }

  onNumChangeListener onNumChangeListener;

  public void setOnNumChangeListener(MyShopCarAdapter2.onNumChangeListener onNumChangeListener) {
    this.onNumChangeListener = onNumChangeListener;
  }

  /**
   * Toggles edit mode, clears selectedData and every isSlelct flag, then redraws. mData must not
   * be null here, or mData.size() throws NullPointerException.
   */
  public void setType() {
    isEdit = !isEdit;
    selectedData.clear();

    for (int i = 0; i < mData.size(); i++) {
      mData.get(i).isSlelct = false;
    }
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_shopcar, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
    // Picasso fetches the cover asynchronously, showing the launcher icon both while it loads and
    // if it fails.
    Picasso.with(mContext)
            .load(mData.get(i).getCover())
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .into(viewHolder.image2);
    viewHolder.tv1.setText(mData.get(i).getGoodsName());
    viewHolder.tv2.setText("规格:" + mData.get(i).getSkusName());
    String type = mData.get(i).getType();
    // "1" selects the regular price and "2" the flash-sale price; a null type would throw
    // NullPointerException in this String switch.
    switch (type) {
      case "1":
        //普通价格
        viewHolder.tv3.setText("¥" + mData.get(i).getPrice());
        break;
      case "2":
        //秒杀价
        viewHolder.tv3.setText("¥" + mData.get(i).getPriceSpike());
        break;
    }
    // Set GONE on every bind, so the select icon takes no space and receives no taps; its tag and
    // image are still set below.
    viewHolder.imageSel.setVisibility(View.GONE);
    // The position is kept as the icon's tag because onClick is shared by all rows and reads the
    // position back from it.
    viewHolder.imageSel.setTag(i);
    if (mData.get(i).isSlelct) {
      viewHolder.imageSel.setImageResource(R.drawable.querendingdan_yixuan);
    } else {
      viewHolder.imageSel.setImageResource(R.drawable.querendingdan_weixuan);
    }
    // The same fixed storage value of 10000 is given to every row, not a figure taken from the
    // entry.
    viewHolder.amountView.setGoods_storage(10000);
    viewHolder.amountView.setGoodsNubber(mData.get(i).getNumber());
    // Replaced on each bind, so the listener always refers to the position i from this holder's
    // most recent bind.
    viewHolder.amountView.setOnAmountChangeListener(new AmountView2.OnAmountChangeListener() {
      @Override
      public void onAmountChange(View view, int amount) {
        // Written back as a string, e.g. amount 2 becomes "2", matching the number field sent
        // below.
        mData.get(i).setNumber(amount + "");
        if (MyShopCarAdapter2.this.onNumChangeListener != null) {
          MyShopCarAdapter2.this.onNumChangeListener.onNumChange();
        }
        // Assembles the body by concatenation with all values quoted; for amount 2 it ends with
        // "number":"2"}.
        String json = "{\"cmd\":\"saveOrUpdateCart\"," +
                "\"id\":\"" + mData.get(i).getId() + "\"," +
                "\"uid\":\"" + mData.get(i).getUid() + "\"," +
                "\"skuId\":\"" + mData.get(i).getSkuId() + "\"," +
                "\"number\":\"" + String.valueOf(amount) + "\"}";
        Log.e(TAG, json);
        Log.i(TAG, "修改购物车购物车: " + json);
        // Posted as the form field json to NetClass.BASE_URL. The entry and the listener have
        // already been updated before any reply arrives.
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                    Log.i(TAG, "onError: 修改购物车购物车" + e.toString());
                    ToastFactory.getToast(mContext, "网络错误,请稍后重试").show();
                  }

                  @Override
                  public void onResponse(String response, int id) {
                    Log.i(TAG, "onResponse: 修改购物车购物车--------" + response);
                    try {
                      JSONObject jsonObject = new JSONObject(response);
                      String result = jsonObject.getString("result");
                      String resultNote = jsonObject.getString("resultNote");
                      // Only a result other than "0" produces a message, taken from resultNote. A
                      // reply missing either key throws JSONException, which is only printed.
                      if (!result.equals("0")) {
                        ToastFactory.getToast(mContext, resultNote).show();
                      }
                    } catch (JSONException e) {
                      e.printStackTrace();
                    }
                  }
                });
      }
    });
  }

  @Override
  public int getItemCount() {
    return mData == null ? 0 : mData.size();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    mOnItemClickListener = onItemClickListener;
  }

  @Override
  public void onClick(View view) {


    // Reads the position stored by onBindViewHolder; the cast needs an Integer tag on the tapped
    // view.
    int tag = (int) view.getTag();
    // Without a listener, the tap is ignored and the selection stays as it is.
    if (mOnItemClickListener != null) {
      switch (view.getId()) {
        case R.id.imageSel:
          if (isEdit) {
            // Flips the pick: a selected entry leaves selectedData and loses its flag, and an
            // unselected one is added and flagged.
            if (selectedData.contains(mData.get(tag))) {
              selectedData.remove(mData.get(tag));
              mData.get(tag).isSlelct = false;
            } else {
              selectedData.add(mData.get(tag));
              mData.get(tag).isSlelct = true;
            }
          } else {
            if (selectedData.contains(mData.get(tag))) {
              selectedData.remove(mData.get(tag));
              mData.get(tag).isSlelct = false;
            } else {
              selectedData.add(mData.get(tag));
              mData.get(tag).isSlelct = true;
            }
          }

          mOnItemClickListener.onItemClick();
          // Full redraw so each row's icon image follows its flag.
          notifyDataSetChanged();

          break;
        // Other view ids just forward the click to the listener.
        default:
          mOnItemClickListener.onItemClick();
          break;
      }
    }


  }


  /**
   * Looks up the row's views once and makes the adapter the select icon's click handler; the tag
   * set at bind time tells it which row.
   */
  class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView tv1;
    private final TextView tv2;
    private final TextView tv3;
    private final ImageView imageSel;
    private final RoundedImageView image2;
    private final AmountView2 amountView;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      imageSel = itemView.findViewById(R.id.imageSel);
      image2 = itemView.findViewById(R.id.image2);
      tv1 = itemView.findViewById(R.id.tv1);
      tv2 = itemView.findViewById(R.id.tv2);
      tv3 = itemView.findViewById(R.id.tv3);
      amountView = itemView.findViewById(R.id.AmountView);
      imageSel.setOnClickListener(MyShopCarAdapter2.this);
    }

  }

  public interface OnItemClickListener {
    void onItemClick();

    void onItemLongClick(View v);
  }

  public enum ViewName {
    ITEM, PRACTISE
  }
}
