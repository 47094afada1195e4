// Stand-in for Pangle's (ByteDance ad SDK) TTNativeExpressAd. It serves no ad: load always reports no ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {

    public interface LoadListener {
        void onLoad(TTNativeExpressAd ad);

        void onNoAd(String msg);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdDismiss();
    }

    public static void load(Context context, String adId, LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd("no ad"));
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
    }

    /** Nothing to render. */
    public void render() {
    }

    /** No ad is ever loaded, so there is no view. */
    public View getExpressAdView() {
        return null;
    }

    public void destroy() {
    }
}
