/*
 * Fills a RecyclerView with mushroom rows from a Home1Bean list and runs the picking flow for each
 * one. Binding shows the name and store, picks a stage image by comparing the clock with time2 to
 * time5, and starts a countdown 15 s shorter than getTime(); its interval listener steps the image
 * through five stages. When the countdown ends, a pick dialog opens, and tapping tvDao calls
 * caiMoGuMethod. The reply opens a success or failure dialog that leads to GoodsDetailActivity,
 * and success also broadcasts through sendHome4Message. The dialog reads the shared type field, so
 * setType should run before a countdown ends.
 */
package com.lx.cmg.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.lx.cmg.R;
import com.lx.cmg.activity.GoodsDetailActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home1Bean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.MyCountDownTimer2;
import com.lx.cmg.view.MyDialog;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Home1Adapter extends RecyclerView.Adapter<Home1Adapter.ViewHolder>{

    private static final String TAG = "Home1Adapter";

    private List<Home1Bean.DataListEntity> mData;
    private Activity mContext;

    /**
     * These fields are shared by all rows, not kept per row, so whichever row was bound or ended
     * last overwrites them. name comes from the row whose countdown ended most recently.
     */
    private String id, stime,cover,name,type;
    /**
     * There is one per adapter. Each new pick dialog replaces the reference.
     */
    private MyDialog mMyDialogFir;


    /**
     * Leaves mContext and mData null, so getItemCount reports 0 and no row is ever bound.
     */
    public Home1Adapter() {
    }

    /**
     * mContext must be an Activity because the end listener and the request callback inflate
     * dialogs with its layout inflater and start activities from it.
     */
    public Home1Adapter(Activity mContext, List<Home1Bean.DataListEntity> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    /**
     * The value is shown as "<type>人" in the pick dialog. notifyDataSetChanged rebinds every
     * visible row, which restarts their countdowns from the time left.
     */
    public void setType(String sentType){
        type = sentType;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llView;
        private final ImageView image;
        private final TextView tv1;
        private final TextView tv2 ;
        private final CountdownView TimeView;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            llView = (LinearLayout) itemView.findViewById(R.id.llView);
            image = (ImageView) itemView.findViewById(R.id.image);
            tv1 = (TextView) itemView.findViewById(R.id.tv1);
            tv2 = (TextView) itemView.findViewById(R.id.tv2);
            TimeView = (CountdownView) itemView.findViewById(R.id.TimeView);
        }

        /**
         * A positive leftTime restarts the countdown from that many milliseconds; zero or less
         * stops it and fills every field with zeros, so an expired item never shows a negative
         * time.
         */
        public void refreshTime(long  leftTime) {
            if (leftTime > 0) {
                TimeView.start(leftTime);//重设时间
            } else {
                // 更新UI，不再时时刷新；
                TimeView.stop();
                TimeView.allShowZero();
            }
        }

        public CountdownView getCvCountdownView() {
            return TimeView;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The row takes its layout params from the parent but is not attached here, since
        // RecyclerView adds the view itself.
        return new ViewHolder((LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_home1_mogu, viewGroup, false)));

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {

        viewHolder.tv1.setText(mData.get(i).getName());
        viewHolder.tv2.setText(mData.get(i).getStore());
        // One clock reading serves all the stage comparisons below, so every branch tests the same
        // instant.
        long systemTime = System.currentTimeMillis();
        Long time1 = Long.valueOf(mData.get(i).getTime1());
        Long time2 = mData.get(i).getTime2();
        Long time3 = mData.get(i).getTime3();
        Long time4 = mData.get(i).getTime4();
        Long time5 = mData.get(i).getTime5();

        // The chain assumes time2 ≤ time3 ≤ time4 ≤ time5 as millisecond timestamps, and unboxing
        // needs each of them to be non-null. For example, a clock between time3 and time4 fails
        // the first two tests and shows cai03, and any clock past time5 shows cai05.
        if (systemTime<=time2) {
            viewHolder.image.setImageResource(R.drawable.cai01);
        }else if (systemTime<=time3&&systemTime>time2){
            viewHolder.image.setImageResource(R.drawable.cai02);
        }else if (systemTime<=time4&&systemTime>time3){
            viewHolder.image.setImageResource(R.drawable.cai03);
        }else if (systemTime<=time5&&systemTime>time4){
            viewHolder.image.setImageResource(R.drawable.cai04);
        }else {
            viewHolder.image.setImageResource(R.drawable.cai05);
        }
        Log.i(TAG, "onBindViewHolder: 当前的毫秒值"+systemTime);


        /**点击蘑菇详情*/
        id = mData.get(i).getId();
        long time = mData.get(i).getTime() ;
        stime = String.valueOf(time);
        // The listener keeps the bind-time position i and reads mData when tapped. A tap on the
        // row passes Tan "Y", while the dialogs after a pick pass "N".
        viewHolder.llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("moguID",mData.get(i).getId());
                intent.putExtra("time", mData.get(i).getTime());
                intent.putExtra("where","1");
                intent.putExtra("name","0");
                intent.putExtra("Tan","Y");
                mContext.startActivity(intent);
            }
        });

        /**彈窗、採蘑菇*/
        viewHolder.TimeView.start(mData.get(i).getTime()-1000*15);//重设时间 (游戏总时间-15秒)
        // The countdown above stops 15 s short of the time left, so the 15 s dialog timer covers the
        // rest. The interval is a fifth of the time left: 100000 ms left gives 20000 ms.
        final long interval = mData.get(i).getTime()/5;
        Log.i(TAG, "onBindViewHolder: 1111----"+interval);
        // Each interval tick maps the remaining time onto the five stages in the reverse order of
        // the bind-time chain, so cai01 shows early and cai05 shows in the last fifth.
        viewHolder.TimeView.setOnCountdownIntervalListener(interval, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                Log.i(TAG, "onBindViewHolder: 222----"+remainTime);
                // Integer division gives the stage index. With getTime() of 100000 the interval is
                // 20000, so 85000 left gives 4 (cai01), 30000 gives 1 (cai04) and 5000 gives 0
                // (cai05). Counts of 5 or more fall to the default and show cai01.
                int times = (int)(remainTime/interval);
                Log.i(TAG, "onBindViewHolder: 333----"+times);
                switch (times){
                    case 0:
                        //划分为5段
                        viewHolder.image.setImageResource(R.drawable.cai05);
                        break;
                    case 1:
                        viewHolder.image.setImageResource(R.drawable.cai04);
                        break;
                    case 2:
                        viewHolder.image.setImageResource(R.drawable.cai03);
                        break;
                    case 3:
                        viewHolder.image.setImageResource(R.drawable.cai02);
                        break;
                    case 4:
                        viewHolder.image.setImageResource(R.drawable.cai01);
                        break;
                    default:
                        viewHolder.image.setImageResource(R.drawable.cai01);
                        break;

                }
            }
        });
        // Runs when the shortened countdown reaches zero, 15 s before the item's own time runs
        // out; the row switches to tu5noxing and a non-cancellable pick dialog opens over
        // mContext.
        viewHolder.TimeView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                Log.i(TAG, "onEnd: " + cv.getRemainTime());
                Log.i(TAG, "onEnd: 倒计时结束");

                viewHolder.image.setImageResource(R.drawable.tu5noxing);

                View view = mContext.getLayoutInflater().inflate(R.layout.dialog_startcaimogu, null);
                mMyDialogFir = new MyDialog(mContext,0,0,view, R.style.DialogTheme2);
                mMyDialogFir.setCancelable(false);
                mMyDialogFir.show();
                // The listener below dismisses this local copy, so when a later row ends and
                // replaces mMyDialogFir, a tap in an earlier dialog still closes its own dialog.
                final MyDialog dialogFir = mMyDialogFir;
                ImageView imageCai = (ImageView) view.findViewById(R.id.imageCai);
                TextView tv1Cai = (TextView) view.findViewById(R.id.tv1Cai);
                TextView tv2Cai = (TextView) view.findViewById(R.id.tv2Cai);
                TextView tv3Cai = (TextView) view.findViewById(R.id.tv3Cai);
                TextView tvDao = (TextView) view.findViewById(R.id.tvDao);
                cover = mData.get(i).getCover();
                name = mData.get(i).getName();
                // 加载网络图片代码
                if (!TextUtils.isEmpty(mData.get(i).getCover())){
                    Picasso.with(mContext).load(mData.get(i).getCover())
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .into(imageCai);
                }else {
                    imageCai.setImageResource(R.drawable.ic_launcher);
                }
                tv1Cai.setText(mData.get(i).getName());
                tv2Cai.setText(mData.get(i).getStore());
                // If setType has not been called, type is null and string concatenation shows
                // "null人".
                tv3Cai.setText(type+"人");

                new MyCountDownTimer2(mContext, tvDao, (1000 * 15), 1000).start();//倒计时15s（15000ms），每隔1s（1000ms）收一次回调
                tvDao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The pick dialog closes before the request goes out; the callback later
                        // shows the outcome in a separate dialog.
                        dialogFir.dismiss();

                        // The position i is passed on so the reply dialogs read cover, name and id
                        // from the same item this dialog was built for; the user id comes from the
                        // session under "UID".
                        caiMoGuMethod("saveMushOrder",SPTool.getSessionValue("UID"), mData.get(i).getId(),i);


                    }
                });
            }
        });
    }

    /**
     * Joins the three values into a JSON string of the form {"cmd":…,"uid":…,"mushId":…} and posts
     * it as the single form field "json" to NetClass.BASE_URL. A network error shows a toast; a
     * reply that parses opens a result dialog.
     */
    private void caiMoGuMethod(String saveMushOrder, String uid, String id,final int i) {

        String json = "{\"cmd\":\""+saveMushOrder+"\",\"uid\":\""+uid+"\",\"mushId\":\""+id+"\"}";
        Log.i(TAG, "开始采蘑菇: " + json+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", json).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 开始采蘑菇"+e.toString());
                        ToastFactory.getToast(mContext,"网络错误,请稍后重试").show();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 开始采蘑菇--------"+response);

                        try {
                            // getString throws JSONException if result or resultNote is absent;
                            // that goes to the catch below, so no dialog appears for such a reply.
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Only the string "0" takes the success branch; any other result value
                            // opens the dialog_meiyou dialog instead.
                            if (result.equals("0")) {

                                // The Home4Data broadcast goes out before the dialog is built, so
                                // receivers learn of the successful pick even if the user never
                                // taps OK.
                                sendHome4Message();

                                View view = mContext.getLayoutInflater().inflate(R.layout.dialog_youmogu, null);
                                final MyDialog mMyDialog = new MyDialog(mContext, 0, 0, view, R.style.DialogTheme2);
                                mMyDialog.setCancelable(false);
                                mMyDialog.show();
                                ImageView imageCaiDao = (ImageView) view.findViewById(R.id.imageCaiDao);
                                TextView tv1CaiDao = (TextView) view.findViewById(R.id.tv1CaiDao);

                                // 加载网络图片代码
                                if (!TextUtils.isEmpty(mData.get(i).getCover())){
                                    Picasso.with(mContext).load(mData.get(i).getCover())
                                            .placeholder(R.mipmap.ic_launcher)
                                            .error(R.mipmap.ic_launcher)
                                            .into(imageCaiDao);

                                }else {
                                    imageCaiDao.setImageResource(R.drawable.ic_launcher);
                                }
                                tv1CaiDao.setText(mData.get(i).getName());
                                // OK closes the dialog and opens the item's detail with Tan "N",
                                // the same extras the failure branch sends.
                                view.findViewById(R.id.CaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                                        intent.putExtra("moguID",mData.get(i).getId());
                                        intent.putExtra("time", mData.get(i).getTime());
                                        intent.putExtra("where","1");
                                        intent.putExtra("name","0");
                                        intent.putExtra("Tan","N");
                                        mContext.startActivity(intent);
                                    }
                                });

                            }else {
                                View view = mContext.getLayoutInflater().inflate(R.layout.dialog_meiyou, null);
                                final MyDialog mMyDialog = new MyDialog(mContext, 0, 0, view, R.style.DialogTheme2);
                                mMyDialog.setCancelable(false);
                                mMyDialog.show();
                                view.findViewById(R.id.NoCaiDaoOkID).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        mMyDialog.dismiss();
                                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                                        intent.putExtra("moguID",mData.get(i).getId());
                                        intent.putExtra("time", mData.get(i).getTime());
                                        intent.putExtra("where","1");
                                        intent.putExtra("name","0");
                                        intent.putExtra("Tan","N");
                                        mContext.startActivity(intent);
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // A malformed reply is only printed as a stack trace; the user gets no
                            // toast or dialog.
                            e.printStackTrace();
                        }



                    }
                });

    }

    /**
     * Sends a global broadcast with action "Home4Data" and an extra of the same name and value, so
     * any receiver registered for that action is notified.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        mContext.sendBroadcast(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which covers the no-argument constructor.
        return mData == null? 0 : mData.size();
    }
}
