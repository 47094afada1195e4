/*
 * load picks one SDK call from the source and the ad's slot, using the static context from
 * AdInitializer. Each listener stores the returned ad in the AdHolder and then calls onAdLoaded,
 * or calls onAdFailed when there is no ad, so the ad's own callbacks decide what follows. Any
 * other source and slot pair fails before load returns.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.zalreno.ad.AdInitializer;
import com.zalreno.ad.BaseAd;

/**
 * Loads one ad id from the SDK of its source: 0 is the bytedance SDK, 1 the Tencent SDK. The ad kind
 * follows the slot: 10 splash, 15 express (bytedance only), 20 reward video.
 */
public class AdLoader {

    final BaseAd ad;
    final String adId;
    final int source;
    final int type;

    /**
     * Protected so that subclasses fix source and type, as TencentInterstitialAdLoader does.
     */
    protected AdLoader(BaseAd ad, String adId, int source, int type) {
        this.ad = ad;
        this.adId = adId;
        this.source = source;
        this.type = type;
    }

    public void load() {
        // Null if AdInitializer.init has not run; it is passed to the SDK unchanged.
        Context context = AdInitializer.getContext();
        // Throws ClassCastException unless the BaseAd is an AdHolder.
        AdHolder holder = (AdHolder) ad;
        int slot = ad.getSlot();
        if (source == 0 && slot == 10) {
            TTSplashAd.load(context, adId, new TTSplashAd.LoadListener() {
                @Override
                public void onLoad(TTSplashAd loadedAd) {
                    // Stored before onAdLoaded so AdManager finds the ad in the holder.
                    holder.setTtSplashAd(loadedAd);
                    ad.onAdLoaded();
                }

                @Override
                public void onNoAd(String msg) {
                    ad.onAdFailed();
                }
            });
        } else if (source == 0 && slot == 15) {
            TTNativeExpressAd.load(context, adId, new TTNativeExpressAd.LoadListener() {
                @Override
                public void onLoad(TTNativeExpressAd loadedAd) {
                    holder.setExpressAd(loadedAd);
                    ad.onAdLoaded();
                }

                @Override
                public void onNoAd(String msg) {
                    ad.onAdFailed();
                }
            });
        } else if (source == 0 && slot == 20) {
            TTRewardVideoAd.load(context, adId, new TTRewardVideoAd.LoadListener() {
                @Override
                public void onLoad(TTRewardVideoAd loadedAd) {
                    holder.setTtRewardAd(loadedAd);
                    ad.onAdLoaded();
                }

                @Override
                public void onNoAd(String msg) {
                    ad.onAdFailed();
                }
            });
        } else if (source == 1 && slot == 10) {
            SplashAD.load(context, adId, new SplashAD.LoadListener() {
                @Override
                public void onLoad(SplashAD loadedAd) {
                    holder.setSplashAd(loadedAd);
                    ad.onAdLoaded();
                }

                @Override
                public void onNoAd(String msg) {
                    ad.onAdFailed();
                }
            });
        } else if (source == 1 && slot == 20) {
            RewardVideoAD.load(context, adId, new RewardVideoAD.LoadListener() {
                @Override
                public void onLoad(RewardVideoAD loadedAd) {
                    holder.setGdtRewardAd(loadedAd);
                    ad.onAdLoaded();
                }

                @Override
                public void onNoAd(String msg) {
                    ad.onAdFailed();
                }
            });
        } else {
            // For example, source 1 with slot 15 matches no branch and fails at once, inside load.
            ad.onAdFailed();
        }
    }
}
