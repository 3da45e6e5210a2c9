/*
 * Opens activities that only outside callers start, building each from the extras it reads, and
 * checks what it shows and what it writes to the store behind ShopServer. Each test gets a fresh
 * user with a distinct phone number. setUp writes UID, ISLOGIN and the store's sendMoney config
 * into SPTool's session map, so the screens act as that logged-in user. lastOrderAt plants a
 * previous order for screens that prefill from it, and orders() reads this user's orders back for
 * checks.
 */
package com.lx.cmg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.cmg.activity.AllXieYiWebActivity;
import com.lx.cmg.activity.OrderOKDuiHuanActivity;
import com.lx.cmg.activity.TestActivity;
import com.lx.cmg.activity.XuPayActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.di.SelectAreaActivityTemp;
import com.lx.cmg.net.NetClass;
import com.lx.cmg.orderok.NewOrderOK1Activity;
import com.lx.cmg.stub.ShopServer;
import com.lx.cmg.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.text;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The screens that nothing in the app starts, opened from the intents their code reads, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    /**
     * Static so the suffix keeps counting across test instances, since JUnit makes a new instance
     * per test: the third setUp gives 1350000 plus 0003, that is 13500000003.
     */
    private static int users;
    private ShopServer server;
    private Store store;
    private String uid;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        store = server.store();
        JsonObject user = new JsonObject();
        user.addProperty("phone", "1350000" + String.format("%04d", ++users));
        user.addProperty("mush", "1");
        store.insert("users", user);
        // The id is read from the same object after insert, so the store fills it in on insert.
        uid = Store.s(user, "id");
        SPTool.addSessionMap("UID", uid);
        SPTool.addSessionMap("ISLOGIN", true);
        SPTool.addSessionMap("userSendFee", store.config("sendMoney"));
    }

    /** An earlier order of this user at the pickup point (the order screens prefill from the latest). */
    private void lastOrderAt(String pointId) {
        JsonObject order = new JsonObject();
        order.addProperty("uid", uid);
        order.addProperty("pointId", pointId);
        order.addProperty("userName", "吴十");
        order.addProperty("phone", "13612345678");
        store.insert("orders", order);
    }

    private List<JsonObject> orders() {
        return store.where("orders", "uid", uid);
    }

    @Test
    public void rulePageShowsGivenOrFixedTitleAndLoadsItsAddress() {
        AllXieYiWebActivity page = start(AllXieYiWebActivity.class, new Intent().putExtra("xieYiType", "1")
                .putExtra("title", "注册协议").putExtra("titleUrl", server.url() + "/img/agreement.png"));
        assertEquals("注册协议", text(page, R.id.titleName));
        assertEquals(server.url() + "/img/agreement.png", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // With no title or titleUrl extra, type 6 falls back to a fixed title and to
        // NetClass.urlType12 as the loaded address.
        page = start(AllXieYiWebActivity.class, new Intent().putExtra("xieYiType", "6"));
        assertEquals("用户服务协议", text(page, R.id.titleName));
        assertEquals(NetClass.urlType12, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void exchangeOrderNeedsPointThenIsPlacedAtLastOrdersPointAndGoesToPayment() {
        // the gift this user picked (read by the server's redemption of type "2" orders)
        JsonObject gift = new JsonObject();
        gift.addProperty("skuId", "31");
        store.insert("mushrooms", gift);
        JsonObject picked = new JsonObject();
        picked.addProperty("uid", uid);
        picked.addProperty("mushId", Store.s(gift, "id"));
        picked.addProperty("orderId", "");
        store.insert("myMush", picked);
        Intent intent = new Intent().putExtra("duiHuanID", Store.s(gift, "id")).putExtra("duiHuanCor", server.url() + "/img/gift.png")
                .putExtra("duiHuanName", "香菇干货").putExtra("duiHuanskus", "31");
        OrderOKDuiHuanActivity first = start(OrderOKDuiHuanActivity.class, intent);
        // With no earlier order the point label stays at its prompt; paying is then refused with a
        // toast, and no order is written.
        waitFor(() -> text(first, R.id.tv1).equals("请选择社区"));
        click(first, R.id.goPay);
        waitForToast("请先选择社区");
        assertEquals(0, orders().size());

        lastOrderAt("1");
        // Now that this user has an order at point 1, a fresh screen prefills the point and
        // contact name from it.
        OrderOKDuiHuanActivity exchange = start(OrderOKDuiHuanActivity.class, intent);
        assertEquals("¥ 0", text(exchange, R.id.goodstv2));
        assertEquals("共1件", text(exchange, R.id.tv12));
        waitFor(() -> text(exchange, R.id.tv1).equals("阳光社区"));
        assertEquals("吴十", text(exchange, R.id.edit1));
        click(exchange, R.id.goPay);
        waitFor(exchange::isFinishing);
        // Index 1 skips the order planted by lastOrderAt, which was inserted first.
        JsonObject order = orders().get(1);
        assertEquals("2", Store.s(order, "orderType"));
        assertEquals("1", Store.s(order, "pointId"));
        assertEquals("1", Store.s(order, "type"));
        XuPayActivity pay = next(exchange, XuPayActivity.class);
        // The pay screen's amount is compared with whatever orderMoney the server stored for the
        // placed order.
        assertEquals(Store.s(order, "orderMoney"), text(pay, R.id.tv1));
    }

    @Test
    public void newOrderScreenPrefillsLastPointAndSavesChangedNumberToCart() {
        lastOrderAt("2");
        ActivityController<NewOrderOK1Activity> screen = Robolectric.buildActivity(NewOrderOK1Activity.class, new Intent()
                .putExtra("goodNumber", "1").putExtra("tupian", "").putExtra("jiage", "25.00").putExtra("guigeID", "31")
                .putExtra("name", "香菇干货").putExtra("gongxianzhi", "3").putExtra("kucunNumber", "600")).setup();
        NewOrderOK1Activity buy = screen.get();
        assertEquals("确认订单--NEW", text(buy, R.id.titleName));
        assertEquals("¥25.00", text(buy, R.id.tv10));
        waitFor(() -> text(buy, R.id.tv1).equals("绿地花园"));
        assertEquals("绿地花园驿站", text(buy, R.id.tv3));
        // The extras give one unit at 25.00 with contribution 3, so one increase yields 2 units,
        // ¥:50.00 and 2 × 3 = 6.
        click(buy, R.id.btnIncrease);
        assertEquals("共2件", text(buy, R.id.tv12));
        assertEquals("¥:50.00", text(buy, R.id.tv10));
        assertEquals("贡献值:6", text(buy, R.id.tv11));
        // The changed count reaches the carts table through a request, hence the wait for exactly
        // one row before its number is read.
        waitFor(() -> store.where("carts", "uid", uid).size() == 1);
        assertEquals("2", Store.s(store.where("carts", "uid", uid).get(0), "number"));
        click(buy, R.id.goPay);
        waitForToast("立即支付");
        click(buy, R.id.tv1);
        // Pausing and stopping the buy screen mirrors the picker covering it; restarting and
        // resuming it afterwards is what shows the newly chosen point.
        screen.pause().stop();
        SelectAreaActivityTemp picker = next(buy, SelectAreaActivityTemp.class);
        RecyclerView points = picker.findViewById(R.id.zhenRecyclerView);
        waitFor(() -> points.getAdapter().getItemCount() > 0);
        // A RecyclerView has child views only after measure and layout, so the list is laid out at
        // 1080×2000 before its rows are searched by text.
        points.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        points.layout(0, 0, 1080, 2000);
        for (int i = 0; i < points.getChildCount(); i++) {
            if (text(points.getChildAt(i), R.id.tv1).equals("阳光社区")) {
                points.getChildAt(i).performClick();
            }
        }
        screen.restart().resume();
        assertEquals("阳光社区", text(buy, R.id.tv1));
    }

    @Test
    public void testScreenCountsDownOneDayAndFiveDaysThenMarksExpired() {
        TestActivity test = start(TestActivity.class, new Intent());
        assertEquals("24:00:00", text(test, R.id.SnapUpCountDownTimerView));
        assertEquals("5天00:00:00", text(test, R.id.cv_countdownViewTest));
        // Advancing the looper clock by one second takes both timers down one second; five more
        // days run both out, the 24-hour one stops at 00:00:00, and the label turns to 已失效 in
        // mainColor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("23:59:59", text(test, R.id.SnapUpCountDownTimerView));
        assertEquals("4天23:59:59", text(test, R.id.cv_countdownViewTest));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(5));
        assertEquals("00:00:00", text(test, R.id.SnapUpCountDownTimerView));
        assertEquals("已失效", text(test, R.id.text));
        assertEquals(test.getResources().getColor(R.color.mainColor), ((TextView) test.findViewById(R.id.text)).getCurrentTextColor());
    }
}
