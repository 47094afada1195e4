/*
 * Immutable event pairing a slot number with the AdHolder it concerns.
 */
package unnamed;

public class AdLoadEvent {

    private final int slot;
    private final AdHolder adHolder;

    public AdLoadEvent(int slot, AdHolder adHolder) {
        this.slot = slot;
        this.adHolder = adHolder;
    }

    public int getSlot() {
        return slot;
    }

    public AdHolder getAdHolder() {
        return adHolder;
    }
}
