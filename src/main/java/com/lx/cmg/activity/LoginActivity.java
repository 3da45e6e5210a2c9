/*
 * Drives the login screen: it requests storage, phone-state, camera and location permissions, and
 * it skips straight to MainActivity when a stored ISLOGIN flag is true. Otherwise it validates the
 * phone and password fields before posting a userLogin command. Each server call posts one form
 * parameter named "json" to NetClass.BASE_URL through OkHttpUtils, and each callback treats a
 * "result" of "0" as success. Results go into SPTool's session map, which is the state the calls
 * share: the login callback stores UID and then reads it back for the score request. The image and
 * delivery-fee requests chain one after the other, and the AMap helpers build a location client,
 * apply options and log each fix.
 */
package com.lx.cmg.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.TuBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.SpTuUtils;
import com.lx.cmg.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";
    private TextView tv1, tv2, login;//tv1是忘记密码，tv2是注册，login是登录按钮
    private Intent intent;

    private EditText edit1, edit2;

    private String userPhone;

    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Request code handed to requestPermissions along with the whole permissions array, so a
     * result callback can match it to this batch.
     */
    private int requestCodePre = 321;
    private int requestCodeSer = 123;


    private void checkPermissons() {
        // Runtime permissions exist only from API 23 (M); on older versions the check is skipped
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean perimissionFlas = false;
            for (String permissionStr : permissions) {
                int per = ContextCompat.checkSelfPermission(this, permissionStr);
                /*只要有一项权限未授予，就申请所有所需权限
                 */
                if (per != PackageManager.PERMISSION_GRANTED) {//状态为：PERMISSION_DENIED
                    // The loop keeps running after the flag is set; it records only whether at
                    // least one permission is missing, not which one.
                    perimissionFlas = true;
                }
            }
            if (perimissionFlas) {
                ActivityCompat.requestPermissions(this, permissions, requestCodePre);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish() directly rather than super.onBackPressed(), so back always ends this
        // activity.
        finish();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init() runs, because init() looks up tv1, tv2, login,
        // edit1 and edit2 with findViewById and would get null without it.
        setContentView(R.layout.login_activity);
        // Read once here; onRestart later refills the phone field from this cached value rather
        // than reading the session again.
        userPhone = (String) SPTool.getSessionValue("USERPHONE");
        checkPermissons();//Android6.0的权限检测
        init();//初始化
        // The permission request above is already issued before this check, so it is made even
        // when the user is sent on to MainActivity right away.
        boolean isLogin = (boolean) SPTool.getSessionValue("ISLOGIN", false);//判断用户是否登录过
        if (isLogin) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    //初始化
    private void init() {
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        login = (TextView) findViewById(R.id.login);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        login.setOnClickListener(this);
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // userPhone may be null or empty if no phone was ever stored; TextUtils.isEmpty covers
        // both cases and leaves the field untouched.
        if (!TextUtils.isEmpty(userPhone)) {
            edit1.setText(userPhone);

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
            case R.id.tv1://忘记密码
                startActivity(new Intent(this, ResetLoginActivity.class));
                // Unlike the register branch, the forgot-password branch finishes this screen, so
                // returning from ResetLoginActivity does not land back here.
                finish();
                break;
            case R.id.tv2://注册按钮
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login:  //登录按钮
                // The empty check is on the raw text, while the values sent are trimmed, so input
                // made only of spaces passes here and is sent as an empty string.
                if (TextUtils.isEmpty(edit1.getText().toString())) {
                    ToastFactory.getToast(v.getContext(), "手机号码不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString())) {
                    ToastFactory.getToast(v.getContext(), "密码不能为空").show();
                    return;
                }
                // The password is trimmed and passed through MD5Util.encrypt before sending, and
                // the JPush registration ID goes along as the token.
                userLogin("userLogin", edit1.getText().toString().trim(), MD5Util.encrypt(edit2.getText().toString().trim()),
                        JPushInterface.getRegistrationID(LoginActivity.this));
                break;
        }
    }

    /**
     * 请求网络,获取图片保存到本地
     */
    private void getImageLists(String getImageList) {
        showLoading();
        // The body is built by concatenation; for example, the command name "getImageList" gives
        // {"cmd":"getImageList"}.
        String jsonValue = "{\"cmd\":\"" + getImageList + "\"}";
        Log.i(TAG, "在登录的时候获取图片保存到本地: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 在登录的时候获取图片保存到本地" + e.toString());
                        ToastFactory.getToast(LoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 在登录的时候获取图片保存到本地--------" + response);
                        Gson gson = new Gson();
                        TuBean tuBean = gson.fromJson(response, TuBean.class);
                        // A success both fires the delivery-fee request and, when a list is
                        // present, stores the images.
                        if (tuBean.getResult().equals("0")) {
                            getSendMoneyMethod("getSendMoney");
                            // With a non-null list, the whole list is saved through SpTuUtils, and
                            // the images of entries 0 through 6 go to keys haiTu1 through haiTu7,
                            // so the list is expected to hold at least seven entries.
                            if (tuBean.getDataList()!=null){
                                List<TuBean.DataListEntity> dataList = tuBean.getDataList();
                                SpTuUtils.putBookBean(LoginActivity.this, dataList);//保存请求到sp
                                SPTool.addSessionMap("haiTu1",dataList.get(0).getImage());
                                SPTool.addSessionMap("haiTu2",dataList.get(1).getImage());
                                SPTool.addSessionMap("haiTu3",dataList.get(2).getImage());
                                SPTool.addSessionMap("haiTu4",dataList.get(3).getImage());
                                SPTool.addSessionMap("haiTu5",dataList.get(4).getImage());
                                SPTool.addSessionMap("haiTu6",dataList.get(5).getImage());
                                SPTool.addSessionMap("haiTu7",dataList.get(6).getImage());

                            }
                        }
                    }
                });
    }

    /**
     * 获取配送费
     */
    private void getSendMoneyMethod(String getSendMoney) {
        // Called from the image-list success path, after that callback has already dismissed the
        // loading indicator.
        String jsonValue = "{\"cmd\":\"" + getSendMoney + "\"}";
        Log.i(TAG, "获取费送费: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 获取费送费" + e.toString());
                        ToastFactory.getToast(LoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A non-zero result returns silently with no toast, unlike the login
                            // and score callbacks.
                            if (!result.equals("0")) {
                                return;
                            }

                            // Stored under userSendFee as a string; JSONObject.getString turns a
                            // numeric money field into its string form.
                            String money = jsonObject.getString("money");
                            SPTool.addSessionMap("userSendFee", money);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * 用户登录
     */
    private void userLogin(String userLogin, String phone, String password, String token) {
        showLoading();
        // Only the phone goes through JSONObject.quote, which escapes it and adds the surrounding
        // quotes; for example, phone 12345 appears as "12345" in the body. The password and token
        // sit between literal quotes.
        String jsonValue = "{\"cmd\":\"" + userLogin + "\",\"phone\":" + JSONObject.quote(phone) + ",\"password\":\"" + password + "\",\"token\":\"" + token + "\"}";
        // Logs the phone rather than the full body, so the hashed password and token stay out of
        // the log.
        Log.i(TAG, "用户登录: " + phone + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissLoading();
                        Log.i(TAG, "onError: 用户登录" + e.toString());
                        ToastFactory.getToast(LoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 用户登录--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // A failing result shows the server's resultNote as the toast and
                            // leaves the user on this screen with the fields intact.
                            if (!result.equals("0")) {
                                ToastFactory.getToast(LoginActivity.this, resultNote).show();
                            } else {

                                ToastFactory.getToast(LoginActivity.this, "登录成功").show();
                                // getString throws JSONException if uid is missing. That jumps to
                                // the outer catch and skips every later step, including navigation
                                // and the ISLOGIN flag.
                                String uid = jsonObject.getString("uid");
                                SPTool.addSessionMap("UID", uid);
                                sendHome4Message();//发送Home4Data广播
                                // UID is read back from the session entry written just above. The
                                // score request goes out before this activity finishes, and its
                                // callback stores score and score1 whenever it returns.
                                getScoreMethod("getScore", (String) SPTool.getSessionValue("UID"));

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                                // ISLOGIN is set after finish(); finish only schedules
                                // destruction, so this still runs, and the flag is what makes
                                // initView skip this screen on the next launch.
                                SPTool.addSessionMap("ISLOGIN", true);//保持登录状态
                                // isTitle is optional; a missing key is swallowed by the inner
                                // catch, so the login still counts as done.
                                try {
                                    String isTitle = jsonObject.getString("isTitle");
                                    SPTool.addSessionMap("isTitle", isTitle);
                                } catch (Exception e) {

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void sendHome4Message() {
        android.content.Intent intent = new android.content.Intent();//创建Intent对象
        // The broadcast carries both its action and its extra as "Home4Data"; a receiver
        // registered for that action gets it.
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);//发送广播
    }

    /**
     * 获取最新的订单地址
     */
    private void getLishiAddress(String getLastOrderAddress, String uid) {
        // Posts the command plus uid; for example, uid "7" with command getLastOrderAddress gives
        // {"cmd":"getLastOrderAddress","uid":"7"}.
        String jsonValue = "{\"cmd\":\"" + getLastOrderAddress + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取最新的订单地址: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
                        ToastFactory.getToast(LoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取最新的订单地址" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (!result.equals("0")) {
                                ToastFactory.getToast(LoginActivity.this, resultNote).show();
                            } else {
                                // Each field is read with getString, so one missing key throws,
                                // and the outer catch prints the stack trace.
                                String temppointId = jsonObject.getString("temppointId");
                                String provinceCityArea = jsonObject.getString("provinceCityArea");
                                String pointId = jsonObject.getString("pointId");
                                String sendMoney = jsonObject.getString("sendMoney");
                                String communId = jsonObject.getString("communId");
                                String name = jsonObject.getString("name");
                                String distance = jsonObject.getString("distance");
                                String communName = jsonObject.getString("communName");
                                String title = jsonObject.getString("title");
                                String address = jsonObject.getString("address");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }
    /**
     * 获取评价的贡献值
     */
    private void getScoreMethod(String getScore, String uid) {
        // uid is placed between literal quotes; a null uid is concatenated as the text null.
        String jsonValue = "{\"cmd\":\"" + getScore + "\",\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取评价的贡献值: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "onError: 获取评价的贡献值" + e.toString());
                        ToastFactory.getToast(LoginActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "onResponse: 获取评价的贡献值--------" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (!result.equals("0")) {
                                ToastFactory.getToast(LoginActivity.this, resultNote).show();
                            } else {
                                // Both score and score1 must be present, or the JSONException
                                // skips storing either of them.
                                String score = jsonObject.getString("score");
                                String score1 = jsonObject.getString("score1");
                                Log.i(TAG, "onResponse: 获取评价的贡献值" + score);
                                SPTool.addSessionMap("score", score);
                                SPTool.addSessionMap("score1", score1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }


    //定位客户端与定位参数
    private AMapLocationClient locationClient = null;
    /**
     * Starts as a fresh option object holding the library defaults.
     */
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // initLocation first applies the getDefaultOption result. startLocation then applies the
        // locationOption field before starting, so the client runs with that field's settings.
        startLocation();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // locationClient is created only in initLocation, so both stopLocation and startLocation
        // need initLocation to have run first.
        locationClient.stopLocation();
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//不设置gps优先
        mOption.setHttpTimeOut(30000);//网络请求超时时间为30秒
        mOption.setInterval(10000);//定位间隔为10秒
        mOption.setNeedAddress(true);//返回逆地理地址信息
        mOption.setOnceLocation(false);//持续定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // This is a static setter, so the protocol choice applies to location options
        // process-wide, not just to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//网络请求协议使用HTTP
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位

        return mOption;
    }

    /**
     * Registered as the client's listener in initLocation; each fix is turned into a string by
     * Utils.getLocationStr and logged, and nothing is stored.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null location is logged as a failure; any non-null one is handed to
            // Utils.getLocationStr as it is.
            if (null != loc) {
                String result = Utils.getLocationStr(loc);
                Log.i(TAG, "onLocationChanged: " + result);

            } else {
                Log.i(TAG, "onLocationChanged: 定位失败");
            }
        }

    };
}
