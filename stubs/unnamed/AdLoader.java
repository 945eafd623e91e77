// Stand-in for RevMob's session class (renamed here): the process's one session, keeping its listener and the fullscreen ads it loads.
package unnamed;

import android.app.Activity;

public class AdLoader {

    private static AdLoader currentSession;

    public final RevMobAdListener listener;
    public FullscreenAd lastFullscreen;

    private AdLoader(RevMobAdListener listener) {
        this.listener = listener;
    }

    public static AdLoader getCurrentSession() {
        return currentSession;
    }

    public static AdLoader startSession(Activity activity, RevMobAdListener listener) {
        currentSession = new AdLoader(listener);
        return currentSession;
    }

    public FullscreenAd loadFullscreen(Activity activity, String placementId, RevMobAdListener listener) {
        lastFullscreen = new FullscreenAd(placementId, listener);
        return lastFullscreen;
    }

    /** Shows a fullscreen ad where another network had none; RevMob has none here either, which the session's listener hears. */
    public void showFallbackAd(Activity activity) {
        listener.onRevMobAdNotReceived("no fill");
    }
}
