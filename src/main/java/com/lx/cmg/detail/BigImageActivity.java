/*
 * Shows one picture full-screen and closes the screen when it is tapped. initView reads the
 * "picture" string from the launching intent, loads it with Glide into big_image using the shared
 * options, and sets a tap handler that calls finish() and a long-press handler that shows a toast.
 * ImageAdapter and ImageLoader let a list of photos open in an XPopup image viewer: objectsList
 * supplies the viewer's items and listPhoto supplies the URL for each grid cell, matched by
 * position.
 */
package com.lx.cmg.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.view.RoundImageView;
import com.lxj.easyadapter.EasyAdapter;
import com.lxj.easyadapter.ViewHolder;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;

public class BigImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * If a load fails, the launcher icon is shown instead. DiskCacheStrategy.NONE stops Glide from
     * writing to the disk cache, so each load goes back to the source.
     */
    private RequestOptions options = new RequestOptions()
            .error(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    private RecyclerView recyclerView;
    /**
     * Items for ImageAdapter and for the viewer. bind reads listPhoto at the same position, so
     * listPhoto must be at least as long as objectsList.
     */
    private ArrayList<Object> objectsList = new ArrayList<>();
    private ArrayList<String> listPhoto;
    private ImageView big_image;




    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.bigimage_activity);
        big_image = findViewById(R.id.big_image);
        // Precondition: the intent must carry a "picture" string, because a null value would throw
        // at the contains call below.
        String photo = getIntent().getStringExtra("picture");


         // Both branches send the same Glide request, so the result does not depend on whether the
         // path contains "http".
         if(photo.contains("http")){
             Glide.with(this).load(photo).apply(options).into(big_image);
        }else {
             Glide.with(this).load(photo).apply(options).into(big_image);
        }
        big_image.setOnClickListener(this);
        recyclerView = findViewById(R.id.RecyclerView);

        //长按事件
        big_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastFactory.getToast(v.getContext(), "111").show();
                // Returning true consumes the long press, so the tap handler does not also fire
                // and close the screen.
                return true;
            }
        });


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.big_image:
                finish();
                break;
        }
    }

    /**
     * EasyAdapter over objectsList that inflates adapter_image3 for each cell.
     */
    class ImageAdapter extends EasyAdapter<Object> {
        public ImageAdapter() {
            super(objectsList, R.layout.adapter_image3);
        }

        @Override
        protected void bind(@NonNull ViewHolder viewHolder, @NonNull Object item, final int position) {
            RoundImageView imageView = viewHolder.getView(R.id.image);

            // The item argument is ignored. The URL comes from listPhoto and is loaded at its
            // original size, with a round placeholder shown while it loads.
            Glide.with(imageView).load((String) listPhoto.get(position))
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher_round).override(Target.SIZE_ORIGINAL))
                    .into(imageView);

            // Opens the viewer at this cell's position across all of objectsList, using this
            // cell's view as the source. The update callback always points back at this same cell,
            // whatever page pos the viewer is on.
            imageView.setOnClickListener(v -> new XPopup.Builder(BigImageActivity.this)


                    .asImageViewer(imageView, position, objectsList, new OnSrcViewUpdateListener() {
                        @Override
                        public void onSrcViewUpdate(ImageViewerPopupView ps, int pos) {
                            ps.updateSrcView(imageView);
                        }
                    }, new ImageLoader())
                    .show());


        }
    }
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            // load at original size
            Glide.with(imageView).load(uri).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher_round).override(Target.SIZE_ORIGINAL)).into
                    (imageView);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // submit().get() blocks the calling thread until the download finishes. If any
                // exception occurs, it is printed and null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }
}
