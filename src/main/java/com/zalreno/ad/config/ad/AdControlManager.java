/*
 * Keeps the ad control records in a static in-memory cache, stores them through LitePal as JSON
 * rows, and picks parameters and loaders from them. saveControls replaces the cache and rewrites
 * the table; loadControls hands back the cache, or rebuilds it from the table, or falls back to
 * the defaults gathered by cacheControl. selectParams chooses a module's parameter set by hours
 * since install and app version, and createAd turns that set into a loader by source and type. The
 * database work runs asynchronously, so cache updates from it happen after the calling method has
 * returned.
 */
package com.zalreno.ad.config.ad;

import com.google.gson.Gson;
import com.zalreno.ad.AdInitializer;
import com.zalreno.ad.BaseAd;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

import unnamed.AdLoader;
import unnamed.LogUtils;
import unnamed.Source0Type0AdLoader;
import unnamed.Source0Type1AdLoader;
import unnamed.Source0Type2AdLoader;
import unnamed.Source0Type3AdLoader;
import unnamed.Source0Type4AdLoader;
import unnamed.Source0Type5AdLoader;
import unnamed.Source1Type1AdLoader;
import unnamed.Source1Type2AdLoader;
import unnamed.Source1Type3AdLoader;
import unnamed.Source1Type4AdLoader;
import unnamed.Source1Type6AdLoader;
import unnamed.Source2Type0AdLoader;
import unnamed.Source2Type2AdLoader;
import unnamed.Source2Type5AdLoader;
import unnamed.TencentInterstitialAdLoader;

/**
 * 广告配置管理
 */
public class AdControlManager {

    //数据库中没有配置时使用的默认配置
    static List<AdControlBean> defaultControls;
    /**
     * Holds the very list passed to saveControls or built in loadControls, not a copy.
     */
    static List<AdControlBean> controlCache;
    static Gson gson = new Gson();

    public static void saveControls(List<AdControlBean> controls) {
        // Null or empty input is ignored, leaving the cache and the table as they were.
        if (controls == null || controls.isEmpty()) return;
        controlCache = controls;
        List<AdConfigBean> adConfigBeans = new ArrayList<>();
        for (AdControlBean control : controls) {
            // Each module's whole list becomes one JSON array string, so each module is one row.
            String paramsJson = gson.toJson(control.getAdParamsBeans());
            AdConfigBean adConfigBean = new AdConfigBean();
            adConfigBean.setModuleId(control.getModuleId());
            adConfigBean.setParamsJson(paramsJson);
            adConfigBeans.add(adConfigBean);
        }

        // The save starts only inside the delete callback, so old rows are removed before new ones
        // are written; this method returns before either finishes, while the cache is already
        // updated.
        LitePal.deleteAllAsync(AdConfigBean.class).listen(i -> {
            LitePal.saveAllAsync(adConfigBeans).listen(c -> {
                LogUtils.log("Control远程配置更新 "+c);
            });
        });

    }

    public static AdParamsBean selectParams(int id, List<AdControlBean> controls) {
        // 距安装时间的小时数
        int deltaTime = (int) (Math.abs(System.currentTimeMillis() - AdInitializer.getInstallTime()) / 3600000L);
        int versionCode = getAppVersionCode();
        // controls must not be null. The list returned is the one stored in the control, so the
        // sort below reorders it inside the cache too.
        List<AdParamsBean> list = findParams(id, controls);
        if (list == null || list.isEmpty()) return null;

        // Largest hour first: hours 0, 24 and 6 become 24, 6, 0.
        Collections.sort(list, (o1, o2) -> {
            int diff = o2.getHour() - o1.getHour();
            return diff > 0 ? 1 : diff < 0 ? -1 : 0;
        });
        // The first hit is the largest hour not above deltaTime whose version range fits: at 10
        // hours with 24, 6, 0, the 6 entry wins if its codes fit, else 0. Hour -1 entries fit at
        // any age; null means nothing fit.
        for (AdParamsBean adParamsBean : list) {
            if (deltaTime >= adParamsBean.getHour() && matchesCode(versionCode, adParamsBean)) {
                return adParamsBean;
            }
        }
        return null;
    }

    private static AdLoader createSource0Ad(AdParamsBean adParamsBean, BaseAd ad) {
        // Source 0 accepts types 0 to 5; any other type returns null.
        switch (adParamsBean.getType()) {
            case 0:
                return new Source0Type0AdLoader(ad,adParamsBean.getAdId());
            case 1:
                return new Source0Type1AdLoader(ad,adParamsBean.getAdId());
            case 2:
                return new Source0Type2AdLoader(ad,adParamsBean.getAdId());
            case 3:
                return new Source0Type3AdLoader(ad,adParamsBean.getAdId());
            case 4:
                return new Source0Type4AdLoader(ad,adParamsBean.getAdId());
            case 5:
                return new Source0Type5AdLoader(ad,adParamsBean.getAdId());
        }
        return null;
    }

