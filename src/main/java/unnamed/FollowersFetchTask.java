/*
 * Fetches a user's follower list from a web API on a background thread. On the main thread it then
 * compares that list with the followers stored in SocialDatabase to find who was gained and who
 * was lost. The results are written back to the database and to shared preferences, and a single
 * notification reports losses, or gains when nothing was lost. When the saved unlock preference is
 * "true", it also records today's follower and following counts with daily gain and loss totals.
 * doInBackground sets userId, which onPostExecute reads, and AsyncTask calls the two in that
 * order.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alnozo.followersinsight.OverviewActivity;
import com.alnozo.followersinsight.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * execute takes three strings (access token, user id, history flag), reports no progress, and
 * hands the raw response body, or null after a failure, to onPostExecute.
 */
public class FollowersFetchTask extends AsyncTask<String, Void, String> {

    private static final String TAG = FollowersFetchTask.class.getSimpleName();

    /**
     * Used in onPostExecute for shared preferences, string resources and the notification service,
     * and kept for the whole life of the task.
     */
    private Context context;

    /**
     * Built in the constructor from the same context; every follower read and write in
     * onPostExecute goes through it.
     */
    private SocialDatabase database;

    /**
     * Written on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
     * runs only after doInBackground has returned.
     */
    private String userId;
    private String historyUnlocked;

    /**
     * The database helper is created once per task, and an AsyncTask instance can be executed only
     * once, so each fetch needs a new task.
     */
    public FollowersFetchTask(Context context) {
        this.context = context;
        database = new SocialDatabase(context);
    }

    @Override
    protected String doInBackground(String... params) {
        Log.d(TAG, "in fetchFollowersList doInBackground");

        // params must hold at least three entries in this order; fewer throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        String accessToken = params[0];
        String id = params[1];
        userId = params[1];
        String historyUnlockedParam = params[2];
        historyUnlocked = params[2];

        // The three parameters become the id, access_token and history_unlocked query values of a
        // single GET request.
        String urlString = "https://followers-api.example/followers?id=" + id +
                "&access_token=" + accessToken +
                "&history_unlocked=" + historyUnlockedParam;

        String jsonString = null;
        URL url;
        HttpURLConnection connection = null;
        BufferedReader streamReader = null;

        try {
            url = new URL(urlString);

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            // HttpURLConnection throws IOException here for HTTP error statuses, so such responses
            // land in the IOException handler and the task yields null.
            InputStream inputStream = connection.getInputStream();
            StringBuffer stringBuffer = new StringBuffer();

            streamReader = new BufferedReader(new InputStreamReader(inputStream));

            String inputString;
            // readLine strips line breaks, so the lines are joined with no separators; JSON
            // parsing does not need them.
            while ((inputString = streamReader.readLine()) != null) {
                stringBuffer.append(inputString);
            }
            jsonString = stringBuffer.toString();
            Log.d(TAG, jsonString);
            // Returning from inside try still runs the finally block, which disconnects and closes
            // the reader.
            return jsonString;

        } catch (MalformedURLException e) {
            Log.e(TAG, "Invalid URL error", e);

        } catch (IOException e) {
            Log.e(TAG, "Error opening connection", e);

        } finally {
            // Each resource gets its own null check because an exception can occur before the
            // connection or the reader exists.
            if (connection != null) {
                connection.disconnect();
            }
            if (streamReader != null) {
                try {
                    streamReader.close();

                } catch (IOException e) {
                    Log.e(TAG, "Error closing stream", e);

                }
            }
        }
        // Reached only after an exception was caught, so onPostExecute then receives null.
        return null;
    }

