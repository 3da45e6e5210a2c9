/*
 * Shows the installed version name and, when okID is tapped, posts a "getVersion" command to the
 * server, then reads the JSON reply. Both the server's version code and its dotted version name
 * must be newer than the installed ones; if so, its http(s) download URL is opened in an
 * ACTION_VIEW intent, otherwise a toast says no update exists. showLoading is paired with
 * dismissLoading in both request callbacks, so the loading state ends whichever way the request
 * finishes.
 */
package com.lx.cmg.home4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.APKVersionCodeUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG="UpdateActivity";
    /**
     * Kept as a field because the activity itself is its click listener, and onClick matches on
     * its id.
     */
    private TextView okID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init(), because every findViewById there needs the
        // inflated views.
        setContentView(R.layout.update_activity);
        init();
    }

    private void init(){
        ImageView imageLayout = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);

        imageLayout.setVisibility(View.VISIBLE);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleName.setText("版本更新");

        TextView versionTV = (TextView) findViewById(R.id.versionTV);
        // Displays the installed version name, the same value compared against the server reply
        // below.
        versionTV.setText(APKVersionCodeUtils.getVerName(this));

        okID = (TextView) findViewById(R.id.okID);

        okID.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only okID is routed to this listener, so any other id is ignored.
        if(v.getId() == R.id.okID){
            updateApp("getVersion");
        }
    }

    /*
    版本更新
     */
    private void updateApp(String getVersion){
        // The loading state ends in onError or onResponse, not here.
        showLoading();

        // With "getVersion" the body is {"cmd":"getVersion"}, sent as the form parameter named
        // "json".
        String jsonValue = "{\"cmd\":\""+getVersion+"\"}";

        Log.i(TAG, "版本更新: "+jsonValue+"----"+ NetClass.BASE_URL+"----");

        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json",jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 版本更新"+e.toString());
                        ToastFactory.getToast(UpdateActivity.this,"网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 版本更新"+response);

                        try {
                            // Each getString throws JSONException when its key is missing; the
                            // catch below only prints the trace, and loading has already been
                            // dismissed.
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // Any result other than "0" is treated as a server-side failure, and
                            // its resultNote text is shown as is.
                            if(!result.equals("0")){
                                ToastFactory.getToast(UpdateActivity.this,resultNote).show();
                                return;
                            }

                            String num = jsonObject.getString("version"); //客户端要求的版本号
                            String ver = jsonObject.getString("versionNum");//apk版本号
                            String apkurl = jsonObject.getString("url");//apk下载地址
                            String desc = jsonObject.getString("desc");//apk更新说明

                            // The version field is compared as an integer against the installed
                            // versionCode.
                            int serNum = Integer.parseInt(num);
                            int serVerName = Integer.parseInt(ver.replace(".",""));

                            String verName = APKVersionCodeUtils.getVerName(UpdateActivity.this);

                            int verCode = APKVersionCodeUtils.getVersionCode(UpdateActivity.this);

                            int newVerName = Integer.parseInt(verName.replace(".",""));

                            // Both must be newer: the server's version code above the installed
                            // versionCode, and its name above the installed one, segment by segment.
                            if (serNum>verCode&&compareVersionNames(ver, verName)>0){
                                Log.i(TAG, "onResponse: 执行更新---");
                                Uri apkUri = Uri.parse(apkurl);
                                String scheme = apkUri.getScheme();
                                // Only http and https links are opened; any other scheme is logged
                                // and dropped with no toast.
                                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                                    Log.i(TAG, "onResponse: 下载地址无效" + apkurl);
                                    return;
                                }
                                // An ACTION_VIEW intent on a web URI hands the download to
                                // whichever installed app handles that link.
                                Intent intent = new Intent();
                                intent.setData(apkUri);
                                intent.setAction(Intent.ACTION_VIEW);
                                startActivity(intent);

                            }else {
                                // Reached when either the code or the name is not strictly newer,
                                // equal values included.
                                ToastFactory.getToast(UpdateActivity.this,"没有发现新版本").show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
        });
    }

    /**
     * Compares dotted names numerically, segment by segment, with a missing segment counted as 0.
     * For example, "1.10" against "1.9" gives 1 because 10 > 9, and "1.2" against "1.2.0" gives 0.
     * A segment that is not numeric throws NumberFormatException.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            // The first differing segment decides the result, and later segments are never read.
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }
}
