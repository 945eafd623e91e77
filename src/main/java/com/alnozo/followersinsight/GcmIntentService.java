package com.alnozo.followersinsight;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import unnamed.brb;

/**
 * This {@code IntentService} handles incoming GCM messages and posts a notification
 * with the received count.
 */
public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getSimpleName();

    private NotificationManager notificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        brb gcm = brb.a(this);
        String messageType = gcm.a(intent);

        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            /**
             * Filter messages based on message type; any other message type is ignored.
             **/
            if ("send_error".equals(messageType)) {
                Log.d(TAG, "Send error: " + extras.toString());
            } else if ("deleted_messages".equals(messageType)) {
                Log.d(TAG, "Deleted messages on server: " + extras.toString());
                // If it's a regular GCM message, do some work.
            } else if ("gcm".equals(messageType)) {

                Log.i(TAG, "Received: " + extras.toString());
                // A message without a "count" extra is logged but shows nothing.
                String d = extras.getString("count");
                // Post notification of received message.
                if(d != null) {
                    showCountNotification(d);
                }
            }
        }
        // Finish handling of the received intent.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Put the notification into the status bar
     * @param d - Count received in the GCM message
     */
    private void showCountNotification(String d) {

        Log.d(TAG, "Start Notification.");

        try{
            // A count that is not a decimal integer or lies outside the int range throws here, so
            // no notification is posted and only a debug line is logged.
            int number = Integer.parseInt(d);
            String opt;
            // Only exactly 1 takes the singular text; zero and negative counts use the plural
            // form.
            if(number == 1) {
                opt = getResources().getString(R.string.user_string);
                opt = getResources().getString(R.string.notification_single_account, number, opt);
            } else {
                opt = getResources().getString(R.string.user_string);
                opt = getResources().getString(R.string.notification_multiple_accounts, number, opt);
            }

            // The notification is always posted under id 1, so each new count replaces the
            // previous one instead of stacking.
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);


            // Start OverviewActivity when user presses on the notification
            Intent i = new Intent(this, OverviewActivity.class);
            // The flag is stored as the string "true", not a boolean, so it has to be read back
            // with getString.
            i.putExtra("notification", "true");
            // With request code 0 and no flags, an existing matching PendingIntent is reused.
            PendingIntent intent = PendingIntent.getActivity(this, 0, i, 0);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_stat_action_homeasup)
                            .setContentTitle(getResources().getString(R.string.notification_title))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(opt))
                            .setContentText(opt)
                            .setPriority(Notification.PRIORITY_LOW)
                            .setAutoCancel(true);

            // Set the intent that will fire when the user taps the notification
            builder.setContentIntent(intent);

            // Send the notification
            notificationManager.notify(1, builder.build());

            Log.d(TAG, "Finished sending notification with count of - " + d);

        } catch(NumberFormatException e) {
            Log.d(TAG, "Passed string for count is not a number");
        }
    }
}
