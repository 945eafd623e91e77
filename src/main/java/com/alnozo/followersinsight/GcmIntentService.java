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

import com.google.android.gms.gcm.GoogleCloudMessaging;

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
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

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
                String count = extras.getString("count");
                // Post notification of received message.
                if(count != null) {
                    showCountNotification(count);
                }
            }
        }
        // Finish handling of the received intent.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Put the notification into the status bar
     * @param count - Count received in the GCM message
     */
    private void showCountNotification(String count) {

        Log.d(TAG, "Start Notification.");

        try{
            // A count that is not a decimal integer or lies outside the int range throws here, so
            // no notification is posted and only a debug line is logged.
            int number = Integer.parseInt(count);
            String message;
            // Only exactly 1 takes the singular text; zero and negative counts use the plural
            // form.
            if(number == 1) {
                message = getResources().getString(R.string.user_string);
                message = getResources().getString(R.string.notification_single_account, number, message);
            } else {
                message = getResources().getString(R.string.user_string);
                message = getResources().getString(R.string.notification_multiple_accounts, number, message);
            }

            // The notification is always posted under id 1, so each new count replaces the
            // previous one instead of stacking.
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);


            // Start OverviewActivity when user presses on the notification
            Intent overviewIntent = new Intent(this, OverviewActivity.class);
            // The flag is stored as the string "true", not a boolean, so it has to be read back
            // with getString.
            overviewIntent.putExtra("notification", "true");
            // With request code 0 and no flags, an existing matching PendingIntent is reused.
            PendingIntent intent = PendingIntent.getActivity(this, 0, overviewIntent, 0);

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_stat_action_homeasup)
                            .setContentTitle(getResources().getString(R.string.notification_title))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentText(message)
                            .setPriority(Notification.PRIORITY_LOW)
                            .setAutoCancel(true);

            // Set the intent that will fire when the user taps the notification
            builder.setContentIntent(intent);

            // Send the notification
            notificationManager.notify(1, builder.build());

            Log.d(TAG, "Finished sending notification with count of - " + count);

        } catch(NumberFormatException e) {
            Log.d(TAG, "Passed string for count is not a number");
        }
    }
}
