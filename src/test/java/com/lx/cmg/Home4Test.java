/*
 * Drives the settings, profile and wallet screens under Robolectric and checks both what they show
 * and what ends up in the server's Store. Each test first sets up a user. It either registers one
 * through server cmds and copies its details into SPTool session keys, or it logs in seeded user
 * "1". It then starts a screen with start, follows each click to the screen it opens with next,
 * and waits on server answers with waitFor, waitForAnswers or waitForToast. Results of screens
 * started for a result are passed back by hand through returnResult. Server state is checked
 * through the getUserInfo cmd or by reading server.store() directly.
 */
package com.lx.cmg;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MainActivity;
import com.lx.cmg.activity.MoGuWebActivity;
import com.lx.cmg.base.MD5Util;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.home4.AddZFBAccountActivity;
import com.lx.cmg.home4.BindBankCarActivity;
import com.lx.cmg.home4.FeedbackActivity;
import com.lx.cmg.home4.GongXianDetailActivity;
import com.lx.cmg.home4.GongXianListActivity;
import com.lx.cmg.home4.ModifyLogPawActivity;
import com.lx.cmg.home4.MyMoneyActivity;
import com.lx.cmg.home4.ResetNickNameActivity;
import com.lx.cmg.home4.ReturnMoneyActivity;
import com.lx.cmg.home4.SettPayPawActivity;
import com.lx.cmg.home4.SettingActivity;
import com.lx.cmg.home4.UpdateActivity;
import com.lx.cmg.home4.UserInfoActivity;
import com.lx.cmg.stub.ShopServer;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.cmd;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.pull;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.text;
import static com.lx.cmg.AppTestSupport.type;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForAnswers;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, profile and money screens (home4) through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class Home4Test {

    /**
     * One client shared by all tests; it only downloads the uploaded avatar so its bytes can be
     * compared with the compressed file.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    private ShopServer server;

    @Before
    public void setUp() {
        // The tests read and change this server's store directly, for example to set a balance or
        // to fetch the last SMS code.
        server = AppTestSupport.server();
    }

    /**
     * Asks the server itself rather than a screen, so assertions see the stored value and not what
     * a screen cached.
     */
    private JsonObject userInfo(String uid) throws Exception {
        return cmd("{\"cmd\":\"getUserInfo\",\"uid\":\"" + uid + "\"}");
    }

    /** A new user registered through the server's cmds, logged in, with the session keys the me tab writes. */
    private String newUser(String phone, String balance, String payWord) throws Exception {
        // The sendSms answer carries the code, so registration can complete without reading an
        // SMS.
        String code = Store.s(cmd("{\"cmd\":\"sendSms\",\"phone\":\"" + phone + "\"}"), "code");
        // The login password is stored as the MD5 of "abc12345"; changeLoginAndPayPasswords relies
        // on this being the password before it is changed.
        String uid = Store.s(cmd("{\"cmd\":\"register\",\"phone\":\"" + phone + "\",\"code\":\"" + code
                + "\",\"password\":\"" + MD5Util.encrypt("abc12345") + "\"}"), "uid");
        // The balance is written straight into the user row instead of going through a cmd, so
        // withdrawal tests can start with money.
        server.store().find("users", "id", uid).addProperty("balance", balance);
        // With a null payWord the user has no pay password, and getUserInfo then reports isPay
        // "2", as setPayPasswordFromBankCardBinding asserts.
        if (payWord != null) {
            cmd("{\"cmd\":\"editUserInfo\",\"uid\":\"" + uid + "\",\"payWord\":\"" + MD5Util.encrypt(payWord) + "\"}");
        }
        // Logging in last means the copied session values already include the balance and
        // pay-password state set above.
        login(uid);
        return uid;
    }

    /** Logged in, with the session keys that the me tab (Home4Fragment) writes from getUserInfo. */
    private void login(String uid) throws Exception {
        // These keys are enough for screens that only check who is logged in; the loop below adds
        // the profile values that the me tab would otherwise write.
        SPTool.addSessionMap("UID", uid);
        SPTool.addSessionMap("ISLOGIN", true);
        JsonObject info = userInfo(uid);
        // Each pair is a session key and the getUserInfo field whose string value is stored under
        // it; for example, the answer's "balance" becomes session "myMoney".
        String[][] keys = {{"myMoney", "balance"}, {"myName", "nickName"}, {"userIcon", "icon"}, {"loginUserPhone", "phone"},
                {"invitation", "invitation"}, {"gradeName", "gradeName"}, {"contribution", "contribution"},
                {"grideContribution", "grideContribution"}, {"rate", "rate"}, {"account", "account"}, {"isPay", "isPay"}};
        for (String[] k : keys) {
            SPTool.addSessionMap(k[0], Store.s(info, k[1]));
        }
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity started) {
        // Delivers the started screen's own intent, result code and result data, so the starting
        // screen's result handling runs as it would after a real finish.
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /**
     * Measures at exactly 1080 by 4000 px and lays out, so the RecyclerView creates child views
     * for its rows; getChildAt returns nothing useful before this.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Types the pay password into the password popup that the last click opened. */
    private static void payPassword(String password) {
        // The popup must be the most recent one shown; this helper clicks nothing, so it is the
        // text entry alone that the following toast or dialog checks respond to.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ((TextView) pop.getContentView().findViewById(R.id.psw)).setText(password);
    }

    /**
     * Nickname is checked on screen and on the server; then two avatar picks each upload their own
     * compressed photo.
     */
    @Test
    public void profileNicknameAndAvatar() throws Exception {
        String uid = newUser("13600000031", "0.00", null);
        UserInfoActivity profile = start(UserInfoActivity.class, new Intent());
        click(profile, R.id.rel2);
        ResetNickNameActivity rename = next(profile, ResetNickNameActivity.class);
        click(rename, R.id.tuiJianTV);
        // An empty nickname is rejected locally, so the toast is already there without waiting.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(rename, R.id.nickName, "采菇人");
        click(rename, R.id.tuiJianTV);
        waitForToast("修改成功");
        // Without passing the result back, the profile's nickname label would not update.
        returnResult(profile, rename);
        assertEquals("采菇人", text(profile, R.id.nickNameTV));
        assertEquals("采菇人", Store.s(userInfo(uid), "nickName"));

        // Photos go into the public Pictures folder, and read permission is granted, so the image
        // picker can list them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(dir.isDirectory() || dir.mkdirs());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Compressed copies land in the cache's "luban" folder; listing it before each pick
        // isolates the file that pick creates.
        File luban = new File(profile.getCacheDir(), "luban");
        String icon = "";
        // Each pick uploads only its own photo (one upload more), and the avatar becomes that photo.
        for (String name : new String[]{"face.png", "face2.png"}) {
            File photo = new File(dir, name);
            // Heights follow the name length, so "face.png" is 300×160 and "face2.png" is 300×180,
            // which keeps the two images different.
            ImageIO.write(new BufferedImage(300, 20 * name.length(), BufferedImage.TYPE_INT_RGB), "png", photo);
            List<File> before = Arrays.asList(luban.isDirectory() ? luban.listFiles() : new File[0]);
            click(profile, R.id.rel1);
            MultiImageSelectorActivity picker = next(profile, MultiImageSelectorActivity.class);
            // The picker's photo list is reached by position: the content view's first child, then
            // that child's second child.
            ListView photos = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            int row = 0;
            // Scans rows until one's item is this photo's path; the photo is expected to be
            // listed.
            while (!photo.getAbsolutePath().equals(photos.getItemAtPosition(row))) {
                row++;
            }
            photos.performItemClick(photos.getAdapter().getView(row, null, photos), row, row);
            assertTrue(picker.isFinishing());
            returnResult(profile, picker);
            // Copied into a local so the lambda below can compare against the avatar from before
            // this pick.
            String previous = icon;
            // Waits until the stored icon is an upload address and differs from the previous one,
            // which means this pick's upload has been saved.
            waitFor(() -> Store.s(server.store().find("users", "id", uid), "icon").matches(".*/img/up/.*")
                    && !Store.s(server.store().find("users", "id", uid), "icon").equals(previous));
            waitForAnswers();
            icon = Store.s(userInfo(uid), "icon");
            // The cache listing after the upload minus the listing from before leaves just this
            // pick's compressed file, whose bytes must equal the served image.
            List<File> compressed = new ArrayList<>(Arrays.asList(luban.listFiles()));
            compressed.removeAll(before);
            try (Response image = HTTP.newCall(new Request.Builder().url(icon).build()).execute()) {
                assertTrue(Arrays.equals(Files.readAllBytes(compressed.get(0).toPath()), image.body().bytes()));
            }
            // Skipped on the first pick; on the second, the upload number grows by exactly one,
            // for example from …/img/up/7.png to …/img/up/8.png, so no extra upload happened in
            // between.
            if (!previous.isEmpty()) {
                assertEquals(upload(previous) + 1, upload(icon));
            }
        }
    }

    /** The number of an uploaded image's address, ".../img/up/<n>.<ext>". */
    private static int upload(String icon) {
        // Keeps only the digits between "/img/up/" and the following dot, so "…/img/up/12.jpg"
        // gives 12.
        return Integer.parseInt(icon.replaceAll(".*/img/up/(\\d+)\\..*", "$1"));
    }

    @Test
    public void setPayPasswordFromBankCardBinding() throws Exception {
        // A new user with no pay password starts at isPay "2", and setting one moves it to "1".
        String uid = newUser("13600000032", "0.00", null);
        assertEquals("2", Store.s(userInfo(uid), "isPay"));
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.rel1);
        BindBankCarActivity bind = next(setting, BindBankCarActivity.class);
        Spinner banks = bind.findViewById(R.id.spinnerFirst);
        // The bank list arrives asynchronously, so the spinner's adapter stays null until the
        // banks answer is applied.
        waitFor(() -> banks.getAdapter() != null);
        // One spinner entry per row of the banks table, in table order.
        assertEquals(server.store().table("banks").size(), banks.getAdapter().getCount());
        assertEquals("中国工商银行", banks.getAdapter().getItem(0));
        // Confirming the binding screen opens the pay-password screen.
        click(bind, R.id.okID);
        SettPayPawActivity pay = next(bind, SettPayPawActivity.class);
        type(pay, R.id.edit1, "135790");
        type(pay, R.id.edit2, "135791");
        click(pay, R.id.okID);
        // Mismatched entries are rejected on the device, so the toast is checked right away.
        assertEquals("两次密码不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.edit1, "135790");
        type(pay, R.id.edit2, "135790");
        click(pay, R.id.okID);
        waitForToast("修改成功");
        assertTrue(pay.isFinishing());
        assertEquals("1", Store.s(userInfo(uid), "isPay"));
    }

    /**
     * Login and pay passwords use the same screen, titled by the row clicked. Each change must
     * reject a wrong SMS code before it accepts the right one, then show the given note and
     * finish.
     */
    private void changePassword(SettingActivity setting, int row, String title, String phone, String password, String note) {
        click(setting, row);
        ModifyLogPawActivity modify = next(setting, ModifyLogPawActivity.class);
        assertEquals(title, text(modify, R.id.titleName));
        // The phone field is filled in from the session.
        assertEquals(phone, text(modify, R.id.edit2));
        click(modify, R.id.faCode);
        waitForToast("发送成功");
        // Prefixing "x" to the real code makes it wrong, which must trigger the wrong-code toast.
        type(modify, R.id.edit3, "x" + server.store().lastSmsCode(phone));
        type(modify, R.id.edit4, password);
        type(modify, R.id.edit5, password);
        click(modify, R.id.okID);
        assertEquals("错误验证码", ShadowToast.getTextOfLatestToast());
        // The code the server recorded when faCode was clicked.
        type(modify, R.id.edit3, server.store().lastSmsCode(phone));
        click(modify, R.id.okID);
        waitForToast(note);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void changeLoginAndPayPasswords() throws Exception {
        String phone = "13600000033";
        String uid = newUser(phone, "0.00", "123456");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        // After the change, logging in with the old password fails and the new one succeeds.
        changePassword(setting, R.id.rel2, "修改登录密码", phone, "newpass88", "登录密码修改成功");
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edit1, phone);
        type(login, R.id.edit2, "abc12345");
        click(login, R.id.login);
        waitForToast("密码错误");
        type(login, R.id.edit2, "newpass88");
        click(login, R.id.login);
        waitForToast("登录成功");

        changePassword(setting, R.id.rel0, "修改支付密码", phone, "246810", "支付密码修改成功");
        // checkPayWord compares MD5 hashes: the old password now gets the error note, and the new
        // one gets result "0".
        String check = "{\"cmd\":\"checkPayWord\",\"uid\":\"" + uid + "\",\"payWord\":\"";
        assertEquals("支付密码错误", Store.s(cmd(check + MD5Util.encrypt("123456") + "\"}"), "resultNote"));
        assertEquals("0", Store.s(cmd(check + MD5Util.encrypt("246810") + "\"}"), "result"));
    }

    @Test
    public void feedbackSent() throws Exception {
        String uid = newUser("13600000034", "0.00", null);
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.rel3);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        // Whitespace-only feedback counts as empty and is refused before any request.
        type(feedback, R.id.edit1, "   ");
        click(feedback, R.id.okID);
        assertEquals("多少输点内容吧~~", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit1, "希望增加夜间模式");
        click(feedback, R.id.okID);
        waitFor(feedback::isFinishing);
        // The feedback is stored under the user's uid in the advises table.
        assertEquals("希望增加夜间模式", Store.s(server.store().find("advises", "uid", uid), "content"));
    }

    @Test
    public void updateCheckOpensTheServersNewerVersion() throws Exception {
        login("1");
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.rel5);
        UpdateActivity update = next(setting, UpdateActivity.class);
        // The update screen shows the server's version text "1.3"; confirming it opens the
        // server's configured download address in a view intent.
        assertEquals("1.3", text(update, R.id.versionTV));
        click(update, R.id.okID);
        waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.store().config("url"), download.getDataString());
    }

    @Test
    public void aboutPageAndCacheClearing() throws Exception {
        login("1");
        // A 2048-byte file in cache/pic shows as "2.00KB" (2048 / 1024), and after clearing as
        // "0B".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic/a.jpg");
        assertTrue(cached.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity setting = start(SettingActivity.class, new Intent());
        assertEquals("2.00KB", text(setting, R.id.catchTV));
        click(setting, R.id.rel6);
        assertFalse(cached.exists());
        assertEquals("0B", text(setting, R.id.catchTV));

        click(setting, R.id.rel4);
        MoGuWebActivity about = next(setting, MoGuWebActivity.class);
        assertEquals("关于我们", text(about, R.id.titleName));
        assertEquals(View.VISIBLE, about.findViewById(R.id.titleBar).getVisibility());
        // The about page loads an address containing this fixed identifier; only that substring is
        // checked.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl().contains("3a68daca88b1464190c005a74b0806f9"));
    }

    @Test
    public void logoutClearsTheUserAndClosesTheScreens() throws Exception {
        newUser("13600000035", "0.00", null);
        // A value is put under account so that its clearing on logout can be checked.
        SPTool.addSessionMap("account", "cg@example.com");
        MainActivity main = start(MainActivity.class, new Intent());
        SettingActivity setting = start(SettingActivity.class, new Intent());
        click(setting, R.id.logout);
        next(setting, LoginActivity.class);
        // Logout empties UID and account and stores ISLOGIN false; passing true as the default
        // makes sure false was actually written.
        assertEquals("", SPTool.getSessionValue("UID"));
        assertFalse(SPTool.getSessionValue("ISLOGIN", true));
        assertEquals("", SPTool.getSessionValue("account"));
        // Both the main screen and the settings screen are closed, leaving only the login screen.
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void walletBalanceAndRecordsPaged() throws Exception {
        login("1");
        // Records load 10 per page: the first load shows min(10, total), and pulling up adds up to
        // 10 more.
        int total = server.store().where("balanceRecords", "uid", "1").size();
        MyMoneyActivity wallet = start(MyMoneyActivity.class, new Intent());
        RecyclerView records = wallet.findViewById(R.id.RecyclerView);
        waitFor(() -> records.getAdapter().getItemCount() == Math.min(10, total));
        assertEquals(Store.s(userInfo("1"), "balance"), text(wallet, R.id.tv1));
        // The list is laid out before pulling so the refresh layout has rows to load after; it is
        // laid out again so getChildAt(0) exists.
        laidOut(wallet, R.id.RecyclerView);
        pull(wallet.findViewById(R.id.SmartRefreshLayout), false);
        waitFor(() -> records.getAdapter().getItemCount() == Math.min(20, total));
        laidOut(wallet, R.id.RecyclerView);
        assertEquals("账户余额提现", ((TextView) records.getChildAt(0).findViewById(R.id.tv3)).getText().toString());
        // A reload broadcast on the second page lists page 1 again.
        wallet.sendBroadcast(new Intent("Home4Data").putExtra("Home4Data", "Home4Data"));
        // Waits for the reload's answer, which replaces both pages with page 1.
        waitForAnswers();
        assertEquals(Math.min(10, total), records.getAdapter().getItemCount());
    }

    @Test
    public void withdrawToANewAlipayAccountWithThePayPassword() throws Exception {
        String uid = newUser("13600000036", "100.00", "123456");
        // Built with a controller so the wallet can later be paused, stopped and restarted like a
        // screen covered by others.
        ActivityController<MyMoneyActivity> walletScreen = Robolectric.buildActivity(MyMoneyActivity.class, new Intent()).setup();
        MyMoneyActivity wallet = walletScreen.get();
        // The withdraw button opens a dialog whose tv2 option leads to adding an account, since
        // this user has none.
        click(wallet, R.id.tv2);
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv2);
        dialog.performClick();
        walletScreen.pause().stop();
        AddZFBAccountActivity add = next(wallet, AddZFBAccountActivity.class);
        click(add, R.id.tuiJianTV);
        // The real-name field is checked before anything is sent.
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edit1, "王五");
        type(add, R.id.edit2, "ww@example.com");
        click(add, R.id.tuiJianTV);
        // Once saved, the add screen finishes and opens the withdraw screen showing the new
        // account and the 100.00 balance.
        waitFor(add::isFinishing);
        ReturnMoneyActivity withdraw = next(add, ReturnMoneyActivity.class);
        assertEquals("ww@example.com", text(withdraw, R.id.accountTV));
        assertEquals("100.00", text(withdraw, R.id.tv1));

        // A bare decimal point is typed before the real amount, exercising the amount field's
        // handling of it.
        type(withdraw, R.id.edit1, ".");
        type(withdraw, R.id.edit1, "200");
        click(withdraw, R.id.okID);
        payPassword("123456");
        // 200 is more than the 100.00 balance, so the server answers with insufficient balance.
        waitForToast("余额不足");
        type(withdraw, R.id.edit1, "10");
        // For 10.00 the fee shown is 0.06, so 10.06 leaves the account: 100.00 − 10.06 = 89.94,
        // matching the checks below.
        assertEquals("0.06", text(withdraw, R.id.tv0));
        click(withdraw, R.id.okID);
        // A wrong pay password is rejected by the server; typing the right one next brings up the
        // success dialog.
        payPassword("654321");
        waitForToast("支付密码错误");
        payPassword("123456");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.check) != null);
        assertEquals("89.94", Store.s(userInfo(uid), "balance"));
        JsonObject record = server.store().find("balanceRecords", "uid", uid);
        // Withdrawals are saved as type "3" records holding the amount plus the fee.
        assertEquals("3", Store.s(record, "type"));
        assertEquals("10.06", Store.s(record, "money"));
        // The wallet, empty when opened, shows the new record in place of its empty text.
        ShadowDialog.getLatestDialog().findViewById(R.id.okID).performClick();
        waitFor(() -> ((RecyclerView) wallet.findViewById(R.id.RecyclerView)).getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.SmartRefreshLayout).getVisibility());
        // Back in the wallet, the balance fetched after the withdrawal stays.
        waitForAnswers();
        walletScreen.restart().resume();
        assertEquals("89.94", text(wallet, R.id.tv1));
    }

    @Test
    public void contributionRecordsAndAnOrdersDetail() throws Exception {
        login("1");
        // All billRecords of user 1 are expected on one screen without paging.
        int total = server.store().where("billRecords", "uid", "1").size();
        GongXianListActivity list = start(GongXianListActivity.class, new Intent());
        RecyclerView records = list.findViewById(R.id.RecyclerView);
        waitFor(() -> records.getAdapter().getItemCount() == total);
        laidOut(list, R.id.RecyclerView);
        View order = null;
        // Keeps the last visible row whose title starts with the shopping label; the seed data is
        // expected to contain such a row.
        for (int i = 0; i < records.getChildCount(); i++) {
            if (((TextView) records.getChildAt(i).findViewById(R.id.tv1)).getText().toString().startsWith("购物消费")) {
                order = records.getChildAt(i);
            }
        }
        order.findViewById(R.id.llView).performClick();
        GongXianDetailActivity detail = next(list, GongXianDetailActivity.class);
        // Order records open the detail's type2 section, showing the order number, amount and one
        // shop entry.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.type2).getVisibility());
        assertEquals("订单编号: 20190702000101", text(detail, R.id.type2Tv1));
        assertEquals("¥39.60", text(detail, R.id.type2Tv3));
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.type2RecyclerViewShop)).getAdapter().getItemCount());
    }
}
