/*
 * Static singleton flag for whether a rewarded video is available. It starts false and is set by
 * RewardedVideoListener's callbacks.
 */
package unnamed;

public class VideoReadyState {

    private static VideoReadyState instance = null;

    /**
     * Package-private, so other classes in this package can also change it without calling
     * setReady.
     */
    boolean ready = false;

    private VideoReadyState() {

    }

    public static VideoReadyState getInstance() {
        if(instance == null) {
            instance = new VideoReadyState();
        }

        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
