/*
 * Per-slot container that AdLoader fills: a successful load stores its SDK ad through one setter,
 * then onAdLoaded hands this holder to the AdManager singleton, while a failure passes on only the
 * slot. Fields start null and are set only by the loader branch that matches source and slot.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.zalreno.ad.BaseAd;

/**
 * Holds whichever SDK ad a loader produced for one slot; every getter may return null.
 */
public class AdHolder extends BaseAd {

    /**
     * Typed as Object; AdLoader stores the bytedance splash result here.
     */
    private Object ttSplashAd;
    private SplashAD splashAd;
    private TTNativeExpressAd expressAd;
    private RewardVideoAD gdtRewardAd;
    private TTRewardVideoAd ttRewardAd;

    public AdHolder(int slot) {
        super(slot);
    }

    public Object getTtSplashAd() {
        return ttSplashAd;
    }

    public void setTtSplashAd(Object ttSplashAd) {
        this.ttSplashAd = ttSplashAd;
    }

    public SplashAD getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(SplashAD splashAd) {
        this.splashAd = splashAd;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public RewardVideoAD getGdtRewardAd() {
        return gdtRewardAd;
    }

    public void setGdtRewardAd(RewardVideoAD gdtRewardAd) {
        this.gdtRewardAd = gdtRewardAd;
    }

    public TTRewardVideoAd getTtRewardAd() {
        return ttRewardAd;
    }

    public void setTtRewardAd(TTRewardVideoAd ttRewardAd) {
        this.ttRewardAd = ttRewardAd;
    }

    @Override
    public void onAdLoaded() {
        // Passes the whole holder so the manager can read whichever field was just set.
        AdManager.getInstance().onLoaded(this);
    }

    @Override
    public void onAdFailed() {
        AdManager.getInstance().onFailed(getSlot());
    }
}
