/*
 * Receives lists of app entries from an RxJava Flowable for StatisticActivity. The subscription
 * goes to the activity, and each emitted list is announced in a short toast and then handed to the
 * activity's adapter. Errors and completion are ignored.
 */
package com.cyvarel.lanbaoclean;

import android.widget.Toast;

import com.cyvarel.lanbaoclean.unistall.applist.AppListItem;

import io.reactivex.FlowableSubscriber;

import java.util.List;

import org.reactivestreams.Subscription;

class AppListSubscriber implements FlowableSubscriber<List<AppListItem>> {
    final StatisticActivity activity;

    AppListSubscriber(final StatisticActivity statisticActivity) {
        activity = statisticActivity;
    }

    @Override
    public void onSubscribe(Subscription s) {
        activity.subscription = s;
    }

    @Override
    public void onNext(List<AppListItem> list) {
        if (list != null && !list.isEmpty()) {
            Toast.makeText(activity, "大小 " + list.size(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "大小为空 ", Toast.LENGTH_SHORT).show();
        }
        // This runs for null and empty lists too, so the adapter always gets the same value the
        // toast just reported on.
        activity.adapter.setItems(list);
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onComplete() {

    }
}
