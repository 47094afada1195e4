/*
 * Passes the ad and id to AdLoader with the fixed pair 0, 3.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source0Type3AdLoader extends AdLoader {

    public Source0Type3AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 0, 3);
    }
}
