/*
 * Background task that builds a JSON body from the cached current profile, with its id, name and
 * picture URL plus up to four media URLs and ids from its extras map, and POSTs it to the
 * spotlight endpoint. The response body and status code are only logged. Each path returns null,
 * the execute params are ignored, and network and stream errors are caught and logged, so the
 * caller gets no signal of failure.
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
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotlightUploadTask extends AsyncTask<String, Void, Void> {

    private static final String logTag = SpotlightUploadTask.class.getSimpleName();

    /**
     * AsyncTask runs this on a background thread, as network I/O requires; the params are handed
     * on but never read.
     */
    @Override
    protected Void doInBackground(String[] params) {
        return postSpotlight(params);
    }

    protected Void postSpotlight(String... params) {

        // Requires a current profile with a non-null extras map, or this throws
        // NullPointerException.
        Follower currentProfile = ProfileCache.getInstance().getCurrentProfile();

        String userId = currentProfile.id;
        String userName = currentProfile.fullName;
        String userProfileUrl = currentProfile.profilePictureUrl;

        HashMap<String, String> mediaUrls = currentProfile.extras;

        // A missing key gives null, and JSONObject.put with a null value removes the key, so
        // absent media simply leave those fields out of the body.
        String userMediaOneUrl = mediaUrls.get("media_0_url");
        String userMediaTwoUrl = mediaUrls.get("media_1_url");
        String userMediaThreeUrl = mediaUrls.get("media_2_url");
        String userMediaFourUrl = mediaUrls.get("media_3_url");

        String userMediaOneId = mediaUrls.get("media_0_id");
        String userMediaTwoId = mediaUrls.get("media_1_id");
        String userMediaThreeId = mediaUrls.get("media_2_id");
        String userMediaFourId = mediaUrls.get("media_3_id");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("userId", userId);
            jsonBody.put("userName", userName);
            jsonBody.put("userProfileUrl", userProfileUrl);

            jsonBody.put("userMediaOneUrl", userMediaOneUrl);
            jsonBody.put("userMediaTwoUrl", userMediaTwoUrl);
            jsonBody.put("userMediaThreeUrl", userMediaThreeUrl);
            jsonBody.put("userMediaFourUrl", userMediaFourUrl);

            jsonBody.put("userMediaOneId", userMediaOneId);
            jsonBody.put("userMediaTwoId", userMediaTwoId);
            jsonBody.put("userMediaThreeId", userMediaThreeId);
            jsonBody.put("userMediaFourId", userMediaFourId);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with the fields added
            // before it.
            Log.e(logTag, e.getMessage());
        }

        HttpURLConnection urlConnection = null;
        BufferedWriter out = null;
        BufferedReader in = null;
        try {
            URL url = new URL("http://api.example/spotlight");

            try {
                Log.d(logTag, "http://api.example/spotlight");
                urlConnection = (HttpURLConnection) url.openConnection();
                // Method, output mode and headers must be set before connect, since they cannot
                // change once the connection is open.
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type",
                        "application/json; charset=utf8");
                urlConnection.setRequestProperty("X-Requested-With",
                        "XMLHttpRequest");
                urlConnection.connect();


                OutputStream os = urlConnection.getOutputStream();
                // The body is written as UTF-8 to match the Content-Type charset, and closing the
                // writer sends it before the response is read.
                out = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                out.write(jsonBody.toString());
                out.flush();
                out.close();
                os.close();
                Log.d(logTag, "done with sending server request");

                // getInputStream throws IOException for HTTP error statuses such as 404 or 500, so
                // those end in the catch below and the error body is never read.
                InputStream is = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (is == null) {
                    Log.d(logTag, "input stream is null");
                }
                in = new BufferedReader(new InputStreamReader(is));
                String readLine;
                // readLine drops line breaks, so a multi-line response is logged as one joined
                // line.
                while ((readLine = in.readLine()) != null) {
                    Log.d(logTag, "readLine is not null");
                    buffer.append(readLine);
                }

                if (buffer.length() == 0) {
                    Log.d(logTag, "buffer length is 0");
                }
                String response = buffer.toString();
                Log.d(logTag, response);
                Log.d("response code", String.valueOf(urlConnection.getResponseCode()));
                Log.d(logTag, "done with post connection");

                // Returning here still runs the finally block, which disconnects and closes the
                // streams.
                return null;
            }
            catch (IOException e) {
                Log.e(logTag, "Error opening connection", e);
                return null;
            }
            finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                // out was already closed after writing, and closing a BufferedWriter twice has no
                // effect, so this matters only when an error came before that close.
                if (out != null) {
                    try {
                        out.close();
                    } catch (final IOException e) {
                        Log.e(logTag, "Error writer closing stream", e);
                    }
                }

                if (in != null) {
                    try {
                        in.close();
                    } catch (final IOException e) {
                        Log.e(logTag, "Error reader closing stream", e);
                    }
                }
            }
        }
        catch (MalformedURLException e) {
            Log.e(logTag, "Invalid URL error", e);
            // Return null if the URL is invalid
            return null;
        }
    }
}
