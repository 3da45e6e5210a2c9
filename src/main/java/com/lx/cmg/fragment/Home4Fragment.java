/*
 * Shows the signed-in user's profile tab and routes taps from it to other screens. When the view
 * is created it inflates the layout, adds a full-screen overlay to the host activity, wires click
 * handlers, registers a receiver for the "Home4Data" action and requests the user's info.
 * getPersonInfo posts a JSON command, parses the reply into a Home4Bean, fills the text views,
 * badges, avatar and progress bar, and copies many fields into SPTool's session map.
 * Pull-to-refresh, the receiver and the rel6 tap all re-run that same request. sendZitiMethod
 * posts another command and, when the result is "0", broadcasts "Home4Data", which makes the
 * receiver reload the profile.
 */
package com.lx.cmg.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lx.cmg.R;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.base.ToastFactory;
import com.lx.cmg.bean.Home4Bean;
import com.lx.cmg.home4.MyMoneyActivity;
import com.lx.cmg.home4.SettingActivity;
import com.lx.cmg.home4.UserInfoActivity;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.order.MyDianStateActivity;
import com.lx.cmg.order.MyMoGuActivity;
import com.lx.cmg.order.MyOrderActivity;
import com.lx.cmg.order.MyOrderAddActivity;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.order.MyYaoQingActivity;
import com.lx.cmg.order.ToDayShouYiActivity;
import com.lx.cmg.order.ZiTiAddActivity;
import com.lx.cmg.view.AmountView2;
import com.lx.cmg.view.CustomProgressBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class Home4Fragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "Home4Fragment";
    /**
     * Shared by several onClick branches, which overwrite it before each navigation.
     */
    private Intent intent;
    private AmountView2 mAmountView2;
    private TextView gradeName;
    private CustomProgressBar customProgressBar0;
    private TextView text1, text2, text3, lingQu, yilingQu;
    private ImageView image0, image1;
    private RoundedImageView image;
    private LinearLayout view1, view2;
    private TextView orderTv1, orderTv2;
    private String money1String;
    /**
     * Copied from each parsed response; the rel6 branch of onClick switches on it to pick a
     * screen.
     */
    private String status1;
    /**
     * Overlay added over the whole activity content; both request callbacks set it to GONE, so it
     * covers the screen only until a request finishes.
     */
    private View proView;
    private String status4;
    private String status;
    private SmartRefreshLayout smartRefreshLayout;

    private String gradeName2;
    private String hit;
    /**
     * The last parsed response. It stays null until the first response arrives, and the rel6 and
     * lingQu branches do nothing while it is null.
     */
    private Home4Bean home4Bean;
    /**
     * Registered in onCreateView and unregistered and cleared in onDestroyView, so each view
     * lifecycle holds one registration.
     */
    private MyReceiver receiverTest;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = View.inflate(container.getContext(), R.layout.home4_layout, null);
        proView = View.inflate(container.getContext(), R.layout.item_pro, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT on both axes makes the overlay cover the activity's content until a request
        // callback hides it.
        getActivity().addContentView(proView, params);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text3 = view.findViewById(R.id.text3);
        view1 = view.findViewById(R.id.View1);
        view2 = view.findViewById(R.id.View2);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);

        orderTv1 = view.findViewById(R.id.orderTv1);
        orderTv2 = view.findViewById(R.id.orderTv2);

        // 创建BroadcastReceiver对象
        receiverTest = new MyReceiver();
        // Matches the action set in sendHome4Message, so that broadcast and any other "Home4Data"
        // broadcast trigger a reload.
        IntentFilter inf = new IntentFilter("Home4Data");
        // 注册Receiver接收器
        getActivity().registerReceiver(receiverTest, inf);

        // First load. The callback touches lingQu, image, customProgressBar0 and other views that
        // are looked up below. That works because execute is asynchronous and delivers its
        // callback on the main thread after this method has returned.
        getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));

        RelativeLayout rel1 = (RelativeLayout) view.findViewById(R.id.rel1);
        RelativeLayout rel2 = (RelativeLayout) view.findViewById(R.id.rel2);
        RelativeLayout rel3 = (RelativeLayout) view.findViewById(R.id.rel3);
        RelativeLayout rel4 = (RelativeLayout) view.findViewById(R.id.rel4);
        RelativeLayout rel5 = (RelativeLayout) view.findViewById(R.id.rel5);
        RelativeLayout rel6 = (RelativeLayout) view.findViewById(R.id.rel6);
        lingQu = (TextView) view.findViewById(R.id.lingQu);
        ImageView qa = (ImageView) view.findViewById(R.id.qa);
        image = (RoundedImageView) view.findViewById(R.id.image);
        image1 = (ImageView) view.findViewById(R.id.image1);
        image0 = (ImageView) view.findViewById(R.id.image0);
        yilingQu = (TextView) view.findViewById(R.id.yilingQu);
        customProgressBar0 = view.findViewById(R.id.CustomProgressBar0);
        smartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);

        // Pull-down refresh only; there is no paged content to load more of.
        smartRefreshLayout.setEnableLoadMore(false);

        rel1.setOnClickListener(this);
        rel2.setOnClickListener(this);
        rel3.setOnClickListener(this);
        rel4.setOnClickListener(this);
        rel5.setOnClickListener(this);
        rel6.setOnClickListener(this);

        lingQu.setOnClickListener(this);
        qa.setOnClickListener(this);

        image.setOnClickListener(this);
        image1.setOnClickListener(this);
        image0.setOnClickListener(this);

        gradeName = view.findViewById(R.id.gradeName);
        ImageView setting = view.findViewById(R.id.setting);
        setting.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The null check, together with the reset below, keeps a second call from unregistering
        // the same receiver twice.
        if (receiverTest != null) {
            getActivity().unregisterReceiver(receiverTest);
            receiverTest = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds the request body by string concatenation and posts it as the form field "json" to
     * NetClass.BASE_URL. For example, cmd "getUserInfo" and uid "42" give
     * {"cmd":"getUserInfo","uid":"42"}. A null uid becomes the text null inside the quotes.
     */
    private void getPersonInfo(final String getUserInfo, String uid) {
        final String jsonValue = "{\"cmd\":\"" + getUserInfo + "\"," +
                "\"uid\":\"" + uid + "\"}";
        Log.i(TAG, "获取个人信息: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks stop the refresh spinner and hide the overlay first, so neither
                // outcome leaves them showing.
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onError: 获取个人信息" + e.toString());
                // getActivity() is null once the fragment is detached; the error toast is skipped
                // in that case.
                if (getActivity() != null) {
                    ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                smartRefreshLayout.finishRefresh();
                proView.setVisibility(View.GONE);
                Log.i(TAG, "onResponse: 获取个人信息--------" + response);
                // If the fragment was detached while the request was in flight, nothing is parsed,
                // no views are updated and nothing is stored in the session.
                if (getActivity() == null) {
                    return;
                }
                Gson gson = new Gson();
                // Any field missing from the reply stays null in the bean. The code below guards
                // against that with TextUtils.isEmpty checks or try blocks.
                home4Bean = gson.fromJson(response, Home4Bean.class);

                text1.setText(home4Bean.getNickName());
                text2.setText(home4Bean.getIncome());

                gradeName2 = home4Bean.getGradeName();
                // From here on, response fields are copied into SPTool's session map under fixed
                // key strings. Code that reads them back must use exactly these keys.
                SPTool.addSessionMap("leiji", home4Bean.getIncome());
                String invitation = home4Bean.getInvitation();
                SPTool.addSessionMap("invitation", invitation);
                String sessionValue = SPTool.getSessionValue("invitation");
                Log.i(TAG, "onResponse: 邀请码" + invitation + "---" + sessionValue);
                // Only a status of "1" swaps the claim button for the claimed label. Any other
                // value leaves the visibility unchanged. A null status throws, and the empty catch
                // swallows it.
                try {
                    if (home4Bean.getStatus().equals("1")) {
                        lingQu.setVisibility(View.GONE);
                        yilingQu.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
                String gradeName1 = home4Bean.getGradeName();
                // An empty or missing grade name is shown as "0".
                if (!TextUtils.isEmpty(gradeName1)) {
                    gradeName.setText(gradeName1);
                } else {
                    gradeName.setText("0");
                }
                // The launcher icon serves both as the placeholder while the avatar loads and as
                // the fallback if loading fails.
                Picasso.with(getActivity()).load(home4Bean.getIcon()).placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher).into(image);
                SPTool.addSessionMap("myMoney", home4Bean.getBalance());
                String nickName = home4Bean.getNickName();
                Log.i(TAG, "onResponse: 用户昵称" + nickName);
                SPTool.addSessionMap("myName", nickName);
                String userIcon = home4Bean.getIcon();
                String task = home4Bean.getTask();
                SPTool.addSessionMap("task", task);
                String isPay = home4Bean.getIsPay();
                SPTool.addSessionMap("isPay", isPay);
                String nextCommission = home4Bean.getNextCommission();
                SPTool.addSessionMap("nextCommission", nextCommission);
                SPTool.addSessionMap("userIcon", userIcon);
                String mush = home4Bean.getMush();
                SPTool.addSessionMap("mushnumber1", mush);
                String qrImage = home4Bean.getQrImage();
                SPTool.addSessionMap("yaoqingrcode", qrImage);
                String realName = home4Bean.getRealName();
                SPTool.addSessionMap("realName", realName);
                // parseInt throws for null or non-numeric text, and the empty catch then leaves
                // the progress bar unchanged. Both values are stored in the session before
                // parsing, so they are saved either way. For example, "100" and "35" set the
                // maximum to 100 and the current value to 35.
                try {
                    String grideContribution = home4Bean.getGrideContribution();
                    String contribution = home4Bean.getContribution();
                    SPTool.addSessionMap("grideContribution", grideContribution);
                    SPTool.addSessionMap("contribution", contribution);
                    customProgressBar0.setMaxProgress(Integer.parseInt(grideContribution));
                    customProgressBar0.setCurProgress(Integer.parseInt(contribution));
                } catch (Exception e) {

                }
                String Account = home4Bean.getAccount();
                SPTool.addSessionMap("account", Account);
                String rate = home4Bean.getRate();
                SPTool.addSessionMap("rate", rate);
                status1 = home4Bean.getStatus1();
                SPTool.addSessionMap("status1", status1);
                String dub = home4Bean.getDub();
                SPTool.addSessionMap("dub", dub);
                String money = home4Bean.getMoney();
                SPTool.addSessionMap("money", money);
                String num = home4Bean.getNum();
                SPTool.addSessionMap("num", num);
                String secondMoney = home4Bean.getSecondMoney();
                SPTool.addSessionMap("secondMoney", secondMoney);
                String secondGrade = home4Bean.getSecondGrade();
                SPTool.addSessionMap("secondGrade", secondGrade);
                String pointsMoney = home4Bean.getPointsMoney();
                SPTool.addSessionMap("pointsMoney", pointsMoney);
                String commission = home4Bean.getCommission();
                SPTool.addSessionMap("commission", commission);
                String loginUserPhone = home4Bean.getPhone();
                SPTool.addSessionMap("loginUserPhone", loginUserPhone);
                String addContribution = home4Bean.getAddContribution();
                SPTool.addSessionMap("addContribution", addContribution);
                // This local String shadows the gradeName TextView field for the rest of the
                // callback.
                String gradeName = home4Bean.getGradeName();
                SPTool.addSessionMap("gradeName", gradeName);
                String number1 = home4Bean.getNumber1();
                String number2 = home4Bean.getNumber2();
                // A badge is shown only for a non-empty count other than "0". INVISIBLE, rather
                // than GONE, keeps its layout space. For example, "3" shows 3, while "0" or an
                // empty value hides the badge.
                if (!TextUtils.isEmpty(number1) && !number1.equals("0")) {
                    orderTv1.setVisibility(View.VISIBLE);
                    orderTv1.setText(number1);
                } else {
                    orderTv1.setVisibility(View.INVISIBLE);
                }
                if (!TextUtils.isEmpty(number2) && !number2.equals("0")) {
                    orderTv2.setVisibility(View.VISIBLE);
                    orderTv2.setText(number2);
                } else {
                    orderTv2.setVisibility(View.INVISIBLE);
                }
                String id1 = home4Bean.getId();
                SPTool.addSessionMap("id1", id1);
                money1String = home4Bean.getMoney();
                // Shows the money amount, or "0.00" when it is empty or missing.
                if (!TextUtils.isEmpty(home4Bean.getMoney())){
                    text3.setText(home4Bean.getMoney());
                }else {
                    text3.setText("0.00");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the listener on each resume, replacing the previous one. Each pull re-requests
        // using whatever UID is in the session at that moment.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Most branches check that the "UID" session value is non-empty. When it is missing or
        // empty, they show a login prompt and open LoginActivity instead of the target screen.
        switch (v.getId()) {
            // The two header areas and the avatar all lead to the same profile screen.
            case R.id.View1:
            case R.id.View2:
            case R.id.image:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.rel1:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyMoneyActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.rel2:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel3:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyYaoQingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel4:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyMoGuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel5:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyShopCarActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rel6:
                // Starts a fresh request, but the choice below uses the previously parsed
                // home4Bean, because the new response only arrives after this click has been
                // handled.
                getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (home4Bean != null) {
                    // A status1 of "1" goes straight to MyOrderAddActivity without going through
                    // the mapping below.
                    if (home4Bean.getStatus1().equals("1")) {
                        startActivity(new Intent(getActivity(), MyOrderAddActivity.class));
                    } else {
                        // map the status1 value to the screen to open
                        int what = -1;
                        // Switches on the status1 field, which was stored from the same latest
                        // response as home4Bean. Values "1" to "4" map to 0 to 3, and any other
                        // value leaves what at -1, so no screen opens. For example, "3" gives 2,
                        // which leads to the hit check.
                        switch (status1) {
                            case "1":
                                what = 0;
                                break;
                            case "2":
                                what = 1;
                                break;
                            case "3":
                                what = 2;
                                break;
                            case "4":
                                what = 3;
                                break;
                        }
                        switch (what) {
                            case 0:
                                startActivity(new Intent(getActivity(), MyOrderAddActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(getActivity(), MyDianStateActivity.class));
                                break;
                            case 2:
                                // A hit of "1" opens ZiTiAddActivity. Any other value, or a null
                                // hit that throws inside the try, opens MyDianStateActivity.
                                try {
                                    if (home4Bean.getHit().equals("1")) {
                                        startActivity(new Intent(getActivity(), ZiTiAddActivity.class));
                                    } else {
                                        startActivity(new Intent(getActivity(), MyDianStateActivity.class));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    startActivity(new Intent(getActivity(), MyDianStateActivity.class));
                                }

                                break;
                            case 3:
                                // This local Intent shadows the intent field only inside this
                                // case.
                                Intent intent = new Intent(getActivity(), MyDianStateActivity.class);
                                startActivity(intent);
                                break;
                        }
                    }
                }
                break;
            case R.id.lingQu:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else if (home4Bean != null) {
                    // A flag of "1" shows a "not yet promoted to partner, no earnings" toast. A
                    // flag of "2" goes on to the checks below. Any other flag does nothing.
                    String flag = home4Bean.getFlag();
                    if (flag.equals("1")) {
                        ToastFactory.getToast(getActivity(), "未晋级合伙人，暂无收益").show();
                    } else if (flag.equals("2")) {
                        String id1 = home4Bean.getId();
                        if (!TextUtils.isEmpty(id1)) {
                            String status = home4Bean.getStatus();
                            // A status of "2" means earnings can be collected. A status of "1"
                            // only switches the button to the claimed label, mirroring what the
                            // response handler does.
                            if (status.equals("2")) {
                                String money = home4Bean.getMoney();
                                // Only the three literal spellings "0", "0.0" and "0.00" count as
                                // zero. For example, "12.50" opens the earnings screen, while
                                // "0.00" shows the no-earnings toast.
                                if (!money.equals("0") && !money.equals("0.0") && !money.equals("0.00")) {
                                    intent = new Intent(getActivity(), ToDayShouYiActivity.class);
                                    // The target screen reads these extras under the keys "add"
                                    // and "GradeName".
                                    intent.putExtra("add", home4Bean.getAddContribution());
                                    intent.putExtra("GradeName", home4Bean.getGradeName());

                                    startActivity(intent);
                                } else {
                                    ToastFactory.getToast(v.getContext(), "今日暂无收益").show();
                                }
                            } else if (status.equals("1")) {
                                lingQu.setVisibility(View.GONE);
                                yilingQu.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastFactory.getToast(v.getContext(), "今日暂无收益").show();
                        }
                    }
                }
                break;
            case R.id.setting:
                if (TextUtils.isEmpty(SPTool.getSessionValue("UID"))) {
                    ToastFactory.getToast(getActivity(), "请先登录").show();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.qa:
                // This entry has no login check, so it opens for signed-out users too. The extras
                // carry the page title, the page address and an "isTitle" flag of "Y".
                intent = new Intent(getActivity(), MoGuWebActivity.class);
                intent.putExtra("webTitle", "客服中心");
                intent.putExtra("webUrl", "http://a.portal.example/mushroom/a/agreement/agreement/disPlayDetail?id=fa69ddbd08b649498ab793d5f4713e14");
                intent.putExtra("isTitle", "Y");
                startActivity(intent);
                break;
        }
    }

    /**
     * Same request pattern as getPersonInfo, with a third field. For example, cmd "x", uid "42"
     * and hit "1" give {"cmd":"x","uid":"42","hit":"1"}.
     */
    private void sendZitiMethod(final String getUserHit, String uid,String hit) {
        final String jsonValue = "{\"cmd\":\"" + getUserHit + "\"," +
                "\"uid\":\"" + uid + "\"," +
                "\"hit\":\"" + hit + "\"}";
        Log.i(TAG, "获取用户点击: " + jsonValue + "----" + NetClass.BASE_URL + "----");
        OkHttpUtils
                .post()
                .url(NetClass.BASE_URL)
                .addParams("json", jsonValue)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "onError: 获取用户点击" + e.toString());
                ToastFactory.getToast(getActivity(), "网络错误,请稍后重试").show();
            }
            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "onResponse: 提货点发货"+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString throws JSONException if either key is missing or the reply is not
                    // JSON. The catch only prints the trace, so the user sees no message in that
                    // case.
                    String result = jsonObject.getString("result");
                    String resultNote = jsonObject.getString("resultNote");
                    // A result of "0" triggers the refresh broadcast. Any other result shows the
                    // server's resultNote as a toast.
                    if (result.equals("0")){
                        sendHome4Message();
                    }else {
                        ToastFactory.getToast(getActivity(),resultNote).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    // 发送刷新广播
    private void sendHome4Message() {
        // The action is what the receiver's IntentFilter matches on. The extra with the same text
        // is read in onReceive only for logging.
        Intent intent = new Intent();
        intent.putExtra("Home4Data", "Home4Data");
        intent.setAction("Home4Data");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Inner class, so it can call getPersonInfo on this fragment. Every "Home4Data" broadcast,
     * including the one this fragment sends itself, reloads the profile with the current session
     * UID.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 拿到传进来的数据
            String Home4Data = intent.getExtras().getString("Home4Data");
            // The extra is logged only; the reload below happens whatever its value.
            Log.i(TAG, "onReceive: Home4Fragment" + Home4Data);
            getPersonInfo("getUserInfo", SPTool.getSessionValue("UID"));
            Log.i(TAG, "onReceive: Home4Fragment --刷新界面");
        }
    }
}
