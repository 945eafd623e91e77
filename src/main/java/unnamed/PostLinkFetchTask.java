/*
 * Fetches a post page by its link, pulls the embedded post data out of one of its scripts, and
 * reports the media it finds to a callback. doInBackground downloads the HTML with GET.
 * onPostExecute runs on the UI thread, finds the first text/javascript script starting with
 * window._sharedData, trims it to a JSON object and hands it to handleEntryData. That method reads
 * the single post entry and copies its caption to the clipboard. It records the post in
 * SocialDatabase, always for images but for videos and carousels only when skipSave is false, then
 * calls ResultCallback with the type and a map of URLs and row id.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class PostLinkFetchTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = PostLinkFetchTask.class.getSimpleName();
    /**
     * Called from handleEntryData on the UI thread at most once per run, and not at all when the
     * page, script or JSON does not match.
     */
    private ResultCallback listener;
    /**
     * Filled for the one result and passed to the callback. Its keys depend on the media type:
     * "postRowId" when a row was saved, "videoUrl" for videos, "carouselItemsUrls" for carousels.
     */
    private HashMap<String, String> resultMap = new HashMap<String, String>();
    private SocialDatabase database;
    private String userId;
    private String link;
    /**
     * When true, video and carousel posts are not stored and their map has no "postRowId"; images
     * are stored either way.
     */
    private boolean skipSave = false;

    private Context context;

    public PostLinkFetchTask(Context context, String conUserId, String conLink, boolean skip, ResultCallback callback) {
        this.context = context;
        this.userId = conUserId;
        this.link = conLink;
        this.listener = callback;
        this.skipSave = skip;
        // The database helper is built here, before the task runs, from the same context later
        // used for the clipboard.
        this.database = new SocialDatabase(this.context);
    }

    /**
     * The execute arguments are ignored and the URL comes from the constructor's link. Returns
     * null if any I/O fails, including an error status, which makes getInputStream throw. A
     * malformed link also leaves the result null.
     */
    protected String doInBackground(String... data) {
        Log.d(TAG, "in request link doInBackground");
        Crashlytics.log(link);
        Log.d(TAG, "in request link copied string - " + link);

        BufferedReader reader = null;
        String result = null;
        try {
            // download the web page at the link
            URL location = new URL(link);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) location.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream stream = connection.getInputStream(); StringBuffer buffer = new StringBuffer();
                reader = new BufferedReader(new InputStreamReader(stream));
                String line;
                // readLine drops line terminators, so the page and each script body arrive as a
                // single line.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                result = buffer.toString();
                Log.d(TAG, result);

            } catch (IOException e) {
                Log.e(TAG, "Error opening connection", e);
                return null;
            } finally {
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
        return result;
    }

    protected void onPostExecute(String result) {
        //result object stores the page downloaded

        // start parsing result here, that gets data of the link
        Log.d(TAG, "in request link postExecute");
        // The user id and page are attached to crash reports before the null check.
        Crashlytics.setString("userId", userId);
        Crashlytics.log(result);
        // A failed fetch (no page) reports nothing.
        if (result == null) return;
        // Only scripts whose type attribute is exactly text/javascript are searched; the first one
        // starting with window._sharedData is used and the loop stops there.
        Elements scripts = Jsoup.parse(result).select("script[type=\"text/javascript\"]");
        if (scripts.size() > 0) {
            for (Element script : scripts) {
                String scriptText = script.data();
                Log.d(TAG, "parsed element - " + scriptText);

                if (scriptText.startsWith("window._sharedData")) {
                    Log.d(TAG, "parsed element is the sharedData one");
                    // Example: for window._sharedData = {"a":1}; the text from the first brace is
                    // {"a":1}; and dropping the last character leaves {"a":1}. Only one character
                    // is removed, so the JSON must be followed by exactly one character to parse.
                    String resultJsonStrong = scriptText.substring(scriptText.indexOf("{"));
                    Log.d(TAG, "parsed element - resultJsonStrong - " + resultJsonStrong);
                    int jsLength = resultJsonStrong.length();
                    // The last ten characters are only logged, to show what follows the JSON.
                    String last10chars = resultJsonStrong.substring(jsLength - 10);
                    Log.d(TAG, "parsed element - resultJsonStrong last 10 characters - " + last10chars);
                    String jsonString = resultJsonStrong.substring(0, jsLength - 1);
                    Log.d(TAG, "parsed element - jsonString - " + jsonString);
                    handleEntryData(context, jsonString);
                    break;
                }
            }
        }
    }

    /**
     * Reads entry_data.PostPage[0].graphql.shortcode_media. A missing key anywhere on that path
     * throws JSONException, which is printed and leaves the callback uncalled.
     */
    private void handleEntryData(final Context context, String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONObject entryData = obj.getJSONObject("entry_data");
            Log.d(TAG, "getResponseData - entryData - " + entryData.toString());

            JSONArray postPages = entryData.getJSONArray("PostPage");
            Log.d(TAG, "getResponseData - postPages length - " + postPages.length());

            // Exactly one post entry is required; zero or several are only logged.
            if (postPages.length() == 1) {
                Log.d(TAG, "getResponseData - postPages length is 1");

                JSONObject mediaObject = postPages.getJSONObject(0).getJSONObject("graphql").getJSONObject("shortcode_media");
                String mediaType = mediaObject.getString("__typename");
                Log.d(TAG, "mediaType - " + mediaType);

                // The shortcode is read only for logging.
                String shortCode = mediaObject.get("shortcode").toString();
                Log.d(TAG, "getResponseData - post url - " + shortCode);

                JSONObject owner = mediaObject.getJSONObject("owner");
                String id = owner.get("id").toString();
                Log.d(TAG, "getResponseData - owner id - " + id);

                String username = owner.get("username").toString();
                Log.d(TAG, "getResponseData - owner username - " + username);

                String profilePicUrl = owner.get("profile_pic_url").toString();
                Log.d(TAG, "getResponseData - owner profile pic url - " + profilePicUrl);

                JSONArray captionEdges = mediaObject.getJSONObject("edge_media_to_caption").getJSONArray("edges");
                // A post without caption edges copies an empty string, so the clipboard is
                // overwritten either way.
                String captionText = "";
                if (captionEdges.length() > 0) {
                    captionText = captionEdges.getJSONObject(0).getJSONObject("node").getString("text");
                }
                Log.d(TAG, "getResponseData - captionText - " + captionText);

                // The caption is copied before the type switch, so it lands on the clipboard even
                // for types that match no case.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("repostcaption", captionText);
                clipboard.setPrimaryClip(clip);

                Log.d(TAG, "getResponseData - mediaObject - " + mediaObject);

                // Types other than the three cases fall through with no save and no callback.
                switch (mediaType) {
                    case "GraphImage":
                            Log.d(TAG, "mediaType is GraphImage");
                            Log.d(TAG, "request link is for an image");
                            String imageUrl = mediaObject.get("display_url").toString();
                            Log.d(TAG, "getResponseData - image url - " + imageUrl);
                            // Image posts are stored even when skipSave is set, so the map always
                            // has "postRowId" here.
                            MediaPost postPhoto = new MediaPost(this.userId, link, imageUrl, "image", username, profilePicUrl, System.currentTimeMillis());
                            long photoPostId = database.insertPostedItem(postPhoto);
                            resultMap.put("postRowId", String.valueOf(photoPostId));
                            this.listener.onResult("image", resultMap);
                            break;
                    case "GraphVideo":
                            Log.d(TAG, "mediaType is GraphVideo");
                            Log.d(TAG, "request link is for a video");
                            String videoImageUrl = mediaObject.get("display_url").toString();
                            Log.d(TAG, "getResponseData - video image url - " + videoImageUrl);
                            String videoUrl = mediaObject.get("video_url").toString();
                            Log.d(TAG, "getResponseData - video url - " + videoUrl);
                            if (!skipSave) {
                                MediaPost postVideo = new MediaPost(this.userId, link, videoImageUrl, "video", username, profilePicUrl, System.currentTimeMillis());
                                long videoPostId = database.insertPostedItem(postVideo);
                                resultMap.put("postRowId", String.valueOf(videoPostId));
                            }
                            // The video URL is put in the map whether or not the post was saved.
                            resultMap.put("videoUrl", String.valueOf(videoUrl));
                            this.listener.onResult("video", resultMap);
                            break;
                    case "GraphSidecar":
                            Log.d(TAG, "mediaType is GraphSidecar");
                            JSONArray edges = mediaObject.getJSONObject("edge_sidecar_to_children").getJSONArray("edges");
                            List<String> carouselUrls = new ArrayList<>();
                            Log.d(TAG, "edges size - " + edges.length());
                            for (int i = 0; i < edges.length(); i++) {
                                // Each child's display_url is taken in edge order, and the first
                                // one is the image stored with the post.
                                String itemImageUrl = edges.getJSONObject(i).getJSONObject("node").get("display_url").toString();
                                carouselUrls.add(itemImageUrl);
                                Log.d(TAG, "getResponseData - carousal image url - " + itemImageUrl);
                            }
                            if (!skipSave) {
                                MediaPost postCarousel = new MediaPost(this.userId, link, carouselUrls.get(0), "carousel", username, profilePicUrl, System.currentTimeMillis());
                                long carouselPostId = database.insertPostedItem(postCarousel);
                                resultMap.put("postRowId", String.valueOf(carouselPostId));
                            }
                            // Example: children a.jpg and b.jpg give "a.jpg;b.jpg".
                            resultMap.put("carouselItemsUrls", TextUtils.join(";", carouselUrls));
                            this.listener.onResult("carousel", resultMap);
                }
            } else {
                Log.d(TAG, "getResponseData - postPages length is more than 1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * postType is "image", "video" or "carousel", and postData is the resultMap filled as
     * described on that field.
     */
    public static interface ResultCallback {
        void onResult(String postType, HashMap<String, String> postData);
    }
}
