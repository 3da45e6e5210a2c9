/*
 * Image loader for the banner that fetches each slide with Glide and shows the launcher icon until
 * the image arrives. path goes to Glide unchanged, so any model Glide accepts can be used.
 */
package com.lx.cmg.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lx.cmg.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用Glide加载图片
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(imageView);
    }
}
