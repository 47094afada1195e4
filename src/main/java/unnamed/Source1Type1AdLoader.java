/*
 * Passes the ad and id to AdLoader with the fixed pair 1, 1.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source1Type1AdLoader extends AdLoader {

    public Source1Type1AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 1, 1);
    }
}
