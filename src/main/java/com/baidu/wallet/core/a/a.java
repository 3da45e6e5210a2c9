package com.baidu.wallet.core.a;

/**
 * A serial task as queued in b.SerialExecutor: runs the task, then starts the next one in the queue.
 */
final class a implements Runnable {

    final b.SerialExecutor a;

    final Runnable b;

    a(b.SerialExecutor executor, Runnable runnable) {
        this.a = executor;
        this.b = runnable;
    }

    @Override
    public final void run() {
        try {
            this.b.run();
        } finally {
            this.a.a();
        }
    }
}
