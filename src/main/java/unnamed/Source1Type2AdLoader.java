/*
 * Passes the ad and id to AdLoader with the fixed pair 1, 2.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source1Type2AdLoader extends AdLoader {

    public Source1Type2AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 1, 2);
    }
}
