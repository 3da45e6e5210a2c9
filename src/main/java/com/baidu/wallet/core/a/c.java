package com.baidu.wallet.core.a;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the pool's threads: named after the scheduler and numbered, daemon so they never keep
 * the process alive.
 */
final class c implements ThreadFactory {

    final b a;

    private final AtomicInteger b = new AtomicInteger(1);

    c(b owner) {
        this.a = owner;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "TaskScheduler #" + b.getAndIncrement());
        thread.setDaemon(true);
        return thread;
    }
}
