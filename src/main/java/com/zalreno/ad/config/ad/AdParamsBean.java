/*
 * One ad placement setting: source, type, ad id, an inclusive version code range and the fewest
 * hours since install at which it applies; AdControlManager selects among these and builds loaders
 * from them.
 */
package com.zalreno.ad.config.ad;

import cn.bmob.v3.BmobObject;

public class AdParamsBean extends BmobObject {
    private int adSource;
    private String adId;
    private int type;
    private boolean isBuy;
    private int maxCode;
    private int minCode;
    private int hour;

    /**
     * Builds a fallback that fits only the given version code, since min and max both equal it,
     * and has hour -1, so selectParams accepts it at any install age; sorted with others, it comes
     * after every entry with hour 0 or more. Made for version 11, it matches only 11, unless the
     * version lookup fails and returns -1, which matches everything.
     */
    public static AdParamsBean defaultAdParamsBean(int sdkPlatform,int adType,String adId,int versionCode){
        AdParamsBean defaultAdParamsBean = new AdParamsBean();
        defaultAdParamsBean.setAdSource(sdkPlatform);
        defaultAdParamsBean.setType(adType);
        defaultAdParamsBean.setAdId(adId);
        defaultAdParamsBean.setMaxCode(versionCode);
        defaultAdParamsBean.setMinCode(versionCode);
        defaultAdParamsBean.setHour(-1);
        defaultAdParamsBean.setBuy(false);
        return defaultAdParamsBean;
    }

    public String getAdId() {
        return adId;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getHour() {
        return hour;
    }

    public int getMaxCode() {
        return maxCode;
    }

    public int getMinCode() {
        return minCode;
    }

    public int getType() {
        return type;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMaxCode(int maxCode) {
        this.maxCode = maxCode;
    }

    public void setMinCode(int minCode) {
        this.minCode = minCode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
