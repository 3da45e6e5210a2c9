/*
 * Runs the settings menu: each row opens another screen, one row clears the app cache, and logout
 * blanks the session and returns to login. init binds every row and the logout text to the single
 * onClick, which dispatches on view id. init also shows the current cache size computed by
 * DataCleanManager. After clearing, the size is read again so the label shows what remains.
 */
package com.lx.cmg.home4;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.utils.ActivityManager;
import com.lx.cmg.utils.DataCleanManager;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rel0;
    /**
     * Reused by each navigation branch in onClick; it holds only the most recent intent.
     */
    private Intent intent;
    private RelativeLayout rel1;
    private RelativeLayout rel3;
    private RelativeLayout rel2;
    private RelativeLayout rel4;
    private RelativeLayout rel5;
    private TextView logout;
    private TextView catchTV;
    private RelativeLayout rel6;
    private static final String TAG = "SettingActivity";


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.setting_activity);
        init();
    }

    private void init() {

        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("设置");

        rel0= (RelativeLayout) findViewById(R.id.rel0);
        rel1= (RelativeLayout) findViewById(R.id.rel1);
        rel2= (RelativeLayout) findViewById(R.id.rel2);
        rel3= (RelativeLayout) findViewById(R.id.rel3);
        rel4= (RelativeLayout) findViewById(R.id.rel4);
        rel5= (RelativeLayout) findViewById(R.id.rel5);
        rel6= (RelativeLayout) findViewById(R.id.rel6);
        logout= (TextView) findViewById(R.id.logout);
        catchTV= (TextView) findViewById(R.id.catchTV);
        rel0.setOnClickListener(this);
        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        rel4.setOnClickListener(this);
        rel5.setOnClickListener(this);
        rel6.setOnClickListener(this);
        logout.setOnClickListener(this);

        // The size lookup can throw; on failure the label keeps its layout text and the error is
        // only printed.
        try {
            String totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            catchTV.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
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
        switch (v.getId()) {
            // rel0 and rel2 both open ModifyLogPawActivity and differ only in the "type" extra:
            // "2" here and "1" for rel2.
            case R.id.rel0: //修改密码
                intent = new Intent(this,ModifyLogPawActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
                break;
            case R.id.rel1://提现账户管理
                intent = new Intent(this,BindBankCarActivity.class);
                startActivity(intent);
                break;
            case R.id.rel2://修改密码
                intent = new Intent(this,ModifyLogPawActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;
            case R.id.rel3://意见反馈
                intent = new Intent(this,FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.rel4://关于我们
                // Opens the web screen with a title, a fixed page address and "isTitle" set to
                // "Y".
                intent = new Intent(this,MoGuWebActivity.class);
                intent.putExtra("webTitle","关于我们");
                intent.putExtra("webUrl","http://app.example/a/agreement/agreement/disPlayDetail?id=3a68daca88b1464190c005a74b0806f9");
                intent.putExtra("isTitle","Y");
                startActivity(intent);
                break;
            case R.id.rel5://检查更新
                intent = new Intent(this,UpdateActivity.class);
                startActivity(intent);
                break;
            case R.id.rel6://清除缓存
                clearAllCachecatch();
                break;
            case R.id.logout://退出登录
                // startActivity only queues the login screen, so every session key below is
                // blanked within this handler before that screen is created. String entries are
                // reset to empty, and the flags ISLOGIN and ISBINDZFB are set to false.
                intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                SPTool.addSessionMap("UID","");
                SPTool.addSessionMap("ISLOGIN",false);
                SPTool.addSessionMap("TUBEAN","");
                SPTool.addSessionMap("USERPHONE","");
                SPTool.addSessionMap("ISBINDZFB",false);
                SPTool.addSessionMap("userSendFee","");
                SPTool.addSessionMap("realName","");
                SPTool.addSessionMap("account","");
                SPTool.addSessionMap("rate","");
                SPTool.addSessionMap("status1","");
                SPTool.addSessionMap("dub","");
                SPTool.addSessionMap("money","");

                SPTool.addSessionMap("num","");
                SPTool.addSessionMap("secondMoney","");
                SPTool.addSessionMap("secondGrade","");
                SPTool.addSessionMap("addContribution","");
                SPTool.addSessionMap("haiTu1","");
                SPTool.addSessionMap("haiTu7","");
                SPTool.addSessionMap("orderoktv1","");
                SPTool.addSessionMap("orderoktv2","");
                SPTool.addSessionMap("orderoktv3","");
                ActivityManager.finishActivity();
                finish();
                break;

        }
    }

    /**
     * Clears the cache through DataCleanManager, then reads the total size twice, once for the log
     * and once for the label, inside a try because the lookup can throw.
     */
    private void clearAllCachecatch() {
        DataCleanManager.clearAllCache(this);
        try {
            Log.i(TAG, "initViews: 剩余缓存"+DataCleanManager.getTotalCacheSize(this));
            catchTV.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
