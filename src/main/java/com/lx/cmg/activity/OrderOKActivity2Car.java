/*
 * Shows the cart's items for confirmation and keeps the goods, item-count and contribution totals
 * in step with the list. It lets the user choose between self-pickup and delivery, then submits
 * the order. init binds the views, computes the totals with refrshMoney and attaches the list
 * adapter, whose callbacks recompute those totals. It then asks the server for the user's last
 * order address to prefill the contact and pickup fields. A pickup point chosen on the area screen
 * comes back through SPTool session keys, which onRestart reads and onStart then blanks. Pressing
 * pay validates the form and posts a saveOrder request; on result "0" it opens the payment screen
 * with the order data and the cached totals.
 */
package com.lx.cmg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.adapter.MyShopCarAdapter2;
import com.lx.cmg.base.BaseActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.LastAddBean;
import com.lx.cmg.bean.ShopCarBean;
import com.lx.cmg.di.SelectAreaActivityTemp;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.publicclass.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity drives setup through initView, which sets the layout and runs init; initEvent and
 * initData stay empty. The activity is also the click listener for the pay button, the community
 * label and the two delivery-mode rows.
 */
public class OrderOKActivity2Car extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderOKActivity2Car";
    private CheckBox check1, check2;
    /**
     * "1" means self-pickup and "2" means delivery. goPay reads this to pick the flag sent with
     * the order, and the default "1" matches the self-pickup icons.
     */
    private String sexType = "1";//默认
    private TextView goPay, tv10, tv11, tv12;
    /**
     * Hold the unit price and count of the last selected item that refrshMoney visited. They
     * persist between calls, so an item whose type is neither "1" nor "2" reuses the previous
     * price.
     */
    private String price, number1;
    /**
     * Goods total plus delivery fee, rebuilt on every refrshMoney pass and shown in tv10 when
     * delivery is chosen or a temporary point is prefilled.
     */
    private BigDecimal result1All;
    String AllMoney = "0";
    String sJifen = "0";
    private TextView tv000; //底下的配送费
    /**
     * Per-unit contribution of the item being summed, already doubled when flagged. Like price, it
     * keeps its earlier value when isDouble is neither "1" nor "2".
     */
    private String contribution;
    /**
     * wojifen and woqian hold the last totals refrshMoney produced. The self-pickup row and
     * onRestart restore woqian into tv10, and the pay success path passes both to the payment
     * screen as sJifen and AllMoney.
     */
    private String wojifen;//总贡献值
    private String woqian;//总钱


    private RecyclerView recyclerView;
    private MyShopCarAdapter2 myShopCarAdapter;

    /**
     * Any item click reruns refrshMoney, so the totals follow each item's current isSlelct flag.
     * Long clicks do nothing.
     */
    private MyShopCarAdapter2.OnItemClickListener MyItemClickListener = new MyShopCarAdapter2.OnItemClickListener() {
        @Override
        public void onItemClick() {
            refrshMoney();
        }

        @Override
        public void onItemLongClick(View v) {
        }
    };
    /**
     * Cart items taken from the launching intent. The same list object is handed to the adapter
     * and later wrapped in a new ShopCarBean for the payment screen.
     */
    private List<ShopCarBean.DataListEntity> AllBeanList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.orderok_activity2car);
        init();
    }

    /**
     * Walks every item and counts only those with isSlelct, building three decimal-string totals:
     * money is the sum of price × number, count is the sum of number, and contribution is the sum
     * of number × unit contribution. For example, a selected type "1" item priced 12.50 with
     * number 3, contribution 2 and isDouble "1" adds 37.50 to money, 3 to the count and 3 × 4 = 12
     * to contribution. The locals AllMoney and sJifen shadow the fields of the same name.
     */
    private void refrshMoney() {
        String AllMoney = "0";
        //贡献值
        String sJifen = "0";
        String numCount = "0";
        // Unselected items add nothing, and an empty list leaves every total at "0".
        for (int i = 0; i < AllBeanList.size(); i++) {
            if (AllBeanList.get(i).isSlelct) {
                String isDouble = AllBeanList.get(i).getIsDouble();
                switch (isDouble) {
                    case "1"://双倍贡献值
                        // isDouble "1" doubles the contribution, so "5" becomes "10", while "2"
                        // keeps it as is. Integer.parseInt requires the contribution to be a
                        // whole-number string.
                        contribution = Integer.parseInt(AllBeanList.get(i).getContribution()) * 2 + "";
                        break;
                    case "2"://默认单倍
                        contribution = Integer.parseInt(AllBeanList.get(i).getContribution()) * 1 + "";
                        break;
                }
                String type = AllBeanList.get(i).getType();
                // Type "1" takes the normal price and "2" takes the spike price.
                if (type.equals("1")) {//正常
                    price = AllBeanList.get(i).getPrice();//当前价钱
                } else if (type.equals("2")) {//秒杀
                    price = AllBeanList.get(i).getPriceSpike();//当前价钱
                }
                number1 = AllBeanList.get(i).getNumber();//当前件数
                // BigDecimal keeps prices exact, so 0.10 × 3 gives 0.30 with no binary rounding.
                // price and number must be valid decimal strings, or the constructor throws
                // NumberFormatException.
                BigDecimal num1 = new BigDecimal(price);
                BigDecimal num2 = new BigDecimal(number1);
                BigDecimal multiply = num2.multiply(num1);
                // The running sum is kept as a string and re-parsed on each iteration, e.g. "0" +
                // 37.50 gives "37.50", and a second item of 2 × 4.00 gives "45.50".
                AllMoney = multiply.add(new BigDecimal(AllMoney)).toString();


                numCount = new BigDecimal(number1).add(new BigDecimal(numCount)).toString();

                BigDecimal contributionnum1 = new BigDecimal(contribution);
                BigDecimal contributionnum2 = num2.multiply(contributionnum1);//单个商品的贡献值
                sJifen = contributionnum2.add(new BigDecimal(sJifen)).toString();
            }
        }
        // The totals are copied to fields so the delivery-mode handlers and the pay success path
        // can reuse them without another pass.
        wojifen = sJifen;//赋值到全局
        woqian = AllMoney;//赋值到全局
        // Contribution, item count and goods total labels are refreshed on every pass, so they
        // always match the current selection.
        tv11.setText("贡献值:  " + sJifen);
        tv12.setText("共" + numCount + "件");
        tv10.setText("合计  ¥:" + AllMoney);
        // An empty or null userSendFee counts as 0 here. result1All is the delivery total, for
        // example fee 5 plus goods 37.50 gives 42.50.
        BigDecimal num1 = TextUtils.isEmpty(userSendFee) ? BigDecimal.ZERO : new BigDecimal(userSendFee);
        // AllMoney here is the local goods total just computed, not the field.
        BigDecimal num2 = new BigDecimal(AllMoney);
        result1All = num1.add(num2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        boolean picked = false;
        // If all nine keys are empty, nothing was picked (for example, the selection screen was
        // left with back), and the current display is kept as is.
        for (String key : new String[]{"address", "communId", "CommunName", "Name", "pointId", "title", "sendMoney", "provinceCityArea", "temppointId"}) {
            if (!TextUtils.isEmpty(SPTool.getSessionValue(key))) {
                picked = true;
            }
        }
        if (!picked) {
            return;
        }
        // Once set, userBack stays true for the activity's lifetime and makes goPay and the
        // self-pickup row rely on the *Cui values.
        userBack = true;
        //从第二个界面返回来的意思
        addressCui = SPTool.getSessionValue("address");
        communIdCui = SPTool.getSessionValue("communId");
        communNameCui = SPTool.getSessionValue("CommunName");
        nameCui = SPTool.getSessionValue("Name");
        pointIdCui = SPTool.getSessionValue("pointId");
        titleCui = SPTool.getSessionValue("title");
        sendMoneyCui = SPTool.getSessionValue("sendMoney");
        provinceCityAreaCui = SPTool.getSessionValue("provinceCityArea");
        temppointIdCui = SPTool.getSessionValue("temppointId");
        Log.i(TAG, "onRestart: 得到" + addressCui + "----" + communIdCui + "---" + communNameCui + "---" + nameCui + "---" + pointIdCui + "-----" + titleCui + "---" + sendMoneyCui + "---" + provinceCityAreaCui + "---" + temppointIdCui);

        // A non-empty community name marks a formal pickup point, shown as community, address and
        // point name. Otherwise the pick is a temporary point, shown as name, region and address.
        if (!TextUtils.isEmpty(communNameCui)) {
            tv1.setText(communNameCui);//社区名称
            tv2.setText(addressCui);//详细地址
            tv3.setText(nameCui);//具体商品地址名字
        } else {//真临时点
            tv1.setText(nameCui);//换行显示名字
            tv2.setText(provinceCityAreaCui);//换行显示地址
            tv3.setText(addressCui);//先显示详细地址
        }
        // An empty address overrides both layouts with the placeholder texts, which goPay then
        // rejects by their prefixes.
        if (TextUtils.isEmpty(addressCui)) {//没扫描到真临时点的情况
            tv1.setText("请选择社区");
            tv2.setText("自动显现社区地址");
            tv3.setText("自动显示提货点名称");
        }

        // Without a community id only delivery applies: sexType becomes "2", the delivery icon
        // pair appears and the fee and address rows are shown. With an id, the mode resets to
        // self-pickup and tv10 shows woqian, the goods total without the fee.
        if (TextUtils.isEmpty(communIdCui)) {//没有正式点配送
            imageNan.setImageResource(R.drawable.dian1);//配送
            imageNv.setImageResource(R.drawable.dian2);//自提
            sexType = "2";
            //显示配送样式
            fei.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userSendFee)) {
                fei.setText("需支付" + userSendFee + "元费送费");
            } else {
                fei.setText("需支付0元费送费");
            }
            llViewAddress.setVisibility(View.VISIBLE);
        } else {//有自提
            sexType = "1";
            imageNan.setImageResource(R.drawable.dian2);//自提
            imageNv.setImageResource(R.drawable.dian1);//配送

            //换回原来的钱
            fei.setVisibility(View.INVISIBLE);
            tv000.setVisibility(View.INVISIBLE);
            tv10.setText("¥:" + woqian);

            llViewAddress.setVisibility(View.GONE);

        }
    }

    /**
     * Marks that a pick came back from the selection screen. It is set only in onRestart.
     */
    private boolean userBack = false;
    private String communId, name, pointId, title;
    private String address;//详细地址
    /**
     * The last pick, read from the session in onRestart. goPay stores the community name, address
     * and point name back under the orderoktv keys.
     */
    private String addressCui, communIdCui, communNameCui, nameCui, pointIdCui, titleCui, sendMoneyCui, provinceCityAreaCui, temppointIdCui;//从别的界面返回

    @Override
    protected void onStart() {
        super.onStart();
        SPTool.addSessionMap("address", "");
        SPTool.addSessionMap("communId", "");
        SPTool.addSessionMap("CommunName", "");
        SPTool.addSessionMap("Name", "");
        SPTool.addSessionMap("pointId", "");
        SPTool.addSessionMap("title", "");
        SPTool.addSessionMap("sendMoney", "");
        SPTool.addSessionMap("provinceCityArea", "");
        SPTool.addSessionMap("temppointId", "");
        Log.i(TAG, "onStart: 执行方法11");
    }

    /**
     * Order matters here. userSendFee and AllBeanList must be loaded and tv10–tv12 bound before
     * refrshMoney runs, and every view the prefill callback touches must be bound before
     * getLishiAddress is called. The "list" extra is cast to ShopCarBean and its data list is used
     * directly.
     */
    private void init() {
        userSendFee = SPTool.getSessionValue("userSendFee");//用户配送费
        //接受
        ShopCarBean carBean = (ShopCarBean) getIntent().getSerializableExtra("list");
        AllBeanList = carBean.getDataList();
        BigDecimal result1 = BigDecimal.ZERO;
        // Sums every item's number, selected or not, only for the log line. The number field is
        // left holding the last item's count.
        for (int i = 0; i < AllBeanList.size(); i++) {
             number = AllBeanList.get(i).getNumber();
             result1 = result1.add(new BigDecimal(number));
        }
        Log.i(TAG, "init: 总件数"+result1.toString());

        ImageView finishBack = (ImageView) findViewById(R.id.finishBack);//返回键
        TextView titleName = (TextView) findViewById(R.id.titleName);//标题
        finishBack.setVisibility(View.VISIBLE);
        // The title-bar back arrow simply closes this screen.
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleName.setText("确认订单");

        //底部的
        tv000 = (TextView) findViewById(R.id.tv000);
        //配送和自提的布局
        check1 = (CheckBox) findViewById(R.id.check1);
        check2 = (CheckBox) findViewById(R.id.check2);
        tv1 = (TextView) findViewById(R.id.tv1);
        // Tapping tv1 opens the area selection screen.
        tv1.setOnClickListener(this);
        fei = (TextView) findViewById(R.id.fei);
        llViewAddress = (LinearLayout) findViewById(R.id.llViewAddress);
        goPay = (TextView) findViewById(R.id.goPay);
        goPay.setOnClickListener(this);
        tv10 = (TextView) findViewById(R.id.tv10);
        tv11 = (TextView) findViewById(R.id.tv11);
        tv12 = (TextView) findViewById(R.id.tv12);
        //选择地址加编辑框的布局
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        // edit1 holds the contact name, edit2 the phone and editFeed the free-text message, sent
        // as userName, phone and message.
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        editFeed = (EditText) findViewById(R.id.editFeed);
        //自行填写的详细地址
        xiangxiAdd = (EditText) findViewById(R.id.xiangxiAdd);

        //数据和适配器
        refrshMoney();

        recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
        // 创建线性布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // 给RecyclerView设置布局管理器，是竖向还是横向
        recyclerView.setLayoutManager(mLayoutManager);
        // 把适配器和数据绑定
        myShopCarAdapter = new MyShopCarAdapter2(this, AllBeanList);
        // 给RecyclerView设置Adapter
        recyclerView.setAdapter(myShopCarAdapter);

        // 设置点击事件
        myShopCarAdapter.setOnItemClickListener(MyItemClickListener);
        // Changing an item's quantity also reruns refrshMoney, so money, count and contribution
        // stay consistent with the numbers shown.
        myShopCarAdapter.setOnNumChangeListener(new MyShopCarAdapter2.onNumChangeListener() {
            @Override
            public void onNumChange() {
                refrshMoney();
            }
        });

        //点击框框事件
        LinearLayout selectedView1 = (LinearLayout) findViewById(R.id.selectedView1);
        LinearLayout selectedView2 = (LinearLayout) findViewById(R.id.selectedView2);
        // selectedView1 is the self-pickup row and selectedView2 the delivery row; both are
        // handled in onClick.
        selectedView1.setOnClickListener(this);
        selectedView2.setOnClickListener(this);
        imageNan = (ImageView) findViewById(R.id.imageNan);
        imageNv = (ImageView) findViewById(R.id.imageNv);

        // The prefill request is sent last, using the UID stored in the session.
        getLishiAddress("getLastOrderAddress", SPTool.getSessionValue("UID"));


    }

    /**
     * Builds the request JSON by string concatenation, so cmd and uid are inserted without
     * escaping; cmd getLastOrderAddress with uid 42 gives
     * {"cmd":"getLastOrderAddress","uid":"42"}. It is posted as the form field json. On error the
     * failure is only logged and the fields keep their layout defaults.
     */
    private void getLishiAddress(String getLastOrderAddress, String UID) {
        String jsonValue = "{" + "\"cmd\":\"" + getLastOrderAddress + "\"" + "," + "\"uid\":\"" + UID + "\"" + "}";
        Log.i(TAG, "获取最新的订单地址: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValue).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取最新的订单地址" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 获取最新的订单地址" + response);
                Gson gson = new Gson();
                // The response maps straight onto LastAddBean. A missing name or phone leaves that
                // field empty with a hint instead.
                final LastAddBean lastAddBean = gson.fromJson(response, LastAddBean.class);
                if (!TextUtils.isEmpty(lastAddBean.getUserName())) {
                    edit1.setText(lastAddBean.getUserName());
                } else {
                    edit1.setHint("请输入您的姓名");
                }

                if (!TextUtils.isEmpty(lastAddBean.getPhone())) {
                    edit2.setText(lastAddBean.getPhone());
                } else {
                    edit2.setHint("请输入联系方式");
                }
                // Three cases follow. A temporary point id fills the temporary layout, stores
                // temppointId16 and switches the UI to delivery. No community id shows the
                // placeholders. Otherwise a formal point fills community, address and name and
                // stores its ids for goPay.
                if (!TextUtils.isEmpty(lastAddBean.getTemppointId())) {//临时点
                    tv1.setText(lastAddBean.getName());
                    tv2.setText(lastAddBean.getProvinceCityArea());
                    tv3.setText(lastAddBean.getAddress());
                    temppointId16 = lastAddBean.getTemppointId();
                    imageNan.setImageResource(R.drawable.dian1);
                    imageNv.setImageResource(R.drawable.dian2);
                    //显示配送样式
                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)) {
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }
                    //币值的显示
                    BigDecimal num1 = new BigDecimal(price);
                    BigDecimal num2 = new BigDecimal(number1);
                    BigDecimal result1 = num2.multiply(num1);
                    BigDecimal num11 = new BigDecimal(result1.toString());
                    BigDecimal num3 = TextUtils.isEmpty(userSendFee) ? BigDecimal.ZERO : new BigDecimal(userSendFee);
                    BigDecimal result2 = num11.add(num3);

                    // The shown total is result1All from refrshMoney, goods plus fee. sexType is
                    // not changed here; goPay forces flag "2" when temppointId16 is set and no
                    // community id came back from the selection screen.
                    tv10.setText("合计 ¥:" + result1All);
                    tv000.setVisibility(View.VISIBLE);
                    tv000.setText("含" + userSendFee + "元配送费");
                    llViewAddress.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(lastAddBean.getCommunId())) {//全空
                    tv1.setText("请选择社区");
                    tv2.setText("自动显现社区地址");
                    tv3.setText("自动显示提货点名称");
                } else {//正式点
                    tv1.setText(lastAddBean.getCommunName());
                    tv2.setText(lastAddBean.getAddress());
                    tv3.setText(lastAddBean.getName());
                    // These ids feed goPay's second parameter branch, which sends pointId and
                    // communId.
                    communName16 = lastAddBean.getCommunName();
                    communId16 = lastAddBean.getCommunId();
                    pointId16 = lastAddBean.getPointId();
                }
            }
        });
    }

    /**
     * No extra events are wired here; init registers all listeners.
     */
    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }

    //社区地址详细
    private String provinceCityArea, communName16, communId16, pointId16;
    /**
     * Rebuilt on each pay press from the ids of the cart items.
     */
    List<String> listGoodscarid = new ArrayList<>();
    private String temppointId16;//临时点
    String linShiID = "";
    private String number;

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.goPay://*******************************************************************************************

                // These are saved before validation, so they are written even when a check below
                // stops the order.
                SPTool.addSessionMap("orderoktv1", communNameCui);
                SPTool.addSessionMap("orderoktv2", addressCui);
                SPTool.addSessionMap("orderoktv3", nameCui);

                //判断是否下单
                if (tv1.getText().toString().trim().startsWith("请选择")) {
                    ToastFactory.getToast(this, "请先选择社区").show();
                    return;
                }
                // Each label check compares the text with its placeholder prefix, so a field still
                // showing a placeholder blocks the order. The contact name and phone must be
                // non-empty, and the phone must pass StringUtil.isMobileNO.
                if (tv2.getText().toString().trim().startsWith("自动显现社区地址")) {
                    ToastFactory.getToast(this, "请先选择社区地址").show();
                    return;
                }
                if (tv3.getText().toString().trim().startsWith("自动显示提货点名称")) {
                    ToastFactory.getToast(this, "货点名称不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit1.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系人不能为空").show();
                    return;
                }
                if (TextUtils.isEmpty(edit2.getText().toString().trim())) {
                    ToastFactory.getToast(this, "联系电话不能为空").show();
                    return;
                }
                boolean mobileNO = StringUtil.isMobileNO(edit2.getText().toString().trim());
                if (!mobileNO) {
                    ToastFactory.getToast(this, "手机号码不正确").show();
                    return;
                }
                // Cleared first so repeated presses don't pile up ids. Every item's id is added,
                // whether selected or not.
                listGoodscarid.clear();
                for (int i = 0; i < AllBeanList.size(); i++) {
                    listGoodscarid.add(AllBeanList.get(i).getId());
                }
                // After a return from the selection screen, the *Cui ids are sent. Otherwise the
                // prefilled formal point ids take priority, then the prefilled temporary id, then
                // the *Cui values when no community or region is known. Each of these branches
                // sends cmd saveOrder, type "1" and the session UID.
                Map<String, Object> params = new HashMap<>();


                //情况1：
                if (userBack) {//点击回退进来的--同时满足正式点和临时点的
                    //状态一：从编辑界面回退
                    params.put("cmd", "saveOrder");
                    params.put("type", "1");
                    params.put("uid", SPTool.getSessionValue("UID"));
                    params.put("pointId", pointIdCui);
                    params.put("temppointId", temppointIdCui);
                    params.put("communId", communIdCui);
                    Log.i(TAG, "onClick: 走4444444444");
                } else {//直接进来
                    if (!TextUtils.isEmpty(pointId16)) {//第一次从层层选择返回的正式点
                        params.put("cmd", "saveOrder");
                        params.put("type", "1");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("pointId", pointId16);
                        params.put("communId", communId16);
                        Log.i(TAG, "onClick: 走1111111111111");
                    } else if (!TextUtils.isEmpty(temppointId16)) {//临时点---同时满足正式点和临时点的是从层层选择界面返回的
                        //第一次进来的和--从层层选择返回（包含非必须）
                        params.put("cmd", "saveOrder");
                        params.put("type", "1");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("temppointId", temppointId16);
                        Log.i(TAG, "onClick: 走22222222222222222");
                    } else if (TextUtils.isEmpty(provinceCityArea) && TextUtils.isEmpty(communName16)) {//第一次进来，啥都不选
                        params.put("cmd", "saveOrder");
                        params.put("type", "1");
                        params.put("uid", SPTool.getSessionValue("UID"));
                        params.put("pointId", pointIdCui);
                        params.put("temppointId", temppointIdCui);
                        params.put("communId", communIdCui);
                        Log.i(TAG, "onClick: 走3333333333333333333");
                    }
                }


                // The flag is "1" for self-pickup and "2" for delivery, and delivery requires a
                // non-empty detailed address before anything is sent. Without a prefilled
                // temporary id, the flag follows sexType. With one, a formal community from a
                // later pick still follows sexType, and otherwise delivery is forced.
                if (TextUtils.isEmpty(temppointId16)) {//第一次没选真临时或者正式的点
                    if (sexType.equals("1")) {//默认是自提的
                        params.put("flag", "1");
                    } else {//配送的
                        params.put("flag", "2");
                        params.put("address", xiangxiAdd.getText().toString().trim());
                        //判断详情地址是否为空
                        if (TextUtils.isEmpty(xiangxiAdd.getText().toString().trim())) {
                            ToastFactory.getToast(mContext, "详细地址不能为空").show();
                            return;
                        }
                        params.put("address", xiangxiAdd.getText().toString().trim());
                    }
                } else {//从选择界面回来
                    if (!TextUtils.isEmpty(communIdCui)) {//真正式点
                        if (userBack) {
                            if (!TextUtils.isEmpty(communIdCui)) {

                                //第一次选的正式点
                                if (sexType.equals("1")) {//默认是自提的
                                    params.put("flag", "1");
                                } else {//配送的
                                    params.put("flag", "2");
                                    params.put("address", xiangxiAdd.getText().toString().trim());
                                    //判断详情地址是否为空
                                    if (TextUtils.isEmpty(xiangxiAdd.getText().toString().trim())) {
                                        ToastFactory.getToast(mContext, "详细地址不能为空").show();
                                        return;
                                    }
                                    params.put("address", xiangxiAdd.getText().toString().trim());
                                }

                            } else {//临时点
                                params.put("flag", "2");
                                params.put("address", xiangxiAdd.getText().toString().trim());
                                //判断详情地址是否为空
                                if (TextUtils.isEmpty(xiangxiAdd.getText().toString().trim())) {
                                    ToastFactory.getToast(mContext, "详细地址不能为空").show();
                                    return;
                                }
                                params.put("address", xiangxiAdd.getText().toString().trim());
                            }
                        }
                    } else {//临时点
                        params.put("flag", "2");
                        params.put("address", xiangxiAdd.getText().toString().trim());
                        //判断详情地址是否为空
                        if (TextUtils.isEmpty(xiangxiAdd.getText().toString().trim())) {
                            ToastFactory.getToast(mContext, "详细地址不能为空").show();
                            return;
                        }
                        params.put("address", xiangxiAdd.getText().toString().trim());
                    }
                }

                //不管是临时还是正式都走这
                params.put("userName", edit1.getText().toString().trim()); //联系人
                params.put("phone", edit2.getText().toString().trim()); //联系电话
                params.put("message", editFeed.getText().toString().trim());
                // Gson serializes the id list as a JSON array inside the request.
                params.put("cartList", listGoodscarid); //商品的列表


                showLoading();
                Gson gsonaa = new Gson();
                // The map becomes the json form field: a JSON object with cmd, type, uid, the
                // point ids, flag, address, contact fields and cartList.
                String jsonValuea = gsonaa.toJson(params);
                Log.e(TAG, jsonValuea);
                Log.i(TAG, "购物车下单: " + jsonValuea);

                showLoading();
                //请求
                OkHttpUtils.post().url(NetClass.BASE_URL).addParams("json", jsonValuea).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only hides the loader and shows a toast; the form
                        // stays filled so the user can retry.
                        dismissLoading();
                        Log.i(TAG, "onError: 购物车下单" + e.toString());
                        ToastFactory.getToast(OrderOKActivity2Car.this, "网络错误,请稍后重试").show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissLoading();
                        Log.i(TAG, "onResponse: 购物车下单--------" + response);
                        JSONObject jsonObject = null;
                        try {
                            // Result "0" means success, and any other value shows the server's
                            // resultNote. A missing key throws JSONException, which is only
                            // printed.
                            jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("result");
                            String resultNote = jsonObject.getString("resultNote");
                            if (!result.equals("0")) {
                                ToastFactory.getToast(OrderOKActivity2Car.this, resultNote).show();
                                return;
                            } else {
                                //发送广播
                                sendHome4Message();

                                // On success, Home4Data is broadcast first. The server's order id,
                                // number and amount, plus the cart and cached totals, then go to
                                // XuPayActivity, and this screen closes.
                                String orderMoney = jsonObject.getString("orderMoney");
                                String orderNum = jsonObject.getString("orderNum");
                                String orderId = jsonObject.getString("orderId");

                                Log.i(TAG, "onResponse: 购物车下单" + orderMoney + "---" + orderNum + "--" + orderId);
                                intent = new Intent(OrderOKActivity2Car.this, XuPayActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderNum", orderNum);
                                intent.putExtra("orderMoney", orderMoney);

                                //传到支付界面
                                ShopCarBean shopCarBean = new ShopCarBean();
                                // A new ShopCarBean wraps the same item list, so the payment
                                // screen reads it from the "list" extra, the same way this screen
                                // received it.
                                shopCarBean.setDataList(AllBeanList);
                                intent.putExtra("list", shopCarBean);

                                // These are the totals from the last refrshMoney pass, not values
                                // returned by the server.
                                intent.putExtra("sJifen", wojifen);
                                intent.putExtra("AllMoney", woqian);

                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            // Opens SelectAreaActivityTemp with request code 1. onActivityResult only calls super,
            // so the pick arrives through the session keys read in onRestart.
            case R.id.tv1://跳到社区选择界面*******************************************************************************************
                intent = new Intent(this, SelectAreaActivityTemp.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.selectedView1://自提----------------------------------------------------------*******************************************************************************************
                // Self-pickup is refused for a temporary point. After a return, that means an
                // empty communIdCui; on direct entry, a prefilled temppointId16. In the direct
                // case the delivery UI is also restored before the toast.
                if (userBack) {//回退过来的
                    if (TextUtils.isEmpty(communIdCui)) {//真临时点
                        imageNv.setImageResource(R.drawable.dian1);//
                        imageNv.setImageResource(R.drawable.dian2);//
                        sexType = "2";
                        ToastFactory.getToast(v.getContext(), "临时自提点不支持自提").show();
                        return;
                    }

                } else {//底下第一次进来---从层层选择界面返回
                    if (!TextUtils.isEmpty(temppointId16)) {//临时点
                        imageNan.setImageResource(R.drawable.dian1);//配送
                        imageNv.setImageResource(R.drawable.dian2);//自提
                        sexType = "2";
                        //显示配送样式
                        fei.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userSendFee)) {
                            fei.setText("需支付" + userSendFee + "元配送费");
                        } else {
                            fei.setText("需支付0元配送费");
                        }
                        llViewAddress.setVisibility(View.VISIBLE);
                        ToastFactory.getToast(v.getContext(), "临时自提点不支持自提").show();
                        return;
                    } else if (!TextUtils.isEmpty(communId16)) {//16****正式点
                        Log.i(TAG, "onClick: 返回正式点-----------");
                    }
                }


                // isnan starts true and is only ever assigned true, so this block runs whenever
                // the checks above let it through. It shows woqian, the goods total without the
                // fee, and hides the fee and address rows.
                if (isnan) {
                    sexType = "1";//自提
                    imageNan.setImageResource(R.drawable.dian2);//自提
                    imageNv.setImageResource(R.drawable.dian1);//配送
                    isnan = true;

                    fei.setVisibility(View.INVISIBLE);
                    llViewAddress.setVisibility(View.GONE);
                    Log.i(TAG, "onClick: 选择方式---自提" + sexType);

                    //换回原来的钱
                    tv10.setText("合计  ¥:" + woqian);
                    tv000.setVisibility(View.INVISIBLE);


                }
                break;
            case R.id.selectedView2://配送----------------------------------------------------------*******************************************************************************************
                // Delivery shows result1All (goods plus fee) and reveals the fee text and the
                // detailed-address row. No point-type check is made here.
                if (isnan) {
                    sexType = "2";//配送
                    imageNv.setImageResource(R.drawable.dian2);//自提
                    imageNan.setImageResource(R.drawable.dian1);//配送
                    isnan = true;
                    Log.i(TAG, "onClick:  选择方式---配送" + sexType);
                    //这里是配送
                    //加上配送费
                    tv10.setText(result1All.toString());

                    tv10.setText("合计  ¥:" + result1All.toString());
                    tv000.setVisibility(View.VISIBLE);
                    tv000.setText("含" + userSendFee + "元运费");


                    fei.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(userSendFee)) {//有收配送费
                        fei.setText("需支付" + userSendFee + "元配送费");
                    } else {
                        fei.setText("需支付0元配送费");
                    }
                    llViewAddress.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Broadcasts an implicit intent with action Home4Data and an extra of the same name, for any
     * receiver registered for that action.
     */
    private void sendHome4Message() {
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data"); //附送的数据
        intent.setAction("Home4Data"); //action设置
        sendBroadcast(intent); //发送广播
    }

    /**
     * Fee read from the session in init. Empty or null counts as 0 in result1All and in the fei
     * label.
     */
    private String userSendFee;
    private TextView fei;
    private TextView tv1, tv2, tv3;
    private EditText edit1, edit2, editFeed;
    private EditText xiangxiAdd;
    private LinearLayout llViewAddress;
    /**
     * Guards both delivery-mode rows.
     */
    private boolean isnan = true;
    /**
     * imageNan showing dian2 with imageNv showing dian1 marks self-pickup; the reverse pair marks
     * delivery.
     */
    private ImageView imageNan, imageNv;
    /**
     * Reused for both the selection-screen launch and the payment-screen launch.
     */
    private Intent intent;


    @Override
    protected void onResume() {
        super.onResume();

    }

    private String orderMoney, orderNum, orderId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
