/*
 * Drives the account screens end to end with Robolectric. Each test starts a real activity, types
 * into its fields and clicks, then runs the main looper until the server's answer shows as a
 * toast. It then checks both the session written by SPTool and the rows in the server's store.
 * Registration and password reset read the SMS code straight from the store, so each must wait for
 * the send toast before typing it. Flows move between screens with next, which fails unless the
 * expected activity is the one started last.
 */
package com.lx.cmg;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lx.cmg.activity.AllWebXieYiActivity;
import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MainActivity;
import com.lx.cmg.activity.RegisterActivity;
import com.lx.cmg.activity.ResetLogin2Activity;
import com.lx.cmg.activity.ResetLoginActivity;
import com.lx.cmg.activity.SettingPawActivity;
import com.lx.cmg.base.SPTool;
import com.lx.cmg.order.MyYaoQingActivity;
import com.lx.cmg.stub.ShopServer;
import com.lx.cmg.view.MyDialog;
import com.lx.cmg.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lx.cmg.AppTestSupport.click;
import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.start;
import static com.lx.cmg.AppTestSupport.type;
import static com.lx.cmg.AppTestSupport.waitFor;
import static com.lx.cmg.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and the forgotten password, through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private ShopServer server;

    @Before
    public void setUp() {
        // One server serves every test; each call also clears answers left over from the previous
        // test, so a toast from an old screen is not mistaken for one from this test.
        server = AppTestSupport.server();
    }

    /**
     * Submits the form without waiting. Empty-field checks toast at once, while a real attempt
     * answers later, so callers wait for the toast. The activity is returned so callers can check
     * whether it finished.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.edit1, phone);
        type(login, R.id.edit2, password);
        click(login, R.id.login);
        return login;
    }

    private void loginSucceeds(String phone, String password) {
        LoginActivity login = login(phone, password);
        waitForToast("登录成功");
        // The session UID must be the id the store gave the user with this phone, whether that is
        // the seeded user or one just registered.
        assertEquals(Store.s(server.store().find("users", "phone", phone), "id"), SPTool.getSessionValue("UID"));
        assertTrue(SPTool.getSessionValue("ISLOGIN", false));
        // A successful login closes this screen and opens the main screen; next fails unless
        // MainActivity is the activity it started last.
        assertTrue(login.isFinishing());
        next(login, MainActivity.class);
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        // Empty phone and empty password are refused on the device: the toast is read right after
        // the click, with no wait.
        login("", "abc12345");
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        login("13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the screen open and never sets the login flag.
        LoginActivity login = login("13800000000", "wrong123");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SPTool.getSessionValue("ISLOGIN", false));
    }

    @Test
    public void loginWithSeededUser() {
        // Relies on a user with this phone and password already being in the server's store.
        loginSucceeds("13800000000", "abc12345");
    }

    @Test
    public void registerNewPhoneThenLogin() {
        String phone = "13700000001";
        LoginActivity login = start(LoginActivity.class, new Intent());
        // tv2 on the login screen leads to registration.
        click(login, R.id.tv2);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The agreement link opens a web screen titled for the registration agreement, whose
        // loaded URL contains agreement.
        click(register, R.id.TvXieYi);
        AllWebXieYiActivity agreement = next(register, AllWebXieYiActivity.class);
        assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.titleName)).getText().toString());
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().contains("agreement"));
        type(register, R.id.edit1, phone);
        click(register, R.id.faCode);
        waitForToast("发送成功");
        // The code only exists once the send toast shows, so it is read from the store after
        // waiting for that toast.
        type(register, R.id.edit2, server.store().lastSmsCode(phone));
        // User 1's invitation code makes user 1 the inviter, which the list at the end checks with
        // UID set to 1.
        type(register, R.id.edit3, Store.s(server.store().find("users", "id", "1"), "invitation"));
        click(register, R.id.check2);
        click(register, R.id.okID);
        SettingPawActivity setPassword = next(register, SettingPawActivity.class);
        type(setPassword, R.id.edit1, "secret66");
        type(setPassword, R.id.edit2, "secret66");
        click(setPassword, R.id.login);
        // Success shows a MyDialog rather than a toast; once it is showing, the store must hold
        // the new phone.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.store().find("users", "phone", phone) != null);
        loginSucceeds(phone, "secret66");

        // The inviter's list shows the friend with the date of registration.
        SPTool.addSessionMap("UID", "1");
        RecyclerView list = start(MyYaoQingActivity.class, new Intent()).findViewById(R.id.RecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Measuring and laying out at 1080 by 4000 makes the list create its row views, which
        // findViewById needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String date = "";
        // Keeps the date of the last row whose phone matches. With no match, date stays empty and
        // the assertion message shows the value that failed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            date = phone.equals(((TextView) row.findViewById(R.id.tv1)).getText().toString())
                    ? ((TextView) row.findViewById(R.id.tv2)).getText().toString() : date;
        }
        // Expects a four-digit year, then two-digit month and day, then a time in hours, minutes
        // and seconds of two digits each.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void registerWithWrongCodeIsRefused() {
        String phone = "13700000002";
        RegisterActivity register = start(RegisterActivity.class, new Intent());
        type(register, R.id.edit1, phone);
        click(register, R.id.faCode);
        waitForToast("发送成功");
        // Types whichever of the two codes differs from the one sent, so the code is certainly
        // wrong.
        type(register, R.id.edit2, "000000".equals(server.store().lastSmsCode(phone)) ? "111111" : "000000");
        click(register, R.id.check1);
        click(register, R.id.check2);
        click(register, R.id.okID);
        // The code is only checked when the password is submitted, so the flow still reaches the
        // password screen.
        SettingPawActivity setPassword = next(register, SettingPawActivity.class);
        type(setPassword, R.id.edit1, "secret66");
        type(setPassword, R.id.edit2, "secret66");
        click(setPassword, R.id.login);
        waitForToast("验证码错误");
        // A refused code must create no user.
        assertEquals(null, server.store().find("users", "phone", phone));
    }

    @Test
    public void forgottenPasswordThenLoginWithNewOne() {
        String phone = "13900000000";
        LoginActivity login = start(LoginActivity.class, new Intent());
        // tv1 on the login screen leads to the forgotten-password screen.
        click(login, R.id.tv1);
        ResetLoginActivity reset = next(login, ResetLoginActivity.class);
        type(reset, R.id.phone, phone);
        click(reset, R.id.faCode);
        waitForToast("发送成功");
        type(reset, R.id.inputEt, server.store().lastSmsCode(phone));
        // The code was sent to the other phone, so with this phone it is refused; restoring the
        // first phone then lets it pass.
        type(reset, R.id.phone, "13800000000");
        click(reset, R.id.okID);
        waitForToast("验证码错误");
        type(reset, R.id.phone, phone);
        click(reset, R.id.okID);
        ResetLogin2Activity reset2 = next(reset, ResetLogin2Activity.class);
        type(reset2, R.id.edit1, "newpass99");
        type(reset2, R.id.edit2, "newpass99");
        click(reset2, R.id.okID);
        waitForToast("密码修改成功");
        // After the reset the old password must fail and the new one must succeed.
        login("13900000000", "abc12345");
        waitForToast("密码错误");
        loginSucceeds(phone, "newpass99");
    }
}
