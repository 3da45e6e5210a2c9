package com.baidu.wallet.core.a;

import java.util.TimerTask;

/**
 * The scheduler's timer tick: runs the repeating tasks that are due and re-arms the timer.
 */
final class d extends TimerTask {

    final b a;

    d(b owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        this.a.a();
    }
}
