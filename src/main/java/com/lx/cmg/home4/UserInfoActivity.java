/*
 * Profile screen that fills its views from session values (grade, contribution progress, nickname,
 * avatar, invitation code) and handles three rows. The avatar row checks storage permission, opens
 * a single-image selector, shows a downsampled preview, compresses the file with Luban and hands
 * the compressed path to UpFileUtil, which holds this activity as its UpLoadFileCallBack. When
 * uoLoad(List) receives uploaded URLs, each one is posted to the server as an editUserInfo command
 * with the stored UID, and a "Home4Data" broadcast follows any response. The nickname row opens
 * ResetNickNameActivity for a result, and a returned name is shown and broadcast the same way.
 */
package com.lx.cmg.home4;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.net.NetUtil;
import com.lx.cmg.utils.UpFileUtil;
import com.lx.cmg.view.CustomProgressBar;
import com.dorrivik.qiqihunshe.app.interf.UpLoadFileCallBack;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;

/*
头像上传
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, UpLoadFileCallBack {
    private static final String TAG = "UserInfoActivity";
    private RelativeLayout rel1;
    private RelativeLayout rel2;
    private LinearLayout rel4;

    /**
     * Request code for the app settings screen; onActivityResult handles only REQUEST_IMAGE1 and
     * REQUEST_IMAGE2.
     */
    private int requestCodeSer = 123;
    /**
     * Request code for the image selector.
     */
    private static final int REQUEST_IMAGE1 = 1;
    private RoundedImageView image1;

    List<String> listUrl1 = new ArrayList<>();

    private String imgPath5;
    private ArrayList<String> mSelectPath;
    private String type;
    private UpFileUtil upFileUtil;
    private TextView nickNameTV;
    private String userIcon;
    private CustomProgressBar customProgressBar0;
    /**
     * Request code for the nickname screen, despite its name.
     */
    private static final int REQUEST_IMAGE2 = 2;
    /**
     * Holds the compressed file paths; it is cleared on each pick so only the latest selection is
     * handed to upFileUtil.
     */
    ArrayList<String> YaSouList = new ArrayList<>();

    @RequiresApi(api = 18)
    private void initPhotoError() {
        // Installing a policy built from a new builder replaces whatever VM policy was active.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init() looks up views; upFileUtil is created afterwards
        // with this activity as both context and callback.
        setContentView(R.layout.userinfo_activity);
        init();
        initPhotoError();
        upFileUtil = new UpFileUtil(this, this);
    }

    private void init() {
        ImageView imageLayout = (ImageView) findViewById(R.id.finishBack);
        TextView titleName = (TextView) findViewById(R.id.titleName);

        imageLayout.setVisibility(View.VISIBLE);
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleName.setText("个人资料");

        rel1 = (RelativeLayout) findViewById(R.id.rel1);
        rel2 = (RelativeLayout) findViewById(R.id.rel2);

        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);


        nickNameTV = (TextView) findViewById(R.id.nickNameTV);

        image1 = (RoundedImageView) findViewById(R.id.RoundedImageView);

        String grideContribution = SPTool.getSessionValue("grideContribution");

        String contribution = SPTool.getSessionValue("contribution");

        customProgressBar0 = (CustomProgressBar) findViewById(R.id.CustomProgressBar0);
        // Both session values are parsed as ints, and the maximum is set before the current
        // progress.
        customProgressBar0.setMaxProgress(Integer.parseInt(grideContribution));
        customProgressBar0.setCurProgress(Integer.parseInt(contribution));

        String gradeName = SPTool.getSessionValue("gradeName");

        TextView gradeNameTV = (TextView) findViewById(R.id.gradeName);

        // A null or empty grade falls back to level 0.
        if (!TextUtils.isEmpty(gradeName)) {
            gradeNameTV.setText(gradeName + "级");
        } else {
            gradeNameTV.setText("0级");
        }

        rel4 = (LinearLayout) findViewById(R.id.rel4);
        rel4.setOnClickListener(this);

        String myName = SPTool.getSessionValue("myName");

        if (!TextUtils.isEmpty(myName)) {
            nickNameTV.setText(myName);
        } else {
            nickNameTV.setText("请修改昵称");
        }



        userIcon = SPTool.getSessionValue("userIcon");

        // With a stored icon URL, Picasso shows the launcher icon while loading and on error;
        // without one, a bundled default avatar is used.
        if (!TextUtils.isEmpty(userIcon)) {
            Picasso.with(mContext).load(userIcon).placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher).into(image1);
        } else {
            image1.setImageResource(R.drawable.touxiang10);
        }

        RelativeLayout rel5 = (RelativeLayout) findViewById(R.id.rel5);
        TextView invitationTV = (TextView) findViewById(R.id.invitationTV);

        String invitation = SPTool.getSessionValue("invitation");

        // The invitation row is visible only when a code is stored in the session.
        if(!TextUtils.isEmpty(invitation)){
            invitationTV.setText(invitation);
            rel5.setVisibility(View.VISIBLE);
        }else {
            rel5.setVisibility(View.GONE);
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
        // rel1 starts the avatar flow, rel2 expects a nickname back under REQUEST_IMAGE2, and rel4
        // just opens the contribution list.
        switch (v.getId()){
            case R.id.rel1:
                checkOnlyPermissons4();
                break;
            case R.id.rel2:
                Intent intent = new Intent(this,ResetNickNameActivity.class);
                startActivityForResult(intent,REQUEST_IMAGE2);
                break;
            case R.id.rel4:
                startActivity(new Intent(this,GongXianListActivity.class));
                break;
        }
    }

    /**
     * Opens this app's system details page, built from a package: URI, so the user can grant the
     * permission there.
     */
    private void goToAppSetting() {
        Intent intent = new Intent();

        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getPackageName(), null);

        intent.setData(uri);

        startActivityForResult(intent, requestCodeSer);
    }

    /*
    相册头像
     */
    private void checkOnlyPermissons4() {
        // Without read-storage permission, a non-cancelable dialog whose only button goes to
        // settings is shown, and the pick is not retried afterwards.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("请先开启读写手机存储权限!").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goToAppSetting();
                }
            }).show();
        } else {
            pickIntent4();
        }
    }

    /*
    跳转系统相册
    */
    private void pickIntent4() {
        // The selector is set to pick one image in single mode, with the camera option shown.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
        type = "4";
        startActivityForResult(intent, REQUEST_IMAGE1);
    }

    /**
     * The selector result is read without checking resultCode, so a null data or a missing list
     * throws and lands in the catch at the end, which only logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // 获取返回的图片列表
            if (requestCode == REQUEST_IMAGE1) {
                mSelectPath = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                if (mSelectPath.size() > 0) {
                    imgPath5 = mSelectPath.get(0);
                    Log.i(TAG, "onActivityResult: 图片地址5" + imgPath5);
                    // The preview is decoded from the original file, downsampled, before
                    // compression.
                    Bitmap bitmap = decodeFile(new File(imgPath5));
                    image1.setImageBitmap(bitmap);
                    image1.setVisibility(View.VISIBLE);


                    // Luban's get() returns the compressed files directly, in the order of the
                    // input paths.
                    List<File> files = Luban.with(this)
                            .load(mSelectPath)                                   // 传入要压缩的图片列表
                            .get();
                    YaSouList.clear();
                    for (int i = 0; i < files.size(); i++) {
                        // Appending "" turns each File into its path string.
                        YaSouList.add(files.get(i) + "");
                    }
                    // The network is checked only after the preview and compression; when offline,
                    // nothing is handed to upFileUtil.
                    if (!NetUtil.isNetWork(this)) {
                        ToastFactory.getToast(this, "网络错误,请稍后重试").show();
                        return;
                    }
                    // Hands the compressed paths to upFileUtil, whose callbacks arrive in the
                    // uoLoad methods below.
                    upFileUtil.setListPath(YaSouList);
                }
            }

            if(requestCode == REQUEST_IMAGE2){
                if (resultCode == RESULT_OK) {
                    if (requestCode == REQUEST_IMAGE2 && data != null) {
                        // The nickname comes back under "nickNameData"; it is shown and then
                        // announced by broadcast.
                        String nickNameData = data.getStringExtra("nickNameData");
                        nickNameTV.setText(nickNameData);
                        sendHome4Message();
                    }
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "onActivityResult: " + e.toString());
        }
    }

    //通知Home4更新数据
    private void sendHome4Message() {
        // Implicit broadcast whose action and extra are both "Home4Data", for any receiver
        // registered on that action.
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }

    /*
 上传用户头像
  */
    private void uploadPhoto(String editUserInfo,String uid,String icon) {
        // For example, the body reads {"cmd":"editUserInfo","uid":"<UID>","icon":"<uploaded
        // URL>"}, with the values concatenated into the JSON as they are.
        String jsonValue = "{\"cmd\":\"" + editUserInfo + "\",\"uid\":\"" + uid +
                "\",\"icon\":\"" + icon + "\"}";

        Log.i(TAG, "上传头像: " + jsonValue + "----http://app.example/api/addimgs----");

        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissLoading();
                Log.i(TAG, "onError: 上传头像" + e.toString());
                ToastFactory.getToast(UserInfoActivity.this, "网络错误,请稍后重试").show();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                Log.i(TAG, "onResponse: 上传头像--------" + response);
                // The broadcast fires on any response, since the reply body is only logged.
                sendHome4Message();
            }
        });
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a
     * power-of-two inSampleSize. The halving stops before either side would drop below 70. For
     * example, 1000x800 goes to 500x400, then 250x200, then 125x100, giving scale 8, because
     * halving again would give 62. Any exception returns null, which then clears the preview.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            while (true) {
                if (width_tmp / 2 < 70 || height_tmp / 2 < 70)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (Exception e) {
            return null;
        }
        return b;
    }

    /**
     * Single-URL callback: it only ends the loading state and logs, with no server update.
     */
    @Override
    public void uoLoad(@NotNull String url) {
        dismissLoading();
        Log.i(TAG, "uoLoad: 上传成功返回的地址" + url);
    }

    /**
     * Each uploaded URL triggers its own editUserInfo request with the session UID, so the server
     * is updated once per URL.
     */
    @Override
    public void uoLoad(@NotNull List<String> url) {


        for (int i = 0; i < url.size(); i++) {
            Log.i(TAG, "uoLoad: ----" + url.get(i));

            uploadPhoto("editUserInfo",SPTool.getSessionValue("UID"),url.get(i));
        }
    }
}
