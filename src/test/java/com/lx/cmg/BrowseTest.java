/*
 * Exercises the browsing and gift screens with Robolectric. Tests put their own users, goods,
 * categories and gifts straight into the server's store, and write the login state into the SPTool
 * session instead of using the login screen. They then open activities, run the main looper until
 * answers arrive, and check both the text on screen and the rows left in the store. The helpers
 * lay lists out at a fixed size so their rows exist, drag SmartRefreshLayout up to load the next
 * page, and find the dialog a given activity shows. Screens read the user from the session, so
 * login must run before the screens it serves, and switching UID mid-test changes who later
 * requests act for.
 */
package com.lx.cmg;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx.cmg.activity.DaoGoodsDetailActivity;
import com.lx.cmg.activity.GoodsDetailActivity;
import com.lx.cmg.activity.IHaveZanZhuActivity;
import com.lx.cmg.activity.OrderOKActivity;
import com.lx.cmg.activity.OrderOKActivityDuiHuan;
import com.lx.cmg.activity.SponsorListActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity2;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity3;
import com.lx.cmg.detail.CuiCaiMoGuDetailActivity4;
import com.lx.cmg.detail.CuiFenLeiCaimoguDetailActivity;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity2;
import com.lx.cmg.detail.CuiXiaoLiangDetailActivity3;
import com.lx.cmg.detailview.CaimoguDetailActivity;
import com.lx.cmg.detailview.FenLeiCaimoguDetailActivity;
import com.lx.cmg.detailview.XiaoLiangDetailActivity;
import com.lx.cmg.di.SelectAreaActivityTemp;
import com.lx.cmg.home2.FenRankingActivity;
import com.lx.cmg.home2.TwoDevoteActivity;
import com.lx.cmg.home2.XiaoLiangBangActivity;
import com.lx.cmg.home3.FenLeiActivity;
import com.lx.cmg.home3.SearchActivity;
import com.lx.cmg.home3.SearchResultActivity;
import com.lx.cmg.order.MyMoGuActivity;
import com.lx.cmg.order.MyShopCarActivity;
import com.lx.cmg.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.text;
import static com.lx.cmg.AppTestSupport.type;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForAnswers;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, categories, rankings, the other goods details, mushroom gifts and sponsors, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Counts the users made by login in this class, so each one gets a fresh phone: the third call
     * gives 13300000003, which is 1330000 plus the count padded to four digits.
     */
    private static int users;
    /**
     * The server's store, which tests fill and inspect directly.
     */
    private Store store;

    @Before
    public void setUp() {
        // Also drops late answers from the previous test before this test opens any screens.
        store = AppTestSupport.server().store();
    }

    /** A new logged-in user with mushroom coupons; the home tabs (not in this build) leave the fee and coupons in the session. */
    private JsonObject login(String mush) {
        // Users start with pay password 123456, stored as its MD5, which the redeem test types
        // later. Their mush is the count the redeem test sees fall to 0.
        JsonObject user = new JsonObject();
        user.addProperty("phone", "1330000" + String.format("%04d", ++users));
        user.addProperty("payWord", MD5Util.encrypt("123456"));
        user.addProperty("mush", mush);
        store.insert("users", user);
        // insert gives the user its id, so the session can only be written afterwards. mushnumber1
        // mirrors mush on the device side, and tests change it separately.
        SPTool.addSessionMap("UID", Store.s(user, "id"));
        SPTool.addSessionMap("ISLOGIN", true);
        SPTool.addSessionMap("userSendFee", store.config("sendMoney"));
        SPTool.addSessionMap("mushnumber1", mush);
        return user;
    }

    /** A goods with one spec of this price. */
    private String goods(String name, String cateId, String price) {
        JsonObject goods = new JsonObject();
        // The goods and its single spec share the price, given as a decimal string such as 9.90,
        // and a contribution of 2; the spec has a stock of 50.
        for (String[] kv : new String[][]{{"name", name}, {"cateId", cateId}, {"price", price}, {"priceSpike", price},
                {"type", "1"}, {"isDouble", "2"}, {"contribution", "2"}, {"sales", "1"}, {"score", "4.0"}, {"number", "1"}}) {
            goods.addProperty(kv[0], kv[1]);
        }
        // The empty image and parameter lists are stored as arrays rather than left out.
        goods.add("images", new JsonArray());
        goods.add("paramList", new JsonArray());
        // The goods must be inserted first: its new id becomes the spec's goodsId and is also what
        // the method returns.
        String id = Store.s(store.insert("goods", goods), "id");
        JsonObject sku = new JsonObject();
        for (String[] kv : new String[][]{{"goodsId", id}, {"name", "一份"}, {"price", price}, {"priceSpike", price},
                {"contribution", "2"}, {"store", "50"}}) {
            sku.addProperty(kv[0], kv[1]);
        }
        store.insert("skus", sku);
        return id;
    }

    /**
     * Item count of the adapter, which can be more than the number of rows laid out.
     */
    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.RecyclerView)).getAdapter().getItemCount();
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(Activity a, int id) {
        // Without measure and layout the list has no children. Only rows that fit in 4000 pixels
        // are returned, in display order.
        ViewGroup list = a.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Scrolls the list (and a scroll view holding it) to its end and pulls up there (load more). */
    private static void pullUp(Activity a) {
        ((RecyclerView) a.findViewById(R.id.RecyclerView)).scrollBy(0, 1 << 20);
        // The list may sit inside a scroll view, so the layout's first child is also scrolled to
        // its end before the pull.
        ViewGroup layout = a.findViewById(R.id.SmartRefreshLayout);
        layout.getChildAt(0).scrollBy(0, 1 << 20);
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then move and up at y -290: a 300-pixel upward drag at x 100, with every
        // event stamped with the same time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, -290}, {MotionEvent.ACTION_UP, -290}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** The row at this position of an activity's list, scrolled into view. */
    private static View row(Activity a, int position) {
        RecyclerView list = a.findViewById(R.id.RecyclerView);
        // A row far down may not be laid out yet. Scrolling to it and laying out again lets
        // findViewByPosition return it, or null if it is still not shown.
        list.scrollToPosition(position);
        rows(a, R.id.RecyclerView);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static View popup() {
        // The content of the last popup window shown anywhere in the app, such as a spec picker.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs the delayed tasks due in that time, such
        // as countdown ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Dialog dialogOf(Activity owner) {
        Dialog found = null;
        // A dialog's context wraps the activity that made it. The last still-showing dialog of
        // owner wins, and null comes back when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = ((ContextWrapper) d.getContext()).getBaseContext() == owner && d.isShowing() ? d : found;
        }
        return found;
    }

    private int cartNumber(String uid, String skuId) {
        // Number held by the first cart row of this user for this spec, or 0 when there is none.
        for (JsonObject row : store.where("carts", "uid", uid)) {
            if (Store.s(row, "skuId").equals(skuId)) {
                return Integer.parseInt(Store.s(row, "number"));
            }
        }
        return 0;
    }

    @Test
    public void searchKeepsHistoryAndOpensAResult() {
        login("0");
        // Both names contain the same keyword, so searching for it finds two. The cheaper one's id
        // is kept to check the detail screen.
        String cheap = goods("榛蘑小包", "", "9.90");
        goods("榛蘑大礼包", "", "99.00");
        SearchActivity search = start(SearchActivity.class, new Intent());
        // An empty keyword is refused on the device, with a different toast for the button than
        // for the Enter key.
        click(search, R.id.search);
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are trimmed: the history tag shows the bare keyword.
        type(search, R.id.edText, " 榛蘑 ");
        click(search, R.id.search);
        // The result screen is started for a result. Its intent is peeked before next takes it, so
        // that a cancelled result can be delivered back to the search screen afterwards.
        Intent asked = shadowOf(search).peekNextStartedActivityForResult().intent;
        SearchResultActivity result = next(search, SearchResultActivity.class);
        waitFor(() -> count(result) == 2);
        shadowOf(search).receiveResult(asked, Activity.RESULT_CANCELED, null);
        ViewGroup tags = search.findViewById(R.id.flowlinear);
        assertEquals("榛蘑", ((TextView) tags.getChildAt(0)).getText().toString());
        // Tapping a history tag searches for its keyword again in a new result screen.
        tags.getChildAt(0).performClick();
        SearchResultActivity again = next(search, SearchResultActivity.class);
        waitFor(() -> count(again) == 2);
        type(again, R.id.edText, "榴莲");
        // The keyboard's search action searches again in the same screen. No match shows the empty
        // view; one match shows the list and hides the empty view.
        again.<TextView>findViewById(R.id.edText).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> again.findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);
        type(again, R.id.edText, "小包");
        again.<TextView>findViewById(R.id.edText).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(again) == 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.SmartRefreshLayout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.noDataLin).getVisibility());
        // llView brings up a dialog; once the dialog closes, the list still holds the single
        // match.
        click(again, R.id.llView);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, count(again));
        rows(again, R.id.RecyclerView).get(0).performClick();
        // Tapping a result opens this detail screen with the goods id passed as goodsID.
        CuiFenLeiCaimoguDetailActivity detail = next(again, CuiFenLeiCaimoguDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv3).equals("榛蘑小包"));
        assertEquals(cheap, detail.getIntent().getStringExtra("goodsID"));
    }

    @Test
    public void categorySortsPagesAndTotalsTheCartThenRanksItsGoods() {
        String uid = Store.s(login("0"), "id");
        // A top-level category of its own, so its list holds only the 12 goods made here.
        JsonObject cate = new JsonObject();
        cate.addProperty("name", "测试菌菇");
        cate.addProperty("parentId", "");
        String cateId = Store.s(store.insert("categories", cate), "id");
        // Prices are i*7%12+1. Since 7 and 12 share no factor, i from 0 to 11 gives each price
        // from 1.00 to 12.00 exactly once: i=1 gives 8.00 and i=2 gives 3.00. scoreGain is set to
        // i on the object the store returns.
        for (int i = 0; i < 12; i++) {
            store.find("goods", "id", goods("菌菇" + i, cateId, (i * 7 % 12 + 1) + ".00")).addProperty("scoreGain", "" + i);
        }
        FenLeiActivity list = start(FenLeiActivity.class, new Intent().putExtra("goodsID", cateId).putExtra("goodsName", "测试菌菇"));
        assertEquals("测试菌菇", text(list, R.id.titleName));
        // The first page holds 10 goods; pulling up loads the other 2.
        waitFor(() -> count(list) == 10);
        pullUp(list);
        waitFor(() -> count(list) == 12);
        // llView reloads the first page cheapest first; after loading the rest, 12.00 sits at
        // position 11.
        click(list, R.id.llView);
        waitFor(() -> count(list) == 10 && text(rows(list, R.id.RecyclerView).get(0), R.id.tv5).equals("¥ 1.00"));
        pullUp(list);
        waitFor(() -> count(list) == 12);
        assertEquals("¥ 12.00", text(row(list, 11), R.id.tv5));
        // Row 1 is the 2.00 goods. Adding it once gives a count of 1, a total of 2.00 and one cart
        // row for its spec.
        row(list, 1).findViewById(R.id.addShop).performClick();
        waitFor(() -> text(list, R.id.numberTV2).equals("2.00"));
        assertEquals("1", text(list, R.id.numberTV1));
        assertEquals(1, cartNumber(uid, Store.s(store.where("skus", "price", "2.00").get(0), "id")));

        click(list, R.id.image0);
        // The header shows the goods with the highest scoreGain, 11. The list shows 9 goods at
        // first and 11 after loading more, which makes 12 in all with the header.
        FenRankingActivity rank = next(list, FenRankingActivity.class);
        waitFor(() -> text(rank, R.id.tv1).equals("菌菇11"));
        assertEquals("最近7天评分涨幅  11", text(rank, R.id.tv5));
        assertEquals(9, count(rank));
        pullUp(rank);
        waitFor(() -> count(rank) == 11);
        assertEquals("菌菇11", text(rank, R.id.tv1));
        // Adding the header goods brings the cart count to 2, counting the goods added on the
        // category screen.
        click(rank, R.id.llAddress);
        waitFor(() -> text(rank, R.id.numberTV1).equals("2"));
        // The first list row is the runner-up, with gain 10. Its detail shows the gain after a
        // single space, where the header uses two.
        rows(rank, R.id.RecyclerView).get(0).findViewById(R.id.llView).performClick();
        CuiXiaoLiangDetailActivity detail = next(rank, CuiXiaoLiangDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv3).equals("菌菇10"));
        assertEquals("最近7天评分涨幅 10", text(detail, R.id.tv01));
    }

    @Test
    public void salesRankingHeaderAddsToCartAndOpensItsDetail() {
        String uid = Store.s(login("0"), "id");
        // Picks the stored goods with the largest salesGain, counting an empty value as 0. On a
        // tie the earlier goods stays, because only a strictly greater gain replaces it.
        JsonObject top = store.table("goods").get(0);
        for (JsonObject goods : store.table("goods")) {
            top = new BigDecimal(Store.s(goods, "salesGain").isEmpty() ? "0" : Store.s(goods, "salesGain"))
                    .compareTo(new BigDecimal(Store.s(top, "salesGain"))) > 0 ? goods : top;
        }
        String name = Store.s(top, "name");
        // Opened with an empty cateId; the header must show the goods found above.
        XiaoLiangBangActivity rank = start(XiaoLiangBangActivity.class, new Intent().putExtra("cateId", ""));
        waitFor(() -> text(rank, R.id.tv1).equals(name));
        assertEquals("最近7天销量涨幅  " + Store.s(top, "salesGain") + "件", text(rank, R.id.tv5));
        // Adding the header goods gives the success toast, a count of 1 and one cart row for its
        // first spec.
        click(rank, R.id.llAddress);
        waitForToast("加入购物车成功");
        waitFor(() -> text(rank, R.id.numberTV1).equals("1"));
        assertEquals(1, cartNumber(uid, Store.s(store.where("skus", "goodsId", Store.s(top, "id")).get(0), "id")));
        click(rank, R.id.llView);
        CuiXiaoLiangDetailActivity detail = next(rank, CuiXiaoLiangDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv3).equals(name));
        assertEquals("最近7天销量涨幅 " + Store.s(top, "salesGain"), text(detail, R.id.tv01));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.jiangbei).getVisibility());
    }

    @Test
    public void doubleContributionListTotalsTheCart() {
        login("0");
        TwoDevoteActivity two = start(TwoDevoteActivity.class, new Intent());
        // Rows can exist before their text is bound, so the wait also requires a name.
        waitFor(() -> count(two) > 0 && !text(rows(two, R.id.RecyclerView).get(0), R.id.tv1).isEmpty());
        View row = rows(two, R.id.RecyclerView).get(0);
        // Relies on seeded goods being first in this list.
        assertEquals("东北黑木耳", text(row, R.id.tv1));
        assertEquals("贡献值5x2", text(row, R.id.tv3));
        // Two adds of the same goods. A total of 59.80 means 29.90 each, and 20 is its
        // contribution of 5 doubled to 10, times two.
        row.findViewById(R.id.llAddress).performClick();
        row.findViewById(R.id.llAddress).performClick();
        waitFor(() -> text(two, R.id.numberTV1).equals("2"));
        assertEquals("59.80", text(two, R.id.numberTV2));
        assertEquals("20", text(two, R.id.numberTV3));
        // The bottom bar's llView opens the cart.
        two.findViewById(R.id.diView2).findViewById(R.id.llView).performClick();
        next(two, MyShopCarActivity.class);
        // The row view is still usable after the cart screen starts; its image opens the detail
        // screen.
        row.findViewById(R.id.image2).performClick();
        CuiCaiMoGuDetailActivity detail = next(two, CuiCaiMoGuDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv3).equals("东北黑木耳"));
    }

    @Test
    public void eachOtherDetailVariantBuysNowAndAddsToCart() {
        String uid = Store.s(login("0"), "id");
        // The first six variants are opened with plain and the last four with ranked; both ask for
        // goods 3.
        Intent plain = new Intent().putExtra("detailType", "0").putExtra("goodsID", "3").putExtra("where", "1");
        Intent ranked = new Intent().putExtra("detailType", "2").putExtra("goodsID", "3").putExtra("index", "1")
                .putExtra("jiangbei", "zz").putExtra("type", "1").putExtra("Detailtype", "2");
        Class<?>[] variants = {CuiCaiMoGuDetailActivity2.class, CuiCaiMoGuDetailActivity3.class, CuiCaiMoGuDetailActivity4.class,
                CaimoguDetailActivity.class, FenLeiCaimoguDetailActivity.class, CuiFenLeiCaimoguDetailActivity.class,
                CuiXiaoLiangDetailActivity.class, CuiXiaoLiangDetailActivity2.class, CuiXiaoLiangDetailActivity3.class,
                XiaoLiangDetailActivity.class};
        for (int i = 0; i < variants.length; i++) {
            @SuppressWarnings("unchecked")
            Activity detail = start((Class<Activity>) variants[i], i < 6 ? plain : ranked);
            // Goods 3 must be the seeded goods with this name, with a spec whose id is 31.
            waitFor(() -> text(detail, R.id.tv3).equals("香菇干货"));
            // Buy now: OK on the spec popup opens the order screen with spec 31 and the goods
            // name.
            click(detail, R.id.qujiesuan);
            popup().findViewById(R.id.okID).performClick();
            OrderOKActivity buy = next(detail, OrderOKActivity.class);
            assertEquals("31", buy.getIntent().getStringExtra("guigeID"));
            assertEquals("香菇干货", buy.getIntent().getStringExtra("name"));
            // Add to cart: the amount is raised to 2 before OK.
            click(detail, R.id.jiaruGouwuche);
            popup().findViewById(R.id.btnIncrease).performClick();
            popup().findViewById(R.id.okID).performClick();
            // The amount chosen (2) is added once, on OK.
            int added = 2 * (i + 1);
            // added is cumulative because every variant adds the same spec for the same user:
            // after the third variant it is 6. Waiting for all answers before the exact check
            // exposes any second add.
            waitFor(() -> cartNumber(uid, "31") >= added);
            waitForAnswers();
            assertEquals(variants[i].getSimpleName(), added, cartNumber(uid, "31"));
        }
    }

    /** Opens the point picker from the redeem screen and picks the formal point with this name. */
    private static void choosePoint(ActivityController<?> screen, String name) {
        // tv1 starts the picker; its intent is copied through a Parcel, as next does.
        click(screen.get(), R.id.tv1);
        Intent intent = shadowOf(screen.get()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The redeem screen is paused and stopped while the picker runs, then restarted and
        // resumed after the pick, as when returning from another screen. Whatever it does on
        // return therefore runs after the choice.
        screen.pause().stop();
        SelectAreaActivityTemp picker = start(SelectAreaActivityTemp.class, Intent.CREATOR.createFromParcel(parcel));
        // Waits until the picker's list has rows, then taps every row whose name matches.
        waitFor(() -> rows(picker, R.id.zhenRecyclerView).size() > 0);
        for (View row : rows(picker, R.id.zhenRecyclerView)) {
            if (text(row, R.id.tv1).equals(name)) {
                row.performClick();
            }
        }
        screen.restart().resume();
    }

    @Test
    public void giftCountsDownIsPickedOnceThenRedeemedWithThePayPassword() {
        // other has no coupons and is the session user when late opens; user, with one coupon,
        // opens first.
        JsonObject other = login("0");
        JsonObject gift = new JsonObject();
        // store1 starts at 1 and drops to 0 after the single pick below.
        for (String[] kv : new String[][]{{"name", "测试松茸"}, {"store", "x1"}, {"store1", "1"}, {"type", "2"}, {"flag", "2"},
                {"sponsorName", "测试商家"}, {"cover", "{img}/t.png"}, {"skus", "250g装"}, {"skuId", "11"}, {"goodsId", "1"}, {"pageviews", "0"}}) {
            gift.addProperty(kv[0], kv[1]);
        }
        JsonArray images = new JsonArray();
        images.add("{img}/t.png");
        gift.add("images", images);
        gift.add("sponsorImages", images);
        // openAt is 20 seconds ahead, so the screens count down to it.
        gift.addProperty("openAt", System.currentTimeMillis() + 20000);
        String mushId = Store.s(store.insert("mushrooms", gift), "id");
        Intent open = new Intent().putExtra("moguID", mushId).putExtra("time", "").putExtra("where", "1")
                .putExtra("name", "0").putExtra("Tan", "N");
        GoodsDetailActivity late = start(GoodsDetailActivity.class, open);
        JsonObject user = login("1");
        GoodsDetailActivity first = start(GoodsDetailActivity.class, open);
        waitFor(() -> text(first, R.id.tv1).equals("测试松茸x1") && text(late, R.id.tv1).equals("测试松茸x1"));
        // After 6 seconds of looper time, first shows a dialog with the pick button and late shows
        // a dialog. After 15 more, 21 in all, first's pick button reads as ready.
        idle(6);
        View pick = dialogOf(first).findViewById(R.id.tvDao);
        assertTrue(dialogOf(late) != null);
        idle(15);
        assertEquals("立即采摘", ((TextView) pick).getText().toString());
        // user's pick succeeds and changes the gift object held here, which is why store1 is read
        // from that object.
        pick.performClick();
        waitFor(() -> dialogOf(first) != null && dialogOf(first).findViewById(R.id.CaiDaoOkID) != null);
        assertEquals("0", Store.s(gift, "store1"));
        // Acting as other, late's pick fails with its own dialog and gives other nothing.
        SPTool.addSessionMap("UID", Store.s(other, "id"));
        // The pick's broadcast makes late reload its details under a loading dialog; its pick dialog is on top again once they come.
        waitFor(() -> dialogOf(late) != null && dialogOf(late).findViewById(R.id.tvDao) != null);
        dialogOf(late).findViewById(R.id.tvDao).performClick();
        waitFor(() -> dialogOf(late) != null && dialogOf(late).findViewById(R.id.NoCaiDaoOkID) != null);
        assertEquals(0, store.where("myMush", "uid", Store.s(other, "id")).size());

        // Back as user, the picked gift is listed.
        SPTool.addSessionMap("UID", Store.s(user, "id"));
        MyMoGuActivity mine = start(MyMoGuActivity.class, new Intent());
        waitFor(() -> count(mine) == 1);
        assertEquals("测试松茸", text(rows(mine, R.id.RecyclerView).get(0), R.id.tv1));
        // Redeeming checks mushnumber1 in the session on the device: 0 gives the toast at once,
        // while 1 opens the redeem screen.
        SPTool.addSessionMap("mushnumber1", "0");
        rows(mine, R.id.RecyclerView).get(0).findViewById(R.id.okID).performClick();
        assertEquals("蘑菇券不足,快去邀请吧~~", ShadowToast.getTextOfLatestToast());
        SPTool.addSessionMap("mushnumber1", "1");
        rows(mine, R.id.RecyclerView).get(0).findViewById(R.id.okID).performClick();
        Intent redeem = shadowOf(mine).getNextStartedActivity();
        assertEquals(OrderOKActivityDuiHuan.class.getName(), redeem.getComponent().getClassName());
        // Kept as a controller so that choosePoint can stop and resume it.
        ActivityController<OrderOKActivityDuiHuan> screen = Robolectric.buildActivity(OrderOKActivityDuiHuan.class, redeem).setup();
        choosePoint(screen, "阳光社区");
        type(screen.get(), R.id.edit1, "周九");
        type(screen.get(), R.id.edit2, "13612345678");
        // Redeem opens a pay-password popup; typing the six digits set in login submits it without
        // any button.
        click(screen.get(), R.id.duiHuan1);
        ((TextView) popup().findViewById(R.id.inputView)).setText("123456");
        // The order costs 0.00, has status 2 and carries the gift's spec 11, and user's mush falls
        // to 0.
        waitFor(() -> !store.where("orders", "uid", Store.s(user, "id")).isEmpty());
        JsonObject order = store.where("orders", "uid", Store.s(user, "id")).get(0);
        assertEquals("0.00", Store.s(order, "orderMoney"));
        assertEquals("2", Store.s(order, "status"));
        assertEquals("11", Store.s(order.getAsJsonArray("dataList").get(0).getAsJsonObject(), "skuId"));
        assertEquals("0", Store.s(user, "mush"));
        // The list empties, and its header shows no coupons left.
        waitFor(() -> count(mine) == 0);
        assertEquals("剩余0张蘑菇券", text(mine, R.id.tv1));
    }

    @Test
    public void giftScreensWaitForTheirAnswerLeaveNoDialogWhenLeftAndShowAGiftWithoutImages() {
        JsonObject user = login("1");
        // No gift has this id.
        Intent missing = new Intent().putExtra("moguID", "none").putExtra("time", "").putExtra("where", "1")
                .putExtra("name", "0").putExtra("Tan", "N");
        GoodsDetailActivity none;
        // The taps therefore land before the details arrive. None of them may start a screen, and
        // the answer for the missing gift ends in a toast.
        synchronized (store) {                            // the server answers after the taps
            none = start(GoodsDetailActivity.class, missing);
            for (int id : new int[]{R.id.okID, R.id.duiHuan, R.id.image1}) {
                click(none, id);
            }
        }
        assertEquals(null, shadowOf(none).getNextStartedActivity());
        waitForToast("礼品不存在");

        // With no gifts yet, the empty view shows.
        MyMoGuActivity mine = start(MyMoGuActivity.class, new Intent());
        waitFor(() -> mine.findViewById(R.id.noDataLin).getVisibility() == View.VISIBLE);
        JsonObject gift = new JsonObject();
        // A gift with empty image lists, type 1, store1 of 2 and openAt 17 seconds ahead.
        for (String[] kv : new String[][]{{"name", "无图松茸"}, {"store", "x2"}, {"store1", "2"}, {"type", "1"}, {"flag", "2"},
                {"sponsorName", "测试商家"}, {"cover", "{img}/t.png"}, {"skus", "250g装"}, {"skuId", "11"}, {"goodsId", "3"}, {"pageviews", "0"}}) {
            gift.addProperty(kv[0], kv[1]);
        }
        gift.add("images", new JsonArray());
        gift.add("sponsorImages", new JsonArray());
        gift.addProperty("openAt", System.currentTimeMillis() + 17000);
        String mushId = Store.s(store.insert("mushrooms", gift), "id");
        // Same extras as missing, but with the real gift id.
        GoodsDetailActivity detail = start(GoodsDetailActivity.class, new Intent(missing).putExtra("moguID", mushId));
        waitFor(() -> text(detail, R.id.tv1).equals("无图松茸x2"));
        // Three seconds of looper time bring up the pick dialog, and the pick succeeds.
        idle(3);
        dialogOf(detail).findViewById(R.id.tvDao).performClick();
        waitFor(() -> dialogOf(detail) != null && dialogOf(detail).findViewById(R.id.CaiDaoOkID) != null);
        // The pick's broadcast reloads the gifts, which now show in place of the empty text.
        waitFor(() -> count(mine) == 1);
        // The list replaces the empty view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.RecyclerView).getVisibility());

        Intent dao = new Intent().putExtra("id1", mushId).putExtra("name", "无图松茸");
        DaoGoodsDetailActivity left;
        DaoGoodsDetailActivity open;
        // left is finished and open is tapped before either screen has its answer.
        synchronized (store) {
            left = start(DaoGoodsDetailActivity.class, dao);
            left.finish();
            open = start(DaoGoodsDetailActivity.class, dao);
            click(open, R.id.okID);
        }
        // The tap made before the details arrived must start no screen.
        assertEquals(null, shadowOf(open).getNextStartedActivity());
        // open shows its pick dialog; once every answer is in, the finished left shows no dialog.
        waitFor(() -> dialogOf(open) != null && dialogOf(open).findViewById(R.id.tvDao) != null);
        waitForAnswers();
        assertEquals(null, dialogOf(left));
        // Picking again gives user a second picked gift.
        dialogOf(open).findViewById(R.id.tvDao).performClick();
        waitFor(() -> dialogOf(open) != null && dialogOf(open).findViewById(R.id.CaiDaoOkID) != null);
        assertEquals(2, store.where("myMush", "uid", Store.s(user, "id")).size());
    }

    @Test
    public void pastSponsorsPageOpenAGiftAndSendAnOffer() {
        String uid = Store.s(login("0"), "id");
        // Eleven past gifts, each i seconds older than now, so the one with i of 0 is the newest
        // and comes first.
        for (int i = 0; i < 11; i++) {
            JsonObject gift = new JsonObject();
            for (String[] kv : new String[][]{{"name", "往期" + i}, {"store", "x3"}, {"store1", "0"}, {"type", "1"}, {"flag", "1"},
                    {"sponsorName", "商家" + i}, {"goodsId", "3"}, {"pageviews", "5"}, {"cover", "{img}/s.png"}}) {
                gift.addProperty(kv[0], kv[1]);
            }
            gift.add("images", new JsonArray());
            gift.add("sponsorImages", new JsonArray());
            gift.addProperty("openAt", System.currentTimeMillis() - 1000 * i);
            store.insert("mushrooms", gift);
        }
        SponsorListActivity list = start(SponsorListActivity.class, new Intent());
        // The first page holds 10 gifts, newest first; pulling up loads more.
        waitFor(() -> count(list) == 10);
        assertEquals("往期0", text(rows(list, R.id.RecyclerView).get(0), R.id.tv1));
        pullUp(list);
        waitFor(() -> count(list) > 10);
        // Row 1 opens its gift with the sponsor shown and llView hidden.
        rows(list, R.id.RecyclerView).get(1).performClick();
        GoodsDetailActivity gift = next(list, GoodsDetailActivity.class);
        waitFor(() -> text(gift, R.id.zanzhuRen).equals("商家1"));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.zanzhuRen).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.llView).getVisibility());
        // The fab opens the offer form; without content, the form is refused on the device.
        click(gift, R.id.fab);
        IHaveZanZhuActivity offer = next(gift, IHaveZanZhuActivity.class);
        type(offer, R.id.edit1, "吴十");
        type(offer, R.id.edit2, "13612345678");
        click(offer, R.id.okID);
        assertEquals("赞助内容不能为空", ShadowToast.getTextOfLatestToast());
        // With content filled in, the form closes and the store holds the offer for this user.
        type(offer, R.id.edit3, "每月赞助松茸20盒");
        click(offer, R.id.okID);
        waitFor(offer::isFinishing);
        assertEquals("每月赞助松茸20盒", Store.s(store.where("sponsorOffers", "uid", uid).get(0), "content"));
    }
}
