/*
 * Builds one review row per purchased product, from item_pingjia, where the user picks up to three
 * photos, sets a star rating and types a comment, and reports each of these back to the hosting
 * screen. Photo taps go out through AddImageListener; the host picks images and returns them with
 * setImageData, which stores them on the entry and rebinds every row. Rating changes are written
 * into the entry's score and, like text changes, sent through EvaluateListener, one value per
 * call. The context must be an Activity, because each bind casts it to build the photo grid's
 * adapter.
 */
package com.lx.cmg.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lx.cmg.R;
import com.lx.cmg.base.GridImgAdapter;
import com.lx.cmg.base.ImageItem;
import com.lx.cmg.order.PingJiaBean;
import com.lx.cmg.utils.UpFileUtil;
import com.lx.cmg.view.FeedBackGridView;
import com.lx.cmg.view.MyDialog;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PingJiaAdapter extends RecyclerView.Adapter<PingJiaAdapter.ViewHolder> {

    private static final String TAG = "PingJiaAdapter";
    //传递参数
    private Context mContext;
    /**
     * Review entries; each carries its own score and selected photo list, so row state lives in
     * the data and not in the recycled views.
     */
    private List<PingJiaBean.DataListEntity> mData;
    private String point = "5";


    public PingJiaAdapter() {
    }

    //一定要加上输入框的TextWatch事件
    private EvaluateListener evaluateListener;

    /**
     * The add-image listener is required here, while the evaluate listener is attached later
     * through setOnEvaluateListener.
     */
    public PingJiaAdapter(Context context, List<PingJiaBean.DataListEntity> data, AddImageListener addImageListener) {
        this.mContext = context;
        this.mData = data;
        this.addImageListener = addImageListener;
    }

    public interface EvaluateListener {

        /**
         * Each call fills only one field: a rating change passes point with endEvaluate null, and
         * a text change passes endEvaluate with point null.
         */
        void onEvaluate(int position, String point, String endEvaluate);

    }

    /**
     * While no listener is set, rating changes still update the entry's score, but typed text is
     * not recorded anywhere in this adapter.
     */
    public void setOnEvaluateListener(EvaluateListener evaluateListener) {
        this.evaluateListener = evaluateListener;
    }


    private UpFileUtil upFileUtil;
    private GridImgAdapter bannerImageAdapter;
    private FeedBackGridView gvBannerImage;
    private int type = 0;
    private ArrayList<ImageItem> bannerSelectPath = new ArrayList<>();
    private ArrayList<String> mBannerSelectPath = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();
    private AddImageListener addImageListener;
    private static final int REQUEST_IMAGE = 0x02;
    private int currentImage = -2;
    List<String> listUrl1 = new ArrayList<>();
    ArrayList<String> YaSouList = new ArrayList<>();

    /**
     * onAdd asks the host to pick photos for a row; onRemove reports the row and the index of the
     * photo being deleted, before that photo leaves the list.
     */
    public interface AddImageListener {
        public void onAdd(int position, ArrayList<String> mSelectPath);

        public void onRemove(int position, int postion);
    }

    /**
     * Replaces the row's photo list and calls notifyDataSetChanged, so all rows rebind and that
     * position's grid is rebuilt from the new list.
     */
    public void setImageData(int position, ArrayList<ImageItem> mSelectPath) {
        mData.get(position).setEvaluateSelectPath(mSelectPath);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PingJiaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View bindView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pingjia, viewGroup, false);
        return new PingJiaAdapter.ViewHolder(bindView);
    }


    @Override
    public void onBindViewHolder(@NonNull PingJiaAdapter.ViewHolder viewHolder, final int i) {
        Picasso.with(mContext)
                .load(TextUtils.isEmpty(mData.get(i).getCover()) ? null : mData.get(i).getCover())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(viewHolder.image1);
        viewHolder.tv1.setText(mData.get(i).getName());
        viewHolder.tv3.setText("x" + mData.get(i).getNumber());
        viewHolder.tv2.setText("¥" + mData.get(i).getPrice());


        //评价（多选）图片
        bannerImageAdapter = new GridImgAdapter((Activity) mContext, mData.get(i).getEvaluateSelectPath(), -1);
        // A new grid adapter is made on every bind over the entry's own photo list; the field
        // keeps only the one from the latest bind, so each listener below reaches its row through
        // the captured index i.
        viewHolder.gvBannerImage.setAdapter(bannerImageAdapter);
        // Caps the grid at three photos.
        bannerImageAdapter.setMaxSize(3);
        bannerImageAdapter.setAddImageListencer(new GridImgAdapter.AddImageListencer() {
            @Override
            public void addImageClicked(GridImgAdapter addImageAdapter) {
                if (addImageListener != null)
                    addImageListener.onAdd(i, mData.get(i).getmSelectPath());
            }
        });
        bannerImageAdapter.setDelImageListencer(new GridImgAdapter.DelImageListencer() {
            @Override
            public void delImageAtPostion(int postion, GridImgAdapter delImageAdapter) {
                // The deletion goes ahead only when the grid adapter's getNumber returns -1; the
                // host hears of it first, then the path is removed from the entry and all rows
                // rebind.
                currentImage = delImageAdapter.getNumber();
                if (currentImage == -1) {
                    if (addImageListener != null)
                        addImageListener.onRemove(i, postion);
                    mData.get(i).getEvaluateSelectPath().remove(postion);

                    notifyDataSetChanged();
                }
            }
        });

        //评分设置
        viewHolder.score.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Float.toString turns the rating into a string with one decimal, e.g. 4 stars
                // becomes "4.0", which is both stored as the entry's score and matched against the
                // cases below.
                float number = ratingBar.getRating();
                String content = Float.toString(number); //数字转字符串
                Log.i(TAG, "onRatingChanged: 11111---" + content);


                String number2 = Float.toString(number); //数字转字符串
                Log.i(TAG, "onRatingChanged: 22222---" + number2);
                //这里添加对星号的逻辑操作
                //将商品评分加入集合
                mData.get(i).setScore(number2);
                //弹出框
                switch (number2) {
                    // Ratings 1.0 and 2.0 set their label and open the same non-cancelable dialog
                    // whose two buttons, tv1 and tv2, each only dismiss it; 3.0 to 5.0 only set a
                    // label. A half value such as "3.5" matches no case and leaves tv4 unchanged.
                    case "1.0":
                        viewHolder.tv4.setText("很差");
                        View view2 = View.inflate(mContext, R.layout.dialog_pingjia2xing, null);
                        final MyDialog myDialog2 = new MyDialog(mContext, 0, 0, view2, R.style.DialogTheme2);
                        myDialog2.setCancelable(false);
                        myDialog2.show();
                        view2.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog2.dismiss();
                            }
                        });
                        view2.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog2.dismiss();
                            }
                        });
                        break;
                    case "2.0":
                        viewHolder.tv4.setText("不满意");
                        View view1 = View.inflate(mContext, R.layout.dialog_pingjia2xing, null);
                        final MyDialog myDialog1 = new MyDialog(mContext, 0, 0, view1, R.style.DialogTheme2);
                        myDialog1.setCancelable(false);
                        myDialog1.show();
                        view1.findViewById(R.id.tv1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog1.dismiss();
                            }
                        });
                        view1.findViewById(R.id.tv2).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                myDialog1.dismiss();
                            }
                        });

                        break;
                    case "3.0":
                        viewHolder.tv4.setText("基本满意");
                        break;
                    case "4.0":
                        viewHolder.tv4.setText("很满意");
                        break;
                    case "5.0":
                        viewHolder.tv4.setText("强烈推荐");
                        break;
                }
                // The cast truncates, so a rating of 3.5 is sent as "3".
                if (evaluateListener != null)
                    evaluateListener.onEvaluate(i, "" + (int) number, null);
            }
        });


        //输入框编辑
        if (viewHolder.feedWatcher != null)
            viewHolder.editFeed.removeTextChangedListener(viewHolder.feedWatcher);
        // Removing the previous watcher first matters because holders are recycled: without it, an
        // EditText reused for another row would keep the old watcher and report typing under both
        // the old and new positions.
        viewHolder.feedWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Sends the whole current text on each edit, with point null.
                if (evaluateListener != null)
                    evaluateListener.onEvaluate(i, null, editable.toString());

            }
        };
        viewHolder.editFeed.addTextChangedListener(viewHolder.feedWatcher);


    }

    private String types;

    /**
     * Item ids equal adapter positions.
     */
    @Override
    public long getItemId(int posotion) {
        return posotion;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final RoundedImageView image1;
        private final TextView tv1;
        private final TextView tv2;
        private final TextView tv3;
        private final TextView tv4;
        private final SimpleRatingBar ratingbar;
        private final EditText editFeed;
        private final FeedBackGridView gvBannerImage;
        private final RatingBar score;
        /**
         * Kept on the holder so the next bind can find and remove it.
         */
        private TextWatcher feedWatcher;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image1 = itemView.findViewById(R.id.image1);
            tv1 = itemView.findViewById(R.id.tv1);
            tv2 = itemView.findViewById(R.id.tv2);
            tv3 = itemView.findViewById(R.id.tv3);
            tv4 = itemView.findViewById(R.id.tv4);
            ratingbar = itemView.findViewById(R.id.ratingbar);
            editFeed = itemView.findViewById(R.id.editFeed);
            gvBannerImage = itemView.findViewById(R.id.gvBannerImage);
            score = itemView.findViewById(R.id.score);

        }
    }
}
