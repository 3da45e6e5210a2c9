/*
 * Starts the app at SplashActivity and follows the activities it opens. A guest goes straight to
 * MainActivity. A user with UID and ISLOGIN in the session goes through LoginActivity first.
 */
package com.lx.cmg;

import android.os.Looper;

import com.lx.cmg.activity.LoginActivity;
import com.lx.cmg.activity.MainActivity;
import com.lx.cmg.activity.SplashActivity;
import com.lx.cmg.base.SPTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lx.cmg.AppTestSupport.next;
import static com.lx.cmg.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: SplashActivity opens the home screen, for a guest and for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Only the call matters here; the returned server is not kept.
        AppTestSupport.server();
    }

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits for the splash to finish, then runs everything pending on the main looper before
        // the next screen is read.
        waitFor(splash::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void guestReachesMain() {
        next(splash(), MainActivity.class);
    }

    @Test
    public void loggedInUserReachesMainThroughLogin() {
        // These two session entries are all that make the app treat the user as logged in.
        SPTool.addSessionMap("UID", "1");
        SPTool.addSessionMap("ISLOGIN", true);
        LoginActivity login = next(splash(), LoginActivity.class);
        next(login, MainActivity.class);
    }
}
