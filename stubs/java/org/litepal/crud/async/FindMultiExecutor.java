// Stand-in for LitePal's org.litepal.crud.async.FindMultiExecutor.
package org.litepal.crud.async;

import java.util.List;
import java.util.concurrent.Callable;

import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> extends AsyncExecutor<List<T>, FindMultiCallback<T>> {

    public FindMultiExecutor(Callable<List<T>> work) {
        super(work);
    }

    /**
     * Registers only; LitePal's listen also starts the work.
     */
    public void listen(FindMultiCallback<T> callback) {
        listenWith(callback);
    }

    @Override
    void onFinish(FindMultiCallback<T> listener, List<T> result) {
        listener.onFinish(result);
    }
}
