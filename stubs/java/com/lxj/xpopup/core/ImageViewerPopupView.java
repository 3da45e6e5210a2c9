// Stand-in for the XPopup library: a full-screen dialog that pages through the images; a tap closes it.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopupView extends FrameLayout {

    private final Dialog dialog;
    private ImageView srcView;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, final List<Object> urls,
                                final OnSrcViewUpdateListener srcViewUpdateListener, final XPopupImageLoader loader) {
        super(context);
        this.srcView = srcView;
        setBackgroundColor(Color.BLACK);
        final ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loader.loadImage(i, urls.get(i), image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (srcViewUpdateListener != null) {
                    srcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, i);
                }
            }
        });
    }

    /** The view the viewer opens from and closes back to. */
    public void updateSrcView(ImageView view) {
        // Only stores the view, which this stub never reads again, whereas the library's viewer
        // animates its opening from, and closing back to, this view.
        srcView = view;
    }

    public ImageViewerPopupView show() {
        dialog.show();
        return this;
    }

    private void dismiss() {
        dialog.dismiss();
    }
}
