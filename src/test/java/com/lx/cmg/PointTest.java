package com.lx.cmg;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lx.cmg.base.SPTool;
import com.lx.cmg.order.GoToYaoQingActivity;
import com.lx.cmg.order.MyDianStateActivity;
import com.lx.cmg.order.MyOrderAddActivity;
import com.lx.cmg.order.MyYaoQingActivity;
import com.lx.cmg.order.PaiHangBangActivity;
import com.lx.cmg.order.ToDayShouYiActivity;
import com.lx.cmg.order.ZiTiAddActivity;
import com.lx.cmg.stub.PointCmds;
import com.lx.cmg.stub.ShopServer;
import com.lx.cmg.stub.Store;
import com.lx.cmg.zitidian.MoneyInOutActivity;
import com.lx.cmg.zitidian.ZiTiFragment1;
import com.lx.cmg.zitidian.ZiTiFragment2;
import com.lx.cmg.zitidian.ZiTiFragment4;
import com.lx.cmg.zitidian.ZiTiFragment5;
import com.lx.cmg.zitidian.ZiTiShouHouActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.pull;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.text;
import static com.lx.cmg.AppTestSupport.type;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForAnswers;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pickup points, today's income and invitations, through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PointTest {

    /**
     * Replaced in setUp before every test; field reads the Store through it, and so do the
     * PointCmds and imgUrl calls.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    /**
     * The later login("1") shows that changing UID mid-run changes what a screen that is already
     * open puts in its share text.
     */
    private static void login(String uid) {
        SPTool.addSessionMap("UID", uid);
        SPTool.addSessionMap("ISLOGIN", true);
    }

    /**
     * Looks up the row of the table whose "id" column equals id and returns its key column through
     * Store.s. The read holds the store's monitor so that it does not interleave with other code
     * that synchronizes on the same store.
     */
    private String field(String table, String id, String key) {
        synchronized (server.store()) {
            return Store.s(server.store().find(table, "id", id), key);
        }
    }

    /**
     * Throws a NullPointerException if root has no view with that id.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The list row whose view textId shows text, or null. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only children that are currently attached are searched, so a row outside the laid-out
        // area is not found. The first child whose textId view shows the text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (text.equals(text(child, textId))) {
                return child;
            }
        }
        return null;
    }

    /** Shows the management screen's tab at position and returns its page. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T tab(ZiTiAddActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // Changing the page can attach its fragment later, so this polls until the fragment
        // manager holds an instance of the requested type.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        // The get() cannot fail here, since the wait above has just seen such a fragment.
        return (T) activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    /** The page's list once a row showing text is there (present) or gone (!present); an emptied list is hidden, its rows stale. */
    private static RecyclerView waitForRow(Fragment tab, int textId, String text, boolean present) {
        RecyclerView list = tab.getView().findViewById(R.id.RecyclerView);
        // When present is true, this needs a visible list that contains the row. When present is
        // false, either a hidden list or a missing row is enough, so an emptied list that still
        // holds stale children counts as gone.
        waitFor(() -> (list.isShown() && row(list, textId, text) != null) == present);
        return list;
    }

    @Test
    public void applyForPointThenOpenIt() {
        login("7");
        MyOrderAddActivity form = start(MyOrderAddActivity.class, new Intent());
        // Every field is still blank, so validation stops at the first one, the point name.
        click(form, R.id.okID);
        assertEquals("提货点名称不能为空", ShadowToast.getTextOfLatestToast());
        String[] values = {"阳光小区提货点", "小周", "13600000004", "北京市海淀区", "阳光路8号", "xiaozhou@example.com"};
        int[] ids = {R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5};
        // Only the first five values are typed; the sixth field stays empty, so the next submit
        // fails on the payment account.
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
        click(form, R.id.okID);
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit6, values[5]);
        click(form, R.id.okID);
        waitForToast("提交成功,请等待审核");
        // After a successful submit the user's status1 becomes "2". The state screen then shows
        // the pending details, with the address built from edit4 followed by edit5.
        assertEquals("2", field("users", "7", "status1"));
        MyDianStateActivity state = next(form, MyDianStateActivity.class);
        waitFor(() -> state.findViewById(R.id.llView2).getVisibility() == View.VISIBLE);
        assertEquals("小周", text(state, R.id.tv11));
        assertEquals("北京市海淀区阳光路8号", text(state, R.id.tv13));

        // The approval is written straight into the Store, and a fresh state screen is started so
        // that it reads the approved state and shows goAdd.
        PointCmds.review(server.store(), "7", true, "");
        MyDianStateActivity open = start(MyDianStateActivity.class, new Intent());
        waitFor(() -> open.findViewById(R.id.goAdd).getVisibility() == View.VISIBLE);
        assertTrue(text(open, R.id.successTV1).endsWith("当前佣金比例为5%"));
        click(open, R.id.goAdd);
        ZiTiAddActivity manage = waitForNext(open, ZiTiAddActivity.class);
        // Opening the management screen through goAdd sets the user's hit field to "1".
        assertEquals("1", field("users", "7", "hit"));
        assertEquals("阳光小区提货点", text(manage, R.id.titleName));
    }

    /**
     * peekNextStartedActivity leaves the intent in place, so next can still take it. This suits a
     * start that happens only after an answer arrives, unlike a plain next call.
     */
    private static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
        ShadowActivity shadow = shadowOf(from);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return next(from, type);
    }

    @Test
    public void pointDeliversHandsOverAndEarnsCommission() {
        login("3");
        // The commission rate shown on the management screen, "5%", comes from this session value.
        SPTool.addSessionMap("commission", "5");
        ZiTiAddActivity manage = start(ZiTiAddActivity.class, new Intent());
        assertEquals("当前佣金比例 5%", text(manage, R.id.tv2));
        ZiTiFragment1 toDeliver = tab(manage, 0, ZiTiFragment1.class);
        RecyclerView list = waitForRow(toDeliver, R.id.tv1, "小钱", true);
        // Tapping deliver removes the order from the to-deliver tab and moves order 301 to status
        // "3".
        row(list, R.id.tv1, "小钱").findViewById(R.id.button1).performClick();
        waitForRow(toDeliver, R.id.tv1, "小钱", false);
        assertEquals("3", field("orders", "301", "status"));

        ZiTiFragment2 toPickUp = tab(manage, 1, ZiTiFragment2.class);
        pull(toPickUp.getView().findViewById(R.id.SmartRefreshLayout), true);
        // The pull empties the tab's orders at once; the rows still shown are stale until its answer comes.
        waitForAnswers();
        list = waitForRow(toPickUp, R.id.tv1, "小钱", true);
        row(list, R.id.tv1, "小钱").findViewById(R.id.button2).performClick();
        // The pickup button opens a confirm dialog instead of acting at once; its tv_ok is what
        // moves order 301 to status "4".
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认已取货?", text(confirm.getWindow().getDecorView(), R.id.title));
        confirm.findViewById(R.id.tv_ok).performClick();
        waitForRow(toPickUp, R.id.tv1, "小钱", false);
        assertEquals("4", field("orders", "301", "status"));
        // Completing the pickup credits the point user's pointsMoney with 2.00. The income list
        // later shows that same 2.00 as the 5% commission for order 301.
        assertEquals("2.00", field("users", "3", "pointsMoney"));

        click(manage, R.id.tuiJianTV);
        // tuiJianTV leads to the income records, whose rows load asynchronously, hence the wait.
        MoneyInOutActivity income = next(manage, MoneyInOutActivity.class);
        RecyclerView records = income.findViewById(R.id.RecyclerView);
        waitFor(() -> row(records, R.id.tv1, "订单编号:2024050110000000301") != null);
        assertEquals("佣金(5%): +2.00", text(row(records, R.id.tv1, "订单编号:2024050110000000301"), R.id.tv4));
    }

    @Test
    public void pointConfirmsReceivedStock() {
        login("3");
        ZiTiAddActivity manage = start(ZiTiAddActivity.class, new Intent());
        ZiTiFragment4 stock = tab(manage, 3, ZiTiFragment4.class);
        View page = stock.getView();
        RecyclerView list = waitForRow(stock, R.id.tv1, "香菇", true);
        // The total and the count views are looked up inside the okID's parent bar, not in the
        // whole page.
        View bar = (View) page.findViewById(R.id.okID).getParent();
        // Confirming with nothing selected shows a toast and changes no stock row.
        tap(bar, R.id.okID);
        waitForToast("请选择要确认收货的商品");
        tap(page, R.id.selectAllPay);
        assertEquals("¥:49.00", text(bar, R.id.tv1));
        assertEquals("共2件", text(bar, R.id.tvNumber));
        // Select-all totals 49.00 for 2 items. Deselecting this row leaves 24.00 for 1, so the
        // deselected item costs 49.00 − 24.00 = 25.00.
        row(list, R.id.tv1, "香菇").findViewById(R.id.imageSel).performClick();
        assertEquals("¥:24.00", text(bar, R.id.tv1));
        assertEquals("共1件", text(bar, R.id.tvNumber));
        tap(bar, R.id.okID);
        waitForToast("确认收货成功");
        waitForRow(stock, R.id.tv1, "木耳", false);
        waitForRow(stock, R.id.tv1, "香菇", true);
        // Only the confirmed item's row leaves the list and changes status. Stock 1 keeps status
        // "1", stock 2 has status "2", and the bar resets to zero.
        assertEquals("1", field("stocks", "1", "status"));
        assertEquals("2", field("stocks", "2", "status"));
        assertEquals("¥:0", text(bar, R.id.tv1));
        assertEquals("共0件", text(bar, R.id.tvNumber));
        tap(page, R.id.selectImage1);
        // Selecting again gives 25.00, the price of the item that was deselected and is still
        // listed.
        assertEquals("¥:25.00", text(bar, R.id.tv1));
    }

    @Test
    public void pointShowsRefundAndCallsCustomer() {
        login("3");
        ZiTiAddActivity manage = start(ZiTiAddActivity.class, new Intent());
        ZiTiFragment5 refunds = tab(manage, 4, ZiTiFragment5.class);
        RecyclerView list = waitForRow(refunds, R.id.tv1, "小孙", true);
        View order = row(list, R.id.tv1, "小孙");
        // The refund row's button shows the refund state, and tapping it opens the after-sales
        // detail screen for that order.
        assertEquals("退款中", text(order, R.id.button3));
        order.findViewById(R.id.button3).performClick();
        ZiTiShouHouActivity refund = next(manage, ZiTiShouHouActivity.class);
        waitFor(() -> "退款中".equals(text(refund, R.id.tv3)));
        assertEquals("商品不想要了", text(refund, R.id.tv4));
        assertEquals("¥ 25.00", text(refund, R.id.tv5));
        assertEquals("余额", text(refund, R.id.tv6));

        // A denied CALL_PHONE answer starts nothing. getNextStartedActivity removes each intent it
        // returns, so the check after the denied answer sees only starts that happened after the
        // permission request.
        askToCall(manage, order, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(manage).getNextStartedActivity());
        askToCall(manage, order, PackageManager.PERMISSION_GRANTED);
        Intent dial = shadowOf(manage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13600000003", dial.getDataString());
    }

    /** Taps the customer's phone; the system asks for CALL_PHONE and the user answers. */
    private static void askToCall(Activity activity, View order, int answer) {
        tap(order, R.id.tv2);
        // Under Robolectric the permission request is recorded as a started intent. Answering it
        // with these extras feeds the names and results back to the activity as a permission
        // result.
        Intent request = shadowOf(activity).getNextStartedActivity();
        Intent result = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CALL_PHONE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void todaysIncomeClaimedOnce() {
        login("4");
        // The session supplies the income screen's figures: money 8.00, dub 2, num 5. The intent
        // adds "add" 10, which the tv3 text reports next to the 5 remaining days.
        String[][] session = {{"money", "8.00"}, {"dub", "2"}, {"id1", "1"}, {"num", "5"}, {"secondGrade", "3"}, {"secondMoney", "8.00"}};
        for (String[] entry : session) {
            SPTool.addSessionMap(entry[0], entry[1]);
        }
        Intent intent = new Intent().putExtra("add", "10").putExtra("GradeName", "3");
        ToDayShouYiActivity today = start(ToDayShouYiActivity.class, intent);
        assertEquals("收益剩余5天,贡献值+10,可增加10天收益", text(today, R.id.tv3));
        // The first tv6 click only changes the shown amount, from 8.00 to 16.00. The second click
        // claims it, which sets balance to 16.00 and lowers dub from 2 to 1.
        click(today, R.id.tv6);
        assertEquals("16.00", text(today, R.id.tv1));
        click(today, R.id.tv6);
        waitForToast("领取成功");
        assertEquals("1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.jiabeiNumber));
        assertEquals("16.00", field("users", "4", "balance"));
        assertEquals("1", field("users", "4", "dub"));

        ToDayShouYiActivity again = start(ToDayShouYiActivity.class, intent);
        // On a new screen for the same user, claiming through tv5 is refused with the
        // already-claimed toast, and balance stays 16.00.
        click(again, R.id.tv5);
        click(again, R.id.tv5);
        waitForToast("今日收益已领取");
        assertEquals("16.00", field("users", "4", "balance"));
    }

    @Test
    public void invitationsRewardInviteAndRanking() {
        login("3");
        MyYaoQingActivity invites = start(MyYaoQingActivity.class, new Intent());
        RecyclerView list = invites.findViewById(R.id.RecyclerView);
        waitFor(() -> row(list, R.id.tv1, "小钱") != null && row(list, R.id.tv1, "小孙") != null);
        // The reward dialog's contribution (score1) comes in a second answer.
        waitForAnswers();
        assertEquals("通过扫码下载地址", text(row(list, R.id.tv1, "小孙"), R.id.tv3));
        // This row's reward was already taken, so okIDCancel answers at once with a toast and no
        // server call.
        row(list, R.id.tv1, "小孙").findViewById(R.id.okIDCancel).performClick();
        assertEquals("您已领取奖励!", ShadowToast.getTextOfLatestToast());
        row(list, R.id.tv1, "小钱").findViewById(R.id.okID).performClick();
        // Taking the reward through the dialog's tv1 sets dub to "5" on the server. The row then
        // switches to its okIDCancel state, and the header reports 5 cards left.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv1).performClick();
        waitFor(() -> "5".equals(field("users", "3", "dub")));
        waitFor(() -> row(list, R.id.tv1, "小钱").findViewById(R.id.okIDCancel).getVisibility() == View.VISIBLE);
        assertEquals("剩余5张加倍卡", text(invites, R.id.tv1));
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.gongxian2).endsWith("+50。"));

        SPTool.addSessionMap("yaoqingrcode", server.imgUrl("qr3.png"));
        click(invites, R.id.FraView);
        GoToYaoQingActivity invite = next(invites, GoToYaoQingActivity.class);
        click(invite, R.id.FraView);
        // The share click starts a chooser, and the actual text intent travels as its
        // EXTRA_INTENT; the link ends with the current session UID.
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/#/yaoqing?yaoqinguid=" + SPTool.getSessionValue("UID")));
        login("1");                                       // another user on the same run of the app
        click(invite, R.id.FraView);
        text = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/#/yaoqing?yaoqinguid=1"));

        // The ranking screen needs no login-specific data for its title, and finishBack finishes
        // the activity.
        PaiHangBangActivity ranking = start(PaiHangBangActivity.class, new Intent());
        assertEquals("XXX的排行榜", text(ranking, R.id.titleName));
        click(ranking, R.id.finishBack);
        assertTrue(ranking.isFinishing());
    }
}
