// Stand-in for Supersonic's SSAFactory: hands out the one publisher of the process.
package com.supersonicads.sdk;

import android.app.Activity;

public class SSAFactory {

    private static SSAPublisher publisher;

    public static SSAPublisher getPublisherInstance(Activity activity) {
        if (publisher == null) {
            publisher = new SSAPublisher();
        }
        return publisher;
    }
}
