// Stand-in for LitePal's org.litepal.crud.async.AsyncExecutor: runs the work on a background thread
// at once and hands the result to the listener on the main looper (whenever listen is called).
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

abstract class AsyncExecutor<R, L> {

    private R result;
    private L listener;
    private boolean done;

    AsyncExecutor(Callable<R> work) {
        new Thread(() -> {
            R r;
            try {
                r = work.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            synchronized (this) {
                result = r;
                done = true;
            }
            deliver();
        }, "litepal-async").start();
    }

    final void listenWith(L l) {
        synchronized (this) {
            listener = l;
        }
        deliver();
    }

    private void deliver() {
        final L l;
        final R r;
        synchronized (this) {
            if (!done || listener == null) return;
            l = listener;
            r = result;
            listener = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> onFinish(l, r));
    }

    abstract void onFinish(L listener, R result);
}
