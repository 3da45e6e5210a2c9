package com.baidu.wallet.core.a;

/**
 * A task with an initial delay: waits out the delay on a pool thread, then hands the task on.
 */
final class e implements Runnable {

    final b a;

    final long b;

    final b.a c;

    e(b owner, long delay, b.a task) {
        this.a = owner;
        this.b = delay;
        this.c = task;
    }

    @Override
    public final void run() {
        if (this.b > 0L) {
            try {
                Thread.sleep(this.b);
            } catch (InterruptedException ex) {
                return;
            }
        }
        this.a.d(this.c);
    }
}
