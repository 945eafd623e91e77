/*
 * Schedules and delivers reminders for scheduled posts. An instance built with a Context calls
 * setReminder, which sets a wake-up alarm whose broadcast carries the scheduled item's id. When
 * the alarm fires, the system creates the receiver through the no-argument constructor and calls
 * onReceive. onReceive reads the item from the database, loads its image as a bitmap with Glide
 * and, once the bitmap is ready, posts a notification that opens ScheduledRemainderActivity for
 * that item. setReminder needs the Context constructor, because only that constructor sets context
 * and alarmManager.
 */
package com.alnozo.followersinsight;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import unnamed.ScheduledItem;
import unnamed.SocialDatabase;

public class PostsAlarmReceiver extends BroadcastReceiver {
    private AlarmManager alarmManager;
    private Context context;
    /**
     * Used when the system delivers the alarm broadcast; context and alarmManager stay null, so an
     * instance made this way can receive but cannot call setReminder.
     */
    public PostsAlarmReceiver() {
    }
    private String[] tokenAndId;

    private static final String tag=PostsAlarmReceiver.class.getSimpleName();


    public PostsAlarmReceiver(Context context) {
        super();
        Log.d(tag,"PostsAlarmReceiver - setting instance variables");
        this.context=context;
        alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d(tag, "PostsAlarmReceiver Received! Background task started.");
        Log.d(tag,"PostsAlarmReceiver Received Token and Id - " + tokenAndId);
        String[] tokenAndIdExtra=intent.getStringArrayExtra("tokenAndId");
        final int scheduledItemId=intent.getIntExtra("scheduledItemId",-1);
        final ScheduledItem scheduledItem=new SocialDatabase(context).getScheduledItem(scheduledItemId);
        // A row already posted (or deleted) gives null: there is nothing to remind of.
        if (scheduledItem == null) return;

        Log.d(tag,"PostsAlarmReceiver Received Intent Extra Token and Id - " + tokenAndIdExtra);

        if (context == null) Log.d(tag,"context is null");
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intentToLaunch = new Intent(context, ScheduledRemainderActivity.class);
        intentToLaunch.putExtra("scheduledItemId",scheduledItemId);
        // Using the item id as request code keeps one PendingIntent per item; FLAG_UPDATE_CURRENT
        // replaces the extras of an existing one with the same id instead of making a second.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, scheduledItemId, intentToLaunch, PendingIntent.FLAG_UPDATE_CURRENT);

        Log.d(tag,"scheduledItemId - "+scheduledItemId);

                        // Glide loads the image off the main thread, and onReceive returns before
                        // the load finishes; the notification is posted only from onResourceReady,
                        // so if the image fails to load no notification appears.
                        Glide.with(context).asBitmap().load(scheduledItem.imageUrl).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                Log.d(tag,"onResourceFailed");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d(tag,"onResourceReady");
                                final NotificationCompat.Builder builder = new NotificationCompat.Builder(context).
                                        setSmallIcon(R.drawable.ic_stat_name).
                                        setLargeIcon(resource).
                                        setContentTitle("IG Post Remainder").
                                        setContentText(scheduledItem.caption).
                                        setColor(Color.WHITE).setAutoCancel(true);
                                builder.setContentIntent(pendingIntent);
                                // Posting with the item id as the notification id means a second
                                // reminder for the same item replaces the first rather than
                                // stacking.
                                notificationManager.notify(scheduledItemId, builder.build());
                                // Returning true tells Glide the resource has been handled, so it
                                // is not passed on to the request's target.
                                return true;
                            }
                        }).submit();

    }


    //You will need to specify the time parameter for the setRemainder method, which will be the number of milliseconds after January 1, 1970.
    public void setReminder(long timeInMillis,int scheduledItemId) {
        Log.d(tag,"PostsAlarmReceiver - setReminder");
        Intent intent = new Intent(context, PostsAlarmReceiver.class);
        Log.d(tag,"PostsAlarmReceiver setRemainder tokenandID - " + tokenAndId);
        intent.putExtra("tokenAndId",tokenAndId);
        intent.putExtra("scheduledItemId",scheduledItemId);

        // The item id is the request code, so scheduling the same item again yields a matching
        // PendingIntent updated with the new extras, and AlarmManager.set replaces that item's
        // earlier alarm instead of adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, scheduledItemId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }
}
