/*
 * Downloads a spotlight JSON document for an access token on a background thread, then parses it
 * on the UI thread. The media list is copied into the extras map of the profile held by
 * ProfileCache. Each listed user becomes a new Follower and a new Card, inserted at the front of
 * the caller's lists. The caller owns the users list, the rows list, the adapter and the progress
 * dialog. The task changes the lists and notifies the adapter, so the two lists stay aligned by
 * index.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.alnozo.followersinsight.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import it.gmariotti.cardslib.library.internal.Card;

public class SpotlightFetchTask extends AsyncTask<String, Void, String> {
    private static final String TAG = SpotlightFetchTask.class.getSimpleName();

    private Activity activity;
    /**
     * rows and users are changed together. Each parsed user is inserted at index 0 of both, so the
     * card at a position belongs to the follower at the same position.
     */
    private ArrayList<Card> rows;
    private CardRecyclerAdapter adapter;
    private ArrayList<Follower> users;
    private ProgressDialog progressDialog;

    public SpotlightFetchTask(Activity activity, ArrayList<Follower> users,
                              ArrayList<Card> rows,
                              CardRecyclerAdapter adapter, ProgressDialog progressDialog) {
        this.activity = activity;
        this.users = users;
        this.rows = rows;
        this.adapter = adapter;
        this.progressDialog = progressDialog;
    }

    @Override
    protected String doInBackground(String[] params) {
        // The first value passed to execute is used as the access token. The returned body, or
        // null after a failure, goes to onPostExecute.
        return this.downloadSpotlight(params);
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread, so the lists, the adapter and the dialog are only touched from
        // here, never from doInBackground.
        this.parseSpotlight(result);
    }

    protected String downloadSpotlight(String... authTokens) {
        // authTokens must hold at least one element, or this line throws
        // ArrayIndexOutOfBoundsException before any request is made.
        String spotlightUrl = "https://api.photos.example/spotlight?access_token=" + authTokens[0];
        // Stays null if the URL is malformed or any I/O step fails, so null means the download
        // failed.
        String spotlightResp = null;

        try {
            URL url = new URL(spotlightUrl);
            HttpURLConnection connection = null;
            BufferedReader reader = null;

            try {
                // Open the connection

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // Read the input stream into a String
                InputStream inputStream = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary
                    buffer.append(line);
                }

                spotlightResp = buffer.toString();
                Log.d(TAG, spotlightResp);

            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
            } finally {
                // Cleanup runs whether or not reading succeeded. Each resource is checked for null
                // because the failure may happen before it is created.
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

        return spotlightResp;
    }

    protected void parseSpotlight(String spotlightResp) {
        Log.d(TAG, "in fetchspotlight postExecute");
        try {
            // Malformed JSON or a missing key throws JSONException, which is handled by the toast
            // block below.
            JSONObject jsonRootObject = new JSONObject(spotlightResp);
            String status = jsonRootObject.getString("status");
            Log.d(TAG, status);

            // Only a "success" status changes the lists; every answer dismisses the dialog.
            if(status.equals("success")) {
                JSONObject spotlightData = jsonRootObject.getJSONObject("data");
                JSONArray userMedia = spotlightData.getJSONArray("media");
                JSONArray mediaUsers = spotlightData.getJSONArray("users");

                Follower currentProfile = ProfileCache.getInstance().getCurrentProfile();

                if(currentProfile != null) {
                    HashMap<String, String> extras = currentProfile.extras;

                    // Keys come from array position: for media [a, b] this writes media_1_id/url
                    // for b, then media_0_id/url for a. Keys left by a longer earlier response are
                    // not removed.
                    for(int i=userMedia.length()-1; i>=0; i--) {
                        JSONObject media = userMedia.getJSONObject(i);
                        extras.put("media_"+i+"_id", media.getString("item_id"));
                        extras.put("media_"+i+"_url", media.getString("item_url"));
                    }

                    Log.d(TAG, "media 1 url before - " +
                            ProfileCache.getInstance().getCurrentProfile().extras.get("media_1_url"));

                    // extras is the same map object the profile already holds, so the entries
                    // written above are already in place before the profile is stored back in the
                    // cache.
                    currentProfile.extras = extras;
                    ProfileCache.getInstance().setCurrentProfile(currentProfile);

                    Log.d(TAG, "media 1 url after - " +
                            ProfileCache.getInstance().getCurrentProfile().extras.get("media_1_url"));
                }

                // Walking backwards while inserting at index 0 keeps the JSON order. Users [A, B,
                // C] give [C], then [B, C], then [A, B, C], all ahead of existing entries.
                for(int i = mediaUsers.length()-1; i >= 0; i--) {
                    JSONObject user = mediaUsers.getJSONObject(i);

                    String uid = user.getString("user_id");
                    String uname = user.getString("username");
                    String ppicUrl = user.getString("profile_img_url");
                    // The four media fields are stored under the same media_N_url and media_N_id
                    // keys used for the current profile's extras above.
                    HashMap<String,String> mrows = new HashMap<>();
                    mrows.put("media_0_url", user.getString("media_one_url"));
                    mrows.put("media_1_url", user.getString("media_two_url"));
                    mrows.put("media_2_url", user.getString("media_three_url"));
                    mrows.put("media_3_url", user.getString("media_four_url"));
                    mrows.put("media_0_id", user.getString("media_one_id"));
                    mrows.put("media_1_id", user.getString("media_two_id"));
                    mrows.put("media_2_id", user.getString("media_three_id"));
                    mrows.put("media_3_id", user.getString("media_four_id"));

                    users.add(0, new Follower(uid, uname, ppicUrl, mrows));
                    rows.add(0, new Card(activity));
                    // Notified after each single insertion, so the adapter's view of rows matches
                    // the list after every add.
                    adapter.notifyItemInserted(0);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
            Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG).show();
        } catch(NullPointerException e) {
            Log.e(TAG, e.getMessage(), e);
            Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG).show();
        } finally {
            // Dismissed only while the activity is not finishing and the dialog is still showing.
            // A null dialog is allowed and simply skipped.
            if (activity.isFinishing() == false && progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
