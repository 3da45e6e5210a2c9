/*
 * Form for adding a temporary pickup community: a three-level province/city/area picker built from
 * the asset province2.json, plus name and detailed-address fields. Loading runs as a chain: init
 * posts MSG_LOAD_DATA, the handler starts a worker that runs initJsonData, and that method fills
 * the option lists and posts MSG_LOAD_SUCCESS, which sets isLoaded. Tapping linView opens the
 * picker only after that. The confirm button validates the fields and posts them as JSON to
 * NetClass.BASE_URL; when the reply's result is "0" the activity broadcasts "Home4Data" and
 * finishes.
 */
package com.lx.cmg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.JsonBean;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.utils.GetJsonDataUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加临时自提点
 */

public class AddHomeActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "AddHomeActivity";

    //地址文件
    private List<JsonBean> options1Items = new ArrayList<>();
    /**
     * Indexed [province][city] in step with options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Indexed [province][city][area] in step with the two lists above.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private TextView text;
    /**
     * Per instance, so it becomes true only once this activity's own load has finished.
     */
    private boolean isLoaded = false;
    /**
     * Last picked province, city and area joined together.
     */
    private String tx;
    private EditText edit1, edit2;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.addhome_activity);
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
        titleName.setText("添加新社区");
        // mHandler is a field set at construction, so it already exists when initView calls init.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);



        text = (TextView) findViewById(R.id.text);

        LinearLayout linView = (LinearLayout) findViewById(R.id.linView);
        linView.setOnClickListener(this);

        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        //确定按钮
        TextView okID = (TextView) findViewById(R.id.okID);
        okID.setOnClickListener(this);

    }


    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    private Thread thread;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Later MSG_LOAD_DATA messages do not parse again; since the lists are never
                    // cleared, a second parse would append duplicate entries.
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };

    /**
     * Converts each array element to a JsonBean with Gson. On any exception it returns the entries
     * parsed so far.
     */
    public ArrayList<JsonBean> parseData(String result) {// Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // initJsonData still posts MSG_LOAD_SUCCESS afterwards, so isLoaded becomes true with
            // whatever entries were parsed.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }


    /**
     * Runs on the worker thread and builds the second and third levels in the same order as the
     * first.
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(this, "province2.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());

                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Handed back to the main thread, where isLoaded is set.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2) : "";

                String opt3tx = options2Items.size() > 0
                        && options3Items.get(options1).size() > 0
                        && options3Items.get(options1).get(options2).size() > 0 ?
                        options3Items.get(options1).get(options2).get(options3) : "";

                // Joined with no separator: picking A, B and C gives "ABC". The same text is later
                // sent as provinceCityArea.
                tx = opt1tx + opt2tx + opt3tx;
                Log.i(TAG, "onOptionsSelect: 选择的是" + tx + "---" + opt1tx + "---" + opt2tx + "---" + opt3tx);
                text.setText(tx);

            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linView://省市区


                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) edit2.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(edit2.getWindowToken(), 0); //强制隐藏键盘
                }


                // Taps made before loading finishes do nothing.
                if (isLoaded) {
                    showPickerView();
                }

                break;
            case R.id.okID://确定按钮
                // A label that still starts with 请选择 counts as no area chosen.
                if (text.getText().toString().startsWith("请选择")) {
                    ToastFactory.getToast(v.getContext(), "地区不能为空").show();
                    return;
                }

              if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                  ToastFactory.getToast(v.getContext(), "社区名字不能为空").show();
                    return;
                }

                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(v.getContext(), "详细地址不能为空").show();
                    return;
                }

                // 提交数据到自己的服务器
               submitAddress("saveTempoint",SPTool.getSessionValue("UID"),
                       edit1.getText().toString().trim(),text.getText().toString(),edit2.getText().toString().trim());
                break;
        }

    }

    private void submitAddress(String cmd,String uid,String name,String provinceCityArea,String address){
        showLoading();
        // JSONObject.quote wraps each value in double quotes and escapes it, so a name like a"b
        // becomes "a\"b" and the JSON stays valid; String.valueOf turns a null uid into the text
        // null.
        String jsonValue = "{\"cmd\":"+JSONObject.quote(cmd)+",\"uid\":"+JSONObject.quote(String.valueOf(uid))+",\"name\":"+JSONObject.quote(name)+",\"provinceCityArea\":"+JSONObject.quote(provinceCityArea)+",\"address\":"+JSONObject.quote(address)+"}";
        Log.i(TAG, "提交临时自提点: "+jsonValue+"----"+NetClass.BASE_URL+"----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build()
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        dismissLoading();
                        Log.i(TAG, "onError: 提交临时自提点"+e.toString());
                        ToastFactory.getToast(AddHomeActivity.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 提交临时自提点"+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException for a missing key; loading has
                            // already been dismissed, so only the stack trace is printed.
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            // For any result other than "0", resultNote is shown and the form
                            // stays open for another try.
                            if (!result.equals("0")){
                                ToastFactory.getToast(AddHomeActivity.this, resultNote).show();
                            }else {
                                ToastFactory.getToast(AddHomeActivity.this, resultNote).show();
                                // A missing id throws here, so the broadcast and finish are
                                // skipped.
                                String addressId = jsonObject.getString("id");
                                sendHome4Message();
                                Log.i(TAG, "onResponse: 提交成功,临时点ID----" +addressId);
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Broadcasts the "Home4Data" action, so receivers registered for that action learn that a
     * point was added.
     */
    private void sendHome4Message(){
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        sendBroadcast(intent);
    }


}
