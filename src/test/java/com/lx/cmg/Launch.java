/*
 * Runs the launcher screen under Robolectric, then builds whichever activity Splash started from
 * the intent it recorded, and prints that activity's class and the text of every visible,
 * non-empty TextView in its window. The steps run in a fixed order: set up SplashActivity, wait
 * until it is finishing, drain the main looper, take the next started intent, build that activity
 * from it, drain again, then walk its view tree depth first.
 */
package com.lx.cmg;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.cmg.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.lx.cmg.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host part (tools/start.sh, not a test of the suite): starts the app from its
 * launcher activity with the setting cmg.server given by the caller, lets Splash open its next
 * screen, and prints which activity shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(splash::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started intents instead of launching them, so this read must follow
        // Splash finishing and the looper drain.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(shown.getWindow().getDecorView(), texts);
        System.out.println("Showing: " + shown.getClass().getName());
        System.out.println("Texts: " + String.join(" | ", texts));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(android.content.Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or off-screen view cuts off its whole subtree, so text inside a GONE container
        // is never printed; getGlobalVisibleRect is false when no part of the view lies on screen.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
