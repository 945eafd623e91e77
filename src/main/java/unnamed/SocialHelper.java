/*
 * Filters follower lists and JSON string arrays against id sets, picks random ids, opens a user's
 * profile in the Twitter or Instagram app with a web fallback, and runs a family of AsyncTask jobs
 * against a backend. Each task builds a GET query or a JSON POST body in doInBackground off the
 * main thread and returns the raw reply text, or null on any I/O failure. onPostExecute then hands
 * that text to a handler that parses it on the main thread and acts only when "status" equals
 * "success". On success, a handler updates SharedPreferences flags, the MenuBadgeState singleton's
 * coin count, a SocialDatabase row, an image view, the banner ad or a toast. A null reply makes
 * the parse throw a NullPointerException, which each handler catches and logs, so a failed request
 * changes nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.alnozo.followersinsight.OverviewActivity;
import com.alnozo.followersinsight.R;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper utility
 */
public class SocialHelper {

	/**
	 * Shared log tag for the top-level helpers and every nested task, so all their output appears
	 * under the outer class's simple name.
	 */
	private static final String TAG = SocialHelper.class.getSimpleName();

	/**
	 * Filters out the items (instagram followers and/or who you following) that
	 * are in the {@code idsToExclude} input list from the {@code items}
	 * (Follower objects) input list.
	 * 
	 * @param idsToExclude
	 *            Ids that you do not want to keep in the filtered output list
	 * @param originalInputList
	 *            orignal {@code Follower} list to be filtered
	 * @param statusCheck
	 *            if true, an empty {@code idsToExclude} yields an empty list
	 * @return Filtered list
	 */
	public static ArrayList<Follower> filterOutIds(Set<String> idsToExclude,
			ArrayList<Follower> originalInputList, boolean statusCheck) {
		ArrayList<Follower> filteredList = new ArrayList<Follower>();

		// statusCheck only matters when the exclusion set is empty: true returns an empty list,
		// while false falls through and copies every follower, since nothing matches an empty set.
		if (statusCheck == true) {
			// if the set of ids to exclude is empty then return empty filtered
			// list.
			if (idsToExclude.size() == 0) {
				return filteredList;
			}
		}

		// A null input list gives an empty result, but idsToExclude must be non-null whenever this
		// point is reached, because contains is called on it for each follower.
		if (originalInputList == null)
			return filteredList;

		// Builds a new list in input order and leaves the input untouched; duplicates survive.
		// Example: idsToExclude {"2"} and followers with ids 1, 2, 3 gives followers 1 and 3.
		for (Follower follower : originalInputList) {
			if (!idsToExclude.contains(follower.id)) {
				filteredList.add(follower);
			}
		}

		return filteredList;
	}

	/**
	 * Filters out the items (instagram followers and/or who you following) from
	 * the {@code items} input list whose id is in the {@code idsToInclude}
	 * input list
	 * 
	 * @param idsToInclude
	 *            its a set of ids of instagram followers and/or whom you
	 *            following
	 * @param items
	 *            list to be filtered
	 * @return it returns the instagram followers and/or whom you following
	 *         whose id is in {@code idsToInclude}.
	 */
	public static ArrayList<Follower> filterByIds(Set<String> idsToInclude,
			ArrayList<Follower> items) {
		// Counterpart of filterOutIds without the statusCheck case, so an empty id set always
		// yields an empty result here.
		ArrayList<Follower> filteredItems = new ArrayList<Follower>();

		if (items == null)
			return filteredItems;

		// Keeps input order and duplicates. Example: idsToInclude {"2","9"} and followers with ids
		// 1, 2, 2 gives both followers with id 2; the id 9 matches nothing and adds nothing.
		for (Follower follower : items) {
			if (idsToInclude.contains(follower.id)) {
				filteredItems.add(follower);
			}
		}

		return filteredItems;
	}

