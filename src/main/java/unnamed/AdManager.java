/*
 * Loads an ad for a numeric slot and keeps it until it is shown. loadAd asks AdControlManager for
 * the ad controls through a callback, picks the params for the slot and builds a loader around a
 * new AdHolder. onLoaded files the holder under its slot and posts an AdLoadEvent. A missing step
 * posts an AdFailEvent instead. getAd returns the stored holder, and onAdShown drops it.
 */
package unnamed;

import android.util.SparseArray;

import com.zalreno.ad.config.ad.AdControlManager;
import com.zalreno.ad.config.ad.AdParamsBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the ad of a slot from the stored ad config and keeps each loaded holder until it is shown.
 */
public class AdManager {

    private static AdManager instance;

    private final SparseArray<AdHolder> loadedAds = new SparseArray<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(int slot) {
        AdControlManager.loadControls(controls -> {
            // A null control list, no params for the slot, or no loader from createAd each lead to
            // the same onFailed call below.
            AdParamsBean params = controls == null ? null : AdControlManager.selectParams(slot, controls);
            AdLoader loader = params == null ? null : AdControlManager.createAd(params, new AdHolder(slot));
            if (loader == null) {
                onFailed(slot);
            } else {
                loader.load();
            }
        });
    }

    void onLoaded(AdHolder holder) {
        // A slot keeps one holder, so a second load for the same slot replaces the first.
        loadedAds.put(holder.getSlot(), holder);
        EventBus.getDefault().post(new AdLoadEvent(holder.getSlot(), holder));
    }

    void onFailed(int slot) {
        EventBus.getDefault().post(new AdFailEvent(slot));
    }

    public AdHolder getAd(int slot) {
        return loadedAds.get(slot);
    }

    public void onAdShown(int slot) {
        loadedAds.remove(slot);
    }
}
