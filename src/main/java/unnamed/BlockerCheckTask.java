/*
 * Asks a remote service which of the user's followers block them, then shows and records the
 * answer. doInBackground posts the access token and the follower ids as JSON and returns the raw
 * reply. onPostExecute runs on the UI thread and passes that reply to handleBlockersResponse. It
 * parses the reply, writes this run's blocker count and the running total into row 2 of the shared
 * counts grid shown on the three-column card, and stores the matching followers in SocialDatabase.
 * It also hands the ids to NewBlockerIdsStore and, for unlocked users, adds the new count to
 * today's stats history.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alnozo.followersinsight.R;

import it.gmariotti.cardslib.library.view.CardViewNative;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockerCheckTask extends AsyncTask<Object, Integer, String> {

    private static final String TAG = BlockerCheckTask.class.getSimpleName();
    /**
     * Grid of display strings owned by the caller and changed in place. Only row 2 is written
     * here: [2][0] gets this run's blocker count and [2][1] the running total.
     */
    private String[][] counts;
    private ThreeColumnListCard card;
    private View view;
    private String userId;
    /**
     * Candidate followers given to the constructor; the ids in the server's reply select which of
     * them are stored as blockers.
     */
    ArrayList<Follower> blockers;
    private Context context;

    BlockerCheckTask(Context context, String[][] counts, ThreeColumnListCard card, View view, String userId, ArrayList<Follower> followers) {
        this.context = context;
        this.counts = counts;
        this.card = card;
        this.view = view;
        this.userId = userId;
        this.blockers = followers;
    }

    /**
     * Parameter 0 is the access token and parameter 2 the ids sent under "ids". Returns the raw
     * response body, or null on any connection or URL failure.
     */
    protected String doInBackground(Object... followerDataList) {
        String accessToken = (String) followerDataList[0];

        // Create Blocker list
        JSONObject blockerIdsSection = new JSONObject();
        try {
            // Arrays.asList on a single Object wraps it in a one-element list, so get(0) yields
            // parameter 2 itself. It is read back with getString below, so it goes out under "ids"
            // in string form.
            blockerIdsSection.put("blocker_ids_array", Arrays.asList(followerDataList[2]).get(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A failed put is only logged, so the request still goes out with whatever fields were
        // set.
        JSONObject blockersData = new JSONObject();
        try {
            blockersData.put("access_token", accessToken);
            blockersData.put("ids", blockerIdsSection.getString("blocker_ids_array"));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            //here we request the server to parse the blockers data
            URL location = new URL("https://api.service.example/checkforblockers");
            HttpURLConnection connection = null;
            try {
                Log.d(TAG, "https://api.service.example/checkforblockers");
                connection = (HttpURLConnection) location.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf8");
                connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                connection.connect();
                OutputStream outputStream = connection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(blockersData.toString());
                writer.flush();
                // The body must be fully written and the writer closed before getInputStream,
                // which sends the request and waits for the reply.
                writer.close();
                outputStream.close();
                // For an error status HttpURLConnection throws IOException here, so the task
                // returns null rather than an error body.
                InputStream stream = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(stream));

                String line;
                // readLine drops line terminators, so a multi-line body is joined into one string.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String resultString = buffer.toString();
                Log.d(TAG, resultString);
                Log.d("response code", String.valueOf(connection.getResponseCode()));
                Log.d(TAG, "done with post connection");
                return resultString;
            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // On success the writer is already closed and a second close has no effect; this
                // matters only when an exception left it open.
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
        } catch (MalformedURLException e) {
            Log.e(TAG, "Invalid URL error", e);
        }
        return null;
    }

    /**
     * Expects an object with a "status" string and a "blockers" array of ids. Both keys are read
     * before the status check, so a reply missing either one ends in the JSONException handler
     * with nothing changed. A null result from a failed request is caught by one of the two
     * handlers and only logged.
     */
    protected void handleBlockersResponse(String result) {
        //result object stores the response returned
        try {
            JSONObject blockerResponse = new JSONObject(result);
            JSONArray blockersResponseArray = blockerResponse.getJSONArray("blockers");
            String statusOfBlockersResponse = blockerResponse.getString("status");
            Log.d(TAG, statusOfBlockersResponse);
            if (statusOfBlockersResponse.equals("success")) {
                if (blockersResponseArray.length() > 0) {
                    String[] blockersArray = new String[blockersResponseArray.length()];
                    for (int i = 0; i < blockersResponseArray.length(); i++) {
                        blockersArray[i] = blockersResponseArray.getString(i);
                    }
                    Log.d(TAG, "length of identified blockers list - " + String.valueOf(blockersArray.length));
                    // Example: ids ["7","9"] set [2][0] to "2".
                    counts[2][0] = String.valueOf(blockersArray.length);

                    SocialDatabase database = new SocialDatabase(this.context);
                    // Read before this batch is inserted below; with 3 stored and 2 new, [2][1]
                    // becomes "5".
                    int existingBlockers = database.getBlockersCount(this.userId);

                    counts[2][1] = String.valueOf(existingBlockers + blockersArray.length);
                    // The card is set on its view again so the new values are drawn.
                    card.setValues(counts);
                    CardViewNative cardView = (CardViewNative) view.findViewById(R.id.card_three_columns_id);
                    cardView.setCard(card);

                    // The set drops duplicate ids before it filters the constructor's followers
                    // and before it is handed to the shared store.
                    HashSet<String> blockerIds = new HashSet<>(Arrays.asList(blockersArray));
                    ArrayList<Follower> blockingUsers = SocialHelper.filterByIds(blockerIds, this.blockers);
                    database.insertBlockers(this.userId, blockingUsers);
                    NewBlockerIdsStore newBlockerIdsStore = NewBlockerIdsStore.getInstance();
                    newBlockerIdsStore.setValues(blockerIds);

                    // add the blocker count to the stats history
                    SharedPreferences sp = this.context.getSharedPreferences(FollowersFragment.class.getSimpleName(), Context.MODE_PRIVATE);
                    String isUnlocked = sp.getString("isUnlocked", "false");
                    if (isUnlocked.equals("true")) {
                        Calendar cal = Calendar.getInstance();
                        // Locale.US keeps the digits of the yyyy-MM-dd day key in ASCII whatever
                        // the device locale.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String currentDate = dateFormat.format(cal.getTime());
                        int peopleStats[] = database.getPeopleStatsCounts(this.userId, currentDate);
                        // A null result means there is no stats row for today, and then nothing is
                        // written. Otherwise index 2 holds the blocker count: 4 stored plus 2 new
                        // gives 6.
                        if (peopleStats != null) {
                            int lastNoOfBlockers = peopleStats[2];
                            database.updateBlockersStatsHistory(this.userId, lastNoOfBlockers + blockersArray.length, currentDate);
                        }
                    }
                } else {
                    // An empty blockers array still resets the store to an empty set, while a
                    // non-success status leaves the store untouched.
                    HashSet<String> emptyHashSet = new HashSet<>();
                    NewBlockerIdsStore newBlockerIdsStore = NewBlockerIdsStore.getInstance();
                    newBlockerIdsStore.setValues(emptyHashSet);
                }
            }
        } catch (JSONException jsonErr) {
            Log.e(TAG, jsonErr.getMessage(), jsonErr);
        } catch (NullPointerException err) {
            Log.e(TAG, err.getMessage(), err);
        }
    }

    protected void onPostExecute(String result) {
        handleBlockersResponse(result);
    }
}
