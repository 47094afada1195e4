// Stand-in for Tencent GDT's (Youlianghui ad SDK) RewardVideoAD. It serves no ad: load always reports no ad.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAD {

    public interface LoadListener {
        void onLoad(RewardVideoAD ad);

        void onNoAd(String msg);
    }

    public static void load(Context context, String adId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd("no ad"));
    }

    /** No video to play. */
    public void showAD(Activity activity) {
    }
}