    private static AdLoader createSource2Ad(AdParamsBean adParamsBean, BaseAd ad) {
        // Source 2 accepts only types 0, 2 and 5; others return null.
        switch (adParamsBean.getType()) {
            case 0:
                return new Source2Type0AdLoader(ad,adParamsBean.getAdId());
            case 2:
                return new Source2Type2AdLoader(ad,adParamsBean.getAdId());
            case 5:
                return new Source2Type5AdLoader(ad,adParamsBean.getAdId());
        }
        return null;
    }

    private static AdLoader createSource1Ad(AdParamsBean adParamsBean, BaseAd ad) {
        // Source 1 accepts types 1 to 6, with no case for 0; others return null.
        switch (adParamsBean.getType()) {
            case 1:
                return new Source1Type1AdLoader(ad,adParamsBean.getAdId());
            case 2:
                return new Source1Type2AdLoader(ad,adParamsBean.getAdId());
            case 3:
                return new Source1Type3AdLoader(ad,adParamsBean.getAdId());
            case 4:
                return new Source1Type4AdLoader(ad,adParamsBean.getAdId());
            case 5:
                return new TencentInterstitialAdLoader(ad,adParamsBean.getAdId());
            case 6:
                return new Source1Type6AdLoader(ad,adParamsBean.getAdId());
        }
        return null;
    }

    private static boolean matchesCode(int code, AdParamsBean adParamsBean) {
        // A failed version lookup (-1) accepts every entry. Otherwise both bounds are inclusive:
        // min 10 and max 12 accept 10, 11 and 12.
        if (code == -1) return true;
        int max = adParamsBean.getMaxCode();
        int min = adParamsBean.getMinCode();
        return max >= code && min <= code;
    }

    public static List<AdParamsBean> findParams(int moduleId, List<AdControlBean> controls) {
        // The first control with the id wins, so a later duplicate id is never reached; null when
        // no id matches.
        for (AdControlBean controlBean : controls) {
            if (controlBean.getModuleId() == moduleId) {
                return controlBean.getAdParamsBeans();
            }
        }
        return null;
    }

    private static int getAppVersionCode() {
        try {
            return AdInitializer.getContext().getPackageManager().getPackageInfo(AdInitializer.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // This -1 makes matchesCode accept every entry.
            return -1;
        }
    }

    public static void loadControls(LoadCallback callback) {
        // A non-empty cache goes to the callback at once, before this method returns; otherwise
        // the callback runs later, when the async query finishes.
        if(controlCache != null && !controlCache.isEmpty()){
            if(callback != null){
                callback.onLoaded(controlCache);
            }
            return;
        }
        LitePal.findAllAsync(AdConfigBean.class).listen(list -> {
            if (list != null && !list.isEmpty()) {
                List<AdControlBean> controls = new ArrayList<>();
                for (AdConfigBean adConfigBean : list) {
                    AdControlBean controlBean = new AdControlBean();
                    controlBean.setModuleId(adConfigBean.getModuleId());
                    // The TypeToken subclass keeps the element type, so Gson builds AdParamsBean
                    // objects instead of generic maps.
                    Type type = new AdParamsListType().getType();
                    List<AdParamsBean> adParamsBeans = gson.fromJson(adConfigBean.getParamsJson(),type );
                    controlBean.setAdParamsBeans(adParamsBeans);
                    controls.add(controlBean);
                }
                // After this, later calls take the cache branch without reading the table.
                controlCache = controls;
                if(callback != null){
                    callback.onLoaded(controlCache);
                }
            }else {
                // defaultControls is null if cacheControl was never called, and the callback then
                // receives null. A null or empty cache makes the next call read the database
                // again.
                controlCache = defaultControls;
                if(callback != null){
                    callback.onLoaded(controlCache);
                }
            }
        });

    }

    public static void cacheControl(AdControlBean controlBean) {
        // Entries build up across calls and are never cleared here; even a null bean creates the
        // empty list, so loadControls then passes an empty list instead of null.
        if (defaultControls == null) {
            defaultControls = new ArrayList<>();
        }
        if (controlBean != null) {
            defaultControls.add(controlBean);
        }
    }


    public interface LoadCallback {
        void onLoaded(List<AdControlBean> controls);
    }

    public static AdLoader createAd(AdParamsBean adParamsBean, BaseAd ad) {
        // adParamsBean must not be null. An unknown source, or a type its source does not handle,
        // returns null, so callers must allow for a null loader.
        switch (adParamsBean.getAdSource()) {
            case 0:
                return createSource0Ad(adParamsBean, ad);
            case 1:
                return createSource1Ad(adParamsBean, ad);
            case 2:
                return createSource2Ad(adParamsBean, ad);
        }
        return null;
    }
}
