/*
 * Creates an AdLoader whose last two constructor arguments are fixed at 1 and 3.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source1Type3AdLoader extends AdLoader {

    public Source1Type3AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 1, 3);
    }
}
