/*
 * Task scheduler kept in a static map with one instance per key string. A task (inner class a)
 * carries a tag, a runnable, an initial delay, a repeat interval and a serial flag. Submitting
 * runs it at once or after its delay. Repeating tasks are also stored in per-key lists in f, and a
 * Timer is armed for the earliest next run; a() then rescans those lists, runs what is due and
 * rearms. Non-serial runs go to pool j with their futures kept in g for cancelling, while serial
 * runs pass through SerialExecutor into the same pool. Access to f is guarded by synchronizing on
 * f.
 */
package com.baidu.wallet.core.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class b {

    private static final String b = b.class.getSimpleName();
    public static HashMap a = new HashMap();
    private static b e = null;
    private long c = Long.MAX_VALUE;
    private Timer d = new Timer();
    private final HashMap g = new HashMap();
    private final BlockingQueue h = new LinkedBlockingQueue(10);
    private final ThreadFactory i = new com.baidu.wallet.core.a.c(this);
    /**
     * With the standard ThreadPoolExecutor rules this keeps 5 core threads, queues up to 10 tasks
     * in h, then adds threads up to 128, and rejects further work with the default policy.
     */
    private final c j = new c(5, 128, 1, TimeUnit.SECONDS,
            this.h, this.i);
    private final SerialExecutor k = new SerialExecutor();
    private final HashMap f = new HashMap();

    private b() {
    }

    /**
     * Returns the first task whose tag equals the given one, or null; TextUtils.equals also treats
     * two null tags as equal.
     */
    private a a(String tag, ArrayList list) {
        Iterator iterator = list.iterator();

        a task;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            task = (a) iterator.next();
        } while (!TextUtils.equals(tag, task.a));

        return task;
    }

    /**
     * Creates an instance only the first time a key is seen; e is overwritten with each newly
     * created instance.
     */
    public static synchronized b a(String key) {
        if (a.get(key) == null) {
            e = new b();
            a.put(key, e);
        }

        return (b) a.get(key);
    }

    final void a() {
        synchronized (this.f) {
            long currentTimeMillis = System.currentTimeMillis();
            // Reset before the scan so that afterwards c holds the earliest next-run time across
            // every stored task.
            this.c = Long.MAX_VALUE;
            Iterator keyIterator = this.f.keySet().iterator();

            scan:
            while (true) {
                while (true) {
                    if (!keyIterator.hasNext()) {
                        break scan;
                    }

                    String key = (String) keyIterator.next();
                    ArrayList repeating = new ArrayList();
                    Iterator taskIterator = this.c(key).iterator();

                    while (taskIterator.hasNext()) {
                        a task = (a) taskIterator.next();
                        // Anything due within 1000 ms counts as due now: with now 10000 and f
                        // 10800, the difference is 800, so the task runs in this pass.
                        if (task.f - currentTimeMillis < 1000L) {
                            this.c(task);
                            if (task.c > 0L) {
                                // Repeating tasks move their next run one interval past this scan.
                                task.f = currentTimeMillis + task.c;
                                repeating.add(task);
                            }
                        }

                        if (task.f < this.c) {
                            this.c = task.f;
                        }
                    }

                    if (this.c < Long.MAX_VALUE) {
                        // Rearmed after each key's list; because c is a running minimum, the last
                        // rearm uses the overall earliest time.
                        this.a(this.c - currentTimeMillis);
                    }
                }
            }
        }

    }

    /**
     * A cancelled Timer cannot schedule again, so a fresh one is made; at most one wake-up is
     * pending at a time.
     */
    private void a(long delay) {
        if (this.d != null) {
            this.d.cancel();
            this.d = null;
        }

        this.d = new Timer();
        TimerTask timerTask = new d(this);
        this.d.schedule(timerTask, delay);
    }

    /**
     * Arms the timer only when this task is due before the current earliest time, waiting at least
     * 1000 ms: a task due in 200 ms gets a 1000 ms delay.
     */
    private void a(a task) {
        if (task.f < this.c) {
            long now = System.currentTimeMillis();
            long delay = Math.max(task.f - now, 1000L);
            this.a(delay);
        }

    }

    private void a(a task, long delay) {
        e delayedRunnable = new e(this, delay, task);
        this.j.execute(delayedRunnable);
    }

    private boolean a(a task, ArrayList list) {
        Iterator iterator = list.iterator();

        a other;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            other = (a) iterator.next();
        } while (!TextUtils.equals(other.a, task.a));

        return true;
    }

    /**
     * Cancels a task: a serial one is dropped from the serial queue if it has not started yet,
     * otherwise its stored Future is cancelled with interruption.
     */
    private void b(a task) {
        if (task.e) {
            this.k.a(task.b);
        } else {
            Object future;
            synchronized (this.g) {
                future = (Future) this.g.get(task.b);
            }
            if (future != null && (!((Future) future).isCancelled() || !((Future) future).isDone())) {
                ((Future) future).cancel(true);
            }
        }

    }

    /**
     * Replaces the stored task that has the same tag: cancels and removes it, then submits the new
     * one again through a(a, String); the lock on f is reentrant.
     */
    private boolean b(a task, String key) {
        if (task != null && task.b != null) {
            synchronized (this.f) {
                ArrayList list = this.c(key);
                a existing = this.a(task.a, list);
                if (existing != null) {
                    this.b(existing);
                    list.remove(existing);
                    this.a(task, key);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Every lookup stores the list back into f, so the same list object is returned later, and
     * looking up a key registers it.
     */
    private ArrayList c(String key) {
        ArrayList list = (ArrayList) this.f.get(key);
        if (list == null) {
            list = new ArrayList();
        }

        this.f.put(key, list);
        return list;
    }

    /**
     * Tasks with a delay go to the pool along with the time remaining until f; the others run
     * immediately.
     */
    private void c(a task) {
        if (task.d > 0L) {
            long now = System.currentTimeMillis();
            this.a(task, task.f - now);
        } else {
            this.d(task);
        }

    }

    final void d(a task) {
        // Clearing d means later runs started from a() take the immediate path in c(a) instead of
        // waiting out the initial delay again.
        if (task.c > 0L) {
            task.d = 0L;
        }

        if (task.e) {
            this.k.execute(task.b);
        } else {
            Future future = this.j.submit(task.b);
            synchronized (this.g) {
                // Kept by runnable so b(a) can cancel it. If the task finished before this put,
                // afterExecute already found nothing to remove, so the done check removes the
                // entry here.
                this.g.put(task.b, future);
                if (future.isDone()) {
                    this.g.remove(task.b);
                }
            }
        }

    }

    /**
     * Returns false for a null task or runnable, otherwise true. A task whose tag is already
     * stored replaces the old one; a new task runs if due or delayed, and is stored only if it
     * repeats.
     */
    public boolean a(a task, String key) {
        if (task == null) {
            return false;
        } else if (task.b == null) {
            return false;
        } else {
            synchronized (this.f) {
                ArrayList list = this.c(key);
                if (this.a(task, list)) {
                    this.b(task, key);
                } else {
                    if (task.f <= System.currentTimeMillis() || task.d > 0L) {
                        this.c(task);
                    }

                    if (task.c > 0L) {
                        // First stored run comes one interval after the initial delay.
                        task.f = System.currentTimeMillis() + task.d + task.c;
                        list.add(task);
                        this.a(task);
                    }
                }

                return true;
            }
        }
    }

    /**
     * Cancels every task under the key and drops the key from f.
     */
    public void b(String key) {
        synchronized (this.f) {
            ArrayList list = this.c(key);
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                a task = (a) iterator.next();
                this.b(task);
            }

            list.clear();
            this.f.remove(key);
        }

    }

    public class a {

        // initial delay in milliseconds
        public long d;

        // time of the next run
        long f;

        // repeat interval; 0 runs only once
        public long c;

        // run on the serial executor
        public boolean e;

        public Runnable b;

        // tag used to find the task again
        public String a;

        public a(long delay, long interval, boolean serial, String tag,
                 Runnable runnable) {
            this.d = delay;
            this.f = System.currentTimeMillis() + delay;
            this.c = interval;
            this.e = serial;
            this.b = runnable;
            this.a = tag;
        }
    }

    /**
     * Runs runnables one at a time on pool j: a queues wrappers, c maps each original runnable to
     * its wrapper so a pending one can be removed, and b holds the one currently handed out.
     */
    class SerialExecutor implements Executor {

        final LinkedList a = new LinkedList();
        private final HashMap c = new HashMap();
        Runnable b;

        private SerialExecutor() {
        }

        /**
         * Takes the next wrapper; b becomes null when the queue is empty, which lets execute start
         * draining again.
         */
        protected synchronized void a() {
            this.b = (Runnable) this.a.poll();
            this.c.values().remove(this.b);
            if (this.b != null) {
                b.this.j.execute(this.b);
            }

        }

        public synchronized void a(Runnable runnable) {
            Object wrapper = this.c.remove(runnable);
            if (wrapper != null) {
                this.a.remove(wrapper);
            }
        }

        @Override
        public synchronized void execute(final Runnable runnable) {
            Object wrapper = new com.baidu.wallet.core.a.a(this, runnable);
            this.c.put(runnable, wrapper);
            this.a.offer(wrapper);
            if (this.b == null) {
                this.a();
            }

        }
    }

    /**
     * Pool that removes each finished future from g, so completed tasks are not left in the map.
     */
    private class c extends ThreadPoolExecutor {

        public c(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                 BlockingQueue workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }

        @Override
        protected void afterExecute(Runnable runnable, Throwable throwable) {
            synchronized (g) {
                g.values().remove(runnable);
            }

            super.afterExecute(runnable, throwable);
        }
    }
}
