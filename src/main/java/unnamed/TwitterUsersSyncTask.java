/*
 * Posts the user's tokens and two id lists as JSON to a users-info endpoint on a background
 * thread, then parses the returned followers and follows on the main thread. Those lists are
 * written into the cache, reread from it, and used to refill the follower and friend stores and
 * the non-follower, fan and mutual caches. The execute arguments must come in the order access
 * token, token secret, follower id list, friend id list. A failed request passes null to the
 * response handler, and a status other than "success" changes nothing.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterUsersSyncTask extends AsyncTask {

    private static final String TAG = TwitterUsersSyncTask.class.getSimpleName();

    private Context context;
    private SocialDatabase cache;
    private String userId;
    /**
     * Used only to decide whether this sync records gained followers; it is not compared with any
     * list size.
     */
    private int savedFollowersCount;

    /**
     * Passed to the cache together with the fresh remote lists so it can compare them against what
     * was known before this sync.
     */
    private ArrayList<Follower> previousFollowers;
    private ArrayList<Follower> previousFollows;

    /**
     * Runs the HTTP call off the main thread; its String, or null on failure, becomes the result
     * that onPostExecute receives.
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        return requestUsersInfo(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    /**
     * Only stores its arguments; no network or cache work happens until the task is executed.
     */
    TwitterUsersSyncTask(Context context, SocialDatabase cache, String userId, int savedFollowersCount,
                         ArrayList<Follower> previousFollowers, ArrayList<Follower> previousFollows) {
        this.context = context;
        this.cache = cache;
        this.userId = userId;
        this.savedFollowersCount = savedFollowersCount;

        this.previousFollowers = previousFollowers;
        this.previousFollows = previousFollows;
    }

    /**
     * values[2] and values[3] must be ArrayLists, or the casts below throw ClassCastException and
     * the task fails.
     */
    protected String requestUsersInfo(Object... values) {
        String access_token = (String) values[0];
        String token_secret = (String) values[1];

        // get current friend list from server

        Log.d(TAG, "followerIdsToCheck - " + values[2]);

        // Wraps the list's elements into a JSON array, so an empty list is sent as [].
        JSONArray followerIdsToCheck = new JSONArray((ArrayList) values[2]);
        JSONArray friendIdsToCheck = new JSONArray((ArrayList) values[3]);

        Log.d(TAG, "followerIdsToCheck after - " + followerIdsToCheck);
        Log.d(TAG, "friendIdsToCheck after - " + friendIdsToCheck);

        JSONObject requestJson = new JSONObject();

        // A JSONException here is only logged, and the request is still sent with whatever keys
        // were put before it.
        try {
            requestJson.put("access_token", access_token);
            requestJson.put("token_secret", token_secret);
            requestJson.put("followerids", followerIdsToCheck);
            requestJson.put("friendids", friendIdsToCheck);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        URL url;
        HttpURLConnection urlConnection = null;
        BufferedWriter writer = null;
        BufferedReader reader = null;

        OutputStream os;
        InputStream is;

        try {
            url = new URL("https://users-api.example/usersinfo");

            Log.d(TAG, "https://users-api.example/usersinfo");

            urlConnection = (HttpURLConnection) url.openConnection();

            // Output must be enabled before connecting so the JSON body can be written on this
            // POST.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf8");
            urlConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

            urlConnection.connect();

            os = urlConnection.getOutputStream();
            writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(requestJson.toString());

            // The body is flushed and closed before getInputStream, so the server has the whole
            // request before the response is read.
            writer.flush();
            writer.close();
            os.close();

            is = urlConnection.getInputStream();

            // readLine drops line breaks, so a multi-line reply is joined into one string; that
            // does not change how the JSON parses.
            StringBuffer data = new StringBuffer();

            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;

            while ((line = reader.readLine()) != null) {
                data.append(line);
            }

            String response = data.toString();

            Log.d(TAG, response);
            // The HTTP code is only logged. An error status makes getInputStream throw
            // IOException, so such a reply reaches the catch below and yields null.
            Log.d("response code", String.valueOf(urlConnection.getResponseCode()));

            Log.d(TAG, "done with post connection");

            return response;

        } catch (MalformedURLException e) {
            Log.e(TAG, "Invalid URL error", e);
            return null;
        } catch (IOException e) {
            Log.e(TAG, "Error opening connection", e);
            return null;
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }

            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error writer closing stream", e);
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error reader closing stream", e);
                }
            }
        }
    }

    /**
     * Expects {"status":"success","data":{"followers":[...],"follows":[...]}}, where each item has
     * id, name, username and profile_picture. All parsing finishes before the first cache write,
     * so a missing key leaves the cache and stores untouched.
     */
    protected void handleResponse(String response) {
        try {
            JSONObject jsonResponse = new JSONObject(response);

            String status = jsonResponse.getString("status");
            Log.d(TAG, status);

            if (status.equals("success")) {
                Log.d(TAG, "status is success!");

                JSONObject data = jsonResponse.getJSONObject("data");

                JSONArray followersJsonArray = data.getJSONArray("followers");
                ArrayList<Follower> remotefollowersList = new ArrayList<Follower>();

                int len = followersJsonArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject followerJson = followersJsonArray.getJSONObject(i);

                    // This local userId shadows the field only inside the loop; the cache calls
                    // below use the field.
                    String userId = followerJson.getString("id");
                    String fullname = followerJson.getString("name");
                    String username = followerJson.getString("username");
                    // Removes every "_normal" from the URL, so ".../abc_normal.jpg" becomes
                    // ".../abc.jpg".
                    String profileImageUrl = followerJson.getString("profile_picture")
                            .replace("_normal", "");

                    Follower follower = new Follower(userId, fullname, username, profileImageUrl,
                            new HashMap<String, String>());
                    remotefollowersList.add(follower);
                }

                JSONArray followsJsonArray = data.getJSONArray("follows");
                ArrayList<Follower> remoteFollowsList = new ArrayList<Follower>();

                len = followsJsonArray.length();

                for (int i = 0; i < len; i++) {
                    JSONObject followJson = followsJsonArray.getJSONObject(i);

                    String userId = followJson.getString("id");
                    String fullname = followJson.getString("name");
                    String username = followJson.getString("username");
                    String profileImageUrl = followJson.getString("profile_picture")
                            .replace("_normal", "");

                    Follower follow = new Follower(userId, fullname, username, profileImageUrl,
                            new HashMap<String, String>());
                    remoteFollowsList.add(follow);
                }

                // Only a positive savedFollowersCount records gained followers and refreshes the
                // FollowersGainedState ids; zero or below skips both.
                if (savedFollowersCount > 0) {
                    // The whole remote follower list is passed, not only the accounts that are new
                    // since the previous sync.
                    cache.insertFollowersGained(userId, remotefollowersList);
                    Set<String> followerIds = SocialHelper.extractIds(remotefollowersList);
                    FollowersGainedState.getInstance().setIds(followerIds);
                }

                // Both updates run before the reads below, so the stores reflect the cache after
                // this merge, not the raw remote lists.
                cache.updateFollowers(userId, remotefollowersList, previousFollowers);
                cache.updateFollows(userId, remoteFollowsList, previousFollows);

                // The id set built from this list is used for the store and also for the
                // non-friend and mutual filters.
                ArrayList<Follower> currentFollowersList = cache.getFollowers(userId);
                Set<String> followerIds = SocialHelper.extractIds(currentFollowersList);
                FollowersStore.getInstance().setFollowers(currentFollowersList);

                Log.d(TAG, String.valueOf(currentFollowersList.size()));

                FollowersStore.getInstance().setFollowerIds(followerIds);

                // Follows are kept as "friends" in FriendStore; their id set drives the
                // non-follower filter.
                ArrayList<Follower> currentFriendsList = cache.getFollows(userId);
                Set<String> friendIds = SocialHelper.extractIds(currentFriendsList);
                FriendStore.getInstance().setFriends(currentFriendsList);

                Log.d(TAG, String.valueOf(currentFriendsList.size()));

                FriendStore.getInstance().setFriendIds(friendIds);


                // returns the items the user is following that aren't following them back
                ArrayList<Follower> nonFollowersList = SocialHelper.filterOutIds(followerIds, currentFriendsList, false);
                // Non-followers go to NonFollowersCache and non-friends to FansCache; both depend on the
                // id sets computed just above.
                NonFollowersCache.getInstance().setItems(nonFollowersList);

                // Counted before the fan and mutual lists are built; later failures do not undo
                // this cache write.
                Log.d(TAG, "Twitter nonFollowersList size - " + nonFollowersList.size());

                // returns the accounts following the user that the user isn't following
                ArrayList<Follower> nonFriendList = SocialHelper.filterOutIds(friendIds, currentFollowersList, false);
                FansCache.getInstance().setItems(nonFriendList);

                // returns the accounts that are the same in both collections

                ArrayList<Follower> mutualFriendsList = currentFollowersList.size() <= currentFriendsList.size()?
                        SocialHelper.filterByIds(friendIds, currentFollowersList) :
                        SocialHelper.filterByIds(followerIds, currentFriendsList);

                // The ternary scans the shorter list against the other list's id set: with 200
                // followers and 50 friends, the 50 friends are checked against followerIds; when
                // the sizes are equal, followers are scanned.
                MutualFriendsCache.getInstance().setItems(mutualFriendsList);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
