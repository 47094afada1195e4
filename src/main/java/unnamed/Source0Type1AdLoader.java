/*
 * Passes the ad and id to AdLoader with the fixed pair 0, 1.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source0Type1AdLoader extends AdLoader {

    public Source0Type1AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 0, 1);
    }
}
