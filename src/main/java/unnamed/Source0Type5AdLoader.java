/*
 * Passes the ad and id to AdLoader with the fixed pair 0, 5.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source0Type5AdLoader extends AdLoader {

    public Source0Type5AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 0, 5);
    }
}
