/*
 * Receives connect and placement callbacks from the Tapjoy SDK and mostly just logs them. When the
 * connection succeeds, content is requested for each placement already stored in the shared static
 * array. When a placement's content is dismissed, content is requested again for that same
 * placement.
 */
package unnamed;

import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

public class TapjoyListener implements TJConnectListener, TJPlacementListener {
    private static final String TAG = TapjoyListener.class.getSimpleName();
    
    /**
     * Nothing in this class fills these two slots; a placement must be stored before
     * onConnectSuccess runs to be requested there.
     */
    public static TJPlacement[] placements = new TJPlacement[2];

    @Override
    public void onConnectSuccess() {
        Log.d(TAG, "Tapjoy onConnectSuccess");

        // Null slots are skipped, so either placement may be left unset.
        if (placements[0] != null) {
            placements[0].requestContent();
        }

        if (placements[1] != null) {
            placements[1].requestContent();
        }
    }

    @Override
    public void onConnectFailure() {
        Log.d(TAG, "Tapjoy onConnectFailure");
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        Log.d(TAG, "Tapjoy onRequestSuccess");

    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        Log.d(TAG, "Tapjoy onRequestFailure - " + tjError.message);
    }

    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        Log.d(TAG, "Tapjoy onContentReady");
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        Log.d(TAG, "Tapjoy onContentShow");
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        Log.d(TAG, "Tapjoy onContentDismiss");
        // Each dismissal immediately starts another content request on the placement that was
        // closed.
        tjPlacement.requestContent();
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String productId) {
        Log.d(TAG, "Tapjoy onPurchaseRequest");
    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String itemId, int quantity) {
        Log.d(TAG, "Tapjoy onRewardRequest");
    }
}
