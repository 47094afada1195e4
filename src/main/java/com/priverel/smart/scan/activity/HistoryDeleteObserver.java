/*
 * Observes the deletion of history entries for MyPdfActivity. It shows loading on subscribe,
 * removes each deleted bean from the adapter, refreshes the list and selection state, and hides
 * loading on completion or error.
 */
package com.priverel.smart.scan.activity;

import com.priverel.smart.scan.activity.bean.HistoryBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import unnamed.ToastUtil;

/**
 * 删除本地历史
 */
class HistoryDeleteObserver implements Observer<List<HistoryBean>> {

    final MyPdfActivity activity;

    HistoryDeleteObserver(MyPdfActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSubscribe(Disposable d) {
        activity.showLoading();
    }

    @Override
    public void onNext(List<HistoryBean> list) {
        for (HistoryBean bean : list) {
            // Removal relies on HistoryBean equality; beans not found in the data are left out by
            // remove.
            activity.adapter.getData().remove(bean);
        }
        activity.adapter.notifyDataSetChanged();
        activity.onSelectionChanged();
    }

    @Override
    public void onError(Throwable throwable) {
        ToastUtil.show("删除失败");
        // Reuses onComplete so loading is dismissed after the failure toast.
        onComplete();
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
    }
}
