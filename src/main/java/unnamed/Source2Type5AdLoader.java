/*
 * Creates an AdLoader whose last two constructor arguments are fixed at 2 and 5.
 */
package unnamed;

import com.zalreno.ad.BaseAd;

public class Source2Type5AdLoader extends AdLoader {

    public Source2Type5AdLoader(BaseAd ad, String adId) {
        super(ad, adId, 2, 5);
    }
}
