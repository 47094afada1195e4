/*
 * Immutable event holding only the slot number it refers to.
 */
package unnamed;

public class AdClickEvent {

    private final int slot;

    public AdClickEvent(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
