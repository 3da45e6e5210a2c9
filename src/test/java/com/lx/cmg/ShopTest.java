package com.lx.cmg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.cmg.activity.AddHomeActivity;
import com.lx.cmg.activity.IHaveGongActivity;
import com.lx.cmg.activity.OrderOKActivity;
import com.lx.cmg.activity.OrderOKActivity2Car;
import com.lx.cmg.activity.PaySuccessActivity;
import com.lx.cmg.activity.PaySuccessActivityZhi;
import com.lx.cmg.activity.XuPayActivity;
import com.lx.cmg.activity.XuPayActivityZhi;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity;
import com.lx.cmg.di.SelectAreaActivityTemp;
import com.lx.cmg.home4.SettPayPawActivity;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.cmd;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.text;
import static com.lx.cmg.AppTestSupport.type;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, cart, checkout, pickup points and payment, through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Counts logins across all tests in this JVM so each user gets a different phone number. It is
     * static, so it is not reset between tests.
     */
    private static int users;
    private Store store;
    /**
     * Id of the user from the latest login call; order, cartRow and lastOrder all use it.
     */
    private String uid;

    @Before
    public void setUp() {
        store = AppTestSupport.server().store();
    }

    /** A new logged-in user; the home tab (not in this build) leaves the delivery fee and balance in the session. */
    private JsonObject login(String balance, String payPassword) {
        JsonObject user = new JsonObject();
        // With users at 7 the phone is 13600000007, eleven digits in all. The number keeps eleven
        // digits only up to 9999 logins.
        user.addProperty("phone", "1360000" + String.format("%04d", ++users));
        // An empty password stores an empty payWord instead of a hash. The payment test logs in
        // this way before it expects SettPayPawActivity.
        user.addProperty("payWord", payPassword.isEmpty() ? "" : MD5Util.encrypt(payPassword));
        user.addProperty("balance", balance);
        store.insert("users", user);
        // The id is read back after insert, so the store is expected to assign it when the row is
        // inserted.
        uid = Store.s(user, "id");
        SPTool.addSessionMap("UID", uid);
        SPTool.addSessionMap("ISLOGIN", true);
        // The session fee is copied from the store's sendMoney setting.
        // cartCheckoutOpensWithNoDeliveryFeeStored overwrites it with an empty string afterwards.
        SPTool.addSessionMap("userSendFee", store.config("sendMoney"));
        SPTool.addSessionMap("myMoney", balance);
        return user;
    }

    /** An unpaid order of the user for one spec, picked up at point 1 (as OrderOKActivity sends it). */
    private JsonObject order(String skuId, int number) {
        // Calls saveOrder through cmd with uid spliced into the JSON text as it is. Tests then use
        // the orderId, orderNum and orderMoney fields of the returned object.
        return cmd("{\"cmd\":\"saveOrder\",\"type\":\"1\",\"uid\":\"" + uid + "\",\"skuId\":\"" + skuId + "\",\"number\":\""
                + number + "\",\"pointId\":\"1\",\"communId\":\"101\",\"flag\":\"1\",\"userName\":\"王五\",\"phone\":\"13600001111\"}");
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * The activity `from` started last, with its controller (so that it can be left and returned to); its
     * intent is passed through a Parcel as the system does, so extras are copies.
     */
    private static <T extends Activity> ActivityController<T> openNext(ActivityController<?> from, Class<T> type) {
        // Fails unless from has started an activity of the expected class. Reading the next
        // started activity consumes it, so a second call sees the one after it.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && intent.getComponent().getClassName().equals(type.getName()));
        // Writing the intent to a Parcel and reading it back gives the new screen its own copies
        // of the extras. The test therefore cannot pass only through shared objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // from is paused and stopped but not destroyed, so a later restart().resume() on its
        // controller brings it back with its state.
        from.pause().stop();
        return open(type, Intent.CREATOR.createFromParcel(parcel));
    }

    private static View popup() {
        // getLatestPopupWindow returns null when no popup has been shown, and this line then
        // throws NullPointerException. The missing-goods check therefore reads the popup window
        // itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(ViewGroup list) {
        // RecyclerView and ListView create row views only while laying out, so the list is
        // measured and laid out at 1080×1920 first. Rows beyond that height may not exist as
        // children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        // Depth-first, parent before children, and the root itself is included when it matches.
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    private static View withText(View root, String text) {
        // Returns the first exact match in that depth-first order.
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    private static ActivityController<CuiCaiMoGuDetailActivity> detail(String goodsId) {
        Intent intent = new Intent().putExtra("detailType", "0").putExtra("goodsID", goodsId).putExtra("where", "1");
        ActivityController<CuiCaiMoGuDetailActivity> detail = open(CuiCaiMoGuDetailActivity.class, intent);
        // tv3 stays empty until the goods data has arrived, so waiting for its text keeps later
        // clicks from reaching an unloaded screen.
        waitFor(() -> !text(detail.get(), R.id.tv3).isEmpty());
        return detail;
    }

    private JsonObject cartRow(String skuId) {
        // Returns the user's first cart row for that sku, or null when there is none; tests use
        // null to check a deletion.
        for (JsonObject row : store.where("carts", "uid", uid)) {
            if (Store.s(row, "skuId").equals(skuId)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = store.where("orders", "uid", uid);
        // Returns null instead of throwing when the user has no orders, so waitFor can poll it.
        // The last row is taken as the newest, which relies on where keeping insertion order.
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    @Test
    public void detailAddsChosenSpecAndNumberToCart() {
        login("0.00", "");
        // Stocks of the two specs of goods 1 are read from the store, so the expected texts follow
        // its data.
        String small = Store.s(store.find("skus", "id", "11"), "store");
        String big = Store.s(store.find("skus", "id", "12"), "store");
        CuiCaiMoGuDetailActivity detail = detail("1").get();
        // The detail screen shows the sum of both specs' stock, while the sheet shows only the
        // chosen spec's.
        assertEquals("库存:" + (Integer.parseInt(small) + Integer.parseInt(big)), text(detail, R.id.tv5));
        click(detail, R.id.jiaruGouwuche);
        View sheet = popup();
        assertEquals("库存: " + small, text(sheet, R.id.tv4));
        ((ViewGroup) sheet.findViewById(R.id.name3)).getChildAt(1).performClick();
        assertEquals("库存: " + big, text(sheet, R.id.tv4));
        // Two increases from the starting 1 give the 3 checked in the cart row.
        sheet.findViewById(R.id.btnIncrease).performClick();
        sheet.findViewById(R.id.btnIncrease).performClick();
        sheet.findViewById(R.id.okID).performClick();
        waitForToast("加入购物车成功");
        assertEquals("3", Store.s(cartRow("12"), "number"));
        click(detail, R.id.image2);
        next(detail, MyShopCarActivity.class);
    }

    @Test
    public void detailSheetsKeepTheirOwnSpecAndNumberAndWaitForTheDetail() {
        login("0.00", "");
        // Goods 99 is not in the store. After the refusal toast, neither sheet button may open a
        // popup.
        CuiCaiMoGuDetailActivity missing = open(CuiCaiMoGuDetailActivity.class, new Intent().putExtra("detailType", "0")
                .putExtra("goodsID", "99").putExtra("where", "1")).get();
        waitForToast("商品不存在");
        click(missing, R.id.jiaruGouwuche);
        click(missing, R.id.qujiesuan);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        CuiCaiMoGuDetailActivity detail = detail("1").get();
        click(detail, R.id.jiaruGouwuche);
        View cart = popup();
        ViewGroup cartSpecs = cart.findViewById(R.id.name3);
        cartSpecs.getChildAt(1).performClick();
        cart.findViewById(R.id.btnIncrease).performClick();
        cart.findViewById(R.id.btnIncrease).performClick();
        cart.findViewById(R.id.cancle).performClick();
        click(detail, R.id.qujiesuan);
        View buy = popup();
        // The buy sheet opens on spec 11 with number 1, because the cancelled cart-sheet choice of
        // spec 12 and 3 did not carry over. So the price is spec 11's 98.00.
        buy.findViewById(R.id.okID).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals("11", order.getStringExtra("guigeID"));
        assertEquals("1", order.getStringExtra("goodNumber"));
        assertEquals("98.00", order.getStringExtra("jiage"));

        click(detail, R.id.jiaruGouwuche);
        // The cart sheet's content view from the first opening is used again here. The test thus
        // expects the same sheet to come back with spec 12 and number 3 kept, adding 3 of sku 12
        // and nothing of sku 11.
        cart.findViewById(R.id.okID).performClick();
        waitForToast("加入购物车成功");
        assertEquals("3", Store.s(cartRow("12"), "number"));
        assertEquals(null, cartRow("11"));
        click(detail, R.id.jiaruGouwuche);
        // Switching specs on the cart sheet must not move the buy sheet, which is still expected
        // to hand over spec 11.
        cartSpecs.getChildAt(0).performClick();
        cartSpecs.getChildAt(1).performClick();
        cart.findViewById(R.id.cancle).performClick();
        click(detail, R.id.qujiesuan);
        buy.findViewById(R.id.okID).performClick();
        assertEquals("11", shadowOf(detail).getNextStartedActivity().getStringExtra("guigeID"));
    }

    @Test
    public void cartChangesNumberSelectsDeletesAndChecksOutTheSelection() {
        login("0.00", "");
        // Two cart rows are made through the server command: one of sku 11 and two of sku 31.
        cmd("{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + uid + "\",\"skuId\":\"11\",\"number\":\"1\"}");
        cmd("{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + uid + "\",\"skuId\":\"31\",\"number\":\"2\"}");
        MyShopCarActivity cart = start(MyShopCarActivity.class, new Intent());
        RecyclerView list = cart.findViewById(R.id.RecyclerViewTop);
        View bar = cart.findViewById(R.id.payLLView);
        waitFor(() -> rows(list).size() == 2);
        // Selecting the first row (sku 11 at 98.00, number 1) puts 98.00 in the bar; the increase
        // then doubles it to 196.00.
        rows(list).get(0).findViewById(R.id.imageSel).performClick();
        assertEquals("¥:98.00", text(bar, R.id.tv1));
        rows(list).get(0).findViewById(R.id.btnIncrease).performClick();
        assertEquals("¥:196.00", text(bar, R.id.tv1));
        assertEquals("20", text(bar, R.id.tv2));
        // The number change reaches the server later than the screen update, hence the wait.
        waitFor(() -> Store.s(cartRow("11"), "number").equals("2"));
        // The test clicks tuiJianTV before deleting and again before paying, switching the bottom
        // bar between those two uses.
        click(cart, R.id.tuiJianTV);
        rows(list).get(1).findViewById(R.id.imageSel).performClick();
        click(cart, R.id.delAllTV);
        waitForToast("删除成功");
        waitFor(() -> rows(list).size() == 1);
        assertEquals(null, cartRow("31"));
        // After the delete the total is ¥:0, so the earlier selection of the kept row no longer
        // counts until selectAllPay picks it again.
        assertEquals("¥:0", text(bar, R.id.tv1));
        click(cart, R.id.tuiJianTV);
        click(cart, R.id.goPay);
        waitForToast("请先选择商品");
        click(cart, R.id.selectAllPay);
        assertEquals("¥:196.00", text(bar, R.id.tv1));
        click(cart, R.id.goPay);
        OrderOKActivity2Car checkout = next(cart, OrderOKActivity2Car.class);
        // The checkout total equals the cart's 196.00, and only the one selected row is listed.
        assertEquals("合计  ¥:196.00", text(checkout, R.id.tv10));
        assertEquals(1, rows(checkout.findViewById(R.id.RecyclerView)).size());
    }

    /** Opens the point picker from an order screen and picks the row with this text. */
    private void choosePoint(ActivityController<?> orderScreen, String rowText) {
        // tv1 opens the point picker on both order screens.
        click(orderScreen.get(), R.id.tv1);
        ActivityController<SelectAreaActivityTemp> picker = openNext(orderScreen, SelectAreaActivityTemp.class);
        RecyclerView formal = picker.get().findViewById(R.id.zhenRecyclerView);
        RecyclerView temporary = picker.get().findViewById(R.id.linRecyclerView);
        // Only the formal list is waited for; the temporary list is read as it is at that moment.
        waitFor(() -> rows(formal).size() > 0);
        List<View> all = rows(temporary);
        all.addAll(rows(formal));
        // Temporary rows come first, then formal ones. Every row whose tv1 matches is clicked, so
        // a name in both lists gets two clicks.
        for (View row : all) {
            if (((TextView) row.findViewById(R.id.tv1)).getText().toString().equals(rowText)) {
                row.performClick();
            }
        }
        // Picking a point must finish the picker. The order screen is then restarted and resumed
        // so it shows the choice.
        assertTrue(picker.get().isFinishing());
        orderScreen.restart().resume();
    }

    /** What the detail's buy-now sheet hands the order screen for one pack of dried mushrooms. */
    private static Intent buyOneDriedMushroom() {
        // One pack costs 25.00. An order total of 30.00 for one pack is this 25.00 plus a 5.00
        // fee.
        return new Intent().putExtra("goodNumber", "1").putExtra("tupian", "").putExtra("jiage", "25.00")
                .putExtra("guigeID", "31").putExtra("name", "香菇干货").putExtra("gongxianzhi", "3").putExtra("kucunNumber", "600");
    }

    @Test
    public void orderScreenKeepsItsPointWhenLeftAndCountsTheFeeOfATemporaryOne() {
        login("0.00", "");
        // The earlier order at point 1 makes the screen open on that point, whose name the wait
        // checks.
        order("31", 1);
        ActivityController<OrderOKActivity> buy = open(OrderOKActivity.class, buyOneDriedMushroom());
        waitFor(() -> text(buy.get(), R.id.tv1).equals("阳光社区"));
        // Leaving the screen and returning to it must keep the loaded point instead of clearing
        // it.
        buy.pause().stop();
        buy.restart().resume();
        assertEquals("阳光社区", text(buy.get(), R.id.tv1));
        click(buy.get(), R.id.goPay);
        // There must be two orders: the one from order() and the one this click makes, which must
        // carry pointId 1.
        waitFor(() -> store.where("orders", "uid", uid).size() == 2);
        assertEquals("1", Store.s(lastOrder(), "pointId"));

        // Creates a temporary point and a delivery order to it (flag 2). The next order screen is
        // expected to open on that point.
        JsonObject temp = cmd("{\"cmd\":\"saveTempoint\",\"uid\":\"" + uid
                + "\",\"name\":\"桃源小区\",\"provinceCityArea\":\"广东省深圳市南山区\",\"address\":\"桃源路6号\"}");
        cmd("{\"cmd\":\"saveOrder\",\"type\":\"1\",\"uid\":\"" + uid + "\",\"skuId\":\"31\",\"number\":\"1\",\"temppointId\":\""
                + Store.s(temp, "id") + "\",\"flag\":\"2\",\"address\":\"桃源路6号2栋\",\"userName\":\"王五\",\"phone\":\"13600001111\"}");
        OrderOKActivity again = start(OrderOKActivity.class, buyOneDriedMushroom());
        waitFor(() -> text(again, R.id.tv1).equals("桃源小区"));
        // 30.00 is the 25.00 pack plus the 5.00 fee for a temporary point. One more pack gives 2 ×
        // 25.00 + 5.00 = 55.00.
        assertEquals("¥:30.00", text(again, R.id.tv10));
        again.findViewById(R.id.btnIncrease).performClick();
        waitFor(() -> text(again, R.id.tv10).equals("¥:55.00"));
    }

    @Test
    public void cartCheckoutOpensWithNoDeliveryFeeStored() {
        login("0.00", "");
        // With an empty fee in the session, the checkout must still open. It must show 59.80 for
        // two units of sku 21, 29.90 each, with no fee added.
        SPTool.addSessionMap("userSendFee", "");
        cmd("{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + uid + "\",\"skuId\":\"21\",\"number\":\"2\"}");
        MyShopCarActivity cart = start(MyShopCarActivity.class, new Intent());
        waitFor(() -> rows(cart.findViewById(R.id.RecyclerViewTop)).size() == 1);
        click(cart, R.id.selectAllPay);
        click(cart, R.id.goPay);
        OrderOKActivity2Car checkout = next(cart, OrderOKActivity2Car.class);
        assertEquals("合计  ¥:59.80", text(checkout, R.id.tv10));
    }

    @Test
    public void buyNowChoosesPointChecksFieldsAndCreatesOrder() {
        login("0.00", "");
        ActivityController<CuiCaiMoGuDetailActivity> detail = detail("2");
        click(detail.get(), R.id.qujiesuan);
        // The increase makes 2 units, and the order screen shows 59.80 before any point is chosen.
        popup().findViewById(R.id.btnIncrease).performClick();
        popup().findViewById(R.id.okID).performClick();
        ActivityController<OrderOKActivity> buy = openNext(detail, OrderOKActivity.class);
        assertEquals("¥ 59.80", text(buy.get(), R.id.tv10));
        // The edit hint is used as the sign that the screen's data has loaded.
        waitFor(() -> "请输入您的姓名".equals(String.valueOf(buy.get().<TextView>findViewById(R.id.edit1).getHint())));
        click(buy.get(), R.id.goPay);
        waitForToast("请先选择社区");
        choosePoint(buy, "绿地花园");
        // The point's station name fills tv3, and the total changes from the "¥ " form to "¥:"
        // with no fee added.
        assertEquals("绿地花园驿站", text(buy.get(), R.id.tv3));
        assertEquals("¥:59.80", text(buy.get(), R.id.tv10));
        click(buy.get(), R.id.goPay);
        waitForToast("联系人不能为空");
        type(buy.get(), R.id.edit1, "赵六");
        // A four-digit number is refused as a phone number; the eleven-digit one below passes.
        type(buy.get(), R.id.edit2, "1234");
        click(buy.get(), R.id.goPay);
        waitForToast("手机号码不正确");
        type(buy.get(), R.id.edit2, "13612345678");
        click(buy.get(), R.id.goPay);
        waitFor(() -> lastOrder() != null);
        JsonObject order = lastOrder();
        // A new unpaid order has status 1, point 2 with owner 3, and an id of at least 20
        // characters.
        assertEquals("1", Store.s(order, "status"));
        assertEquals("59.80", Store.s(order, "orderMoney"));
        assertEquals("2", Store.s(order, "pointId"));
        assertEquals("3", Store.s(order, "pointUid"));
        assertTrue(Store.s(order, "id").length() >= 20);
        waitFor(() -> buy.get().isFinishing());
        // Once the order is made, the screen finishes and opens the payment screen with the same
        // 59.80.
        XuPayActivityZhi pay = next(buy.get(), XuPayActivityZhi.class);
        assertEquals("59.80", text(pay, R.id.tv1));
    }

    @Test
    public void cartCheckoutByDeliveryThenPaysWithBalance() {
        login("300.00", "123456");
        cmd("{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + uid + "\",\"skuId\":\"21\",\"number\":\"2\"}");
        ActivityController<MyShopCarActivity> cart = open(MyShopCarActivity.class, new Intent());
        waitFor(() -> rows(cart.get().findViewById(R.id.RecyclerViewTop)).size() == 1);
        click(cart.get(), R.id.selectAllPay);
        click(cart.get(), R.id.goPay);
        ActivityController<OrderOKActivity2Car> checkout = openNext(cart, OrderOKActivity2Car.class);
        choosePoint(checkout, "阳光社区");
        type(checkout.get(), R.id.edit1, "钱七");
        type(checkout.get(), R.id.edit2, "13612345678");
        // selectedView2 adds the 5.00 fee: 59.80 + 5.00 = 64.80. From then on, submitting also
        // requires a detailed address.
        click(checkout.get(), R.id.selectedView2);
        assertEquals("合计  ¥:64.80", text(checkout.get(), R.id.tv10));
        click(checkout.get(), R.id.goPay);
        waitForToast("详细地址不能为空");
        type(checkout.get(), R.id.xiangxiAdd, "阳光路8号3栋");
        click(checkout.get(), R.id.goPay);
        waitFor(() -> checkout.get().isFinishing());
        JsonObject order = lastOrder();
        assertEquals("64.80", Store.s(order, "orderMoney"));
        // Type 2 here, where the single-goods order helper sends 1. The cart row for sku 21 is
        // gone once the order is made.
        assertEquals("2", Store.s(order, "type"));
        assertEquals(null, cartRow("21"));
        XuPayActivity pay = openNext(checkout, XuPayActivity.class).get();
        waitFor(() -> text(pay, R.id.tv2).equals("账户余额(300.00)"));
        // In these tests, CbWeiXin followed by okID leads to the password popup. Typing all six
        // digits submits it with no further click.
        click(pay, R.id.CbWeiXin);
        click(pay, R.id.okID);
        ((TextView) popup().findViewById(R.id.inputView)).setText("123456");
        waitFor(pay::isFinishing);
        PaySuccessActivity success = next(pay, PaySuccessActivity.class);
        // 300.00 − 64.80 = 235.20 is the balance shown after paying.
        waitFor(() -> text(success, R.id.tv2).equals("¥:235.20"));
        assertEquals("+20", text(success, R.id.tv3));
        assertEquals(1, rows(success.findViewById(R.id.RecyclerView)).size());
        // order was read before paying, so it shows the new status only if the store hands back
        // its own row objects.
        assertEquals("2", Store.s(order, "status"));
    }

    @Test
    public void balancePaymentAsksAgainOnWrongPasswordAndThirdPartyStaysUnpaid() {
        JsonObject user = login("100.00", "123456");
        // With a balance of 100.00, two 25.00 packs make 50.00 to pay.
        JsonObject answer = order("31", 2);
        Intent intent = new Intent().putExtra("orderId", Store.s(answer, "orderId"))
                .putExtra("orderNum", Store.s(answer, "orderNum")).putExtra("orderMoney", Store.s(answer, "orderMoney"));
        XuPayActivityZhi pay = start(XuPayActivityZhi.class, intent);
        waitFor(() -> text(pay, R.id.tv2).equals("账户余额(100.00)"));
        click(pay, R.id.okID);
        waitForToast("请先选择支付方式");
        // CbWYuE and CbZFB each end in a failure toast and leave the order unpaid; only CbWeiXin
        // opens the password popup.
        click(pay, R.id.CbWYuE);
        click(pay, R.id.okID);
        waitForToast("支付失败,请稍后重试");
        click(pay, R.id.CbZFB);
        click(pay, R.id.okID);
        waitForToast("您尚未安装微信或者安装的微信版本不支持");
        JsonObject order = store.find("orders", "id", Store.s(answer, "orderId"));
        assertEquals("1", Store.s(order, "status"));
        click(pay, R.id.CbWeiXin);
        click(pay, R.id.okID);
        // first keeps the popup from the wrong password. A different popup appearing shows that
        // the screen asked again.
        View first = popup();
        ((TextView) first.findViewById(R.id.inputView)).setText("654321");
        waitFor(() -> popup() != first);
        assertEquals("1", Store.s(order, "status"));
        ((TextView) popup().findViewById(R.id.inputView)).setText("123456");
        waitForToast("支付成功");
        PaySuccessActivityZhi success = next(pay, PaySuccessActivityZhi.class);
        waitFor(() -> text(success, R.id.tv1).equals("¥:50.00"));
        assertEquals(1, rows(success.findViewById(R.id.RecyclerView)).size());
        assertEquals("2", Store.s(order, "status"));
        // The balance is 100.00 − 50.00, contribution 6 is added, and one balance record and one
        // bill record are written.
        assertEquals("50.00", Store.s(user, "balance"));
        assertEquals("6", Store.s(user, "contribution"));
        assertEquals("-50.00", Store.s(store.where("balanceRecords", "uid", uid).get(0), "money"));
        assertEquals("+6", Store.s(store.where("billRecords", "uid", uid).get(0), "score"));

        login("100.00", "");
        answer = order("31", 1);
        // The intent from above is reused with only orderId replaced, so orderNum and orderMoney
        // still belong to the first order.
        XuPayActivityZhi noPassword = start(XuPayActivityZhi.class, intent.putExtra("orderId", Store.s(answer, "orderId")));
        waitFor(() -> text(noPassword, R.id.tv2).equals("账户余额(100.00)"));
        click(noPassword, R.id.CbWeiXin);
        click(noPassword, R.id.okID);
        // With no pay password stored, the balance path opens the set-password screen instead of
        // the popup.
        next(noPassword, SettPayPawActivity.class);
    }

    @Test
    public void refusalsKeepStockBalanceAndOrderAsTheyWere() {
        JsonObject user = login("10.00", "123456");
        order("31", 1);
        // Asks for three units of sku 41 while the intent shows a stock of 2.
        Intent intent = new Intent().putExtra("goodNumber", "3").putExtra("tupian", "").putExtra("jiage", "58.00")
                .putExtra("guigeID", "41").putExtra("name", "野生牛肝菌").putExtra("gongxianzhi", "6").putExtra("kucunNumber", "2");
        String stock = Store.s(store.find("skus", "id", "41"), "store");
        OrderOKActivity buy = start(OrderOKActivity.class, intent);
        waitFor(() -> text(buy, R.id.tv1).equals("阳光社区"));
        click(buy, R.id.goPay);
        waitForToast("野生牛肝菌100g库存不足");
        // The refused order leaves the sku's stock as it was read before.
        assertEquals(stock, Store.s(store.find("skus", "id", "41"), "store"));
        // The refusal made no order, so the latest is still the 25.00 one from order(). Its id
        // comes from the store row's id field, not the command's orderId.
        JsonObject answer = lastOrder();
        XuPayActivityZhi pay = start(XuPayActivityZhi.class, new Intent().putExtra("orderId", Store.s(answer, "id"))
                .putExtra("orderNum", Store.s(answer, "orderNum")).putExtra("orderMoney", Store.s(answer, "orderMoney")));
        waitFor(() -> text(pay, R.id.tv2).equals("账户余额(10.00)"));
        click(pay, R.id.CbWeiXin);
        click(pay, R.id.okID);
        ((TextView) popup().findViewById(R.id.inputView)).setText("123456");
        // 10.00 is less than 25.00, so balance payment is refused, and neither status nor balance
        // changes.
        waitForToast("余额不足");
        assertEquals("1", Store.s(answer, "status"));
        assertEquals("10.00", Store.s(user, "balance"));
    }

    @Test
    public void temporaryPointAddedWithRegionPickerThenChosen() {
        login("0.00", "");
        ActivityController<OrderOKActivity> buy = open(OrderOKActivity.class, buyOneDriedMushroom());
        click(buy.get(), R.id.tv1);
        ActivityController<SelectAreaActivityTemp> picker = openNext(buy, SelectAreaActivityTemp.class);
        // Until its points come, the picker's loading dialog would be the latest dialog below.
        waitFor(() -> rows(picker.get().findViewById(R.id.zhenRecyclerView)).size() > 0);
        click(picker.get(), R.id.addHome);
        AddHomeActivity add = openNext(picker, AddHomeActivity.class).get();
        click(add, R.id.okID);
        // The empty-region refusal is shown at once, so the toast is read without waiting.
        assertEquals("地区不能为空", ShadowToast.getTextOfLatestToast());
        // The click is repeated on each poll until the region dialog shows, so an early click that
        // opens nothing does not end the test.
        waitFor(() -> {
            click(add, R.id.linView);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog region = ShadowDialog.getLatestDialog();
        List<ListView> columns = views(region.getWindow().getDecorView(), ListView.class);
        // Three columns, for province, city and district, are clicked by position; picks 2, 1 and
        // 1 give the text checked next.
        columns.get(0).performItemClick(null, 2, 2);
        columns.get(1).performItemClick(null, 1, 1);
        columns.get(2).performItemClick(null, 1, 1);
        withText(region.getWindow().getDecorView(), "确定").performClick();
        assertEquals("广东省深圳市南山区", text(add, R.id.text));
        type(add, R.id.edit1, "桃源小区");
        type(add, R.id.edit2, "桃源路6号");
        click(add, R.id.okID);
        waitForToast("提交成功");
        assertTrue(add.isFinishing());
        // Back on the picker, the new temporary point must be its only temporary row, and it is
        // picked.
        picker.restart().resume();
        waitFor(() -> rows(picker.get().findViewById(R.id.linRecyclerView)).size() == 1);
        rows(picker.get().findViewById(R.id.linRecyclerView)).get(0).performClick();
        buy.restart().resume();
        assertEquals("桃源小区", text(buy.get(), R.id.tv1));
        assertEquals("广东省深圳市南山区", text(buy.get(), R.id.tv2));
        type(buy.get(), R.id.edit1, "孙八");
        type(buy.get(), R.id.edit2, "13612345678");
        click(buy.get(), R.id.selectedView1);
        // A temporary point refuses self-pickup, so the order stays on delivery and needs the
        // detailed address.
        waitForToast("临时自提点不支持自提");
        click(buy.get(), R.id.goPay);
        waitForToast("详细地址不能为空");
        type(buy.get(), R.id.jiaEd, "桃源路6号2栋");
        click(buy.get(), R.id.goPay);
        waitFor(() -> lastOrder() != null);
        assertEquals(Store.s(store.where("tempPoints", "uid", uid).get(0), "id"), Store.s(lastOrder(), "temppointId"));
        // One 25.00 pack plus the 5.00 fee gives 30.00.
        assertEquals("30.00", Store.s(lastOrder(), "orderMoney"));
    }

    @Test
    public void detailSharesShowsImagesAndSendsSupplyOffer() {
        login("0.00", "");
        CuiCaiMoGuDetailActivity detail = detail("3").get();
        click(detail, R.id.iv_good_detai_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps a send intent whose text ends with goods id 3.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("shopdetailsid=3"));
        ViewPager pages = views(detail.findViewById(R.id.banner), ViewPager.class).get(0);
        // Clicking the first banner page must open an image dialog.
        rows(pages).get(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(detail, R.id.fab);
        IHaveGongActivity offer = next(detail, IHaveGongActivity.class);
        type(offer, R.id.edit1, "周九");
        type(offer, R.id.edit2, "13612345678");
        click(offer, R.id.okID);
        // The empty-content refusal is shown at once, so the toast is read without waiting.
        assertEquals("供货内容不能为空", ShadowToast.getTextOfLatestToast());
        type(offer, R.id.edit3, "鲜香菇每周500斤");
        click(offer, R.id.okID);
        waitFor(offer::isFinishing);
        assertEquals("鲜香菇每周500斤", Store.s(store.where("suppliers", "uid", uid).get(0), "content"));
    }
}
