/*
 * Wires a TTNativeExpressAd's click and dismiss callbacks to EventBus, posting AdClickEvent or
 * AdCloseEvent with the given slot so that subscribers can tell ads apart. render() is called here
 * only when renderNow is true.
 */
package com.cyvarel.lanbaoclean.utils;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdClickEvent;
import unnamed.AdCloseEvent;

public class ExpressAdUtils {

    public static void setupExpressAd(TTNativeExpressAd ad, final int slot, Activity activity, boolean renderNow) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                EventBus.getDefault().post(new AdClickEvent(slot));
            }

            @Override
            public void onAdDismiss() {
                EventBus.getDefault().post(new AdCloseEvent(slot));
            }
        });
        if (renderNow) {
            ad.render();
        }
    }
}
