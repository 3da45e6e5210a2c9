/*
 * Shows each subcategory as an image and a name; tapping one opens FenLeiActivity with its id and
 * name as the goodsID and goodsName extras.
 */
package com.lx.cmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.bean.Home3Bean;
import com.lx.cmg.home3.FenLeiActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 分类页右侧的小分类, 点击进入该分类的商品列表
 */
public class XiaoFenAdapter extends RecyclerView.Adapter<XiaoFenAdapter.ViewHolder> {

    private Context mContext;
    private List<Home3Bean.DataListEntity.CateListEntity> mData;

    public XiaoFenAdapter(Context context, List<Home3Bean.DataListEntity.CateListEntity> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_xiaofen, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // entity is final so the listener created below captures this row's entry; rebinding the
        // holder to another position sets a new listener.
        final Home3Bean.DataListEntity.CateListEntity entity = mData.get(i);
        viewHolder.name.setText(entity.getName());
        // The launcher icon shows while the image loads and when it fails.
        Picasso.with(mContext).load(entity.getImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.image);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity context here, since the intent carries no
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent = new Intent(mContext, FenLeiActivity.class);
                intent.putExtra("goodsID", entity.getId());
                intent.putExtra("goodsName", entity.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data yields no rows.
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        /**
         * The views are found once and reused on each rebind.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
