/*
 * Binds the user's mushroom entries from MyMoguBean into rows that show the cover, name, skus and
 * a countdown. Each entry's end time is fixed on its first bind and kept in mEndTimes, so
 * scrolling and rebinding resume the countdown instead of restarting it. The okID button opens
 * OrderOKActivityDuiHuan only when the session value "mushnumber1" is present and not "0";
 * otherwise it shows a toast. The detail area and the cover image both open GoodsDetailActivity.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.lx.cmg.R;
import com.lx.cmg.activity.GoodsDetailActivity;
import com.lx.cmg.activity.OrderOKActivityDuiHuan;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.MyMoguBean;
import com.squareup.picasso.Picasso;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class MyMoGuAdapter extends RecyclerView.Adapter<MyMoGuAdapter.ViewHolder>{

    private Context mContext;
    private List<MyMoguBean.DataListEntity> mData;
    /**
     * Keyed by object identity, not equals, so a reloaded list of new entry objects starts fresh
     * countdowns even when the data is equal. No entry is ever removed, so the map keeps every
     * entry bound during the adapter's life.
     */
    private final Map<MyMoguBean.DataListEntity, Long> mEndTimes = new IdentityHashMap<>();

    public MyMoGuAdapter() {
    }

    public MyMoGuAdapter(Context mContext, List<MyMoguBean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView okID;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final CountdownView ViewTest;
        private final LinearLayout llView;
        private final LinearLayout llDetail;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            okID = (TextView) itemView.findViewById(R.id.okID);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            tv3 = (TextView) itemView.findViewById(R.id.tv3);
            tv4 = (TextView) itemView.findViewById(R.id.tv4);
            ViewTest = (CountdownView) itemView.findViewById(R.id.ViewTest);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            llDetail = (LinearLayout) itemView.findViewById(R.id.llDetail);

        }

        /**
         * A positive leftTime starts the countdown from that value; zero or less stops it and
         * shows all zeros, so an item already past its end never displays a negative time.
         */
        public void refreshTime(long leftTime) {
            if (leftTime > 0) {
                ViewTest.start(leftTime);//重设时间
            } else {
                // 更新UI，不再时时刷新；
                ViewTest.stop();
                ViewTest.allShowZero();
            }
        }

        public CountdownView getCvCountdownView() {
            return ViewTest;
        }

        /**
         * Reads getEndTime() as an absolute millisecond timestamp, unlike onBindViewHolder, which
         * reads getTime() as remaining time; an end 1000 ms in the past gives -1000 and the zero
         * display.
         */
        public void bindData(MyMoguBean.DataListEntity itemInfo) {
            MyMoguBean.DataListEntity mItemInfo = itemInfo;
            refreshTime(mItemInfo.getEndTime() - System.currentTimeMillis());
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ViewHolder((LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mogu, viewGroup, false)));

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {

        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 加载网络图片代码
        Picasso.with(mContext).load(mData.get(i).getCover())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.image);
        viewHolder.tv1.setText( mData.get(i).getName());
        // Concatenating with "" turns the skus value into text whatever its type, and a null value
        // would show as "null".
        viewHolder.tv2.setText(""+ mData.get(i).getSkus());


        // Here getTime() is treated as remaining milliseconds, not an end timestamp. The end is
        // fixed on the first bind of each item, and rebinds continue from that end.
        Long endTime = mEndTimes.get(mData.get(i));
        // Example: an entry first bound at clock T with getTime() of 60000 ends at T+60000;
        // rebound 10000 ms later, refreshTime receives 50000.
        if (endTime == null) {
            endTime = System.currentTimeMillis() + mData.get(i).getTime();
            mEndTimes.put(mData.get(i), endTime);
        }
        viewHolder.refreshTime(endTime - System.currentTimeMillis());//重设时间


                    // The exchange screen opens only when the session value "mushnumber1" is
                    // non-empty and not "0". It receives the entry's cover, name, skus and id, a
                    // fixed goodNumber of "1", and empty gongxianzhi and kucunNumber extras.
                    viewHolder.okID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String mushnumber1 = SPTool.getSessionValue("mushnumber1");
                    if (!TextUtils.isEmpty(mushnumber1) && !mushnumber1.equals("0")) {
                        Intent intent1 = new Intent(mContext, OrderOKActivityDuiHuan.class);
                        intent1.putExtra("tupian", mData.get(i).getCover());//封面
                        intent1.putExtra("goodNumber", "1");
                        intent1.putExtra("name", mData.get(i).getName() );
                        intent1.putExtra("guigeID", mData.get(i).getSkus());//规格
                        intent1.putExtra("mushId", mData.get(i).getId());//mushId
                        intent1.putExtra("gongxianzhi","");
                        intent1.putExtra("kucunNumber", "");//剩余数量，库存
                        mContext.startActivity(intent1);
                    }else {
                        ToastFactory.getToast(mContext,"蘑菇券不足,快去邀请吧~~").show();
                    }

                }
            });

            // Opens the detail screen with where "0", name "1" and no Tan extra; the image
            // listener below does the same.
            viewHolder.llDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("moguID",mData.get(i).getId());
                    // This sends the entry's original getTime() value, not the time left on the
                    // row's countdown.
                    intent.putExtra("time", mData.get(i).getTime());
                    intent.putExtra("where","0");
                    intent.putExtra("name","1");
                    mContext.startActivity(intent);
                }
            });

            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("moguID",mData.get(i).getId());
                    intent.putExtra("time", mData.get(i).getTime());
                    intent.putExtra("where","0");
                    intent.putExtra("name","1");
                    mContext.startActivity(intent);
                }
            });




    }

    @Override
    public int getItemCount() {
        // A null list, as left by the no-argument constructor, counts as empty.
        return mData == null? 0 : mData.size();
    }
}
