/*
 * Wraps LitePal storage of HistoryBean records. Saving and loading use LitePal's async calls and
 * report through callbacks, while deletion returns an RxJava Observable. The static methods share
 * no state. The delete observable does its database work on the io scheduler and delivers its
 * result on the Android main thread.
 */
package com.priverel.smart.scan.activity.bean;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

public class HistoryRepository {

    public static void saveHistory(final HistoryBean historyBean, boolean showSuccessToast) {
        // The toast flag goes to SaveToDocsCallback, which shows a message only when the save
        // succeeded.
        historyBean.saveAsync().listen(new SaveToDocsCallback(showSuccessToast));
    }

    public static void loadHistories(FindMultiCallback<HistoryBean> callback) {
        LitePal.findAllAsync(HistoryBean.class).listen(callback);
    }

    public static Observable<List<HistoryBean>> deleteHistories(final List<HistoryBean> historyBeans) {
        return Observable.create(
                        (ObservableOnSubscribe<List<HistoryBean>>) emitter -> {
                            List<HistoryBean> deletes = new ArrayList<>();
                            for (HistoryBean historyBean : historyBeans) {
                                // delete() returns the count of affected rows, so only beans that
                                // removed a row go into the emitted list; for example, three
                                // inputs where one deletes nothing emit two.
                                if (historyBean.delete() != 0) {
                                    deletes.add(historyBean);
                                }
                            }
                            // Nothing is emitted once the subscriber has disposed, so a screen
                            // closed mid-delete gets no callback.
                            if (null != emitter && !emitter.isDisposed()) {
                                emitter.onNext(deletes);
                                emitter.onComplete();
                            }

                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
    }

}
