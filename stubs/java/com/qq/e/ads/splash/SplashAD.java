// Stand-in for Tencent GDT's (Youlianghui ad SDK) SplashAD. It serves no ad: load always reports no ad.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

    public interface LoadListener {
        void onLoad(SplashAD ad);

        void onNoAd(String msg);
    }

    public static void load(Context context, String adId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd("no ad"));
    }

    /** Nothing to show. */
    public void showAd(ViewGroup container) {
    }
}
