// Stand-in for LitePal's org.litepal.crud.async.SaveExecutor.
package org.litepal.crud.async;

import java.util.concurrent.Callable;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean, SaveCallback> {

    public SaveExecutor(Callable<Boolean> work) {
        super(work);
    }

    /**
     * Registers only; LitePal's listen also starts the save.
     */
    public void listen(SaveCallback callback) {
        listenWith(callback);
    }

    @Override
    void onFinish(SaveCallback listener, Boolean result) {
        listener.onFinish(result);
    }
}
