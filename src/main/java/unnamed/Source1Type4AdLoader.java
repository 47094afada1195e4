/*
 * Creates an AdLoader whose last two constructor arguments are fixed at 1 and 4.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source1Type4AdLoader extends AdLoader {

    public Source1Type4AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 1, 4);
    }
}
