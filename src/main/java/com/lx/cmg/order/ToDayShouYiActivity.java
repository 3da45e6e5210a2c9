/*
 * Shows today's earnings from values cached by SPTool and lets the user claim them, either plain
 * or doubled with a card. The labels on tv5 and tv6 act as the screen's state: each tap reads the
 * current label, then either relabels both views or sends a claim. init fills the texts once from
 * the session, and onClick reuses those cached fields. A claim goes through getJiaBeiKaZhi, which
 * posts a getIncome command with isDub "1" (doubled) or "2" (plain). On success it broadcasts
 * Home4Data and shows a dialog with the card count.
 */
package com.lx.cmg.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ToDayShouYiActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ToDayShouYiActivity";
    /**
     * tv5 and tv6 work as the two buttons, and their current text picks what onClick does; tv1
     * shows the amount, tv2 the card count, tv0 the level earnings and tv3 the remaining days.
     */
    private TextView tv6,tv0,tv1,tv2,tv3,tv4,tv5;////不加倍,加倍
    private String gradeName;
    private int gradeNameInt;
    /**
     * money, dub, secondGrade and secondMoney are read from the session once in init and reused by
     * onClick, so later session changes are not seen on this screen.
     */
    private String money;
    private String dub;
    private String secondGrade;
    private String secondMoney;
    private String add;
    private TextView jiabeiNumber;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.todayshouyi_activity);
        init();

    }

    private void init() {
        ImageView finishBack = (ImageView)findViewById(R.id.finishBack);
        TextView titleName = (TextView)findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("今日收益");
        // The add extra only feeds the contribution figure in the tv3 text.
        add = getIntent().getStringExtra("add");
        gradeName = getIntent().getStringExtra("GradeName");
        // The GradeName extra must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException and init stops here.
        gradeNameInt = Integer.parseInt(gradeName);
        tv1 = (TextView)findViewById(R.id.tv1);
        tv2 = (TextView)findViewById(R.id.tv2);
        tv3 = (TextView)findViewById(R.id.tv3);
        tv4 = (TextView)findViewById(R.id.tv4);
        tv5 = (TextView)findViewById(R.id.tv5);
        tv6 = (TextView)findViewById(R.id.tv6);
        tv0 = (TextView)findViewById(R.id.tv0);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        //今日收益
       money = SPTool.getSessionValue("money");
       if (!TextUtils.isEmpty(money)){
           tv1.setText(money);
       }else {
           tv1.setText("0.00");
       }
//        加倍卡
        dub = SPTool.getSessionValue("dub");
        if (!TextUtils.isEmpty(dub)){
            tv2.setText("加倍卡剩余"+dub+"张");
        }else {
            tv2.setText("加倍卡剩余0张");
        }
//        今日收益级别
        secondGrade = SPTool.getSessionValue("secondGrade");
        secondMoney = SPTool.getSessionValue("secondMoney");
        if (!TextUtils.isEmpty(secondGrade)&&!TextUtils.isEmpty(secondMoney)){
            tv0.setText("今日"+secondGrade+"级收益"+secondMoney);
        }else {
            // INVISIBLE hides the text but keeps its space, so the layout does not shift.
            tv0.setVisibility(View.INVISIBLE);
        }
        String num = SPTool.getSessionValue("num");
        String addContribution = SPTool.getSessionValue("addContribution");
        // Grades 8 and up hide the remaining-days row. Below 8, tv3 falls back to 0 days and +0
        // contribution when num or add is empty.
        if (gradeNameInt>=8){
            tv3.setVisibility(View.INVISIBLE);
            tv4.setVisibility(View.INVISIBLE);
        }else {
            if(!TextUtils.isEmpty(num)){
                if (!TextUtils.isEmpty(add)){
                    tv3.setText("收益剩余"+num+"天,贡献值+"+add+",可增加10天收益");
                }else {
                    tv3.setText("收益剩余"+num+"天,贡献值+0,可增加10天收益");
                }
            }else {
                tv3.setText("收益剩余0天,贡献值+0,可增加10天收益");
            }
        }

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.tv5:
               String tv5Test = tv5.getText().toString();
               // "不加倍" shows the plain, undoubled values and relabels the buttons to
               // confirm/invite. Unlike init, an empty level here shows a zero text instead of
               // hiding tv0.
               if (tv5Test.equals("不加倍")){
                   if (!TextUtils.isEmpty(money)){
                       tv1.setText(money);
                   }else {
                       tv1.setText("0.00");
                   }
                //        加倍卡
                   if (!TextUtils.isEmpty(dub)){
                       tv2.setText("加倍卡剩余"+dub+"张");
                   }else {
                       tv2.setText("加倍卡剩余0张");
                   }
//        今日收益级别
                   if (!TextUtils.isEmpty(secondGrade)&&!TextUtils.isEmpty(secondMoney)){
                       tv0.setText("今日"+secondGrade+"级收益"+secondMoney);
                   }else {
                       tv0.setText("今日0级收益0");
                   }
                   tv5.setText("确认");
                   tv6.setText("去邀请");
               }else if (tv5Test.equals("取消")){
                   tv1.setText(money);
                   tv5.setText("不加倍");
                   tv6.setText("加倍");
               }else if (tv5Test.equals("确认")){
                   // Confirming from tv5 claims without doubling, so isDub is "2".
                   getJiaBeiKaZhi("getIncome",SPTool.getSessionValue("id1")
                           ,"2",SPTool.getSessionValue("UID"));
               }else if (tv5Test.equals("确认")){
                   getJiaBeiKaZhi("getIncome",SPTool.getSessionValue("id1")
                           ,"2",SPTool.getSessionValue("UID"));
               }
               break;
           case R.id.tv6:
               String tv6Test = tv6.getText().toString();
               // These labels never lead to an action from tv6.
               if (tv6Test.equals("不加倍")||tv6Test.equals("取消")){
                   // no action for these labels
               }else if (tv6Test.equals("加倍")){
                   // An empty money is treated as "0.00". BigDecimal keeps the scale, so "12.50" ×
                   // 2 gives "25.00", and "0.00" gives "0.00". This is only a preview; nothing is
                   // sent until a confirm.
                   BigDecimal num1 = new BigDecimal(TextUtils.isEmpty(money) ? "0.00" : money);
                   String s = "2";
                   BigDecimal num2 = new BigDecimal(s);
                   BigDecimal bigDecimal = num2.multiply(num1);
                   tv1.setText(bigDecimal.toString());
                   tv5.setText("取消");
                   tv6.setText("确认");
               }else if (tv6Test.equals("去邀请")){
                   startActivity(new Intent(ToDayShouYiActivity.this,MyYaoQingActivity.class));
               }else if (tv6Test.equals("确认")){
                   // Confirming from tv6 after the doubled preview needs a card. If dub is empty
                   // or "0", a dialog offers the invite screen; otherwise the claim is sent with
                   // isDub "1".
                   if (TextUtils.isEmpty(dub) || dub.equals("0")){//无卡
                       View view = getLayoutInflater().inflate(R.layout.dialog_jinriwuka, null);
                       // The dialog's tip view only closes it, while okID closes it and opens the
                       // invite screen.
                       final MyDialog mMyDialog = new MyDialog(v.getContext(), 0, 0, view, R.style.DialogTheme2);
                       mMyDialog.setCancelable(true);
                       mMyDialog.show();
                       view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               mMyDialog.dismiss();
                           }
                       });
                       view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               mMyDialog.dismiss();
                               startActivity(new Intent(ToDayShouYiActivity.this,MyYaoQingActivity.class));
                           }
                       });
                   }else{//有卡
                       getJiaBeiKaZhi("getIncome",SPTool.getSessionValue("id1")
                               ,"1",SPTool.getSessionValue("UID"));
                   }
               }else if (tv6Test.equals("去邀请")){
                   startActivity(new Intent(ToDayShouYiActivity.this,MyYaoQingActivity.class));
               }

               break;
       }
    }

    private void getJiaBeiKaZhi(String getIncome,String id,String isDub,String uid) {
        // The loading indicator shown here is dismissed in both onError and onResponse.
        showLoading();
        // The command is built by string concatenation and sent as the form field "json" to
        // NetClass.BASE_URL.
        String json = "{\"cmd\":\""+getIncome+"\",\"id\":\""+id+"\",\"isDub\":\""+isDub
                +"\",\"uid\":\""+uid+"\"}";
        Log.i(TAG, "加倍领取: "+json+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json",json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 加倍领取"+e.toString());
                        // On a network failure nothing on screen changes apart from the toast.
                        ToastFactory.getToast(ToDayShouYiActivity.this,"网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if either key is missing. The catch
                            // below only prints the trace, and the loading indicator is already
                            // gone by then.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A result of "0" means the claim succeeded; any other value shows
                            // resultNote as a toast.
                            if (result.equals("0")){
                                //领取成功,弹出恭喜领取成功对话框,然后跟新家贝卡的数量
                                sendHome4Message();
                                ToastFactory.getToast(ToDayShouYiActivity.this,resultNote).show();
                                View view = getLayoutInflater().inflate(R.layout.dialog_jinri, null);
                                final MyDialog mMyDialog = new MyDialog(ToDayShouYiActivity.this, 0, 0, view, R.style.DialogTheme2);
                                mMyDialog.setCancelable(true);
                                mMyDialog.show();
                                jiabeiNumber = (TextView)view.findViewById(R.id.jiabeiNumber);
                                // The count comes from dub as cached at init, not from the server.
                                // For example, isDub "2" with dub "3" shows 3, and isDub "1" with
                                // dub "3" shows 2. With isDub "1" and one card, no branch matches
                                // and the layout's own text stays.
                                int cards = Integer.parseInt(dub);
                                if (!"1".equals(isDub)){//不加倍不用卡
                                    jiabeiNumber.setText(String.valueOf(cards));
                                }else if (cards>1){//倍数减一还有几张
                                    jiabeiNumber.setText(""+String.valueOf(cards-1));
                                }else if (cards==0){//每日无卡
                                    jiabeiNumber.setText("0");
                                }
                                view.findViewById(R.id.tip).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                    }
                                });
                                view.findViewById(R.id.okID).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMyDialog.dismiss();
                                        // okID closes both the dialog and this screen.
                                        finish();
                                    }
                                });
                            }else {
                                ToastFactory.getToast(ToDayShouYiActivity.this,resultNote).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Sends a broadcast whose action and extra are both "Home4Data", for any receiver registered
     * for that action.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

}
