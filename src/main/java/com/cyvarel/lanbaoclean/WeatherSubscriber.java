/*
 * Observer that fills MainActivity's weather views. A bean with a non-empty temperature sets the
 * temperature view to that value followed by ℃ and the weather view to its weather text. A bean
 * that is null or has no temperature changes nothing. On error, the temperature view shows the
 * date instead, set on the main thread. The Disposable is not kept.
 */
package com.cyvarel.lanbaoclean;

import android.text.TextUtils;

import com.cyvarel.lanbaoclean.bean.WeatherBean;
import com.cyvarel.lanbaoclean.utils.MainHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class WeatherSubscriber implements Observer<WeatherBean> {
    final MainActivity activity;

    WeatherSubscriber(final MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(WeatherBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getTem())) {
            activity.wenDuTv.setText(bean.getTem() + "℃");
            activity.weatherTv.setText(bean.getWea());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Posted to the main thread, because onError may arrive on another thread and showDate
        // touches views.
        MainHandler.getHandler().post(() -> {
            activity.showDate(activity.wenDuTv);
        });
    }

    @Override
    public void onComplete() {

    }
}
