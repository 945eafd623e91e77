/*
 * Posts a user's feedback text to a remote service as a JSON object with "user_id" and "feedback"
 * fields, on a background thread. Execute it with the user id first and the feedback second. The
 * reply body and status are only logged, and the task always yields null, so callers learn nothing
 * about whether the send worked.
 */
package unnamed;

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

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSendTask extends AsyncTask<String, Integer, Void> {

    private static final String TAG = FeedbackSendTask.class.getSimpleName();

    /**
     * Indexes 0 and 1 must both be supplied, or reading them throws ArrayIndexOutOfBoundsException
     * before any request is made.
     */
    protected Void doInBackground(String... feedbackData) {
        String userId = feedbackData[0];
        String feedback = feedbackData[1];

        JSONObject feedbackJSON = new JSONObject();

        // A failed put is logged and the request still goes out with whatever fields were set.
        try {
            feedbackJSON.put("user_id", userId);
            feedbackJSON.put("feedback", feedback);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        BufferedReader reader = null;
        BufferedWriter writer = null;
        try {
            // send the feedback to the server
            URL location = new URL("https://api.service.example/appfeedback");
            HttpURLConnection connection = null;
            try {
                Log.d(TAG, "https://api.service.example/appfeedback");
                connection = (HttpURLConnection) location.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf8");
                connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
                connection.connect();
                OutputStream outputStream = connection.getOutputStream();
                writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                writer.write(feedbackJSON.toString());
                writer.flush();
                // The writer is closed so the body is complete before getInputStream, which sends
                // the request and waits for the reply.
                writer.close();
                outputStream.close();
                // An error status makes this throw IOException, which is logged and ends the task
                // with null.
                InputStream stream = connection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                // readLine drops line terminators, so the logged reply is one joined string.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                String resultString = buffer.toString();
                Log.d(TAG, resultString);
                Log.d("response code", String.valueOf(connection.getResponseCode()));
                Log.d(TAG, "done with post connection");
            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                // The writer is normally closed already and a second close has no effect; this
                // only matters when an exception left it open.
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
}
