// Stand-in for Pangle's (ByteDance ad SDK) TTRewardVideoAd. It serves no ad: load always reports no ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {

    public interface LoadListener {
        void onLoad(TTRewardVideoAd ad);

        void onNoAd(String msg);
    }

    public static void load(Context context, String adId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd("no ad"));
    }

    /** No video to play. */
    public void showRewardVideoAd(Activity activity) {
    }
}
