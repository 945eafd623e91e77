// Stand-in for Google Cloud Messaging's client (GoogleCloudMessaging), which cannot be had here.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/** Tells the type of a message the push receiver got. */
public class GoogleCloudMessaging {

    /** The client for the app. */
    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * The message type of a received push: its "message_type" extra ("send_error",
     * "deleted_messages"), "gcm" for a plain message, null for an intent that is no push.
     */
    public String getMessageType(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) return null;
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
