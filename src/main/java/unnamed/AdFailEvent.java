package unnamed;

public class AdFailEvent {

    private final int adType;

    public AdFailEvent(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