	/**
	 * Returns the set of ids of all the instagram followers and/or whom you are
	 * following.
	 * 
	 * @param items
	 *            list whose ids are collected
	 */
	public static Set<String> extractIds(ArrayList<Follower> items) {
		// Its result fits the id-set parameters above. For example, extractIds(listA) passed with
		// listB to filterOutIds yields the followers in B whose ids are absent from A.
		Set<String> ids = new HashSet<String>();

		if (items == null)
			return ids;

		// Duplicate ids collapse into one entry, so the set can be smaller than the list.
		for (Follower item : items) {
			ids.add(item.id);
		}

		return ids;
	}

	/**
	 * Unlike the two methods below, there is no null check, so jsonArray must be non-null. An
	 * entry that getString rejects is logged and skipped rather than aborting the loop, and
	 * repeated strings collapse into one.
	 */
	public static Set<String> toStringSet(JSONArray jsonArray) {
		Set<String> stringSet = new HashSet<String>();

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				String s = jsonArray.getString(i);
				stringSet.add(s);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		return stringSet;
	}

	/**
	 * Returns the array's strings absent from ids, keeping array order and repeats. Example: ids
	 * {"a"} and ["a","b","b"] gives ["b","b"]. A null array gives an empty list, but ids must be
	 * non-null when the array has entries.
	 */
	public static ArrayList<String> jsonStringsNotIn(Set<String> ids,
			JSONArray jsonArray) {
		ArrayList<String> notInList = new ArrayList<String>();

		if (jsonArray == null)
			return notInList;

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				String s = jsonArray.getString(i);
				if (!ids.contains(s))
					notInList.add(s);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		return notInList;
	}

