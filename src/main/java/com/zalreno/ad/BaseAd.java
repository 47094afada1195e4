package com.zalreno.ad;

/**
 * The per-slot object a loader reports to. Slots: 10 splash, 15 express, 20 reward video.
 */
public abstract class BaseAd {

    private final int slot;

    protected BaseAd(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    public abstract void onAdLoaded();

    public abstract void onAdFailed();
}
