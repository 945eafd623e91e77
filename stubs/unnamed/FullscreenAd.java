// Stand-in for RevMob's fullscreen ad (renamed here): keeps its placement and listener; showing it reports it displayed.
package unnamed;

public class FullscreenAd {

    public final String placementId;
    public final RevMobAdListener listener;

    FullscreenAd(String placementId, RevMobAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void show() {
        listener.onRevMobAdDisplayed();
    }
}
