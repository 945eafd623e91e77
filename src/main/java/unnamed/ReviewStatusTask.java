package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend whether the store review the rate dialog asked for has been seen; a "reviewed"
 * answer adds the coins it gives to the coin count. execute takes the user id.
 */
public class ReviewStatusTask extends AsyncTask<String, Void, String> {

    private static final String TAG = ReviewStatusTask.class.getSimpleName();

    @Override
    protected String doInBackground(String... params) {
        return TabStatsTask.get("http://instagramapi.backend.example/reviewstatus?userId=" + params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject answer = new JSONObject(result == null ? "{}" : result);
            Log.d(TAG, "review status - " + answer.optString("status"));
            if ("reviewed".equals(answer.optString("status"))) {
                MenuBadgeState.getInstance().increaseCount(answer.getInt("coins"));
                MenuBadgeState.getInstance().updateMenuTitle();
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
