/*
 * Runs a login flow for Instagram or Twitter inside a WebView and turns the backend's callback
 * into a stored, active account. onCreate reads the login URL, network name and switched flag from
 * the launching intent, and onCreateView loads that URL and watches each navigation. When the page
 * reaches a callback host, LoginCallbackTask fetches the callback over https in the background. On
 * the UI thread, handleLoginResponse then updates SocialDatabase and preferences, starts
 * UpdateUserInfoTask and opens OverviewActivity. The socialNetwork and activity fields set in
 * onCreate are read by every later stage, so onCreate must run first.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alnozo.followersinsight.OverviewActivity;
import com.alnozo.followersinsight.R;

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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class InstagramLoginFragment extends Fragment {
    private static final String TAG = InstagramLoginFragment.class.getSimpleName();

    private WebView webView;
    /**
     * Start page of the login; the WebView is also sent back here whenever it lands on the bare
     * Instagram home page.
     */
    private String loginUrl;
    /**
     * Expected to be "instagram" or "twitter"; it picks the cookie lookup, the callback URL form
     * and where the user id is read from. Any other value leaves requestContent with an empty URL,
     * so the request fails and the result is null.
     */
    private String socialNetwork;
    /**
     * Taken once in onCreate and handed to both tasks, which use it for the database, preferences,
     * dialogs and starting OverviewActivity.
     */
    private Activity activity;
    /**
     * True when the intent asks for a fresh login, in which case onCreateView clears every WebView
     * cookie before the first load.
     */
    private Boolean switched;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to false when the launching intent has no switched extra, so the boxed value is
        // never null.
        switched = getActivity().getIntent().getBooleanExtra("switched", false);
        Log.d(TAG, "InstagramLoginFragment onCreate");

        // The launching intent must carry a data URI, since a null getData() would throw on
        // toString here.
        loginUrl = getActivity().getIntent().getData().toString();
        socialNetwork = getActivity().getIntent().getStringExtra("social_network");
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_instagram_login, container, false);

        webView = (WebView) rootView.findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        // Removing all cookies drops any earlier login session, so the login page asks for
        // credentials again instead of reusing the previous account.
        if (switched) {
            // API 21 and later use the asynchronous removeAllCookies; older versions only have the
            // synchronous removeAllCookie.
            if (Build.VERSION.SDK_INT >= 21) {
                CookieManager.getInstance().removeAllCookies(null);
            } else {
                CookieManager.getInstance().removeAllCookie();
            }
        }

        // Each navigation the page starts passes through here; returning true stops the WebView
        // from loading that URL itself, and false lets it load normally.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                Log.d(TAG, "InstagramLoginFragment WebView Url Loading Override - url - " + url);
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                Log.d(TAG, "InstagramLoginFragment WebView Url Loading Override - host - " + host);

                // Exact string match on the eight forms of the bare Instagram home page (http or
                // https, with or without www, with or without a trailing slash). Any path or query
                // misses the match.
                if (url.equals("https://instagram.com") || url.equals("https://instagram.com/") || url.equals("https://www.instagram.com") ||
                        url.equals("https://www.instagram.com/")|| url.equals("http://instagram.com") || url.equals("http://instagram.com/") ||
                        url.equals("http://www.instagram.com") || url.equals("http://www.instagram.com/")) {
                    Log.d(TAG, "inside webview shouldOverrideUrlLoading and it's instagram url");
                    view.loadUrl(loginUrl);
                    return true;
                } else {
                    // Stays empty for Instagram, and for Twitter when the cookie has no session
                    // marker.
                    String session = "";

                    // For Twitter the cookie is read on every navigation that is not the home
                    // page, before the host has been checked.
                    if (socialNetwork.equals("twitter")) {
                        String siteCookie = CookieManager.getInstance().getCookie("twitterapi.appbackend.example");

                        if (siteCookie != null && siteCookie.contains("_instaget_session")) {
                            // Takes the session cookie's value out of the whole cookie header,
                            // e.g. "lang=en; _instaget_session=abc" gives "abc". Without the
                            // marker, session stays empty.
                            session = siteCookie.split("_instaget_session=")[1].split(";")[0];
                        }
                    }

                    // Uri.getHost is null for URLs with no authority, such as about:blank, so
                    // those fall through to a normal load.
                    if (host != null) {
                        // The Instagram callback passes only the https URL, so the task gets no
                        // session parameter.
                        if (host.equals("instagramapi.appbackend.example")) {
                            new LoginCallbackTask(activity).execute(toHttps(uri));
                            return true;
                        }
                        else if (host.equals("twitterapi.appbackend.example")) {
                            new LoginCallbackTask(activity).execute(toHttps(uri), session);
                            return true;
                        }
                    }
                }

                // Any other URL, including the login pages themselves, loads in the WebView as
                // usual.
                return false;
            }
        });

        // This first load does not go through shouldOverrideUrlLoading; only the navigations that
        // follow it do.
        webView.loadUrl(loginUrl);

        return rootView;
    }

    private static String toHttps(Uri uri) {
        return uri.buildUpon().scheme("https").build().toString();
    }

    /**
     * Sends the callback GET on a background thread and hands the body to handleLoginResponse on
     * the UI thread. params[0] is the callback URL and, for Twitter, params[1] is the session
     * value.
     */
    public class LoginCallbackTask extends AsyncTask<String, Void, String> {
        private Activity activity;

        public LoginCallbackTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            return requestContent(params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the database writes, dialog and activity start in
            // handleLoginResponse happen there; result is null whenever the request failed.
            handleLoginResponse(result);
        }

        /**
         * Returns the whole response body as one string, or null when the URL is bad or the
         * connection, status or read fails.
         */
        protected String requestContent(String... params) {
            URL url = null;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            String content = null;
            String urlString = "";

            try {
                if (socialNetwork.equals("instagram")) {
                    urlString = params[0];
                } else if (socialNetwork.equals("twitter")) {
                    // Appends the session as one more query parameter, e.g. a callback ending in
                    // ?token=x with session abc becomes ...?token=x&session=abc. An empty session
                    // still adds "&session=".
                    urlString = params[0] + "&session=" + params[1];
                }

                // With a network other than the two above, urlString is still empty here, so new
                // URL throws MalformedURLException and content stays null.
                url = new URL(urlString);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");

                connection.connect();
                // HttpURLConnection throws IOException here for error statuses, so a rejected
                // callback also yields null.
                InputStream stream = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                String line = "";

                reader = new BufferedReader(new InputStreamReader(stream));
                while ((line = reader.readLine()) != null) {
                    // lines are appended without separators
                    buffer.append(line);
                }

                content = buffer.toString();
                Log.d(TAG, content);
            } catch (MalformedURLException e) {
                Log.e(TAG, "Invalid URL error", e);
            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
            } finally {
                // Cleanup runs on every path, and each resource is released only if it was created
                // before a failure.
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error closing stream", e);
                    }
                }
            }

            return content;
        }

        /**
         * The active user is cleared only when the login succeeds, so a failed or unparsable result
         * keeps the user who was active. A null result throws in the JSONObject constructor, and
         * the catch below handles it.
         */
        protected void handleLoginResponse(String result) {
            // Opened for every result, including errors, because the Success and Exists branches
            // both write accounts through it.
            SocialDatabase db = new SocialDatabase(activity);

            try {
                JSONObject responseJson = new JSONObject(result);
                String status = responseJson.getString("status");
                // For Twitter, user_id is read before the status check, so a response without it
                // ends in the JSONException catch whatever its status. Instagram reads the id from
                // data.user.id only inside the Success and Exists branches.
                String userId = "";

                if (socialNetwork.equals("twitter")) {
                    userId = responseJson.getString("user_id");
                }

                // Success inserts the response as a new account without looking for an existing
                // row, after deactivating whichever user was active.
                if (status.equals("Success")) {
                    if (socialNetwork.equals("instagram")) {
                        userId = responseJson.getJSONObject("data").getJSONObject("user").getString("id");
                    }

                    db.deactivateActiveUser();
                    db.insertAccount(result, socialNetwork);
                    // The server update runs in the background and is not awaited, so
                    // OverviewActivity opens without waiting for it.
                    new UpdateUserInfoTask(activity).execute(userId);

                    // flag that the starting coins should be offered
                    SharedPreferences coinsCheck = activity.getSharedPreferences("starting_coins_check", Context.MODE_PRIVATE);
                    coinsCheck.edit().putBoolean("offer_coins", true).apply();

                    SharedPreferences sp = activity.getSharedPreferences("social_network", Context.MODE_PRIVATE);
                    // Records which network is current; the Exists branch writes the same key.
                    sp.edit().putString("platform", socialNetwork).apply();

                    Intent intent = new Intent(activity, OverviewActivity.class);
                    intent.putExtra("switched", true);
                    // The activity starts only while this fragment is still attached, but the
                    // database and preference writes above happen either way.
                    if(isAdded()) {
                        activity.startActivity(intent);
                    }
                } else if (status.equals("Exists")) {
                    if (socialNetwork.equals("instagram")) {
                        userId = responseJson.getJSONObject("data").getJSONObject("user").getString("id");
                    }
                    // Deactivating first means the setUserActive calls below are what leave the
                    // returning user active.
                    db.deactivateActiveUser();

                    // When this device holds no row for the account, it is inserted as on
                    // Success before its token is updated.
                    if (!db.setUserActive(userId)) {
                        db.insertAccount(result, socialNetwork);
                        new UpdateUserInfoTask(activity).execute(userId);
                    }

                    // Instagram rows take both the user name and the access token from the
                    // response, while Twitter rows take only the access token.
                    if (socialNetwork.equals("instagram")) {
                        db.updateUserNameAndAccessToken(result);
                    } else if (socialNetwork.equals("twitter")) {
                        db.updateAccessTokenFromJson(result);
                    }

                    // startActivity returns at once, so the setUserActive and platform writes
                    // below still run after it.
                    Intent intent = new Intent(activity, OverviewActivity.class);
                    intent.putExtra("switched", true);
                    if(isAdded()) {
                        activity.startActivity(intent);
                    }

                    // Activates the returning user in place of the one active before.
                    db.setUserActive(userId);
                    SharedPreferences sp = activity.getSharedPreferences("social_network", Context.MODE_PRIVATE);
                    sp.edit().putString("platform", socialNetwork).apply();
                } else if (status.equals("Error")) {
                    // Only the user_denied message gets a dialog; any other error message is
                    // ignored, and a missing msg field ends in the JSONException catch.
                    if(responseJson.getString("msg").equals("user_denied")){
                        Log.d(TAG, "Instagram login callback user denied.");

                        AlertDialog ad;
                        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                        // Custom title view, centred, 22sp, blue, with 30 pixels of padding above
                        // and below.
                        TextView tv = new TextView(activity);

                        tv.setText(R.string.denied_title);
                        tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                        tv.setTextSize(22);
                        tv.setTextColor(activity.getResources().getColor(android.R.color.holo_blue_light));
                        tv.setPadding(0, 30, 0, 30);

                        adb.setCustomTitle(tv);
                        // The first message string takes the app name as its format argument, and
                        // the second is added on a new line.
                        adb.setMessage(activity.getResources().getString(R.string.denied_message, activity.getResources().getString(R.string.app_name)) +
                                "\n" + activity.getResources().getString(R.string.denied_message_two));
                        // The OK button only logs; the dialog closes itself after the click.
                        adb.setPositiveButton(R.string.dialog_OK, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Log.d(TAG, "Instagram login callback clicked on OK button.");
                            }
                        });

                        ad = adb.create();

                        // The dialog is shown only while the activity is not finishing, since the
                        // result can arrive after the user has left the screen.
                        if (!activity.isFinishing()) {
                            if (ad != null) {
                                ad.show();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A null or malformed result and any missing field all end in one of these two
                // catches, which log and show the same connection-error toast.
                Log.e(TAG, e.getMessage(), e);
                Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG).show();
            } catch (NullPointerException e) {
                Log.e(TAG, e.getMessage(), e);
                Toast.makeText(activity, R.string.error_connection, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the user's id, the unlock flag and, when accounts are unlocked, the ids of all stored
     * accounts to the update endpoint. It runs in the background, reads and logs the reply, and
     * passes nothing back to its caller.
     */
    class UpdateUserInfoTask extends AsyncTask<String, Void, Void> {
        private Activity activity;

        public UpdateUserInfoTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(String... params) {
            URL url;
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            BufferedWriter writer = null;
            String responseString = null;
            String userId = params[0];

            Log.d(TAG, "In Update User Info background task for user id - " + userId);

            // The unlock flag is stored as the string "true" or "false", not as a boolean, and a
            // missing key counts as "false".
            String prefsName = "AccountsFragment";
            SharedPreferences unlockAccounts = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String unlocked = unlockAccounts.getString("isUnlocked", "false");
            // Stays empty unless accounts are unlocked, so a locked user sends no account ids.
            Set<String> ids = new HashSet<String>();

            if (unlocked.equals("true")) {
                Log.d(TAG, "In Update User Info accounts unlocked - true");
                ArrayList<Follower> everyAccount = new ArrayList<Follower>();
                SocialDatabase db = new SocialDatabase(activity);
                // Reads every account stored on this device, and SocialHelper.extractIds then
                // pulls out their ids.
                everyAccount = db.getAccounts();
                // collect the account ids into a set
                ids = SocialHelper.extractIds(everyAccount);
            }

            JSONObject accountsJson = new JSONObject();

            try {
                // Arrays.asList(ids) is a one-element list holding the set, so get(0) is the set
                // itself, stored under accounts_ids_array.
                accountsJson.put("accounts_ids_array", Arrays.asList(ids).get(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            JSONObject updateJsonObject = new JSONObject();
            try {
                updateJsonObject.put("user_id", userId);
                updateJsonObject.put("email", "");
                updateJsonObject.put("os", "Android");
                updateJsonObject.put("accounts_unlocked", unlocked);
                // getString yields a string, so account_ids is sent as a string and not as a JSON
                // array.
                updateJsonObject.put("account_ids", accountsJson.getString("accounts_ids_array"));
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage(), e);
            }

            try {
                url = new URL("https://mobile.appbackend.example/update");
                Log.d(TAG, "https://mobile.appbackend.example/update");
                Log.d(TAG, updateJsonObject.toString());

                connection = (HttpURLConnection) url.openConnection();

                // allow writing a request body
                connection.setDoOutput(true);

                // set the connection to post
                connection.setRequestMethod("POST");
                // send the body as JSON
                connection.setRequestProperty("Content-Type", "application/json; charset=utf8");
                connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");

                // connect
                connection.connect();

                // The body must be written and its stream closed before getInputStream, which
                // completes the request and reads the reply.
                OutputStream os = connection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(updateJsonObject.toString());
                writer.flush();

                writer.close();
                os.close();

                // get input stream from connection
                InputStream stream = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                String line = "";
                reader = new BufferedReader(new InputStreamReader(stream));

                while ((line = reader.readLine()) != null) {
                    // lines are appended without separators
                    buffer.append(line);
                }

                // The reply is only logged; none of it reaches the database or the caller.
                responseString = buffer.toString();
                Log.d(TAG, responseString);

                // The status is read after the body, so an error status has already thrown from
                // getInputStream and been logged by the IOException catch.
                int responseCode = connection.getResponseCode();
                Log.d(TAG, "response code - " + String.valueOf(responseCode));
                Log.d(TAG, "done with post connection");
            } catch (MalformedURLException e) {
                Log.e(TAG, "Invalid URL error", e);
            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error writer closing stream", e);
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                        Log.e(TAG, "Error reader closing stream", e);
                    }
                }
            }

            // Always null, because this task reports no result and does not override
            // onPostExecute.
            return null;
        }
    }
}
