// Stand-in for Tapjoy's TJPlacement: a named placement and its listener; a request never fills, which it reports.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {

    private final String name;
    public final TJPlacementListener listener;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void requestContent() {
        listener.onRequestFailure(this, new TJError(0, "no content for placement " + name));
    }

    /** Requests never fill here, so no content is ever ready. */
    public boolean isContentReady() {
        return false;
    }

    /** With no content there is nothing to show. */
    public void showContent() {
    }
}
