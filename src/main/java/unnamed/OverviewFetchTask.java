/*
 * Fetches a user's overview statistics from a per-platform web service off the main thread, then,
 * on the UI thread, fills the profile header and stat cards, saves results to SocialDatabase and
 * SharedPreferences, and shows dialogs or loads an interstitial ad. doInBackground picks the
 * platform from preferences, defaulting it to "instagram", builds a GET URL from the three execute
 * parameters, and returns the raw body or null; onPostExecute passes that to handleResponse. The
 * platform, token and user id fields are written in doInBackground and read later by
 * handleResponse and the database helpers, so those helpers depend on the background step having
 * run. For "twitter", the fetched id lists are compared with the saved followers and follows, and
 * TwitterUsersSyncTask and BlockerCheckTask runs are started with the results.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.mopub.mobileads.MoPubInterstitial;
import com.alnozo.followersinsight.NotifyLoginActivity;
import com.alnozo.followersinsight.OverviewActivity;
import com.alnozo.followersinsight.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import it.gmariotti.cardslib.library.view.CardViewNative;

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
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must pass exactly three strings to execute, in order: access token, user id and token
 * secret. Extra parameters are ignored, and fewer than three throw ArrayIndexOutOfBoundsException
 * on the worker thread.
 */
public class OverviewFetchTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = OverviewFetchTask.class.getSimpleName();

    /**
     * Used as the Context for preferences, dialogs, toasts and Picasso. A successful "instagram"
     * response casts it to OverviewActivity, so it must be one in that case.
     */
    private Activity activity;

    /**
     * Filled with gained, lost and blocker counts and attached to its card view in the "twitter"
     * branch. It is also handed to BlockerCheckTask, which receives the same card.
     */
    private ThreeColumnListCard overviewCard;
    /**
     * Only the "twitter" branch fills it, with the three follow-relationship counts.
     */
    private TwoColumnListCard summaryCard;

    /**
     * Root view searched for the profile image, the name and count TextViews and both card views,
     * so it must contain all of those ids.
     */
    private View view;
    /**
     * The finally clause of handleResponse dismisses it when it is still showing and the activity
     * is not finishing.
     */
    private ProgressDialog progressDialog;
    /**
     * load() is called after a success on either platform unless ads were removed, so it must be
     * non-null in that case.
     */
    private MoPubInterstitial interstitialAd;
    /**
     * Holds saved followers, follows, gained and lost counts, blocker counts, user info and the
     * daily stats history, all keyed by userId.
     */
    private SocialDatabase followersDb;
    /**
     * Read once in the constructor from the "remove_ads" preferences under "isUnlocked",
     * defaulting to false. A later change to that preference is not seen by a task that is already
     * running.
     */
    private boolean adsRemoved;

    /**
     * The three credential fields stay null until doInBackground copies them from params.
     * handleResponse then forwards them to the follow-up tasks.
     */
    private String accessToken;
    private String userId;
    private String tokenSecret;

    /**
     * Set in doInBackground. On success, handleResponse acts only for "instagram" or "twitter".
     * Any other stored value still requests the instagram endpoint, and its success then does
     * nothing beyond the final dialog dismissal.
     */
    private String platform;

    OverviewFetchTask(Activity activity, View view, ThreeColumnListCard overviewCard, TwoColumnListCard summaryCard, ProgressDialog progressDialog, MoPubInterstitial interstitialAd) {
        this.activity = activity;
        this.view = view;
        this.overviewCard = overviewCard;
        this.summaryCard = summaryCard;
        this.progressDialog = progressDialog;
        this.interstitialAd = interstitialAd;
        // The database helper is created on the caller's thread, before execute. The background
        // step never touches it; it is used only from handleResponse.
        this.followersDb = new SocialDatabase(activity);

        SharedPreferences preferences = activity.getSharedPreferences("remove_ads", Context.MODE_PRIVATE);
        adsRemoved = preferences.getBoolean("isUnlocked", false);
    }

    // returns the saved list of followers from the database
    private ArrayList<Follower> getFollowersFromDb() {
        // Reads by userId, so it returns meaningful data only after doInBackground has set that
        // field.
        return followersDb.getFollowers(userId);
    }

    // returns the saved list of follows from the database
    private ArrayList<Follower> getSavedFollows() {
        Log.d(TAG, "run getSavedFollowsList");
        // Same dependency on userId as getFollowersFromDb. The returned list is the baseline for
        // detecting new and lost follows.
        return followersDb.getFollows(userId);
    }

    // stores the saved followers gained count in the FollowersGainedState singleton and returns it
    private int storeFollowersGainedCount() {
        // The count comes from the db before this fetch's lost followers are inserted. The
        // singleton therefore holds the previously saved value, and the caller adds the new gains
        // itself.
        int newFollowersGained = followersDb.getFollowersGainedCount(userId);
        FollowersGainedState.getInstance().setCount(newFollowersGained);
        return newFollowersGained;
    }

    // stores the saved followers lost count in the FollowersLostState singleton and returns it
    private int storeFollowersLostCount() {
        // handleResponse calls this before insertFollowersLost, so the value returned and stored
        // in the singleton reflects the db as it was before the current fetch.
        int newFollowersLost = followersDb.getFollowersLostCount(userId);
        FollowersLostState.getInstance().setCount(newFollowersLost);
        return newFollowersLost;
    }

    @Override
    protected String doInBackground(String... params) {

        String responseStr = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        SharedPreferences platformPrefs = activity.getSharedPreferences("social_network", Context.MODE_PRIVATE);
        platform = platformPrefs.getString("platform", "");

        // An empty value means no platform was chosen. The default is written back so later runs
        // and other readers of "social_network" see "instagram" too.
        if (platform.equals("") || platform == null) {
            activity.getSharedPreferences("social_network", Context.MODE_PRIVATE).edit().putString("platform", "instagram").apply();
            platform = "instagram";
        }

        // Copied into fields here because handleResponse needs them later on the UI thread.
        accessToken = params[0];
        userId = params[1];
        tokenSecret = params[2];

        Log.d(TAG, "social network - " + platform);

        String requestUrlString;

        // Only the exact value "twitter" selects the twitter endpoint, which also carries the
        // token secret. Every other value uses the instagram endpoint with check_migration=true.
        if (platform.equals("twitter")) {
            requestUrlString = "https://twitterapi.service.example/overviewids?access_token=" + accessToken + "&id=" + userId + "&token_secret=" + tokenSecret;
        } else {
            requestUrlString = "https://instagramapi.service.example/overviewstatsdos?access_token=" + accessToken + "&check_migration=true&id=" + userId;
        }

        try {
            // A malformed URL skips the request entirely and falls through to the outer catch,
            // returning null.
            URL requestUrl = new URL(requestUrlString);

            // Create the request, and open the connection
            try {
                // For an HTTP error status, getInputStream throws an IOException. The error body
                // is then never read and the method returns null.
                connection = (HttpURLConnection) requestUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                // Lines are appended without separators, which a single JSON document does not
                // need.
                StringBuffer buffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(inputStream));

                // Records the size of the in-memory follower list from FollowersStore as a
                // Crashlytics key, so crash reports carry it. It falls back to 0 when the store
                // has no list.
                int followersSize = FollowersStore.getInstance().getFollowers() != null ? FollowersStore.getInstance().getFollowers().size() : 0;
                Crashlytics.setInt("followers_length", followersSize);

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                responseStr = buffer.toString();
                Log.d(TAG, responseStr);

            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
            } finally {
                // Cleanup runs whether reading succeeded or not. A failure while closing is only
                // logged and does not change the returned value.
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream", e);
                    }
                }
            }
        } catch (MalformedURLException e) {
            Log.e(TAG, "Invalid URL error", e);
        }
        return responseStr;
    }

    @Override
    protected void onPostExecute(String result) {

        // onPostExecute runs on the UI thread, which is why handleResponse may update views and
        // show dialogs.
        handleResponse(result);
    }

    /**
     * Expects a JSON object whose status is "success", "error - migrate" or anything else. A null
     * or malformed response ends in the catch clauses below, which say the server could not be
     * reached. Every answer ends with the progress dialog dismissed.
     */
    protected void handleResponse(String apiResponse) {

        // One try covers the whole parse. When a key is missing, every step already done in that
        // branch stays done: preferences written, views set, tasks started.
        try {
            JSONObject overviewResponse = new JSONObject(apiResponse);

            String status = overviewResponse.getString("status");
            Log.d(TAG, status);

            // The status string picks one of three paths. Only "success" reads the data object;
            // the others read data as a plain string or ignore it.
            if (status.equals("success")) {

                Log.d(TAG, "It works!");

                if (platform.equals("instagram")) {
                    JSONObject instagramResponse = overviewResponse.getJSONObject("data");

                    // Saved under "tsc"/"is_tsc" for readers outside this class; this class does
                    // not read it back.
                    boolean tscResponse = instagramResponse.getBoolean("tsc");
                    Log.d(TAG, "TSC value - " + tscResponse);

                    activity.getSharedPreferences("tsc", Context.MODE_PRIVATE).edit().putBoolean("is_tsc", tscResponse).apply();

                    JSONObject user = instagramResponse.getJSONObject("user");

                    String name = user.getString("name");
                    String imageUrl = user.getString("profile_picture");
                    // Counts are kept as strings so they can be shown as received. They are parsed
                    // to int only for the stats history rows.
                    String followersCount = user.getString("followers_count");
                    String followingCount = user.getString("following_count");
                    String postCount = user.getString("photos_count");
                    String coinsTotal = user.getString("coins_total");

                    // The coin total becomes the menu badge count. The title is refreshed only if
                    // a menu has already been registered with MenuBadgeState.
                    MenuBadgeState.getInstance().setCount(Integer.parseInt(coinsTotal));

                    if (MenuBadgeState.getInstance().getMenu() != null) {
                        MenuBadgeState.getInstance().updateMenuTitle();
                    }

                    Log.d("profile picture", imageUrl);

                    ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image_badge);

                    // Picasso loads asynchronously and rounds the image corners with radius 80 and
                    // margin 0.
                    Picasso.with(activity)
                            .load(imageUrl)
                            .transform(new RoundedCornersTransformation(80, 0))
                            .into(profileImage);

                    TextView nameView = (TextView) view.findViewById(R.id.user_name);
                    nameView.setText(name);

                    TextView followersCountView = (TextView) view.findViewById(R.id.followers_count);
                    followersCountView.setText(followersCount);

                    TextView followsCountView = (TextView) view.findViewById(R.id.follows_count);
                    followsCountView.setText(followingCount);

                    TextView postCountView = (TextView) view.findViewById(R.id.post_count);
                    postCountView.setText(postCount);

                    // The singleton keeps the latest profile values for code outside this task. It
                    // gets the same values as the header views.
                    ProfileSummaryStore.getInstance().setValues(name, imageUrl, followersCount, followingCount, postCount);

                    // dismiss the progress dialog only while the activity is still alive
                    if (!activity.isFinishing() && (progressDialog != null & progressDialog.isShowing())) {
                        progressDialog.dismiss();
                    }

                    // Both flags below are only stored for other readers; this branch uses isVIP
                    // to decide the coin offer.
                    Boolean requestFeedback = instagramResponse.getBoolean("feedback_request");

                    activity.getSharedPreferences("feedback_request", Context.MODE_PRIVATE).edit().putBoolean("request", requestFeedback).apply();
                    Log.d(TAG, "feedback request instagram - " + requestFeedback);

                    Boolean isVIP = instagramResponse.getBoolean("vip");
                    activity.getSharedPreferences("vip_check", Context.MODE_PRIVATE).edit().putBoolean("is_vip", isVIP).apply();

                    // server-side setting for showing the remove ads option
                    Boolean showAds = instagramResponse.getBoolean("remove_ads");
                    activity.getSharedPreferences("show_remove_ads", Context.MODE_PRIVATE).edit().putBoolean("show", showAds).apply();

                    // Worked cases: show=true with ads not removed calls showRemoveAds; show=true
                    // with ads removed does nothing; show=false calls hideRemoveAds whatever
                    // adsRemoved is.
                    if (showAds) {
                        if (!adsRemoved) {
                            ((OverviewActivity) activity).showRemoveAds();
                        }
                    } else {
                        ((OverviewActivity) activity).hideRemoveAds();
                    }

                    // The flag defaults to false, so the welcome offer appears only when some
                    // other code has set it to true.
                    boolean shouldOfferCoins = activity.getSharedPreferences("starting_coins_check", Context.MODE_PRIVATE).getBoolean("offer_coins", false);

                    Log.d(TAG, "shouldOfferCoins - " + shouldOfferCoins);
                    Log.d(TAG, "isVIP - " + isVIP);

                    // should offer starting coins and has not already been offered
                    if (shouldOfferCoins && !isVIP) {

                        // only offer if user has at least 1 coin
                        if (Integer.parseInt(coinsTotal) > 0) {

                            TextView title = new TextView(activity);
                            title.setText("Welcome!");
                            title.setGravity(Gravity.CENTER);
                            title.setTextSize(22);
                            title.setTextColor(activity.getResources().getColor(android.R.color.holo_blue_light));
                            // setPadding takes pixels, so the vertical padding does not scale with
                            // screen density.
                            title.setPadding(0, 30, 0, 30);

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

                            // set custom dialog title
                            alertDialogBuilder
                                    .setCustomTitle(title)
                                    .setMessage("Here are " + coinsTotal + " coins to help you get started!")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", null);

                            AlertDialog alert = alertDialogBuilder.create();
                            // Showing a dialog for an activity that is finishing can fail, so the
                            // dialog is only shown while the activity is alive.
                            if (!activity.isFinishing()) {
                                alert.show();

                                // center the dialog message
                                TextView messageView = (TextView) alert.findViewById(android.R.id.message);
                                messageView.setGravity(Gravity.CENTER);
                            }

                        }
                        // The flag is cleared for every non-VIP user, whether or not the dialog
                        // was shown, so the offer happens at most once. For a VIP user it stays
                        // set and is checked again on the next fetch.
                        activity.getSharedPreferences("starting_coins_check", Context.MODE_PRIVATE).edit().putBoolean("offer_coins", false).apply();
                    }

                    Log.d(TAG, "mAdsRemoved Instagram - " + adsRemoved);

                    // Loads the ad so it is ready later. This class never shows it.
                    if (!adsRemoved) {
                        interstitialAd.load();
                    }

                    // Instagram supplies no username here, so an empty string is stored in its
                    // place.
                    followersDb.updateUserInfo(userId, name, "", imageUrl, followersCount, followingCount, postCount);

                    // STATS HISTORY STORE OF TOTALS

                    String statsHistoryUnlocked = activity.getSharedPreferences(FollowersFragment.class.getSimpleName(), Context.MODE_PRIVATE).getString("isUnlocked", "false");
                    Log.d(TAG, "statsHistoryUnlocked - " + statsHistoryUnlocked);

                    Calendar calendar = Calendar.getInstance();
                    // The date key uses the device's default time zone. Each user gets one stats
                    // row per calendar day: the first fetch of the day inserts it and later
                    // fetches update it.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String today = simpleDateFormat.format(calendar.getTime());

                    Log.d(TAG, "todayDate - " + today);

                    int todayFollowersLostTotal = 0;

                    Log.d(TAG, "Stats History Overview - todayFollowersLostTotal - " + todayFollowersLostTotal);

                    // A null result means no row exists yet for today. Otherwise index 0 holds the
                    // gained total and index 1 the lost total.
                    int[] todayFollowersFollowsTotals = followersDb.getPeopleStatsCounts(userId, today);

                    if (todayFollowersFollowsTotals != null) {
                        int todayFollowersGainedTotal = todayFollowersFollowsTotals[0];
                        int todayFollowsLostTotal = todayFollowersFollowsTotals[1];

                        // update today's existing stats history row
                        Log.d(TAG, "Stats History Overview Update Today");
                        Log.d(TAG, "Stats History Overview Update Today - followersCount - " + followersCount);
                        Log.d(TAG, "Stats History Overview Update Today - followingCount - " + followingCount);
                        Log.d(TAG, "Stats History Overview Update Today - today date - " + today);

                        todayFollowersGainedTotal = todayFollowersGainedTotal + 0;
                        todayFollowsLostTotal = todayFollowsLostTotal + 0;
                        // Keeps today's stored gained and lost totals and overwrites the follower
                        // and following totals with the latest counts.
                        followersDb.updatePeopleStatsHistory(userId, Integer.parseInt(followersCount), Integer.parseInt(followingCount), todayFollowersGainedTotal, todayFollowsLostTotal, today);

                    } else {

                        Log.d(TAG, "Stats History Overview Insert Today");
                        Log.d(TAG, "Stats History Overview Insert Today - followersCount - " + followersCount);
                        Log.d(TAG, "Stats History Overview Insert Today - followingCount - " + followingCount);
                        Log.d(TAG, "Stats History Overview Insert Today - today date - " + today);

                        int todayFollowersGainedTotal = 0;
                        int todayFollowsLostTotal = 0;
                        // A new day's row starts with zero gained and lost.
                        followersDb.insertPeopleStatsHistory(userId, Integer.parseInt(followersCount), Integer.parseInt(followingCount), todayFollowersGainedTotal, todayFollowsLostTotal, today);
                    }

                    Log.d(TAG, "done updating tables!");

                    // The login event is tagged with the platform, so the two branches can be told
                    // apart in Answers.
                    Answers.getInstance().logLogin(new LoginEvent().putMethod("Instagram"));

                } else if (platform.equals("twitter")) {
                    Log.d(TAG, "It works!");

                    // The data object carries the user profile plus the full follower and friend
                    // id arrays used for every comparison below.
                    JSONObject twitterResponse = overviewResponse.getJSONObject("data");
                    JSONObject user = twitterResponse.getJSONObject("user");
                    String name = user.getString("name");
                    // The username is not shown in the header; it is only saved to the db.
                    String username = user.getString("username");
                    String imageUrl = user.getString("profile_picture");
                    // Dropping "_normal" from the picture URL loads a larger image. ProfileSummaryStore
                    // and the db still receive the original URL.
                    String largeImageUrl = imageUrl.replace("_normal", "");
                    String followersCount = user.getString("followers_count");
                    String followingCount = user.getString("following_count");
                    // For this platform the post count comes from statuses_count.
                    String postCount = user.getString("statuses_count");

                    Log.d("profile picture", imageUrl);

                    ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image_badge);

                    Picasso.with(activity)
                            .load(largeImageUrl)
                            .transform(new RoundedCornersTransformation(80, 0))
                            .into(profileImage);

                    TextView nameView = (TextView) view.findViewById(R.id.user_name);
                    nameView.setText(name);

                    TextView followersCountView = (TextView) view.findViewById(R.id.followers_count);
                    followersCountView.setText(followersCount);

                    TextView followsCountView = (TextView) view.findViewById(R.id.follows_count);
                    followsCountView.setText(followingCount);

                    TextView postCountView = (TextView) view.findViewById(R.id.post_count);
                    postCountView.setText(postCount);

                    ProfileSummaryStore.getInstance().setValues(name, imageUrl, followersCount, followingCount, postCount);

                    // FOLLOWERS / UNFOLLOWED

                    JSONArray serverResponseFollowerIDs = twitterResponse.getJSONArray("follower_ids");
                    // The sets allow fast membership checks. The raw JSON arrays are kept for the
                    // helpers that iterate them.
                    Set<String> apiFollowerIds = SocialHelper.toStringSet(serverResponseFollowerIDs);

                    JSONArray serverResponseFriendIDs = twitterResponse.getJSONArray("friend_ids");
                    Set<String> apiFriendIds = SocialHelper.toStringSet(serverResponseFriendIDs);

                    // get last saved followers from db
                    final ArrayList<Follower> savedFollowersList = getFollowersFromDb();

                    final Set savedFollowerIdsSet = SocialHelper.extractIds(savedFollowersList);

                    // follower ids in the response but not in the db (new followers)
                    final ArrayList<String> followersGainedIdsList = SocialHelper.jsonStringsNotIn(savedFollowerIdsSet, serverResponseFollowerIDs);

                    // saved followers that are no longer in the response (lost followers)
                    final ArrayList<Follower> followersLostList = SocialHelper.filterOutIds(apiFollowerIds, savedFollowersList, true);

                    Set<String> followersLostSet = SocialHelper.extractIds(followersLostList);
                    // Holds the ids lost in this fetch only, not the running total.
                    FollowersLostState.getInstance().setIds(followersLostSet);

                    final int newFollowersGainedTotal;

                    // On a first run the db has no saved followers, so every returned id would
                    // count as new. For example, an empty db with 200 returned ids gives 0 gained
                    // instead of 200.
                    if (savedFollowerIdsSet.size() == 0) {
                        newFollowersGainedTotal = 0;
                    } else {
                        newFollowersGainedTotal = followersGainedIdsList.size();
                    }

                    // Running total is the count already saved in the db plus this fetch's new
                    // gains; e.g. 5 saved and 3 new gives 8. FollowersGainedState receives only the
                    // saved 5.
                    int followersGainedTotal = storeFollowersGainedCount() + newFollowersGainedTotal;

                    Log.d(TAG, "Saved Followers Ids Set Size - " + savedFollowerIdsSet.size());
                    Log.d(TAG, "Followers Gained Ids List Size - " + followersGainedIdsList.size());
                    Log.d(TAG, "followersGainedNewCount - " + newFollowersGainedTotal);

                    final int newFollowersLostTotal = followersLostList.size();
                    // Same pattern as the gained total: the count saved before this fetch plus the
                    // followers found lost now.
                    int followersLostTotal = storeFollowersLostCount() + newFollowersLostTotal;

                    // get last saved follows from db
                    final ArrayList<Follower> savedFollowsList = getSavedFollows();

                    // Follows are compared the same way as followers, but without the first-run
                    // guard and without a lost-state singleton.
                    final Set savedFollowingIdsSet = SocialHelper.extractIds(savedFollowsList);

                    // follow ids in the response but not in the db (new follows)
                    final ArrayList<String> followsGainedIdsList = SocialHelper.jsonStringsNotIn(savedFollowingIdsSet, serverResponseFriendIDs);

                    final ArrayList<Follower> followsLostList = SocialHelper.filterOutIds(apiFriendIds, savedFollowsList, true);

                    Log.d(TAG, "followersGainedIdsList - " + followersGainedIdsList);

                    // Runs separately. It receives the new follower and follow ids as execute
                    // arguments, and the lost lists and saved follower count through its
                    // constructor.
                    new TwitterUsersSyncTask(activity, followersDb, userId, savedFollowerIdsSet.size(), followersLostList, followsLostList).execute(accessToken, tokenSecret, followersGainedIdsList, followsGainedIdsList);

                    // check both followers lost and following lost for blockers

                    ArrayList<Follower> blockersList = new ArrayList<>(followersLostList);

                    Log.d(TAG, "followers lost list size" + String.valueOf(followersLostList.size()));

                    blockersList.addAll(followsLostList);

                    Log.d("follows lost list size", String.valueOf(followsLostList.size()));
                    Log.d("blockers list size", String.valueOf(blockersList.size()));

                    // extract ids from people you've lost
                    Set<String> blockerIdsSet = SocialHelper.extractIds(blockersList);

                    int blockersCount = followersDb.getBlockersCount(userId);

                    // Rows are gained {new, total}, lost {new, total} and blockers {"0", saved
                    // count}. For example, 5 saved plus 3 new gained gives {"3","8"}. The same
                    // array is passed to BlockerCheckTask.
                    final String[][] statsOverviewTotals = {{String.valueOf(newFollowersGainedTotal), String.valueOf(followersGainedTotal)}, {String.valueOf(newFollowersLostTotal), String.valueOf(followersLostTotal)}, {"0", String.valueOf(blockersCount)}};

                    // When this method runs from onPostExecute on the UI thread, the task's UI
                    // callbacks cannot run until it returns. The card values set just below are
                    // therefore in place first.
                    new BlockerCheckTask(activity, statsOverviewTotals, overviewCard, view, userId, blockersList).execute(accessToken, tokenSecret, blockerIdsSet);

                    overviewCard.setValues(statsOverviewTotals);

                    CardViewNative overviewCardView = (CardViewNative) view.findViewById(R.id.card_three_columns_id);
                    overviewCardView.setCard(overviewCard);

                    // search the smaller response list for mutual ids
                    ArrayList<String> serverToldMeFollowingYouList = SocialHelper.jsonStringsNotIn(apiFollowerIds, serverResponseFriendIDs);
                    ArrayList<String> serverToldMeFollowsYouBackList = SocialHelper.jsonStringsNotIn(apiFriendIds, serverResponseFollowerIDs);

                    ArrayList<String> serverToldMeMutualFriendsList;
                    // Either direction gives the same mutual list. Iterating the shorter JSON
                    // array only reduces the number of set lookups.
                    if (serverResponseFollowerIDs.length() <= serverResponseFriendIDs.length()) {
                        serverToldMeMutualFriendsList = SocialHelper.jsonStringsIn(apiFriendIds, serverResponseFollowerIDs);
                    } else {
                        serverToldMeMutualFriendsList = SocialHelper.jsonStringsIn(apiFollowerIds, serverResponseFriendIDs);
                    }

                    String followingYouSize = Integer.toString(serverToldMeFollowingYouList.size());

                    String youFollowSize = Integer.toString(serverToldMeFollowsYouBackList.size());
                    String mutualsSize = Integer.toString(serverToldMeMutualFriendsList.size());

                    // The array order sets the summary card columns: following-you count, mutuals,
                    // then you-follow count.
                    String[] summaryTotals = {followingYouSize, mutualsSize, youFollowSize};

                    summaryCard.setValues(summaryTotals);
                    CardViewNative summaryCardView = (CardViewNative) view.findViewById(R.id.card_two_columns_id);
                    summaryCardView.setCard(summaryCard);

                    // Unlike the other branch, a real username is stored alongside the profile
                    // values.
                    followersDb.updateUserInfo(userId, name, username, imageUrl, followersCount, followingCount, postCount);

                    // Lost followers are persisted here, after the counts above were taken from
                    // the db. Reordering this before storeFollowersLostCount would change the running
                    // total.
                    followersDb.insertFollowersLost(userId, followersLostList);

                    Log.d(TAG, "done updating tables!");

                    // dismiss the progress dialog only while the activity is still alive
                    if (!activity.isFinishing() && (progressDialog != null & progressDialog.isShowing())) {
                        progressDialog.dismiss();
                    }

                    // The feedback and VIP flags are stored under the same preference keys the
                    // "instagram" branch uses.
                    Boolean requestFeedback = twitterResponse.getBoolean("feedback_request");

                    activity.getSharedPreferences("feedback_request", Context.MODE_PRIVATE).edit().putBoolean("request", requestFeedback).apply();
                    Log.d(TAG, "feedback request twitter - " + requestFeedback);

                    Boolean isVIP = twitterResponse.getBoolean("vip");
                    activity.getSharedPreferences("vip_check", Context.MODE_PRIVATE).edit().putBoolean("is_vip", isVIP).apply();

                    boolean shouldOfferCoins = activity.getSharedPreferences("starting_coins_check", Context.MODE_PRIVATE).getBoolean("offer_coins", false);

                    Log.d(TAG, "shouldOfferCoins - " + shouldOfferCoins);
                    Log.d(TAG, "isVIP - " + isVIP);

                    Log.d(TAG, "mAdsRemoved Twitter - " + adsRemoved);

                    // Same ad rule as the other branch: load unless ads were removed at
                    // construction.
                    if (!adsRemoved) {
                        interstitialAd.load();
                    }

                    Answers.getInstance().logLogin(new LoginEvent().putMethod("Twitter"));
                }

            } else if (status.equals("error - migrate")) {
                // Needs-migration responses and invalid-token responses both lead to the same
                // re-login dialog.
                Log.d(TAG, "Needs migration - so should show dialog for that!");

                // dismiss the progress dialog only while the activity is still alive
                if (!activity.isFinishing() && (progressDialog != null & progressDialog.isShowing())) {
                    progressDialog.dismiss();
                }

                // "Got it" opens NotifyLoginActivity, and cancel only closes the dialog. Neither
                // ends this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.title_error)
                        .setMessage(R.string.error_needs_login)
                        .setPositiveButton(R.string.button_got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(activity, NotifyLoginActivity.class);
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.button_cancel, null);

                AlertDialog alert = builder.create();

                if (!activity.isFinishing()) {
                    alert.show();
                }

            } else {
                Log.d(TAG, "It doesn't work!");

                // For non-success statuses, data must be a string. Values other than the two
                // handled below show nothing.
                String dataValue = overviewResponse.getString("data");

                // This path does not dismiss the progress dialog itself; the finally clause below
                // does.
                if (dataValue.equals("OAuthAccessTokenException")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.title_error)
                            .setMessage(R.string.error_needs_login)
                            .setPositiveButton(R.string.button_got_it, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(activity, NotifyLoginActivity.class);
                                    activity.startActivity(intent);
                                }
                            })
                            .setNegativeButton(R.string.button_cancel, null);

                    AlertDialog alert = builder.create();

                    if (!activity.isFinishing()) {
                        alert.show();
                    }
                } else if (dataValue.equals("OAuthRateLimitException")) {

                    // The message is hard-coded rather than taken from a string resource. Its only
                    // button just closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.title_error)
                            .setMessage("We apologize for any inconvenience. \n\n" +
                                    "Instagram suddenly changed the number of data requests that developers can make per hour for an Instagram account. \n\n" +
                                    "It's not just our app. All apps using the official Instagram API are negatively impacted. \n\n" +
                                    "We are currently working on this issue. Thank you for your patience and understanding.")
                            .setPositiveButton("OK", null);

                    AlertDialog alert = builder.create();

                    if (!activity.isFinishing()) {
                        alert.show();
                    }
                }
            }

        } catch (JSONException jex) {
            Log.e(TAG, jex.getMessage(), jex);
            // A toast is used instead of a dialog, so a finishing activity is still told.
            Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG).show();
        } catch (NullPointerException ne) {
            // Both exception types are logged and told to the user; the screen keeps what it
            // showed.
            Log.e(TAG, ne.getMessage(), ne);
            Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG).show();
        } finally {
            // Runs after every path, including both catches. The && check skips a null dialog, so
            // this last dismissal also covers the branches that never dismissed it.
            if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }
}
