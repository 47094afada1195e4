/*
 * Immutable event holding only the slot number it refers to.
 */
package unnamed;

public class AdFailEvent {

    private final int slot;

    public AdFailEvent(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
