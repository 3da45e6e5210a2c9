/*
 * Drives two SDK pieces under Robolectric through their public members only. One is a stats
 * session: the test fills it, reads it back as JSON and resets it. The other is a named task
 * scheduler, which runs immediate, delayed, repeating and serial tasks. Each check reads results
 * through JSON fields, or through counters and latches that the task bodies update. Every wait has
 * a time limit, so a broken path fails instead of hanging.
 */
package com.lx.cmg;

import com.baidu.mtjstatsdk.session.StatSession;
import com.baidu.wallet.core.a.b;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The SDK pieces with no caller in the app, through their public calls: stats session and task scheduler. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void statSessionGivesPagesAsJsonAndResets() throws Exception {
        StatSession session = new StatSession();
        session.a(5000L);
        session.a(2);
        // The expected "ps" of 300 for this page is its 5300 minus the 5000 passed first. The next
        // page, at 4900, comes before that start and is expected to give 0, not -100.
        session.a("首页", 5300L, 1200L);
        session.a("详情", 4900L, 800L);
        session.b(9000L);
        JSONObject json = session.c();
        assertEquals(5000L, json.getLong("s"));
        assertEquals(9000L, json.getLong("e"));
        assertEquals(2, json.getInt("c"));
        JSONArray pages = json.getJSONArray("p");
        assertEquals("首页", pages.getJSONObject(0).getString("n"));
        assertEquals(1200L, pages.getJSONObject(0).getLong("d"));
        assertEquals(300L, pages.getJSONObject(0).getLong("ps"));
        assertEquals("详情", pages.getJSONObject(1).getString("n"));
        assertEquals(0L, pages.getJSONObject(1).getLong("ps"));

        // After b(), the page list, the "e" field and d() are all expected back at zero, while a()
        // is expected to be later than the old 5000 start.
        session.b();
        json = session.c();
        assertEquals(0, json.getJSONArray("p").length());
        assertEquals(0L, json.getLong("e"));
        assertEquals(0, session.d());
        assertTrue(session.a() > 5000L);
    }

    @Test
    public void schedulerRunsNowLaterRepeatingAndSerial() throws Exception {
        // b.a is called again with this same name further down, and the test expects that later
        // call to reach this scheduler's tasks.
        b scheduler = b.a("sdkTest");
        b.a("sdkTestOther");
        CountDownLatch now = new CountDownLatch(1);
        assertTrue(scheduler.a(scheduler.new a(0, 0, false, "now", now::countDown), "sdkTest"));
        assertTrue(now.await(2, TimeUnit.SECONDS));

        long start = System.currentTimeMillis();
        AtomicLong ranAfter = new AtomicLong(-1);
        CountDownLatch later = new CountDownLatch(1);
        scheduler.a(scheduler.new a(300, 0, false, "later", () -> {
            ranAfter.set(System.currentTimeMillis() - start);
            later.countDown();
        }), "sdkTest");
        assertTrue(later.await(3, TimeUnit.SECONDS));
        // The bound is 250, 50 ms under the 300 passed, so timer granularity cannot fail the
        // check. The message shows the measured delay.
        assertTrue("ran after " + ranAfter.get(), ranAfter.get() >= 250);

        AtomicInteger runs = new AtomicInteger();
        scheduler.a(scheduler.new a(0, 100, false, "repeat", runs::incrementAndGet), "sdkTest");
        long until = System.currentTimeMillis() + 5000;
        while (runs.get() < 3 && System.currentTimeMillis() < until) Thread.sleep(20);
        assertTrue("runs " + runs.get(), runs.get() >= 3);
        b.a("sdkTest").b("sdkTest");
        // The 100 ms pause lets a run already under way finish before the count is taken. The
        // count must then stay fixed for 500 ms, about five periods of 100 ms.
        Thread.sleep(100);
        int stopped = runs.get();
        Thread.sleep(500);
        assertEquals(stopped, runs.get());

        List<Integer> order = new ArrayList<>();
        AtomicInteger active = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        CountDownLatch serial = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            int n = i;
            scheduler.a(scheduler.new a(0, 0, true, "serial" + n, () -> {
                // most keeps the highest number of bodies seen running at once. A final value of 1
                // means no two serial tasks overlapped.
                most.accumulateAndGet(active.incrementAndGet(), Math::max);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                // order is a plain ArrayList filled from scheduler threads, so each add is
                // synchronized on it.
                synchronized (order) {
                    order.add(n);
                }
                active.decrementAndGet();
                serial.countDown();
            }), "sdkTest");
        }
        assertTrue(serial.await(3, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(1, 2, 3), order);
        assertEquals(1, most.get());

        AtomicInteger queuedRuns = new AtomicInteger();
        scheduler.a(scheduler.new a(0, 0, true, "slow", () -> {
            try {
                Thread.sleep(400);
            } catch (InterruptedException ignored) {
            }
        }), "sdkTest");
        // This serial task is added while the 400 ms one is still running, so it is still waiting
        // when b is called. A count of 0 after 800 ms, twice the slow task's length, shows the
        // waiting task was dropped, not merely delayed.
        scheduler.a(scheduler.new a(0, 60000, true, "queued", queuedRuns::incrementAndGet), "sdkTest");
        b.a("sdkTest").b("sdkTest");
        Thread.sleep(800);
        assertEquals(0, queuedRuns.get());
    }
}
