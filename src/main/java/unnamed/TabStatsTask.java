package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.alnozo.followersinsight.InsightsActivity;
import com.mopub.mobileads.MoPubInterstitial;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import it.gmariotti.cardslib.library.view.CardViewNative;

/**
 * Base of the insights tabs' stats tasks. It fetches one stats list of the active account, lets the
 * subclass fill its holders and count each card's rows, puts the counts on the cards and dismisses
 * the dialog it was given. Started from a locked row (refresh false) while the tab is still locked,
 * it offers the tab's unlock; given an interstitial, it loads it unless the ads are removed.
 * execute takes the access token and the user id.
 */
public abstract class TabStatsTask extends AsyncTask<String, Void, String> {

    private static final String TAG = TabStatsTask.class.getSimpleName();

    private final Activity activity;
    private final View view;
    private final ProgressDialog progressDialog;
    private final boolean refresh;
    private final MoPubInterstitial interstitial;
    private final String endpoint;
    private final String feature;
    private final String tab;
    private final int[] cardIds;
    private final TwoColumnListCard[] cards;

    TabStatsTask(Activity activity, View view, ProgressDialog progressDialog, boolean refresh, MoPubInterstitial interstitial,
                 String endpoint, String feature, String tab, int[] cardIds, TwoColumnListCard... cards) {
        this.activity = activity;
        this.view = view;
        this.progressDialog = progressDialog;
        this.refresh = refresh;
        this.interstitial = interstitial;
        this.endpoint = endpoint;
        this.feature = feature;
        this.tab = tab;
        this.cardIds = cardIds;
        this.cards = cards;
    }

    /** Fills the holders from the answer's users and returns, card by card, the counts of its rows. */
    protected abstract String[][] fill(JSONArray users) throws JSONException;

    @Override
    protected String doInBackground(String... params) {
        return get("https://instagramapi.service.example/" + endpoint + "?access_token=" + params[0] + "&id=" + params[1]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        try {
            JSONObject answer = new JSONObject(result == null ? "{}" : result);
            if ("success".equals(answer.optString("status"))) {
                String[][] counts = fill(answer.getJSONObject("data").getJSONArray("users"));
                for (int i = 0; i < cards.length; i++) {
                    cards[i].setValues(counts[i]);
                    if (view != null) {
                        ((CardViewNative) view.findViewById(cardIds[i])).setCard(cards[i]);
                    }
                }
            } else {
                Log.d(TAG, endpoint + " answered " + result);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        offerUnlockAndAd(activity, refresh, tab, feature, interstitial);
    }

    /** From a locked row (refresh false) of a still locked tab, offers its feature; loads the interstitial unless ads are removed. */
    static void offerUnlockAndAd(Activity activity, boolean refresh, String tab, String feature, MoPubInterstitial interstitial) {
        if (!refresh && !"true".equals(activity.getSharedPreferences(tab, Context.MODE_PRIVATE).getString("isUnlocked", "false"))) {
            ((InsightsActivity) activity).launchPurchaseFlow(feature);
        }
        if (interstitial != null && !activity.getSharedPreferences("remove_ads", Context.MODE_PRIVATE).getBoolean("isUnlocked", false)) {
            interstitial.load();
        }
    }

    /** The body of a GET of url, or null when it fails. */
    public static String get(String url) {
        return post(url, null);
    }

    /** The body of a POST of the form (a GET when it is null) to url, or null when it fails. */
    public static String post(String url, String form) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return body.toString();
        } catch (IOException e) {
            Log.e(TAG, "Error opening connection", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** A person of the answer, with the given answer fields as extras under the given names (pairs: extra, field). */
    static Follower person(JSONObject user, String... extras) throws JSONException {
        HashMap<String, String> values = new HashMap<>();
        for (int i = 0; i < extras.length; i += 2) {
            values.put(extras[i], user.getString(extras[i + 1]));
        }
        return new Follower(user.getString("id"), user.getString("name"), user.getString("username"), user.getString("profile_picture"), values);
    }

    /** The people kept for one list, each with the score it is ordered by: highest first, ties in the answer's order. */
    static class Ranking {

        private final ArrayList<Follower> people = new ArrayList<>();
        private final ArrayList<Double> scores = new ArrayList<>();

        void add(boolean keep, Follower person, double score) {
            if (keep) {
                people.add(person);
                scores.add(score);
            }
        }

        String count() {
            return String.valueOf(people.size());
        }

        ArrayList<Follower> sorted() {
            Integer[] order = new Integer[people.size()];
            for (int i = 0; i < order.length; i++) {
                order[i] = i;
            }
            Arrays.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return Double.compare(scores.get(b), scores.get(a));
                }
            });
            ArrayList<Follower> list = new ArrayList<>();
            for (Integer i : order) {
                list.add(people.get(i));
            }
            return list;
        }
    }
}
