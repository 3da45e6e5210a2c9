/*
 * Exercises the splash start, the four MainActivity tabs (gifts, flash sale, categories, me),
 * screen receiver cleanup and push broadcast handling under Robolectric. Expected values are
 * computed from the Store — the featured gift, the number of sale goods, the categories and the
 * unpaid orders — and compared with what the fragments show. The gift tests change the flag of
 * every pickable gift to "1" so that only the gifts they insert take part, and they restore the
 * flags in finally. Time-based behaviour such as countdowns is driven by idling the main looper
 * for fixed durations.
 */
package com.lx.cmg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.cmg.activity.GoodsDetailActivity;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MainActivity;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.activity.PaySuccessActivityZhi;
import com.lx.cmg.activity.SplashActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity;
import com.lx.cmg.fragment.Home1Fragment;
import com.lx.cmg.fragment.Home2Fragment;
import com.lx.cmg.fragment.Home3Fragment;
import com.lx.cmg.fragment.Home4Fragment;
import com.lx.cmg.home3.FenLeiActivity;
import com.lx.cmg.home3.SearchActivity;
import com.lx.cmg.home4.MyMoneyActivity;
import com.lx.cmg.home4.SettingActivity;
import com.lx.cmg.home4.UserInfoActivity;
import com.lx.cmg.order.MyMoGuActivity;
import com.lx.cmg.order.MyOrderActivity;
import com.lx.cmg.order.MyOrderAddActivity;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.order.MyYaoQingActivity;
import com.lx.cmg.order.OrderItemDetailActivity;
import com.lx.cmg.stub.BrowseCmds;
import com.lx.cmg.stub.Store;
import com.lx.cmg.view.CustomProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four home tabs in MainActivity and the push receiver, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The shared server's store; the tests insert rows and change flags in it directly.
     */
    private Store store;

    @Before
    public void setUp() {
        store = AppTestSupport.server().store();
    }

    /**
     * Looks up the fragment of this class among those attached to MainActivity, failing the test
     * if none is attached.
     */
    private static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out 1080 px wide and at most 4000 px tall, then returns the view at this
     * position; positions that did not fit come back null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The gift that the home tab features: the first pickable one by opening time. */
    private JsonObject featured() {
        // Among flag "2" gifts, keeps the one with the smallest openAt; the strict comparison
        // keeps the earlier one on ties, and no gifts gives null.
        JsonObject first = null;
        for (JsonObject m : store.where("mushrooms", "flag", "2")) {
            first = first == null || BrowseCmds.openAt(m) < BrowseCmds.openAt(first) ? m : first;
        }
        return first;
    }

    @Test
    public void startShowsGiftsTabsSwitchAndGuestIsSentToLogin() {
        // The splash finishes by itself and opens MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        MainActivity main = next(splash, MainActivity.class);
        Home1Fragment home1 = tab(main, Home1Fragment.class);
        JsonObject gift = featured();
        waitFor(() -> text(home1, R.id.tv2).length() > 0);
        // The headline begins with one of two words, chosen by whether the gift's type is "1",
        // followed by its name and store.
        assertEquals(("1".equals(Store.s(gift, "type")) ? "赞助" : "赠送") + Store.s(gift, "name") + Store.s(gift, "store"), text(home1, R.id.tv2));
        assertEquals(Store.s(gift, "sponsorName"), text(home1, R.id.tv1));

        RadioGroup tabs = main.findViewById(R.id.mainTabs);
        ViewPager pager = main.findViewById(R.id.mainPager);
        // Clicking tabs 3, 2, 1 and 0 moves the pager to the same index each time.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        // 秒杀 shows its first-visit dialog when it becomes the visible tab.
        tabs.getChildAt(1).performClick();
        // The flash-sale dialog appears shortly after the tab becomes visible; 200 ms of looper
        // time lets it show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.check) != null);
        dialog.findViewById(R.id.okID).performClick();

        tabs.getChildAt(3).performClick();
        // As a guest, the wallet entry shows a log-in toast and opens the login screen.
        tab(main, Home4Fragment.class).getView().findViewById(R.id.rel1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(main, LoginActivity.class);
    }

    /** A new logged-in user with this phone. */
    private JsonObject login(String phone) {
        // Only UID and ISLOGIN are set, with no profile session keys; insert fills in the id,
        // which is read afterwards.
        JsonObject user = new JsonObject();
        user.addProperty("phone", phone);
        user.addProperty("icon", "{img}/u" + phone + ".png");
        store.insert("users", user);
        SPTool.addSessionMap("UID", Store.s(user, "id"));
        SPTool.addSessionMap("ISLOGIN", true);
        return user;
    }

    /** A pickable copy of gift 1 with one left, opening this many ms from now. */
    private JsonObject gift(String name, long openIn) {
        // A deep copy, so gift 1 itself is not changed; store1 "1" means one left.
        JsonObject gift = store.find("mushrooms", "id", "1").deepCopy();
        gift.addProperty("name", name);
        gift.addProperty("store1", "1");
        gift.remove("openIn");
        // The relative openIn is replaced by an absolute openAt of now plus openIn ms, so a
        // negative value means already open.
        gift.addProperty("openAt", System.currentTimeMillis() + openIn);
        return store.insert("mushrooms", gift);
    }

    @Test
    public void featuredGiftCountdownEndsAndIsPicked() {
        JsonObject user = login("13500008001");
        // A gift opening in 20 s, featured while the others are paused.
        List<JsonObject> paused = new ArrayList<>(store.where("mushrooms", "flag", "2"));
        JsonObject gift = gift("首页测试礼品", 20000);
        paused.forEach(m -> m.addProperty("flag", "1"));
        try {
            MainActivity main = start(MainActivity.class, new Intent());
            Home1Fragment home1 = tab(main, Home1Fragment.class);
            waitFor(() -> text(home1, R.id.tv2).contains("首页测试礼品"));
            // The tab asks for the home data twice (view and resume); the later answer restarts the count.
            waitForAnswers();
            // After 8 of the 20 s the pick dialog is already showing with the gift's name; 15 s
            // more passes the opening time, so the pick goes through.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            Dialog pick = ShadowDialog.getLatestDialog();
            assertTrue(pick.isShowing() && pick.findViewById(R.id.tvDao) != null);
            assertEquals("首页测试礼品", ((TextView) pick.findViewById(R.id.tv1Cai)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            pick.findViewById(R.id.tvDao).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.CaiDaoOkID) != null);
            // Picking empties the stock to "0" and adds one myMush row for the user.
            assertEquals("0", Store.s(gift, "store1"));
            assertEquals(1, store.where("myMush", "uid", Store.s(user, "id")).size());
            ShadowDialog.getLatestDialog().findViewById(R.id.CaiDaoOkID).performClick();
            GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
            assertEquals(Store.s(gift, "id"), detail.getIntent().getStringExtra("moguID"));
        } finally {
            // Gives the other gifts back their flag "2" and takes the inserted gift out of play
            // with "1".
            paused.forEach(m -> m.addProperty("flag", "2"));
            gift.addProperty("flag", "1");
        }
    }

    /** Seconds shown by a countdown, "hh:mm:ss". */
    private static int seconds(TextView countdown) {
        // "01:02:03" gives 1·3600 + 2·60 + 3 = 3723 seconds.
        String[] hms = countdown.getText().toString().split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void gridGiftCountsDownAndIsPicked() {
        JsonObject user = login("13500008002");
        // An open gift is featured; a gift opening in 40 s is the grid's only row.
        List<JsonObject> paused = new ArrayList<>(store.where("mushrooms", "flag", "2"));
        // The already open gift takes the featured slot, so the 40 s gift becomes the grid's only
        // row.
        JsonObject open = gift("采摘中礼品", -1000);
        JsonObject gift = gift("格子测试礼品", 40000);
        paused.forEach(m -> m.addProperty("flag", "1"));
        try {
            MainActivity main = start(MainActivity.class, new Intent());
            RecyclerView grid = tab(main, Home1Fragment.class).getView().findViewById(R.id.RecyclerView);
            waitFor(() -> grid.getAdapter().getItemCount() == 1);
            // The tab asks for the home data twice (view and resume); the later answer restarts the count.
            waitForAnswers();
            TextView countdown = row(grid, 0).findViewById(R.id.TimeView);
            int before = seconds(countdown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // At least 9 of the 10 seconds must be counted down, allowing for one tick's slack.
            assertTrue(countdown.getText() + " after 10 s from " + before, before - seconds(countdown) >= 9);
            // Brings the total idle time to before + 2 s, just past the point where the countdown
            // reached zero.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(before - 8));
            List<Dialog> picks = new ArrayList<>();
            // Exactly one showing pick dialog is expected, and it belongs to the grid gift rather
            // than the featured one.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tvDao) != null) {
                    picks.add(d);
                }
            }
            assertEquals(1, picks.size());
            assertEquals("格子测试礼品", ((TextView) picks.get(0).findViewById(R.id.tv1Cai)).getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            picks.get(0).findViewById(R.id.tvDao).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.CaiDaoOkID) != null);
            assertEquals("0", Store.s(gift, "store1"));
            assertEquals(1, store.where("myMush", "uid", Store.s(user, "id")).size());
        } finally {
            paused.forEach(m -> m.addProperty("flag", "2"));
            open.addProperty("flag", "1");
            gift.addProperty("flag", "1");
        }
    }

    @Test
    public void flashSaleCategoriesAndSearch() {
        MainActivity main = start(MainActivity.class, new Intent());
        Home2Fragment home2 = tab(main, Home2Fragment.class);
        RecyclerView sale = home2.getView().findViewById(R.id.RecyclerView);
        int spike = 0;
        // Counts type "2" goods; the loop variable is only counted.
        for (JsonObject g : store.where("goods", "type", "2")) {
            spike++;
        }
        // The first page shows at most 10 of them.
        int expected = Math.min(10, spike);
        waitFor(() -> sale.getAdapter().getItemCount() == expected);
        row(sale, 0).findViewById(R.id.llView).performClick();
        CuiCaiMoGuDetailActivity detail = next(main, CuiCaiMoGuDetailActivity.class);
        assertEquals("2", Store.s(store.find("goods", "id", detail.getIntent().getStringExtra("goodsID")), "type"));

        Home3Fragment home3 = tab(main, Home3Fragment.class);
        RecyclerView left = home3.getView().findViewById(R.id.RecyclerViewLeft);
        RecyclerView right = home3.getView().findViewById(R.id.RecyclerViewRight);
        // Top categories have an empty parentId; clicking the second one fills the right list with
        // its subcategories.
        List<JsonObject> tops = store.where("categories", "parentId", "");
        waitFor(() -> left.getAdapter().getItemCount() == tops.size());
        row(left, 1).findViewById(R.id.name1).performClick();
        List<JsonObject> subs = store.where("categories", "parentId", Store.s(tops.get(1), "id"));
        assertEquals(subs.size(), right.getAdapter().getItemCount());
        row(right, 0).performClick();
        FenLeiActivity goods = next(main, FenLeiActivity.class);
        // The chosen subcategory's id is passed on under the goodsID extra.
        assertEquals(Store.s(subs.get(0), "id"), goods.getIntent().getStringExtra("goodsID"));

        home3.getView().findViewById(R.id.searchView).performClick();
        next(main, SearchActivity.class);
    }

    @Test
    public void meTabShowsProfileAndOpensEachEntry() {
        JsonObject user = store.find("users", "id", "1");
        SPTool.addSessionMap("UID", "1");
        SPTool.addSessionMap("ISLOGIN", true);
        MainActivity main = start(MainActivity.class, new Intent());
        Home4Fragment me = tab(main, Home4Fragment.class);
        waitFor(() -> text(me, R.id.text1).equals(Store.s(user, "nickName")));
        // Shows money, or "0.00" when the user row has none.
        assertEquals(user.has("money") ? Store.s(user, "money") : "0.00", text(me, R.id.text3));
        CustomProgressBar progress = me.getView().findViewById(R.id.CustomProgressBar0);
        assertTrue(progress.getVisibility() == View.VISIBLE);
        assertEquals(user.has("gradeName") ? Store.s(user, "gradeName") : "1", text(me, R.id.gradeName));
        // Unpaid orders are those with status "1"; the badge is hidden when there are none.
        int unpaid = 0;
        for (JsonObject order : store.where("orders", "uid", "1")) {
            unpaid += "1".equals(Store.s(order, "status")) ? 1 : 0;
        }
        TextView badge = me.getView().findViewById(R.id.orderTv1);
        assertEquals(unpaid == 0 ? View.INVISIBLE : View.VISIBLE, badge.getVisibility());
        // Loading the tab copies the user's balance into the myMoney session key.
        assertEquals(Store.s(user, "balance"), SPTool.getSessionValue("myMoney"));

        // The two arrays run in parallel; getNextStartedActivity also consumes each intent, so
        // every click is checked against its own screen.
        int[] entries = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.rel6, R.id.setting, R.id.View1, R.id.qa};
        Class<?>[] screens = {MyMoneyActivity.class, MyOrderActivity.class, MyYaoQingActivity.class, MyMoGuActivity.class,
                MyShopCarActivity.class, MyOrderAddActivity.class, SettingActivity.class, UserInfoActivity.class, MoGuWebActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.getView().findViewById(entries[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void screensThatListenForReloadsStopWhenLeft() {
        SPTool.addSessionMap("UID", "1");
        // One set of extras that covers what any of these screens reads.
        Intent extras = new Intent().putExtra("moguID", "1").putExtra("time", "").putExtra("where", "1")
                .putExtra("name", "0").putExtra("Tan", "N").putExtra("orderId", "1");
        List<Class<? extends Activity>> screens = List.of(MyMoneyActivity.class, MyMoGuActivity.class, MyShopCarActivity.class,
                GoodsDetailActivity.class, OrderItemDetailActivity.class);
        for (Class<? extends Activity> screen : screens) {
            // Setting a screen up and then destroying it must leave the number of registered
            // receivers unchanged, so each screen unregisters what it registered.
            int before = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
            Robolectric.buildActivity(screen, extras).setup().destroy();
            assertEquals(screen.getName(), before, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        }
    }

    @Test
    public void pushOpenedStartsMainAndCustomMessageIsPassedOn() {
        // A screen is running while the broadcasts arrive; it is finished at the end.
        Activity any = start(LoginActivity.class, new Intent());
        // Opening a notification starts MainActivity as a new task and passes the notification's
        // extra through unchanged.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.putExtra("cn.jpush.android.EXTRA", "{\"orderId\":\"1\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("{\"orderId\":\"1\"}", main.getStringExtra("cn.jpush.android.EXTRA"));

        // A custom message is rebroadcast under the "youMessage" action.
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        message.putExtra("cn.jpush.android.MESSAGE", "新消息");
        RuntimeEnvironment.getApplication().sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
        boolean passedOn = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            passedOn |= "youMessage".equals(sent.getAction());
        }
        assertTrue(passedOn);

        // The rich-push callback is only logged, so the test looks for the log line under its tag.
        Intent rich = new Intent("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK");
        rich.putExtra("cn.jpush.android.EXTRA", "{\"url\":\"a\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(rich);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("JIGUANG-Example").stream().anyMatch(l -> l.msg.contains("RICH PUSH CALLBACK: {\"url\":\"a\"}")));
        any.finish();
    }

    @Test
    public void backToHomeAfterPaymentLandsOnHomeTab() {
        SPTool.addSessionMap("UID", "1");
        SPTool.addSessionMap("myMoney", "100.00");
        Intent success = new Intent().putExtra("orderID", "0").putExtra("payType", "3");
        PaySuccessActivityZhi paid = start(PaySuccessActivityZhi.class, success);
        paid.findViewById(R.id.okID).performClick();
        MainActivity main = next(paid, MainActivity.class);
        // Returning home after payment opens tab 0 and resets isToHome to false.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.mainPager)).getCurrentItem());
        assertEquals(false, com.lx.cmg.publicclass.ContextAndSP.isToHome);
    }
}
