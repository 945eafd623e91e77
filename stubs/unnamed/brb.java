// Stand-in for Google Cloud Messaging's client (GoogleCloudMessaging) under the obfuscated name the code uses.
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Tells the type of a message the push receiver got. */
public class brb {

    /** The client for the app. */
    public static brb a(Context context) {
        return new brb();
    }

    /**
     * The message type of a received push: its "message_type" extra ("send_error",
     * "deleted_messages"), "gcm" for a plain message, null for an intent that is no push.
     */
    public String a(Intent intent) {
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) return null;
        String type = intent.getStringExtra("message_type");
        return type != null ? type : "gcm";
    }
}
