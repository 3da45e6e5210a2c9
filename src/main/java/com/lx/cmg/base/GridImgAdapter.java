/*
 * Drives a grid of picked images: positions below images.size() show a thumbnail with a delete
 * button, and while the list is under maxSize one extra trailing cell shows the add button. The
 * adapter itself never changes the list. Add and delete clicks go to the listeners, which receive
 * the adapter so they can edit the list and refresh the grid.
 */
package com.lx.cmg.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lx.cmg.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片九宫格: 每张已选图片一格(点"删除"移除), 未满maxSize时最后一格为"添加图片"
 */
public class GridImgAdapter extends BaseAdapter {

    public interface AddImageListencer {
        void addImageClicked(GridImgAdapter adapter);
    }

    public interface DelImageListencer {
        void delImageAtPostion(int position, GridImgAdapter adapter);
    }

    private final Activity activity;
    /**
     * Held by reference; changes made by the caller appear only after notifyDataSetChanged.
     */
    private final ArrayList<ImageItem> images;
    private final int number;
    private int maxSize = 9;
    private AddImageListencer addImageListencer;
    private DelImageListencer delImageListencer;

    /** number: 调用方自己的标记, getNumber()原样返回 */
    public GridImgAdapter(Activity activity, ArrayList<ImageItem> images, int number) {
        this.activity = activity;
        this.images = images;
        this.number = number;
    }

    /**
     * Refreshes at once because the cell count depends on maxSize.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        notifyDataSetChanged();
    }

    public int getNumber() {
        return number;
    }

    public void setAddImageListencer(AddImageListencer addImageListencer) {
        this.addImageListencer = addImageListencer;
    }

    public void setDelImageListencer(DelImageListencer delImageListencer) {
        this.delImageListencer = delImageListencer;
    }

    @Override
    public int getCount() {
        // With maxSize 9, three images give four cells, the last being add; nine images give nine
        // cells and no add cell.
        return images.size() < maxSize ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so it returns null.
        return position < images.size() ? images.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled views keep old state, so each visibility and listener is set again for every
        // position.
        View view = convertView != null ? convertView : activity.getLayoutInflater().inflate(R.layout.item_grid_img, parent, false);
        ImageView image = view.findViewById(R.id.image);
        View add = view.findViewById(R.id.add);
        View del = view.findViewById(R.id.del);
        // Given getCount, a position at or past the list size can only be the add cell.
        boolean isAdd = position >= images.size();
        image.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        del.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        add.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addImageListencer != null) {
                        addImageListencer.addImageClicked(GridImgAdapter.this);
                    }
                }
            });
        } else {
            // The thumbnail comes from the local file, scaled and cropped to 200 by 200 pixels.
            Picasso.with(activity).load(new File(images.get(position).getThumbnailPath())).resize(200, 200).centerCrop().into(image);
            // Captures the position bound now; after a deletion the grid must be refreshed so
            // later cells report their new positions.
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delImageListencer != null) {
                        delImageListencer.delImageAtPostion(position, GridImgAdapter.this);
                    }
                }
            });
        }
        return view;
    }
}
