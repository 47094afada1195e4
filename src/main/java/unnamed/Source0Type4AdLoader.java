/*
 * Passes the ad and id to AdLoader with the fixed pair 0, 4.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source0Type4AdLoader extends AdLoader {

    public Source0Type4AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 0, 4);
    }
}
