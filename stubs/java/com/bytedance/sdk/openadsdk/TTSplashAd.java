// Stand-in for Pangle's (ByteDance ad SDK) TTSplashAd. It serves no ad: load always reports no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    public interface LoadListener {
        void onLoad(TTSplashAd ad);

        void onNoAd(String msg);
    }

    public static void load(Context context, String adId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd("no ad"));
    }

    /** No ad is ever loaded, so there is no view. */
    public View getSplashView() {
        return null;
    }
}