    /**
     * Runs on the main thread with doInBackground's result, so all database work, preference
     * writes and notifications below run on that thread.
     */
    @Override
    protected void onPostExecute(String jsonString) {
        Log.d(TAG, "in fetchFollowersList postExecute");


        //retrieve new followers data, save it to database
        try {
            // Parse errors, missing keys and null references anywhere below end in the handlers at
            // the bottom and are only logged. Writes made before the failure are not undone.
            JSONObject jsonObject = new JSONObject(jsonString);
            String status = jsonObject.getString("status");
            Log.d(TAG, status);

            // Any status other than "success" skips all processing, and a response without a
            // status key throws JSONException.
            if (status.equals("success")){

                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray followersJSONArray = data.getJSONArray("followers");

                //extract ids and user details to pass to difference method and database inserter
                ArrayList<Follower> newFollowers = new ArrayList<>();
                Set<String> newFollowersIdsSet = new HashSet<>();

                JSONObject followerJSONObject;

                String followerId;
                String followerUsername;
                String followerProfilePicture;

                Follower follower;

                // getString throws if a follower lacks id, name or profile_picture, which abandons
                // the whole update. A duplicate id in the response appears twice in the list but
                // once in the id set.
                for (int i = 0; i < followersJSONArray.length(); i++) {
                    followerJSONObject = followersJSONArray.getJSONObject(i);

                    followerId = followerJSONObject.getString("id");
                    followerUsername = followerJSONObject.getString("name");
                    followerProfilePicture = followerJSONObject.getString("profile_picture");

                    follower = new Follower(followerId, followerUsername, followerProfilePicture, new HashMap<String, String>());

                    newFollowers.add(follower);
                    newFollowersIdsSet.add(followerId);
                }

                //check against existing followers to see if gained or lost
                ArrayList<Follower> currentFollowers = database.getFollowers(userId);
                // The stored list and its id set are read before the first-run insert below, so on
                // a first run both comparisons use the empty stored state, not the rows just
                // inserted.
                Set<String> currentFollowersIdsSet = SocialHelper.extractIds(currentFollowers);
                if (currentFollowers.isEmpty()) {
                    // the first run keeps the followers as the base later runs compare against
                    database.insertFollowers(userId, newFollowers);
                }

                //check gained first
                ArrayList<Follower> gainedFollowers = SocialHelper.filterOutIds(currentFollowersIdsSet, newFollowers, true);
                // This set is later merged with previously saved ids before it is written to
                // preferences.
                Set<String> gainedFollowersIdsSet = SocialHelper.extractIds(gainedFollowers);

                //check against all followers if those no longer in new followers (i.e. lost)
                ArrayList<Follower> lostFollowers = SocialHelper.filterOutIds(newFollowersIdsSet, currentFollowers, true);
                // These ids feed the per-day dedupe in the history section.
                Set<String> lostFollowersIdSet = SocialHelper.extractIds(lostFollowers);

                // The two counts taken here choose the notification and supply the history
                // numbers.
                int followersGainedNewCount = gainedFollowers.size();
                if (followersGainedNewCount > 0) {

                    database.insertFollowersGained(userId, gainedFollowers);

                    // The set under "followers_gained"/"new" grows across runs: saved ids are
                    // merged into this run's ids and the union is written back. Example: saved
                    // {a}, gained {b}, stored result {a, b}. The returned preference set is only
                    // read; the merge goes into the local set.
                    Set<String> newGainedFollowersIdsSet = context.getSharedPreferences("followers_gained", Context.MODE_PRIVATE).getStringSet("new", null);

                    if (newGainedFollowersIdsSet != null){
                        gainedFollowersIdsSet.addAll(newGainedFollowersIdsSet);
                    }

                    context.getSharedPreferences("followers_gained", Context.MODE_PRIVATE).edit().putStringSet("new", gainedFollowersIdsSet).apply();

                    // Adding gained followers to the stored list makes the next run treat them as
                    // existing.
                    database.insertFollowers(userId, gainedFollowers);

                }

                int followersLostNewCount = lostFollowers.size();
                if (followersLostNewCount > 0) {
                    Log.d(TAG, "in fetchFollowersList postExecute - found followers lost");
                    // dropped from the stored followers, so the next run does not report them again
                    database.updateFollowers(userId, new ArrayList<Follower>(), lostFollowers);

                    // Losses take priority, because the gained notification below is posted only
                    // when nothing was lost this run. Both notifications use id 2, so each post
                    // replaces any earlier one still shown.
                    NotificationManager mNotifyMgr;
                    mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    Intent notifyIntent = new Intent(context, OverviewActivity.class);
                    notifyIntent.putExtra("notification", "true");

                    // Request code 0 and no flags; the intent carries "notification" = "true" for
                    // OverviewActivity.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);

                    // Plural strings take the count as a format argument, while singular strings
                    // take none and are used when the count is exactly 1.
                    String lostNoun;
                    if (followersLostNewCount > 1) {
                        lostNoun = context.getResources().getString(R.string.num_noun_plural, followersLostNewCount);
                    } else {
                        lostNoun = context.getResources().getString(R.string.num_noun_singular);
                    }

                    String lostAction;
                    if (followersLostNewCount > 1) {
                        lostAction = context.getResources().getString(R.string.since_last_opened_plural);
                    } else {
                        lostAction = context.getResources().getString(R.string.since_last_opened_singular);
                    }

                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.drawable.ic_person)
                                    .setContentTitle(context.getResources().getString(R.string.follower_lost))
                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(lostNoun + " " + lostAction))
                                    .setContentText(lostNoun + " " + lostAction)
                                    .setPriority(Notification.PRIORITY_LOW)
                                    .setAutoCancel(true);


                    mBuilder.setContentIntent(pendingIntent);
                    mNotifyMgr.notify(2, mBuilder.build());

                } else {
                    Log.d(TAG, "in fetchFollowersList postExecute - no new followers lost");

                    if (followersGainedNewCount > 0) {
                        Log.d(TAG, "in fetchFollowersList postExecute - found followers gained");

                        NotificationManager mNotifyMgr;
                        mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        Intent notifyIntent = new Intent(context, OverviewActivity.class);
                        notifyIntent.putExtra("notification", "true");

                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notifyIntent, 0);

                        String gainedNoun;
                        if (followersGainedNewCount > 1) {
                            gainedNoun = context.getResources().getString(R.string.num_noun_gained_plural, followersGainedNewCount);
                        } else {
                            gainedNoun = context.getResources().getString(R.string.num_noun_gained_singular);
                        }

                        String gainedAction;
                        if (followersGainedNewCount > 1) {
                            gainedAction = context.getResources().getString(R.string.since_last_opened_plural);
                        } else {
                            gainedAction = context.getResources().getString(R.string.since_last_opened_singular);
                        }

                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(context)
                                        .setSmallIcon(R.drawable.ic_person)
                                        .setContentTitle(context.getResources().getString(R.string.follower_gained))
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(gainedNoun + " " + gainedAction))
                                        .setContentText(gainedNoun + " " + gainedAction)
                                        .setPriority(Notification.PRIORITY_LOW)
                                        .setAutoCancel(true);


                        mBuilder.setContentIntent(pendingIntent);
                        mNotifyMgr.notify(2, mBuilder.build());

                    }
                }

                // History recording depends on the "isUnlocked" string stored in the preferences
                // named after FollowersFragment's simple class name. A missing value counts as
                // "false".
                String isUnlockedPreference = context.getSharedPreferences(FollowersFragment.class.getSimpleName(), Context.MODE_PRIVATE).getString("isUnlocked", "false");
                if (isUnlockedPreference.equals("true")) {
                    Log.d(TAG, "Stats History is Unlocked");

                    // "user" is read only here, so a response without it still updates followers
                    // and notifications before the JSONException.
                    JSONObject jsonUserObject = data.getJSONObject("user");
                    String followersCount = jsonUserObject.getString("followers_count");
                    String followingCount = jsonUserObject.getString("following_count");

                    Calendar calendar = Calendar.getInstance();
                    // The same date string is the key in the lost-ids preference and the date
                    // passed to the stats calls, and Locale.US keeps its digits fixed across
                    // device locales.
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());

                    // Counts only lost ids not already recorded for today, so an id lost, regained
                    // and lost again on the same day adds to today's lost total once.
                    int followersLostNewCountToday = 0;
                    if (followersLostNewCount > 0) {
                        Log.d(TAG, "Stats History - followers lost new count > 0");

                        JSONObject savedFollowersLostHashMap = new JSONObject();
                        // "followers_lost"/"new" holds a JSON object keyed by date, and each value
                        // holds the lost ids saved for that day.
                        String savedFollowersLostHashMapJsonString = context.getSharedPreferences("followers_lost", Context.MODE_PRIVATE).getString("new", null);
                        Log.d(TAG, "Stats History - savedFollowersLostHashMapJson - " + savedFollowersLostHashMapJsonString);
                        if (savedFollowersLostHashMapJsonString != null) {
                            Log.d(TAG, "Stats History - savedFollowersLostHashMapJson != null");

                            savedFollowersLostHashMap = new JSONObject(savedFollowersLostHashMapJsonString);
                            Log.d(TAG, "Stats History - savedFollowersLostHashMap - " + savedFollowersLostHashMap);

                            try {
                                Set<String> todaySavedFollowersLostIdsSet = new HashSet<>();
                                // getString throws JSONException when today has no entry yet, and
                                // the catch then starts today's entry from this run's lost ids.
                                JSONArray jsonArray = new JSONArray(savedFollowersLostHashMap.getString(currentDate));

                                Log.d(TAG, "Stats History - todaySavedFollowersLostIdsSet != null");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    todaySavedFollowersLostIdsSet.add(jsonArray.getString(i));
                                }

                                for (String followerLostId : lostFollowersIdSet) {
                                    Log.d(TAG, "Stats History - follower lost id - " + followerLostId);

                                    // Example: saved today [a, b], lost this run {b, c}. Only c is
                                    // new, so the count becomes 1 and today's set becomes {a, b,
                                    // c}.
                                    if (!todaySavedFollowersLostIdsSet.contains(followerLostId)) {
                                        Log.d(TAG, "Stats History - todaySavedFollowersLostIdsSet doesn't containe id - " + followerLostId);

                                        todaySavedFollowersLostIdsSet.add(followerLostId);
                                        followersLostNewCountToday++;
                                    }
                                }

                                savedFollowersLostHashMap.put(currentDate, todaySavedFollowersLostIdsSet);


                            } catch (JSONException e) {
                                // Entries for other dates stay in the object; only today's key is
                                // written.
                                Log.d(TAG, "Stats History - todaySavedFollowersLostIdsSet == null");

                                savedFollowersLostHashMap.put(currentDate, lostFollowersIdSet);
                                followersLostNewCountToday = followersLostNewCount;

                            }

                        } else {
                            Log.d(TAG, "Stats History - savedFollowersLostHashMapJson IS null");

                            // No saved object exists yet, so a new one holding only today is
                            // written.
                            savedFollowersLostHashMap.put(currentDate, lostFollowersIdSet);
                            followersLostNewCountToday = followersLostNewCount;

                        }

                        Log.d(TAG, "Stats History - todayFollowersLostNewCount - " + followersLostNewCountToday);
                        Log.d(TAG, "Stats History - saving json - " + savedFollowersLostHashMap.toString());

                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        context.getSharedPreferences("followers_lost", Context.MODE_PRIVATE).edit().putString("new", savedFollowersLostHashMap.toString()).apply();

                    }
                    // The code reads index 0 as today's stored gained count and index 1 as the
                    // lost count. Null means there is no row for today, so one is inserted
                    // instead.
                    int[] historyDateUnfollowers = database.getPeopleStatsCounts(userId, currentDate);
                    if (historyDateUnfollowers != null) {
                        int followersGainedStatsHistoryCount = historyDateUnfollowers[0];
                        int followersLostStatsHistoryCount = historyDateUnfollowers[1];

                        // Example: today's row holds 3 gained and 1 lost, and this run gains 2 and
                        // loses 1 id already recorded today; the saved totals are 5 gained and 1
                        // lost. todayFollowersLostTotal, logged below, counts every loss this run,
                        // but the saved lost total adds only followersLostNewCountToday.
                        int todayFollowersGainedTotal = followersGainedStatsHistoryCount + followersGainedNewCount;
                        int todayFollowersLostTotal = followersLostStatsHistoryCount + followersLostNewCount;

                        Log.d(TAG, "Stats History Update Today");
                        Log.d(TAG, "Stats History Update Today - followersCount - " + followersCount);
                        Log.d(TAG, "Stats History Update Today - followingCount - " + followingCount);
                        Log.d(TAG, "Stats History Update Today - followers gained - " + todayFollowersGainedTotal);
                        Log.d(TAG, "Stats History Update Today - followers lost - " + todayFollowersLostTotal);
                        Log.d(TAG, "Stats History Update Today - followers lost (today) - " + (followersLostStatsHistoryCount + followersLostNewCountToday));
                        Log.d(TAG, "Stats History Update Today - today date - " + currentDate);

                        //then update with new values
                        database.updatePeopleStatsHistory(userId, Integer.parseInt(followersCount), Integer.parseInt(followingCount), followersGainedNewCount + followersGainedStatsHistoryCount, followersLostNewCountToday + followersLostStatsHistoryCount, currentDate);

                    } else {
                        Log.d(TAG, "Stats History Insert Today");
                        Log.d(TAG, "Stats History Insert Today - followersCount - " + followersCount);
                        Log.d(TAG, "Stats History Insert Today - followingCount - " + followingCount);
                        Log.d(TAG, "Stats History Insert Today - followers gained - " + followersGainedNewCount);
                        Log.d(TAG, "Stats History Insert Today - followers lost - " + followersLostNewCount);
                        Log.d(TAG, "Stats History Insert Today - today date - " + currentDate);

                        // A first row for today saves this run's gained count and the lost count
                        // after the same-day dedupe.
                        database.insertPeopleStatsHistory(userId, Integer.parseInt(followersCount), Integer.parseInt(followingCount), followersGainedNewCount, followersLostNewCountToday, currentDate);

                    }
                }
            }

        } catch (JSONException e) {
            // Both handlers only log; nothing is retried and no notification is posted for the
            // failure.
            Log.e(TAG, e.getMessage(), e);

        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);

        }

    }
}
