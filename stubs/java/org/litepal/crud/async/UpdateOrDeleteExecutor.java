// Stand-in for LitePal's org.litepal.crud.async.UpdateOrDeleteExecutor.
package org.litepal.crud.async;

import java.util.concurrent.Callable;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer, UpdateOrDeleteCallback> {

    public UpdateOrDeleteExecutor(Callable<Integer> work) {
        super(work);
    }

    /**
     * Registers only; LitePal's listen is what starts the work.
     */
    public void listen(UpdateOrDeleteCallback callback) {
        listenWith(callback);
    }

    @Override
    void onFinish(UpdateOrDeleteCallback listener, Integer result) {
        listener.onFinish(result);
    }
}