	/**
	 * Complement of jsonStringsNotIn over the same inputs. Example: ids {"a"} and ["a","b","b"]
	 * gives ["a"]. Unreadable entries are logged and left out of both.
	 */
	public static ArrayList<String> jsonStringsIn(Set<String> ids,
			JSONArray jsonArray) {
		ArrayList<String> inList = new ArrayList<String>();

		if (jsonArray == null)
			return inList;

		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				String s = jsonArray.getString(i);
				if (ids.contains(s))
					inList.add(s);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage());
			}
		}

		return inList;
	}

	/**
	 * Return a set of unique random ids from all the items (instagram follower
	 * and/or whom you are following) of a particular type.
	 * 
	 * @param requiredSize
	 *            number of ids to pick
	 * @return A random set of unique ids.
	 */
	public static Set<String> pickUniqueRandomIds(int requiredSize,
			ArrayList<Follower> people) {

		Log.d(TAG, "Inside Get Unique Random Items");
		Log.d(TAG, "Inside Get Unique Random Items - Required size - "
				+ requiredSize);

		// The loop exits only when the set size equals requiredSize exactly. A requiredSize of 0
		// returns at once. A positive size needs a non-empty people list, because nextInt(0)
		// throws IllegalArgumentException. It also needs at least requiredSize distinct ids, or
		// the loop never reaches the target.
		Set<String> selectedIds = new HashSet<String>();

		// keep adding a new item to selectedIds until the size of
		// selectedIds reaches requiredSize
		while (selectedIds.size() != requiredSize) {
			Log.d(TAG, "Inside While Loop of Get Unique Random Items");
			Log.d(TAG, "Inside Get Unique Random Items - selected Ids Set size - "
					+ selectedIds.size());

			// Draws with replacement and a fresh Random each pass, so repeats are simply redrawn.
			// Example: ids a, a, b with requiredSize 2 keeps drawing until both a and b have
			// appeared.
			Follower user = people.get(new Random().nextInt(people
					.size()));
			Log.d(TAG, "Inside Get Unique Random Items - Selected Associate Id - "
					+ user.id);


			if (!selectedIds.contains(user.id)) {
				selectedIds.add(user.id);
			}
		}

		return selectedIds;
	}

	/**
	 * Open a person profile in the Twitter app client, if one exists or in the Twitter mobile web version
	 * @param activity
	 * @param userId
	 * @param userName
	 */
	public static void openTwitterProfile(Activity activity,String userId, String userName){
		// The app link addresses the user by numeric id, while the web fallback uses the username,
		// so callers must supply both values.
		Uri uri = Uri.parse("twitter://user?user_id="+userId);

        Intent twitterIntent = new Intent(Intent.ACTION_VIEW,uri);

        // Restricting the intent to one package means a device without that app throws
        // ActivityNotFoundException instead of showing a chooser, which is what routes control
        // into the catch below.
        twitterIntent.setPackage("com.twitter.android");

        try{
        	Log.d(TAG, "using android app for user profile");
    		Log.d(TAG, "open twitter profile userId - "+userId);
            activity.startActivity(twitterIntent);
        }catch (ActivityNotFoundException e){
    		Log.d(TAG, "activity not found - so using other intent");
    		Log.d(TAG, "open twitter profile userName - "+userName);
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://mobile.twitter.com/"+userName)));
        }
	}
	
	/**
	 * Open a person profile in the Instagram app client, if one exists
	 * use an instagram.com profile URL otherwise
	 * @param activity
	 * @param userId
	 */
	public static void openInstagramProfile(Activity activity,String userId){
		// The /_u/ path together with the package restriction targets the Instagram app; the
		// fallback opens the plain profile path. Both use the same userId value as the path
		// segment.
		Uri uri = Uri.parse("http://instagram.com/_u/"+userId);
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW,uri);
        instagramIntent.setPackage("com.instagram.android");

        try{
            activity.startActivity(instagramIntent);
        }catch (ActivityNotFoundException e){
    		Log.d(TAG, "activity not found - so using other intent");
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/"+userId)));
        }
	}
	
	
    /**
     * Fetches a fresh username and profile picture for one follower. On success it updates that
     * Follower object in place, reloads the picture into the given view, and stores the new values
     * in SocialDatabase for two tab values. Like any AsyncTask, an instance can be executed only
     * once.
     */
    public static class ProfileRefreshTask extends AsyncTask<Void, Void, String> {

		/**
		 * Mutated in onPostExecute, so any list holding this same object sees the new username and
		 * picture URL.
		 */
		private Follower user;
		private ImageView selectedImage;
		/**
		 * Decides whether, and under which key, the refreshed values are written to the database.
		 */
		private String selectedTab;
		private String accessToken;
		private Context context;

		public ProfileRefreshTask(Context context,Follower user, ImageView selectedImage, String selectedTab, String accessToken) {
			this.user = user;
			this.selectedImage = selectedImage;
			this.selectedTab = selectedTab;
			this.accessToken = accessToken;
			this.context = context;
		}

		@Override
		protected String doInBackground(Void... voids) {

			String resultJSON = null;
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			BufferedReader reader = null;

			try {
				// Only the username is URL-encoded. UnsupportedEncodingException is an
				// IOException, so a failure there is caught below and yields null.
				String userInfoAPI = "https://instagramapi.backend.example/userinfo?access_token="+accessToken+"&id="+user.id+"&name="+URLEncoder.encode(user.username, "UTF-8");
				URL url = new URL(userInfoAPI);

				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("GET");
				connection.connect();

				// Read the input stream into a String
				inputStream = connection.getInputStream();

				// readLine drops line breaks, so the body is joined into one line, which is
				// harmless for JSON. HttpURLConnection throws from getInputStream for error status
				// codes, so such replies end in the IOException catch and return null.
				StringBuffer buffer = new StringBuffer();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				resultJSON = buffer.toString();

				Log.d(TAG, resultJSON);

			} catch (MalformedURLException e) {
				Log.e(TAG, "Invalid URL error", e);
				return null;

			} catch (IOException e) {
				// This catches an error if a requested URL times out
				Log.e(TAG, "Error opening connection", e);
				return null;

			} finally {
				// The finally block also runs on the early null returns. Closing the reader also
				// closes the wrapped input stream, which is why inputStream is not closed
				// separately.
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
			return resultJSON;
		}

		@Override
		protected void onPostExecute(String resultJSON) {
			// Runs on the main thread, which is what allows updateProfile to touch the ImageView
			// and start Picasso.
			updateProfile(resultJSON);
		}

		protected void updateProfile(String resultJSON) {
			try {
				// A null result throws here and is caught by the NullPointerException catch at the
				// end. A status other than "success" leaves the user and the view unchanged.
				JSONObject dataObject = new JSONObject(resultJSON);
				String status = dataObject.getString("status");

				if (status.equals("success")) {
					JSONObject userObj = dataObject
							.getJSONObject("data");
					String username = userObj.getString("username");
					String profilePicture = userObj.getString("profile_picture");

					user.username = username;
					user.profilePictureUrl = profilePicture;

					Log.d(TAG, "Updating user profile image after Picasso failure.");
					// The rounded-corner transform uses radius 100 and margin 0, and the result
					// replaces whatever the view showed before.
					Picasso.with(context).load(user.profilePictureUrl)
							.transform(new RoundedCornersTransformation(100, 0))
							.into(selectedImage);

					// save into db
					if (selectedTab.equals("FollowersGained")) {
						// Only "FollowersGained" and "FollowersLost" are persisted, under
						// "followers_gained" or "followers_lost"; any other tab value updates the
						// object and the image but writes nothing.
						new SocialDatabase(context)
								.updateFollowerInfo(user.id, username, profilePicture, "followers_gained");
					} else if (selectedTab.equals("FollowersLost")) {
						new SocialDatabase(context)
								.updateFollowerInfo(user.id, username, profilePicture, "followers_lost");
					}

				}

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (NullPointerException e) {
				Log.e(TAG, e.getMessage(), e);
			}

		}
	}
    

    /**
     * Posts a purchase receipt and signature together with the user id and the account ids to be
     * unlocked. On a "success" reply it sets the string flag "isUnlocked" to "true" in the
     * "AccountsFragment" preferences and shows a toast.
     */
    public static class UnlockAccountsTask extends AsyncTask<String, Void, String> {

		private Activity activity;
		private Set<String> accountIds;

		public UnlockAccountsTask(Activity activity, Set<String> accountIds) {
			this.activity = activity;
			this.accountIds = accountIds;
		}

		@Override
		protected String doInBackground(String... params) {
			String receiptResponse = null;
			HttpURLConnection connection = null;
			BufferedWriter writer = null;
			InputStream inputStream = null;
			BufferedReader reader = null;

			// params must hold userId, receipt and signature in that order; fewer than three
			// throws ArrayIndexOutOfBoundsException on the background thread.
			String userId = params[0];
			String receipt = params[1];
			String signature = params[2];

			JSONArray accounts = new JSONArray(Arrays.asList(accountIds));

			JSONObject userObj = new JSONObject();

			try {
				// Arrays.asList on a single Set gives a one-element list that holds the set, so
				// get(0) returns accountIds itself. The account_ids field then carries whatever
				// text getString produces for that stored object.
				userObj.put("accounts_ids_array",
						Arrays.asList(accountIds).get(0));

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			JSONObject obj = new JSONObject();
			try {
				obj.put("id", userId);
				obj.put("account_ids", userObj.getString("accounts_ids_array"));

				obj.put("receipt", receipt);
				obj.put("signature", signature);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			// The same POST sequence appears in each purchase task below: open, enable output, set
			// method and headers, connect, write the JSON body, close the writer, then read the
			// reply.
			try {
				String url = "http://mobile.backend.example/unlockaccountsiap";
				URL request = new URL(url);

				Log.d(TAG, url);
				Log.d(TAG, obj.toString());

				connection = (HttpURLConnection) request.openConnection();

				// setDoOutput must be set before connect so the body can be written through
				// getOutputStream.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type",
						"application/json; charset=utf8");
				connection.setRequestProperty("X-Requested-With",
						"XMLHttpRequest");

				connection.connect();

				// The body is written and flushed before getInputStream is called, because asking
				// for the input stream completes the request and reads the server's reply.
				OutputStream outputStream = connection.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(
						outputStream, "UTF-8"));
				writer.write(obj.toString());

				writer.flush();
				writer.close();
				outputStream.close();

				// Read the input stream into a String
				inputStream = connection.getInputStream();

				StringBuffer buffer = new StringBuffer();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				receiptResponse = buffer.toString();

				Log.d(TAG, receiptResponse);
				// The status code is read only for logging; error codes have already thrown from
				// getInputStream, so this point is reached only without that failure.
				int responseCode = connection.getResponseCode();
				Log.d("response code", String.valueOf(responseCode));
				Log.d(TAG, "done with post connection");

			} catch (MalformedURLException e) {
				Log.e(TAG, "Invalid URL error", e);
				return null;

			} catch (IOException e) {
				// This catches an error if a requested URL times out
				Log.e(TAG, "Error opening connection", e);
				return null;

			} finally {
				if (connection != null) {
					connection.disconnect();
				}

				// Covers paths where the write threw before its own close. On normal paths the
				// writer is already closed, and closing a closed BufferedWriter again has no
				// effect.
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
			return receiptResponse;
		}

		@Override
		protected void onPostExecute(String receiptResponse) {
			handleUnlockAccountsResponse(receiptResponse);
		}

		protected void handleUnlockAccountsResponse(String receiptResponse) {
			String status;
			try {
				JSONObject dataObject = new JSONObject(receiptResponse);
				status = dataObject.getString("status");
				Log.d(TAG, status);
				if (status.equals("success")) {
					Log.d(TAG, "request success");

					// The before and after reads are only logged. Because apply updates the
					// in-memory preferences immediately, the after read already shows "true" even
					// before the disk write finishes.
					String isUnlockedBefore = activity
							.getSharedPreferences(
									"AccountsFragment",
									Context.MODE_PRIVATE).getString(
									"isUnlocked", "false");

					Log.d(TAG, "accounts unlocked before - "
							+ isUnlockedBefore);

					activity.getSharedPreferences(
							"AccountsFragment",
							Context.MODE_PRIVATE).edit()
							.putString("isUnlocked", "true").apply();

					String isUnlockedAfter = activity
							.getSharedPreferences(
									"AccountsFragment",
									Context.MODE_PRIVATE).getString(
									"isUnlocked", "false");

					Log.d(TAG, "accounts unlocked after - " + isUnlockedAfter);

					Toast.makeText(activity,
							2131165216, Toast.LENGTH_LONG).show();

				}

				else {
					Log.d(TAG, "request error");

				}

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (NullPointerException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}

	}
    
    /**
     * Fetches the user's coin balance with a GET and, on success, sets it as the MenuBadgeState
     * count and refreshes the menu title.
     */
    public static class FetchCoinsTask extends AsyncTask<String, Void, String> {

    	public FetchCoinsTask() {
		}
    	
    	@Override
    	protected String doInBackground(String... params){
    		String resultJSON = null;
    		HttpURLConnection connection = null;
    		InputStream inputStream = null;
    		BufferedReader reader = null;

    		try {
    			// params[0] is the user id and is appended to the query without encoding.
    			String coinsAPI = "http://instagramapi.backend.example/coins?userId="+params[0];
    			URL url = new URL(coinsAPI);

    			connection = (HttpURLConnection) url.openConnection();
    			connection.setRequestMethod("GET");
    			connection.connect();

    			// Read the input stream into a String
    			inputStream = connection.getInputStream();

    			StringBuffer buffer = new StringBuffer();

    			reader = new BufferedReader(new InputStreamReader(inputStream));

    			String line;
    			while ((line = reader.readLine()) != null) {
    				buffer.append(line);
    			}

    			resultJSON = buffer.toString();

    			Log.d(TAG, resultJSON);

    		} catch (MalformedURLException e) {
    			Log.e(TAG, "Invalid URL error", e);
    			return null;

    		} catch (IOException e) {
    			// This catches an error if a requested URL times out
    			Log.e(TAG, "Error opening connection", e);
    			return null;

    		} finally {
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
    		return resultJSON;
    		
    	}
    	@Override
    	protected void onPostExecute(String resultJSON){
    		handleCoinsResponse(resultJSON);
    	}
    	
    	protected void handleCoinsResponse(String resultJSON){
    		String status;
    		try {
    			JSONObject dataObject = new JSONObject(resultJSON);
    			status = dataObject.getString("status");
    			Log.d(TAG, status);
    			if (status.equals("success")) {
    				Log.d(TAG, "request success");

    				// A missing or non-numeric "coins" throws JSONException, which is logged, and
    				// the badge is left as it was.
    				int coins = dataObject.getInt("coins");
    				
    				// The count is set before updateMenuTitle so the refreshed title reflects the
    				// new balance.
    				MenuBadgeState.getInstance().setCount(coins);
    				MenuBadgeState.getInstance().updateMenuTitle();

    			}

    			else {
    				Log.d(TAG, "request error");
    			}

    		} catch (JSONException e) {
    			Log.e(TAG, e.getMessage(), e);
    		} catch (NullPointerException e) {
    			Log.e(TAG, e.getMessage(), e);
    		}
    	}
    }

    /**
     * Posts a coin purchase receipt. On success it replaces the badge count with the server's
     * returned balance and shows a toast.
     */
    public static class BuyCoinsTask extends AsyncTask<String, Void, String> {

		private Activity activity;

		public BuyCoinsTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			String receiptResponse = null;
			HttpURLConnection connection = null;
			BufferedWriter writer = null;
			InputStream inputStream = null;
			BufferedReader reader = null;

			// params must hold userId, coin amount, receipt and signature in that order. The
			// amount is sent as the string it was given.
			String userId = params[0];
			String coins = params[1];

			String receipt = params[2];
			String signature = params[3];

			JSONObject obj = new JSONObject();
			try {
				obj.put("id", userId);
				obj.put("amount", coins);
				obj.put("receipt", receipt);
				obj.put("signature", signature);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			try {
				String url = "http://instagramapi.backend.example/coins";
				URL request = new URL(url);

				Log.d(TAG, url);
				Log.d(TAG, obj.toString());

				connection = (HttpURLConnection) request.openConnection();

				connection.setDoOutput(true);
				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type",
						"application/json; charset=utf8");
				connection.setRequestProperty("X-Requested-With",
						"XMLHttpRequest");

				connection.connect();

				OutputStream outputStream = connection.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(
						outputStream, "UTF-8"));
				writer.write(obj.toString());

				writer.flush();
				writer.close();
				outputStream.close();

				// Read the input stream into a String
				inputStream = connection.getInputStream();

				StringBuffer buffer = new StringBuffer();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				receiptResponse = buffer.toString();

				Log.d(TAG, receiptResponse);
				int responseCode = connection.getResponseCode();
				Log.d("response code", String.valueOf(responseCode));
				Log.d(TAG, "done with post connection");

			} catch (MalformedURLException e) {
				Log.e(TAG, "Invalid URL error", e);
				return null;

			} catch (IOException e) {
				// This catches an error if a requested URL times out
				Log.e(TAG, "Error opening connection", e);
				return null;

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
			return receiptResponse;
		}

		@Override
		protected void onPostExecute(String receiptResponse) {

			handleCoinsPurchaseResponse(receiptResponse);
		}

		protected void handleCoinsPurchaseResponse(String receiptResponse) {
			String status;
			try {
				JSONObject dataObject = new JSONObject(receiptResponse);
				status = dataObject.getString("status");
				Log.d(TAG, status);
				if (status.equals("success")) {
					Log.d(TAG, "request success");

					// setCount replaces the badge value rather than adding to it, so the reply
					// must carry the full balance, not just the coins bought.
					int coins = dataObject.getInt("coins");
					
					MenuBadgeState.getInstance().setCount(coins);
					MenuBadgeState.getInstance().updateMenuTitle();

					Toast.makeText(activity,
							2131165224, Toast.LENGTH_LONG).show();

				}

				else {
					Log.d(TAG, "request error");

				}

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (NullPointerException e) {
				Log.e(TAG, e.getMessage(), e);
			}

		}
	}

	/**
	 * Posts a receipt for one feature unlock and, on success, sets the string flag "isUnlocked" to
	 * "true" in the preferences file named after the matching fragment class.
	 */
	public static class UnlockFeatureTask extends AsyncTask<String, Void, String> {

		private Activity activity;
		/**
		 * Set in doInBackground and read in handleUnlockResponse. AsyncTask makes fields written
		 * in doInBackground visible to onPostExecute, so no extra synchronization is needed.
		 */
		private String feature;

		public UnlockFeatureTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			String receiptResponse = null;
			HttpURLConnection connection = null;
			BufferedWriter writer = null;
			InputStream inputStream = null;
			BufferedReader reader = null;

			// params must hold userId, feature, receipt and signature in that order.
			String userId = params[0];
			feature = params[1];
			String receipt = params[2];
			String signature = params[3];

			JSONObject obj = new JSONObject();
			try {
				obj.put("id", userId);
				obj.put("feature", feature);

				obj.put("receipt", receipt);
				obj.put("signature", signature);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			try {
				String url = "http://instagramapi.backend.example/unlock";
				URL request = new URL(url);

				Log.d(TAG, url);
				Log.d(TAG, obj.toString());

				connection = (HttpURLConnection) request.openConnection();

				connection.setDoOutput(true);
				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type",
						"application/json; charset=utf8");
				connection.setRequestProperty("X-Requested-With",
						"XMLHttpRequest");

				connection.connect();

				OutputStream outputStream = connection.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(
						outputStream, "UTF-8"));
				writer.write(obj.toString());

				writer.flush();
				writer.close();
				outputStream.close();

				// Read the input stream into a String
				inputStream = connection.getInputStream();

				StringBuffer buffer = new StringBuffer();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				receiptResponse = buffer.toString();

				Log.d(TAG, receiptResponse);
				int responseCode = connection.getResponseCode();
				Log.d("response code", String.valueOf(responseCode));
				Log.d(TAG, "done with post connection");

			} catch (MalformedURLException e) {
				Log.e(TAG, "Invalid URL error", e);
				return null;

			} catch (IOException e) {
				// This catches an error if a requested URL times out
				Log.e(TAG, "Error opening connection", e);
				return null;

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
			return receiptResponse;
		}

		@Override
		protected void onPostExecute(String receiptResponse) {

			handleUnlockResponse(receiptResponse);
		}

		protected void handleUnlockResponse(String receiptResponse) {
			String status;
			try {
				JSONObject dataObject = new JSONObject(receiptResponse);
				status = dataObject.getString("status");
				Log.d(TAG, status);
				if (status.equals("success")) {
					Log.d(TAG, "request success");

					// Maps the feature string to a preferences file name. An unrecognized feature
					// keeps this empty value, and the flag is still written under that empty name.
					String tabToUnlock = "";

					if ("fanatics".equals(feature)) {
						tabToUnlock = InsightsFragment.class.getSimpleName();
					} else if ("influencers".equals(feature)) {
						tabToUnlock = InfluencersFragment.class.getSimpleName();
					} else if ("media".equals(feature)) {
						tabToUnlock = MediaFragment.class.getSimpleName();
					} else if ("stats_history".equals(feature)) {
						tabToUnlock = FollowersFragment.class.getSimpleName();
					}

					// The flag is written, then read back only for logging; apply makes the new
					// value readable at once.
					activity.getSharedPreferences(tabToUnlock,
							Context.MODE_PRIVATE).edit()
							.putString("isUnlocked", "true").apply();

					String isUnlocked = activity.getSharedPreferences(
							tabToUnlock, Context.MODE_PRIVATE).getString(
							"isUnlocked", "false");

					Log.d(TAG, isUnlocked);

					Toast.makeText(activity,
							2131165258, Toast.LENGTH_LONG).show();

				}

				else {
					Log.d(TAG, "request error");
				}

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (NullPointerException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
	
	
	/**
	 * Posts an ad-removal receipt. On success it stores a boolean flag in the "remove_ads"
	 * preferences, notifies the activity, and hides the banner ad if the layout has one.
	 */
	public static class RemoveAdsTask extends AsyncTask<String, Void, String> {

		private Activity activity;

		public RemoveAdsTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			String receiptResponse = null;
			HttpURLConnection connection = null;
			BufferedWriter writer = null;
			InputStream inputStream = null;
			BufferedReader reader = null;

			// params must hold userId, receipt and signature in that order.
			String userId = params[0];

			String receipt = params[1];
			String signature = params[2];

			JSONObject obj = new JSONObject();
			try {
				obj.put("id", userId);

				obj.put("receipt", receipt);
				obj.put("signature", signature);
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}

			try {
				String url = "http://mobile.backend.example/removeads";
				URL request = new URL(url);

				Log.d(TAG, url);
				Log.d(TAG, obj.toString());

				connection = (HttpURLConnection) request.openConnection();

				connection.setDoOutput(true);
				connection.setRequestMethod("POST");

				connection.setRequestProperty("Content-Type",
						"application/json; charset=utf8");
				connection.setRequestProperty("X-Requested-With",
						"XMLHttpRequest");

				connection.connect();

				OutputStream outputStream = connection.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(
						outputStream, "UTF-8"));
				writer.write(obj.toString());

				writer.flush();
				writer.close();
				outputStream.close();

				// Read the input stream into a String
				inputStream = connection.getInputStream();

				StringBuffer buffer = new StringBuffer();

				reader = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}

				receiptResponse = buffer.toString();

				Log.d(TAG, receiptResponse);
				int responseCode = connection.getResponseCode();
				Log.d("response code", String.valueOf(responseCode));
				Log.d(TAG, "done with post connection");

			} catch (MalformedURLException e) {
				Log.e(TAG, "Invalid URL error", e);
				return null;

			} catch (IOException e) {
				// This catches an error if a requested URL times out
				Log.e(TAG, "Error opening connection", e);
				return null;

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
			return receiptResponse;
		}

		@Override
		protected void onPostExecute(String receiptResponse) {

			handleRemoveAdsResponse(receiptResponse);
		}

		protected void handleRemoveAdsResponse(String receiptResponse) {
			String status;
			try {
				JSONObject dataObject = new JSONObject(receiptResponse);
				status = dataObject.getString("status");
				Log.d(TAG, status);
				if (status.equals("success")) {
					Log.d(TAG, "request success");

					// This flag is stored as a boolean, unlike the string flags the other tasks
					// write, so readers must use getBoolean. The cast that follows the write
					// requires activity to be an OverviewActivity, and a ClassCastException is not
					// among the exceptions caught here.
					boolean isUnlockedBefore = activity.getSharedPreferences(
							"remove_ads", Context.MODE_PRIVATE).getBoolean(
							"isUnlocked", false);

					Log.d(TAG, "remove ads unlocked before - "
							+ isUnlockedBefore);

					//update prefs and the activity
					activity.getSharedPreferences("remove_ads",
							Context.MODE_PRIVATE).edit()
							.putBoolean("isUnlocked", true).apply();
					
					((OverviewActivity) activity).onAdsRemoved();

					boolean isUnlockedAfter = activity.getSharedPreferences(
							"remove_ads", Context.MODE_PRIVATE).getBoolean(
							"isUnlocked", false);

					Log.d(TAG, "remove ads unlocked after - " + isUnlockedAfter);

					// hide the banner ad if it is present
					AdView ad = (AdView) activity.findViewById(R.id.adView);
					
					// findViewById returns null when the current layout has no banner, hence the
					// check. Setting visibility to GONE also frees the ad's layout space.
					if(ad!=null){
						ad.setEnabled(false);
						ad.setVisibility(View.GONE);
					}

				}

				else {
					Log.d(TAG, "request error");

				}

			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			} catch (NullPointerException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
	}
	
	
	
}
