package unnamed;

public class AdLoadEvent {

    private final int adType;
    private final RewardAdHolder adHolder;

    public AdLoadEvent(int adType, RewardAdHolder adHolder) {
        this.adType = adType;
        this.adHolder = adHolder;
    }

    public int getAdType() {
        return adType;
    }

    public RewardAdHolder getAdHolder() {
        return adHolder;
    }
}
