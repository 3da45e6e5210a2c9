/*
 * Exercises the order screens end to end against ShopServer: MyOrderActivity's status tabs, the
 * order detail, the pay screens, cancelling, refunding with photos, confirming receipt and
 * reviewing. Helpers set up the state: login makes a user with a hashed pay password, a balance
 * and a delivery point, and puts them in the session; order adds each sku to the cart and checks
 * out through cmd, returning the stored order row; pay settles an order directly. Tests then drive
 * the views and read results from the store. Because the store's JsonObjects are the live rows,
 * rows fetched earlier show later status and balance changes made by the server.
 */
package com.lx.cmg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx.cmg.activity.PaySuccessActivitydan;
import com.lx.cmg.activity.PaySuccessActivitydanOrderDetail;
import com.lx.cmg.activity.XuPayActivityOrder;
import com.lx.cmg.activity.XuPayActivityOrderDetail;
import com.lx.cmg.activity.XuPayActivityZhi;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.order.MyOrderActivity;
import com.lx.cmg.order.OrderFragment1;
import com.lx.cmg.order.OrderFragment2;
import com.lx.cmg.order.OrderFragment3;
import com.lx.cmg.order.OrderFragment4;
import com.lx.cmg.order.OrderFragment5;
import com.lx.cmg.order.OrderFragment6;
import com.lx.cmg.order.OrderItemDetailActivity;
import com.lx.cmg.order.PingJiaActivity;
import com.lx.cmg.order.QuXiaoOrderActivity;
import com.lx.cmg.order.ShouHouActivity;
import com.lx.cmg.order.TuiKuanJinDuActivity;
import com.lx.cmg.shangcheng.OrderCommentBean;
import com.lx.cmg.stub.ShopServer;
import com.lx.cmg.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.cmd;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.pull;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.text;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForAnswers;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the tabs, the detail, paying later, cancel, refund, receipt and review, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Static so each test's login gets a new phone suffix even though JUnit makes a new instance
     * per test; a test that logs in twice uses two numbers.
     */
    private static int users;
    private ShopServer server;
    private Store store;
    private String uid;
    /**
     * Id of the delivery point made by the latest login; order sends it as temppointId.
     */
    private String tempPoint;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        store = server.store();
    }

    /** A new logged-in buyer with pay password 123456 and a delivery address of its own. */
    private JsonObject login(String balance) {
        JsonObject user = new JsonObject();
        user.addProperty("phone", "1350000" + String.format("%04d", ++users));
        // Stored hashed, while payFromBalance types the plain digits into the password popup.
        user.addProperty("payWord", MD5Util.encrypt("123456"));
        user.addProperty("balance", balance);
        // uid is replaced on every login, so later helpers and cmd strings act as the newest user
        // until a test sets it back.
        uid = Store.s(store.insert("users", user), "id");
        JsonObject point = new JsonObject();
        point.addProperty("uid", uid);
        point.addProperty("name", "桃源小区");
        point.addProperty("provinceCityArea", "广东省深圳市南山区");
        point.addProperty("address", "桃源路6号");
        tempPoint = Store.s(store.insert("tempPoints", point), "id");
        SPTool.addSessionMap("UID", uid);
        SPTool.addSessionMap("ISLOGIN", true);
        SPTool.addSessionMap("myMoney", balance);
        return user;
    }

    /** An unpaid delivery order of one of each spec, checked out from the cart as the app does. */
    private JsonObject order(String... skuIds) {
        JsonArray cart = new JsonArray();
        for (String skuId : skuIds) {
            // Each sku becomes its own cart row of quantity 1, after which every cart row id of
            // this user is gathered into cartList.
            cmd("{\"cmd\":\"saveOrUpdateCart\",\"id\":\"\",\"uid\":\"" + uid + "\",\"skuId\":\"" + skuId + "\",\"number\":\"1\"}");
        }
        for (JsonObject row : store.where("carts", "uid", uid)) {
            cart.add(Store.s(row, "id"));
        }
        // The request sends login's point as temppointId with a fixed address and contact; the
        // answer's orderId is looked up in the store, so callers hold the live order row.
        JsonObject answer = cmd("{\"cmd\":\"saveOrder\",\"type\":\"1\",\"uid\":\"" + uid + "\",\"cartList\":" + cart
                + ",\"temppointId\":\"" + tempPoint + "\",\"flag\":\"2\",\"address\":\"桃源路6号2栋\",\"userName\":\"孙八\",\"phone\":\"13612345678\"}");
        return store.find("orders", "id", Store.s(answer, "orderId"));
    }

    private void pay(JsonObject order) {
        // Result 0 is the success answer here; the last test shows that refused moves answer 1.
        assertEquals("0", Store.s(cmd("{\"cmd\":\"payOrder\",\"id\":\"" + Store.s(order, "id") + "\",\"uid\":\"" + uid + "\"}"), "result"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(FragmentActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return (T) activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.RecyclerView);
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The row showing this order's number, laid out tall enough to hold every row. */
    private static View row(RecyclerView list, JsonObject order) {
        // Children exist only after layout, so the list is measured and laid out on every call
        // before the search; a row matches when tv1 reads 订单编号: followed by the order number,
        // otherwise AssertionError is thrown.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.tv1).equals("订单编号:" + Store.s(order, "orderNum"))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row of order " + Store.s(order, "orderNum"));
    }

    private static Object field(Object of, String name) throws Exception {
        // getDeclaredField looks only in the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = of.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    /** Pays on a pay screen from the balance ("CbWeiXin" is the balance choice) with the pay password. */
    private static void payFromBalance(Activity pay, String balance) {
        // Waiting for the balance line first confirms the screen's balance answer has arrived
        // before paying.
        waitFor(() -> text(pay, R.id.tv2).equals("账户余额(" + balance + ")"));
        click(pay, R.id.CbWeiXin);
        click(pay, R.id.okID);
        // The password popup is the latest PopupWindow; no confirm click follows the typed digits
        // before the wait for the screen to finish.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.inputView)).setText("123456");
        waitFor(pay::isFinishing);
    }

    /** Adds photos through the image grid of a screen: the picker opens, the photos are chosen, the result comes back. */
    private static void addPhoto(Activity screen, GridView grid, String... names) throws Exception {
        // Real 200×150 PNG files are written into the public pictures directory so the picker's
        // listing contains them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (String name : names) {
            ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The add control sits in the grid's last cell, whatever number of photos comes before it.
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).findViewById(R.id.add).performClick();
        MultiImageSelectorActivity picker = next(screen, MultiImageSelectorActivity.class);
        // The picker's views are reached by position: child 1 of its root is the photo list and
        // child 0 is the control clicked to confirm.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView photos = (ListView) root.getChildAt(1);
        for (String name : names) {
            int row = 0;
            // Each file's row is found by comparing its absolute path with the list item at that
            // position.
            while (!new File(dir, name).getAbsolutePath().equals(photos.getItemAtPosition(row))) {
                row++;
            }
            photos.performItemClick(photos.getAdapter().getView(row, null, photos), row, row);
        }
        root.getChildAt(0).performClick();
        // Robolectric does not deliver results between activities by itself, so the picker's
        // result code and intent are handed to the screen as its activity result.
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void tabsListOrdersByStatusPagedWithPullToRefreshAndEmptyText() {
        login("100.00");
        // Eleven unpaid orders plus one paid one make twelve, so the first page holds 10 and
        // loading more brings the other 2.
        for (int i = 0; i < 11; i++) {
            order("31");
        }
        JsonObject paid = order("21");
        pay(paid);
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        OrderFragment1 all = tab(orders, 0, OrderFragment1.class);
        RecyclerView list = list(all);
        waitFor(() -> count(list) == 10);
        assertEquals("待发货", text(row(list, paid), R.id.tv2));
        assertEquals("申请退款", text(row(list, paid), R.id.button3));
        // pull with false loads the next page; with true, used later, it refreshes from the first
        // page.
        pull(all.getView().findViewById(R.id.SmartRefreshLayout), false);
        waitFor(() -> count(list) == 12);
        // The Home4Data broadcast makes the tab reload only its first page, so the list drops from
        // 12 rows back to 10.
        orders.sendBroadcast(new Intent("Home4Data").putExtra("Home4Data", "Home4Data"));
        waitForAnswers();
        assertEquals(10, count(list));

        // An order made after the list loaded appears only after a refresh, and as the top row, so
        // the newest orders come first.
        JsonObject newest = order("31");
        pull(all.getView().findViewById(R.id.SmartRefreshLayout), true);
        waitFor(() -> count(list) == 10 && list.getChildCount() > 0 && row(list, newest) == list.getChildAt(0));
        assertEquals("去支付", text(row(list, newest), R.id.button2));

        // Twelve orders are unpaid now, so the unpaid tab's first page is full at 10, while only
        // the one paid order waits for shipping.
        RecyclerView unpaid = list(tab(orders, 1, OrderFragment2.class));
        waitFor(() -> count(unpaid) == 10);
        RecyclerView toShip = list(tab(orders, 2, OrderFragment3.class));
        waitFor(() -> count(toShip) == 1);
        assertEquals("¥:" + Store.s(paid, "orderMoney"), text(row(toShip, paid), R.id.tv4));

        // No order has reached review, so this tab shows the empty text and hides its refresh
        // layout.
        OrderFragment5 toReview = tab(orders, 4, OrderFragment5.class);
        waitFor(() -> toReview.getView().findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);
        assertEquals("没有发现新数据~", text(toReview.getView(), R.id.noDataText));
        assertEquals(View.GONE, toReview.getView().findViewById(R.id.SmartRefreshLayout).getVisibility());
    }

    @Test
    public void detailAndPayingLaterFromListAndDetailWithOneOrSeveralItems() {
        // 300.00 is enough for both balance payments made in this test.
        JsonObject user = login("300.00");
        JsonObject one = order("31");
        JsonObject several = order("31", "21");
        JsonObject fromDetail = order("21", "11");
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        RecyclerView unpaid = list(tab(orders, 1, OrderFragment2.class));
        waitFor(() -> count(unpaid) == 3);
        // Only the unpaid page is selected; the to-ship fragment is found as its neighbour and
        // starts out empty.
        OrderFragment3 toShip = tab(orders, 1, OrderFragment3.class);
        waitFor(() -> toShip.getView().findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);

        // An order of one item is paid on XuPayActivityZhi, an order of several on
        // XuPayActivityOrder.
        row(unpaid, one).findViewById(R.id.button2).performClick();
        assertEquals(Store.s(one, "orderMoney"), text(next(orders, XuPayActivityZhi.class), R.id.tv1));

        row(unpaid, several).findViewById(R.id.button2).performClick();
        XuPayActivityOrder pay = next(orders, XuPayActivityOrder.class);
        assertEquals(Store.s(several, "orderMoney"), text(pay, R.id.tv1));
        payFromBalance(pay, "300.00");
        PaySuccessActivitydan paid = next(pay, PaySuccessActivitydan.class);
        assertEquals(Store.s(several, "orderMoney"), text(paid, R.id.tv1));
        assertEquals(2, count(paid.findViewById(R.id.RecyclerView)));
        // The row fetched before paying now reads status 2, because it is the store's live object.
        assertEquals("2", Store.s(several, "status"));
        waitFor(() -> count(unpaid) == 2);
        waitFor(() -> count(list(toShip)) == 1);
        assertEquals(View.VISIBLE, toShip.getView().findViewById(R.id.SmartRefreshLayout).getVisibility());

        // Tapping allSize opens the detail, while button2 opens payment.
        row(unpaid, one).findViewById(R.id.allSize).performClick();
        OrderItemDetailActivity oneDetail = next(orders, OrderItemDetailActivity.class);
        waitFor(() -> text(oneDetail, R.id.tv1).equals("待付款"));
        click(oneDetail, R.id.button2);
        next(oneDetail, XuPayActivityZhi.class);

        row(unpaid, fromDetail).findViewById(R.id.allSize).performClick();
        OrderItemDetailActivity detail = next(orders, OrderItemDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv1).equals("待付款"));
        // relPay is hidden while the order is unpaid and shown after payment, when tv10 reads 余额.
        assertEquals(View.GONE, detail.findViewById(R.id.relPay).getVisibility());
        assertEquals(Store.s(fromDetail, "orderNum"), text(detail, R.id.tv12));
        assertEquals("配送", text(detail, R.id.tv4));
        assertEquals("桃源路6号2栋", text(detail, R.id.tv7));
        assertEquals("¥" + Store.s(fromDetail, "orderMoney"), text(detail, R.id.tv9));
        assertEquals(2, count(detail.findViewById(R.id.RecyclerView)));
        click(detail, R.id.button2);
        XuPayActivityOrderDetail payDetail = next(detail, XuPayActivityOrderDetail.class);
        // The balance is read after the first payment, so the second pay screen must show what is
        // left.
        String left = Store.s(user, "balance");
        payFromBalance(payDetail, left);
        PaySuccessActivitydanOrderDetail paidDetail = next(payDetail, PaySuccessActivitydanOrderDetail.class);
        assertEquals(Store.s(fromDetail, "orderMoney"), text(paidDetail, R.id.tv1));
        assertEquals(2, count(paidDetail.findViewById(R.id.RecyclerView)));
        assertEquals("2", Store.s(fromDetail, "status"));
        waitFor(() -> text(detail, R.id.tv1).equals("待发货"));
        assertEquals("余额", text(detail, R.id.tv10));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.relPay).getVisibility());
        assertEquals("申请退款", text(detail, R.id.button1));
        // BigDecimal keeps the two decimal places that the stored string has, for example 225.00
        // minus 57.50 gives 167.50 as plain text.
        assertEquals(new BigDecimal(left).subtract(new BigDecimal(Store.s(fromDetail, "orderMoney"))).toPlainString(),
                Store.s(user, "balance"));
    }

    @Test
    public void cancelUnpaidOrderWithReasonFromItsDetail() {
        // A zero balance is enough, since an unpaid order is cancelled without any payment.
        login("0.00");
        // Stock is read before ordering and must be equal after the cancel, so placing an order
        // and cancelling it leaves stock as it was.
        String stock = Store.s(store.find("skus", "id", "31"), "store");
        JsonObject order = order("31");
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        RecyclerView all = list(tab(orders, 0, OrderFragment1.class));
        waitFor(() -> count(all) == 1);
        row(all, order).findViewById(R.id.allSize).performClick();
        OrderItemDetailActivity detail = next(orders, OrderItemDetailActivity.class);
        waitFor(() -> text(detail, R.id.button1).equals("取消订单"));
        click(detail, R.id.button1);
        QuXiaoOrderActivity cancel = next(detail, QuXiaoOrderActivity.class);
        RecyclerView reasons = cancel.findViewById(R.id.RecyclerView);
        waitFor(() -> count(reasons) == store.table("cancelReasons").size());
        // Submitting before any reason is chosen is refused with a toast, and the screen stays
        // open.
        click(cancel, R.id.okID);
        waitForToast("取消理由不能为空");
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 2000);
        // Picks the third reason in the laid-out list; its text is what the server stores as
        // cancelReason.
        reasons.getChildAt(2).performClick();
        click(cancel, R.id.okID);
        waitFor(cancel::isFinishing);
        assertEquals("8", Store.s(order, "status"));
        assertEquals("商品选错了", Store.s(order, "cancelReason"));
        assertEquals(stock, Store.s(store.find("skus", "id", "31"), "store"));
        waitFor(() -> text(detail, R.id.tv1).equals("已取消"));
        // A cancelled order shows no action buttons, neither in the detail nor in its list row.
        assertEquals(View.GONE, detail.findViewById(R.id.RelViewButton).getVisibility());
        waitFor(() -> text(row(all, order), R.id.tv2).equals("已取消"));
        assertEquals(View.GONE, row(all, order).findViewById(R.id.ButtonView).getVisibility());
    }

    @Test
    public void refundWithReasonsAndPhotoThenFollowItsProgress() throws Exception {
        login("100.00");
        JsonObject order = order("31");
        pay(order);
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        RecyclerView toShip = list(tab(orders, 2, OrderFragment3.class));
        waitFor(() -> count(toShip) == 1);
        // On a paid order, button3 is the refund action, labelled 申请退款 in the tabs test.
        row(toShip, order).findViewById(R.id.button3).performClick();
        ShouHouActivity refund = next(orders, ShouHouActivity.class);
        RecyclerView reasons = refund.findViewById(R.id.RecyclerViewInfo);
        // Reasons and the order's goods come in two answers.
        waitFor(() -> count(reasons) == store.table("refundReasons").size() && count(refund.findViewById(R.id.RecyclerView)) > 0);
        assertEquals(1, count(refund.findViewById(R.id.RecyclerView)));
        click(refund, R.id.okID);
        waitForToast("取消理由不能为空");
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1080, 2000);
        // Two reasons are chosen; the stored refundReason joins them with a comma and a space in
        // list order.
        reasons.getChildAt(1).performClick();
        reasons.getChildAt(3).performClick();
        ((EditText) refund.findViewById(R.id.editFeed)).setText("等了一周还没发货");
        GridView photos = refund.findViewById(R.id.gvBannerImage);
        // An upload that can't reach the server is told of, and its photo can be taken away again.
        System.setProperty("cmg.server", "http://127.0.0.1:1");
        addPhoto(refund, photos, "refund.png");
        System.setProperty("cmg.server", server.url());
        waitForToast("网络错误,请稍后重试");
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.del).performClick();
        // Deleting the only photo leaves just the add cell; after the second add the grid holds
        // the photo plus the add cell.
        assertEquals(1, photos.getAdapter().getCount());
        addPhoto(refund, photos, "refund.png");
        assertEquals(2, photos.getAdapter().getCount());
        // Submitting waits until listUrl1 holds the uploaded address, which arrives asynchronously
        // after the picker result.
        waitFor(() -> {
            try {
                return !((List<?>) field(refund, "listUrl1")).isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        click(refund, R.id.okID);
        waitForToast("申请已提交,请等待审核");
        assertTrue(refund.isFinishing());
        assertEquals("6", Store.s(order, "status"));
        assertEquals("不想要了, 未按约定时间发货", Store.s(order, "refundReason"));
        assertEquals("等了一周还没发货", Store.s(order, "reason"));
        // Uploaded images are stored as addresses under the server's /img/up/ path.
        assertTrue(order.getAsJsonArray("refundImages").get(0).getAsString().startsWith(server.url() + "/img/up/"));

        // Tab 5 lists refunds; tapping the row itself, not a button, opens the progress screen.
        RecyclerView refunds = list(tab(orders, 5, OrderFragment6.class));
        waitFor(() -> count(refunds) == 1);
        row(refunds, order).performClick();
        TuiKuanJinDuActivity progress = next(orders, TuiKuanJinDuActivity.class);
        waitFor(() -> text(progress, R.id.tv3).equals("退款中"));
        assertEquals("不想要了, 未按约定时间发货", text(progress, R.id.tv4));
        assertEquals("¥ " + Store.s(order, "orderMoney"), text(progress, R.id.tv5));
        assertEquals("余额", text(progress, R.id.tv6));
    }

    @Test
    public void confirmReceiptThenReviewWithStarsTextAndPhoto() throws Exception {
        JsonObject user = login("100.00");
        JsonObject order = order("31", "21");
        pay(order);
        order.addProperty("status", "3");                 // the shop has delivered it
        // A contribution of 98 is set so that the review reward lifts the user to grade 2, which
        // is checked at the end.
        user.addProperty("contribution", "98");
        JsonObject goods = store.find("goods", "id", "3");
        // The goods' rating count, which the review must raise by exactly one.
        int ratings = Integer.parseInt(Store.s(goods, "number"));
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent());
        RecyclerView toReceive = list(tab(orders, 3, OrderFragment4.class));
        waitFor(() -> count(toReceive) == 1);
        assertEquals("仓库发货48小时后默认收货", text(row(toReceive, order), R.id.tv6));
        // The tab's score answer (shown in the dialog) arrives before the receipt's.
        waitForAnswers();
        row(toReceive, order).findViewById(R.id.button2).performClick();
        waitForToast("确认收货成功");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The reward amount in the dialog title comes from the score config answer awaited
        // earlier.
        assertTrue(text(ask.getWindow().getDecorView(), R.id.titleName).contains("奖励贡献值+" + store.config("score")));
        ask.findViewById(R.id.okID).performClick();
        assertEquals("4", Store.s(order, "status"));
        // Contribution is unchanged after receipt; it grows only once the review is submitted.
        assertEquals("98", Store.s(user, "contribution"));

        RecyclerView toReview = list(tab(orders, 4, OrderFragment5.class));
        waitFor(() -> count(toReview) == 1);
        row(toReview, order).findViewById(R.id.button2).performClick();
        PingJiaActivity review = next(orders, PingJiaActivity.class);
        RecyclerView items = review.findViewById(R.id.RecyclerView);
        waitFor(() -> count(items) == 2);
        // The contribution shown after the review comes in a second answer.
        waitForAnswers();
        click(review, R.id.okID);
        // A review with no stars is refused with a toast before anything is sent.
        waitForToast("请选择星星给出评分");
        items.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 1080, 2000);
        // The screen's per-item comment list, read directly so image strings can be watched while
        // uploads finish.
        List<?> comments = (List<?>) field(review, "commentBeans");
        // Two photos for the second item, then one for the first: each item keeps its own.
        addPhoto(review, items.getChildAt(1).findViewById(R.id.gvBannerImage), "review1.png", "review2.png");
        // Two uploads on one item are joined with |, so the string contains | only once both have
        // returned.
        waitFor(() -> ((OrderCommentBean) comments.get(1)).getImages().contains("|"));
        String[] second = ((OrderCommentBean) comments.get(1)).getImages().split("\\|");
        // Laid out again after each picker round so the child views reflect the adapter's current
        // data.
        items.layout(0, 0, 1080, 2000);
        addPhoto(review, items.getChildAt(0).findViewById(R.id.gvBannerImage), "review.png");
        waitFor(() -> ((OrderCommentBean) comments.get(0)).getImages().contains("/img/up/"));
        items.layout(0, 0, 1080, 2000);
        GridView secondPhotos = items.getChildAt(1).findViewById(R.id.gvBannerImage);
        // Two photos plus the add cell.
        assertEquals(3, secondPhotos.getAdapter().getCount());
        // A photo taken away after its upload is not sent with the review.
        secondPhotos.getAdapter().getView(1, null, secondPhotos).findViewById(R.id.del).performClick();
        items.layout(0, 0, 1080, 2000);
        // Four stars on both items; the first item's tv4 then reads 很满意.
        for (int i = 0; i < 2; i++) {
            ((RatingBar) items.getChildAt(i).findViewById(R.id.score)).setRating(4f);
        }
        View item = items.getChildAt(0);
        assertEquals("很满意", text(item, R.id.tv4));
        ((EditText) item.findViewById(R.id.editFeed)).setText("很新鲜");
        click(review, R.id.okID);
        waitForToast("贡献您晋级成功");
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("贡献值+" + store.config("score") + "已存入账户", text(done.getWindow().getDecorView(), R.id.successZhi));
        done.findViewById(R.id.okID).performClick();
        assertTrue(review.isFinishing());

        JsonObject reviewed = order.getAsJsonArray("dataList").get(0).getAsJsonObject();
        assertEquals("5", Store.s(order, "status"));
        assertEquals("4", Store.s(reviewed, "score"));
        assertEquals("很新鲜", Store.s(reviewed, "content"));
        assertTrue(Store.s(reviewed, "images").startsWith(server.url() + "/img/up/"));
        assertEquals(second[0], Store.s(order.getAsJsonArray("dataList").get(1).getAsJsonObject(), "images"));
        // Both the exact contribution and grade 2 follow from the 98 set earlier plus the config
        // score reward.
        assertEquals(String.valueOf(98 + Integer.parseInt(store.config("score"))), Store.s(user, "contribution"));
        assertEquals("2", Store.s(user, "gradeName"));
        assertEquals(String.valueOf(ratings + 1), Store.s(goods, "number"));
        // Only the latest of this user's bill records is checked, so earlier records from paying
        // do not matter.
        JsonObject bill = store.where("billRecords", "uid", uid).get(store.where("billRecords", "uid", uid).size() - 1);
        assertEquals("3", Store.s(bill, "type"));
        assertEquals("4", Store.s(bill, "scores"));
    }

    @Test
    public void ordersMoveOnOnlyForTheirBuyerAndFromTheirStatus() {
        // The order belongs to the first user; the second login moves uid to another user with no
        // orders.
        login("100.00");
        JsonObject order = order("31", "21");
        String id = Store.s(order, "id");
        String buyer = uid;
        login("0.00");
        // Another user's cancel is answered 订单不存在 and leaves the order as it was.
        assertEquals("订单不存在", Store.s(cmd("{\"cmd\":\"cancelOrder\",\"uid\":\"" + uid + "\",\"orderId\":\"" + id + "\",\"cancleReason\":\"不想买了\"}"), "resultNote"));
        uid = buyer;
        // An unpaid order can be neither refunded nor received: both answer 1, and its status
        // stays 1.
        assertEquals("1", Store.s(cmd("{\"cmd\":\"refundOrder\",\"uid\":\"" + uid + "\",\"orderId\":\"" + id + "\",\"refundReason\":\"不想要了\"}"), "result"));
        assertEquals("1", Store.s(cmd("{\"cmd\":\"reciveOrder\",\"uid\":\"" + uid + "\",\"id\":\"" + id + "\"}"), "result"));
        assertEquals("1", Store.s(order, "status"));
        String stock = Store.s(store.find("skus", "id", "21"), "store");
        String cancel = "{\"cmd\":\"cancelOrder\",\"uid\":\"" + uid + "\",\"orderId\":\"" + id + "\",\"cancleReason\":\"不想买了\"}";
        // The first cancel succeeds and gives one unit of sku 21 back to stock; a repeated cancel
        // answers 1 and adds no more.
        assertEquals("0", Store.s(cmd(cancel), "result"));
        assertEquals("1", Store.s(cmd(cancel), "result"));
        assertEquals(Integer.parseInt(stock) + 1, Integer.parseInt(Store.s(store.find("skus", "id", "21"), "store")));

        // Forcing status 4 gets evaluateOrder past the status check; with one item scored 0 the
        // whole review is refused, and the status stays 4.
        order.addProperty("status", "4");
        String oneScored = "{\"cmd\":\"evaluateOrder\",\"uid\":\"" + uid + "\",\"id\":\"" + id + "\",\"goodsList\":["
                + "{\"goodsId\":\"3\",\"score\":\"5\",\"content\":\"好\"},{\"goodsId\":\"2\",\"score\":\"0\",\"content\":\"此用户没有评价\"}]}";
        assertEquals("请选择星星给出评分", Store.s(cmd(oneScored), "resultNote"));
        assertEquals("4", Store.s(order, "status"));
    }
}
