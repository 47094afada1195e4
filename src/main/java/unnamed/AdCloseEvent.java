package unnamed;

public class AdCloseEvent {

    private final int adType;

    public AdCloseEvent(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
