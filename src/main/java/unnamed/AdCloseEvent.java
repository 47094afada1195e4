/*
 * Immutable event holding only the slot number it refers to.
 */
package unnamed;

public class AdCloseEvent {

    private final int slot;

    public AdCloseEvent(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
