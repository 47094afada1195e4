/*
 * Passes the ad and id to AdLoader with the fixed pair 0, 0.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source0Type0AdLoader extends AdLoader {

    public Source0Type0AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 0, 0);
    }
}
