/*
 * Fixes source 1, so load takes the Tencent branch chosen by slot.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class TencentInterstitialAdLoader extends AdLoader {

    public TencentInterstitialAdLoader(BaseAd ad, String adId) {
        super(ad, adId, 1, 5);
    }
}
