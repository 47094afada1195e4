/*
 * Passes the ad and id to AdLoader with the fixed pair 0, 2.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source0Type2AdLoader extends AdLoader {

    public Source0Type2AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 0, 2);
    }
}
