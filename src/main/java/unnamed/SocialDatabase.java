/*
 * Stores and reads the local SQLite data for one or more signed-in accounts. The data covers a
 * users table with an active flag, per-account lists (followers, follows, followers_gained,
 * followers_lost, blockers, whitelist), a history table of stats rows keyed by date string, a
 * posts table and a queue of scheduled items. Every method shares the one writable SQLiteDatabase
 * opened in the constructor. The list tables are filtered by an associate_id that the caller
 * passes in. Readers turn rows into Follower, MediaPost, ScheduledItem or ScoredItemComparator
 * objects, and most of them log an SQLiteException and return an empty or null result. A history
 * row is created by one insert method and then completed by update methods that match the same
 * associate_id and created_time.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialDatabase {

	/**
	 * The single writable handle that every method below uses. It is fetched once, in the
	 * constructor, so the methods rely on it staying open for as long as this object is in use.
	 */
	private SQLiteDatabase database;
	
	/**
	 * Helper that supplies the database handle. Only the constructor uses it.
	 */
	private FollowersDatabase dbHelper;
	
	/**
	 * Log tag shared by every Log.d and Log.e call in this class.
	 */
	private final String tag = SocialDatabase.class.getSimpleName();

    /**
     * Opens the database for writing at construction time, so each later call works on an open
     * handle. getWritableDatabase can throw SQLiteException if the database can't be opened, and
     * that reaches the caller of this constructor.
     */
    public SocialDatabase (Context context) {
        dbHelper = FollowersDatabase.getInstance(context);
        database = dbHelper.getWritableDatabase();
    }
    
    /**
     * Returns a two-element array, [name, profile_picture], for the account whose active column is
     * 1. Both entries stay "" when no row is active or when the query throws SQLiteException. A
     * NULL column comes back as null instead. There is no ORDER BY, so if several rows are active,
     * which one is read is not fixed.
     */
    public String[] getActiveUserNameAndPicture() {
    	
      	String infoArr[] = {"",""};
      	
        String [] columns = new String[] {"name", "profile_picture"};
        
    	try {

    		// The concatenation produces the selection "active == 1". No bind arguments are needed
    		// because the value is a constant.
    		Cursor cursor = database.query("users", columns, "active == " + 1, null, null, null, null);
    	    
    	    if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String profile_picture = cursor.getString(cursor.getColumnIndex("profile_picture"));
    	    	
                infoArr[0] = name;
                infoArr[1] = profile_picture;
    	    }
    	        
	        cursor.close();

    	} catch (SQLiteException ex) {
    		Log.e(tag, ex.getMessage(), ex);
    	}
        
        return infoArr;
    	
    }
    
    /**
     * Same lookup as getActiveUserNameAndPicture, but the array is [access_token, id] in that
     * order. Callers that need the active account's id for the associate_id-keyed methods read
     * index 1.
     */
    public String[] getActiveUserAccessTokenAndId (){
    	
      	String idAndTokenArr[] = {"",""};
      	
        String [] columns = new String[] {"access_token", "id"};
        
    	try {

    		Cursor cursor = database.query("users", columns, "active == " + 1, null, null, null, null);
    	    
    	    if (cursor.moveToFirst()) {
                String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
    	    	
                idAndTokenArr[0] = access_token;
                idAndTokenArr[1] = id;
    	    }
    	        
	        cursor.close();

    	} catch (SQLiteException ex) {
    		Log.e(tag, ex.getMessage(), ex);
    	}
        
		return idAndTokenArr;
    	
    }
    
    /**
     * Three-element variant: [access_token, id, token_secret]. For rows inserted through the
     * "instagram" branch of insertAccount, token_secret was stored as "", so index 2 is "" for
     * those accounts.
     */
    public String[] getActiveUserAccessTokenIdAndSecret(){
    	
		Log.d(tag, "Inside select access token and id and secret");
		
		String idAndTokenArr[] = {"","",""};
		
		String [] columns = new String[] {"access_token", "id", "token_secret"};
		
		try {
			
			Cursor cursor = database.query("users", columns, "active == " + 1, null, null, null, null);
			
			if (cursor.moveToFirst()) {
				String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String token_secret = cursor.getString(cursor.getColumnIndex("token_secret"));
				
				idAndTokenArr[0] = access_token;
				idAndTokenArr[1] = id;
				idAndTokenArr[2] = token_secret;
			}
				
			cursor.close(); 
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

		return idAndTokenArr;
		
	}
    
    /**
     * Lists every users row as a Follower that carries the int active flag. Ordering by "active
     * DESC" puts rows with active = 1 ahead of rows with 0. The order within each group is not
     * fixed. The result is empty when the table has no rows or the query fails.
     */
    public ArrayList<Follower> getAccounts () {
    	
    	
		ArrayList<Follower> accountsArr = new ArrayList<Follower>();
		
		Log.d(tag, "Inside select Accounts");
		
	    String [] columns = new String[] {"id", "name", "username", "profile_picture", "active"};
		
		try {
			
			Cursor cursor = database.query("users", columns, null, null, null, null, "active DESC");

		    // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
		    // The loop visits each row once.
		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String id = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));
		            int active = cursor.getInt(cursor.getColumnIndex("active"));

		            Follower accountObj = new Follower(id, name, username, profile_pic, active);
		            
		    		accountsArr.add(accountObj);
		    		
		        }
		        
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
		
		return accountsArr;
    	
    }
    
    /**
     * Sets active to 0 on every row that currently has 1. It returns true if at least one row
     * changed, and false when nothing was active, for example before any account exists. To switch
     * accounts, call this first and then setUserActive. Otherwise two rows stay active and the
     * single-row getters may read either one.
     */
    public boolean deactivateActiveUser() {

		Log.d(tag, "set current active user to inactive");

		boolean result = false;

		ContentValues value = new ContentValues();

		value.put("active", 0);
		
		int rows = database.update("users", value, "active == " + 1, null);
		
		Log.d(tag, "set current user inactive rows updated - " + rows);
		
		if (rows > 0) {
			
			Log.d(tag, "set current active user to inactive - returning true");
			
			result = true;
			
		}

		return result;

	}
    
    /**
     * Returns true only when exactly one users row matched the id. An unknown id updates nothing
     * and returns false. If several rows share the id, all of them are set active, but the method
     * still returns false because rows is greater than 1.
     */
    public boolean setUserActive(String active_user_id) {

		Log.d(tag, "set current active user to active");

		boolean result = false;

		ContentValues value = new ContentValues();

		value.put("active", 1);
		
		int rows = database.update("users", value, "id == ?", new String[] { active_user_id });
		
		Log.d(tag, "set user active rows updated - " + rows);
		
		if (rows == 1) {
			
			result = true;
			
		}

		return result;

	}
    
    /**
     * Expects top-level keys "token", "secret" and "user_id", the same shape the "twitter" branch
     * of insertAccount reads. user_id is parsed as a long and turned back into its decimal string
     * so it can be bound against the id column, e.g. 12345 becomes "12345". A missing key raises
     * JSONException, which is logged, and nothing is written. Name and picture are left unchanged.
     */
    public void updateAccessTokenFromJson(String json) {
    	
		Log.d(tag, "update user name and access token");
	
		try {
	
			JSONObject jObj = new JSONObject(json);
			
			String access_token = jObj.getString("token");
			String secret = jObj.getString("secret");
			Long user_id = jObj.getLong("user_id");
			
			ContentValues values = new ContentValues();
	
			values.put("access_token", access_token);
			values.put("token_secret", secret);
			
			 database.update("users", values, "id == ?", new String[] { String.valueOf(user_id) });
	
		} catch (JSONException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
		
    }
    
    /**
     * Reads data.access_token and data.user.username/id, the same shape the "instagram" branch of
     * insertAccount reads. As in that branch, username is written to the name column, not the
     * username column. token_secret is left as it was. Any missing key is logged through
     * JSONException and no update runs.
     */
    public void updateUserNameAndAccessToken(String json) {
    	
		Log.d(tag, "update user name and access token");

		try {

			JSONObject jObj = new JSONObject(json);
			JSONObject dataObj = jObj.getJSONObject("data");
			String access_token = dataObj.getString("access_token");
			JSONObject userObj = dataObj.getJSONObject("user");
			String username = userObj.getString("username");
			String id = userObj.getString("id");
			ContentValues values = new ContentValues();

			values.put("name", username);
			values.put("access_token", access_token);

			database.update("users", values, "id == ?", new String[] { id });

		} catch (JSONException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

	}
    
    /**
     * The counts arrive as strings and are stored as given. follows_count goes into
     * followers_count and followed_by_count into following_count. When id matches no users row,
     * nothing changes, and the update's row count is not checked.
     */
    public void updateUserInfo(String id, String full_name, String username, String profile_picture, String follows_count, String followed_by_count, String media_count) {
    	
		Log.d(tag, "update user info");
	
		ContentValues values = new ContentValues();
	
		values.put("name", full_name);
		values.put("username", username);
		values.put("profile_picture", profile_picture);
		values.put("followers_count", follows_count);
		values.put("following_count", followed_by_count);
		values.put("photos_count", media_count);
		
		 database.update("users", values, "id == ?", new String[] { id });
		
    }
    
    /**
     * table_name is placed into the update unchecked, so the caller picks the target table. The
     * where clause filters on id only, with no associate_id. Every row with that id in the table
     * is updated, whichever account it belongs to.
     */
    public void updateFollowerInfo(String id, String full_name, String profile_picture, String table_name) {
    	
		Log.d(tag, "update follower lost info");
	
		ContentValues values = new ContentValues();
	
		values.put("name", full_name);
		values.put("profile_picture", profile_picture);
		
		 database.update(table_name, values, "id == ?", new String[] { id });
		
    }
    
    /**
     * Returns the followers table rows whose associate_id equals id. Each Follower gets its own
     * new empty HashMap. The result is an empty list when nothing matches or when SQLiteException
     * is thrown.
     */
    public ArrayList<Follower> getFollowers (String id) {
    	
		ArrayList<Follower> followersArr = new ArrayList<Follower>();
		
	    String [] columns = new String[] {"id", "name", "username", "profile_picture"};
		
		try {
			
			Cursor cursor = database.query("followers", columns, "associate_id == ?", new String[] { id }, null, null, null);
			
			Log.d(tag, "select followers cursor size" + String.valueOf(cursor.getCount()));

		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String cursID = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));

		            Follower accountObj = new Follower(cursID, name, username, profile_pic, new HashMap<String, String>());
		            
		    		followersArr.add(accountObj);
		    		
		        }
		        
		    }
		    
		    Log.d(tag, "end loop of cursor in select followers");
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
		
		return followersArr;
    	
    }
    
    /**
     * Same mapping as getFollowers, but it reads the follows table for the given associate_id.
     */
    public ArrayList<Follower> getFollows (String id) {
    	
    	Log.d(tag, "in selectFollows function");
    	
		ArrayList<Follower> followsArr = new ArrayList<Follower>();

	    String [] columns = new String[] {"id", "name", "username", "profile_picture"};
		
		try {
			
			Cursor cursor = database.query("follows", columns, "associate_id == ?", new String[] { id }, null, null, null);

			 Log.d(tag, "select follows cursor size" + String.valueOf(cursor.getCount()));
			 
		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String cursID = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));

		            Follower accountObj = new Follower(cursID, name, username, profile_pic, new HashMap<String, String>());
		            
		    		followsArr.add(accountObj);
		    		
		        }
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
		
		return followsArr;
    	
    }
    
    /**
     * COUNT is an aggregate and always yields exactly one row, so moveToFirst succeeds and the
     * result is 0 when no rows match. COUNT(id) skips rows whose id is NULL. Unlike the list
     * readers, this method does not catch SQLiteException, so a failure reaches the caller.
     */
    public int getFollowersGainedCount (String id){
		
		Cursor cursor = database.rawQuery("SELECT COUNT(id) FROM followers_gained WHERE associate_id == ?", new String[] { id });
		
		int count = 0;
		
		if (cursor.moveToFirst()) {
		
		  count = cursor.getInt(0);
		
		}
		
		cursor.close();
		
		return count;
    	
    }
    
    /**
     * Counts followers_lost rows for the account, in the same way as getFollowersGainedCount.
     */
    public int getFollowersLostCount (String id){
    	
		Cursor cursor = database.rawQuery("SELECT COUNT(id) FROM followers_lost WHERE associate_id == ?", new String[] { id });
		
		int count = 0;
		
		if (cursor.moveToFirst()) {
		
		  count = cursor.getInt(0);
		
		}
		
		cursor.close();
    	
    	return count;
    	
    }
    
    /**
     * Counts blockers rows for the account, in the same way as getFollowersGainedCount.
     */
    public int getBlockersCount (String id){
    	
		Cursor cursor = database.rawQuery("SELECT COUNT(id) FROM blockers WHERE associate_id == ?", new String[] { id });
		
		int count = 0;
		
		if (cursor.moveToFirst()) {
		
		  count = cursor.getInt(0);
		
		}
		
		cursor.close();
    	
    	return count;
    	
    }
    
    /**
     * Lists the followers_gained rows stored for the account. The list is empty when there are
     * none or the query fails. Pair it with deleteSavedFollowersGained or deleteRow to clear
     * entries once they have been shown.
     */
    public ArrayList<Follower> getFollowersGained(String id) {

		ArrayList<Follower> followersArr = new ArrayList<Follower>();

	    String [] columns = new String[] {"id", "name", "username", "profile_picture"};
		
		try {
			
			Cursor cursor = database.query("followers_gained", columns, "associate_id == ?", new String[] { id }, null, null, null);

		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String cursID = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));

		            Follower accountObj = new Follower(cursID, name, username, profile_pic, new HashMap<String, String>());
		            
		    		followersArr.add(accountObj);
		    		
		        }
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

		return followersArr;

	}
    
    /**
     * Lists the followers_lost rows stored for the account, with the same mapping and empty-result
     * behaviour as getFollowersGained.
     */
    public ArrayList<Follower> getFollowersLost(String id) {

		ArrayList<Follower> followersArr = new ArrayList<Follower>();

	    String [] columns = new String[] {"id", "name", "username", "profile_picture"};
		
		try {
			
			Cursor cursor = database.query("followers_lost", columns, "associate_id == ?", new String[] { id }, null, null, null);

		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String cursID = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));

		            Follower accountObj = new Follower(cursID, name, username, profile_pic, new HashMap<String, String>());
		            
		    		followersArr.add(accountObj);
		    		
		        }
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

		return followersArr;

	}
    
    /**
     * Lists the blockers rows stored for the account, with the same mapping and empty-result
     * behaviour as getFollowersGained.
     */
    public ArrayList<Follower> getBlockers(String id) {

		ArrayList<Follower> blockersArr = new ArrayList<Follower>();

	    String [] columns = new String[] {"id", "name", "username", "profile_picture"};
		
		try {
			
			Cursor cursor = database.query("blockers", columns, "associate_id == ?", new String[] { id }, null, null, null);

		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String cursID = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));

		            Follower accountObj = new Follower(cursID, name, username, profile_pic, new HashMap<String, String>());
		            
		    		blockersArr.add(accountObj);
		    		
		        }
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

		return blockersArr;

	}
    
    /**
     * Lists full whitelist entries for the account. Use getWhitelistIds when only membership is
     * needed.
     */
    public ArrayList<Follower> getWhitelist(String id) {
    	
		ArrayList<Follower> whitelistArr = new ArrayList<Follower>();

	    Log.d(tag, "Select whitelist - passed associate id - " + id);
	    
	    String [] columns = new String[] {"id", "name", "username", "profile_picture"};
		
		try {
			
			Cursor cursor = database.query("whitelist", columns, "associate_id == ?", new String[] { id }, null, null, null);

		     Log.d(tag, "select whitelist cursor size" + String.valueOf(cursor.getCount()));
		     
		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String id_column = cursor.getString(cursor.getColumnIndex("id"));
		            String name = cursor.getString(cursor.getColumnIndex("name"));
		            String username = cursor.getString(cursor.getColumnIndex("username"));
		            String profile_pic = cursor.getString(cursor.getColumnIndex("profile_picture"));

		            Follower accountObj = new Follower(id_column, name, username, profile_pic, new HashMap<String, String>());
		            
		    		whitelistArr.add(accountObj);

		        }
		    }
		    
		    Log.d(tag, "end loop of cursor in select whitelist");
		    
		    cursor.close();

		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

		return whitelistArr;
      
    }
    
    /**
     * Collects only the whitelist ids into a HashSet. Duplicate rows collapse to one entry, and a
     * contains check takes constant time. The set is empty when nothing is stored or the query
     * fails.
     */
    public Set<String> getWhitelistIds(String id) {
    	
		Set<String> whitelistSet = new HashSet<String>();
		
		Log.d(tag, "Select whitelist ids - passed associate id - " + id);
		
		String [] columns = new String[] {"id"};
		
		try {
			
			Cursor cursor = database.query("whitelist", columns, "associate_id == ?", new String[] { id }, null, null, null);

		    Log.d(tag, "select whitelist ids cursor size" + String.valueOf(cursor.getCount()));
		    
		    if (cursor.getCount()>0) {
		    	
		        while (cursor.moveToNext()) {

		            String id_column = cursor.getString(cursor.getColumnIndex("id"));

		            whitelistSet.add(id_column);
		            
		        }
		    }
		    
		    Log.d(tag, "end loop of cursor in select whitelist ids");
		    
		    cursor.close();

		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}

		return whitelistSet;
      
    }
    
    /**
     * Creates a new users row from a sign-in JSON reply. network selects how the JSON is parsed.
     * Any value other than "instagram" or "twitter" inserts nothing, although json is still parsed
     * and invalid JSON is logged as JSONException. The new row is marked active, but other rows
     * are not deactivated here; deactivateActiveUser does that.
     */
    public void insertAccount(String json, String network) {
    	
    	try {
    		
    		JSONObject jObj = new JSONObject(json);
        	
    		// network must be non-null, because equals is called on it. The match is exact and
    		// case-sensitive.
    		if (network.equals("instagram")){
    		
	    		JSONObject dataObj = jObj.getJSONObject("data");
	            String access_token = dataObj.getString("access_token");
	            JSONObject userObj = dataObj.getJSONObject("user");
	            String username = userObj.getString("username");
	            Log.d(tag, username);
	            String profile_pic = userObj.getString("profile_picture");
	            Log.d(tag, profile_pic);
	            String id = userObj.getString("id");
	            Log.d(tag, id);
	
	            ContentValues values = new ContentValues();
	            
	            values.put("access_token", access_token);
	            // This branch has no secret, so token_secret is set to "". The reply's username
	            // goes into name, and username is left "".
	            values.put("token_secret", "");	
	   		 	values.put("id", id);
	   		 	values.put("name", username);
	   		 	values.put("username", "");
				// The three counts start at 0 and are filled in later by updateUserInfo.
				values.put("followers_count", 0);
				values.put("following_count", 0);
				values.put("photos_count", 0);
	   		 	values.put("profile_picture", profile_pic);
	   		 	// Marks the new account active. Any row that was already active keeps its flag
	   		 	// unless deactivateActiveUser ran first.
	   		 	values.put("active", 1);

	   		 	database.insert("users", null, values);
	   		 	
    		} else if (network.equals("twitter")){
    			
    			String access_token = jObj.getString("token");
	            String secret = jObj.getString("secret");
	            // user_id is read as a long and stored as a number, while the other branch stores
	            // id as a string. Later lookups bind the id as a string, e.g. String.valueOf in
	            // updateAccessTokenFromJson.
	            Long user_id = jObj.getLong("user_id");
	            String name = jObj.getString("name");
	            String username = jObj.getString("username");
	            
	            ContentValues values = new ContentValues();
	            
	            values.put("access_token", access_token);
	            values.put("token_secret", secret);	
	   		 	values.put("id", user_id);
	   		 	values.put("name", name);
	   		 	values.put("username", username);
				values.put("followers_count", 0);
				values.put("following_count", 0);
				values.put("photos_count", 0);
	   		 	values.put("profile_picture", "");
	   		 	values.put("active", 1);
	   		 	
	   		 	database.insert("users", null, values);
	   		 	
    		}

    	} catch (JSONException ex) {
    		Log.e(tag, ex.getMessage(), ex);
    	}

    }
    
    public void insertFollowersGained(String associate_id, ArrayList<Follower> follower_gained_arr) {
    	
    	// All of the inserts run in one transaction, so they are committed together and the
    	// database is not written row by row.
    	database.beginTransaction();
    	
        try {
        	 
            // Writes one row per Follower, tagged with associate_id. The list is not checked for
            // duplicates, so any rejection of repeated rows depends on the table's own
            // constraints.
            for (Follower obj : follower_gained_arr) {
                ContentValues values = new ContentValues();

                values.put("associate_id", associate_id);
                values.put("id", obj.id);
                values.put("name", obj.fullName);
                values.put("username", obj.username);
                values.put("profile_picture", obj.profilePictureUrl);
                
                // SQLiteDatabase.insert reports a failed row by returning -1 and does not throw.
                // Such a row is skipped, and the rest of the batch still commits.
                database.insert("followers_gained", null, values);

            }
            // Marked successful only after every element has been processed. If an exception
            // escapes the loop, this line is skipped and endTransaction rolls the whole batch
            // back.
            database.setTransactionSuccessful();
            
        } finally {
        	
        	// Runs in every case, so the transaction begun above is always ended, either committed
        	// or rolled back.
        	database.endTransaction();
            
        }
        
        
    }
    
    /**
     * Batch-inserts lost followers for the account into followers_lost in one transaction. Commit
     * and rollback work as in insertFollowersGained.
     */
    public void insertFollowersLost(String associate_id, ArrayList<Follower> follower_lost_arr) {
    	
    	database.beginTransaction();
    	
        try {
        	 
            for (Follower obj : follower_lost_arr) {
                ContentValues values = new ContentValues();

                values.put("associate_id", associate_id);
                values.put("id", obj.id);
                values.put("name", obj.fullName);
                values.put("username", obj.username);
                values.put("profile_picture", obj.profilePictureUrl);
                
                database.insert("followers_lost", null, values);

            }
            database.setTransactionSuccessful();
            
        } finally {
        	
        	database.endTransaction();
            
        }
        
        
    }
    
    /**
     * Batch-inserts blockers for the account in one transaction, with the same commit and rollback
     * rules as insertFollowersGained.
     */
    public void insertBlockers(String associate_id, ArrayList<Follower> blocker_arr) {
    	
    	database.beginTransaction();
    	
        try {
        	 
            for (Follower obj : blocker_arr) {
                ContentValues values = new ContentValues();

                values.put("associate_id", associate_id);
                values.put("id", obj.id);
                values.put("name", obj.fullName);
                values.put("username", obj.username);
                values.put("profile_picture", obj.profilePictureUrl);
                
                database.insert("blockers", null, values);

            }
            database.setTransactionSuccessful();
            
        } finally {
        	
        	database.endTransaction();
            
        }
        
        
    }
    
    /**
     * Batch-inserts the account's followers in one transaction. It only appends rows;
     * updateFollowers both adds and removes.
     */
    public void insertFollowers(String associate_id, ArrayList<Follower> follower_arr) {
    	
    	database.beginTransaction();
    	
        try {
        	 
            for (Follower obj : follower_arr) {
                ContentValues values = new ContentValues();

                values.put("associate_id", associate_id);
                values.put("id", obj.id);
                values.put("name", obj.fullName);
                values.put("username", obj.username);
                values.put("profile_picture", obj.profilePictureUrl);
                
                database.insert("followers", null, values);

            }
            database.setTransactionSuccessful();
            
        } finally {
        	
        	database.endTransaction();
            
        }
        
        
    }
    
	/**
	 * Creates a new history row that holds only the media columns and created_time. The people and
	 * blockers columns stay unset until updatePeopleStatsHistory and updateBlockersStatsHistory
	 * fill them for the same associate_id and date.
	 */
	public void insertMediaStatsHistory(String associate_id, int media_count, double comments_per_post, double comments_total, double likes_per_post, double likes_total, String date){

		ContentValues values = new ContentValues();
		 
        values.put("associate_id", associate_id);
        values.put("media_total", media_count);
        values.put("comments_per_post", comments_per_post);
        values.put("comments_total", comments_total);
        values.put("likes_per_post", likes_per_post);
        values.put("likes_total", likes_total);
        values.put("created_time", date);
            
	     // Each call adds a row; nothing here prevents a second row for the same associate_id and
	     // date. The update methods match on that pair and then change every such row.
	     database.insert("history", null, values);

	     Log.d(tag, "Inserting previous media stats history done!");
	     
	}
	
	/**
	 * Fills or overwrites the media columns of the history row whose associate_id and created_time
	 * equal the arguments. date must be the exact string used when the row was inserted. If no row
	 * matches, nothing is written and the zero row count is not checked.
	 */
	public void updateMediaStatsHistory(String associate_id, int media_count, double comments_per_post, double comments_total, double likes_per_post, double likes_total, String date) {
		
		Log.d(tag, "update user info");
		
		ContentValues values = new ContentValues();
		
		values.put("media_total", media_count);
        values.put("comments_per_post", comments_per_post);
        values.put("comments_total", comments_total);
        values.put("likes_per_post", likes_per_post);
        values.put("likes_total", likes_total);
		// Writes created_time back with the same value used in the where clause, so the row keeps
		// its key.
		values.put("created_time", date);
		
		database.update("history", values, "associate_id = ? AND created_time = ?", new String[] {associate_id, date});

		Log.d(tag, "Updating posted media stats history done!");		
		
	}
	
	/**
	 * Fills the four people totals on the row for this associate_id and exact date string. It
	 * changes nothing if insertMediaStatsHistory or insertPeopleStatsHistory has not created that
	 * row.
	 */
	public void updatePeopleStatsHistory(String associate_id, int followers_count, int following_count, int followers_gained_count, int followers_lost_count, String date) {
	
		Log.d(tag, "update user info");
		
		ContentValues values = new ContentValues();

		values.put("followers_total", followers_count);
		values.put("following_total", following_count);
		values.put("followers_gained_total", followers_gained_count);
		values.put("followers_lost_total", followers_lost_count);
		
		 database.update("history", values, "associate_id = ? AND created_time = ?", new String[] {associate_id, date});

		 Log.d(tag, "Updating today people stats history done!");
		 
	}
	
	/**
	 * Sets only blockers_total on the matching history row. It has no effect when no row for this
	 * associate_id and date exists.
	 */
	public void updateBlockersStatsHistory(String associate_id, int blockers_count, String date) {
		
		Log.d(tag, "update user info");
		
		ContentValues values = new ContentValues();

		values.put("blockers_total", blockers_count);

		 database.update("history", values, "associate_id = ? AND created_time = ?", new String[] {associate_id, date});

		 Log.d(tag, "Updating blockers stats history done!");
		 
	}
    
	/**
	 * Creates a history row holding only the people totals and created_time. The media columns
	 * stay unset, so charts of media columns skip this row through their IS NOT NULL filter until
	 * updateMediaStatsHistory fills it.
	 */
	public void insertPeopleStatsHistory(String associate_id, int followers_count, int following_count, int followers_gained_count, int followers_lost_count, String date){

		 ContentValues values = new ContentValues();
		 
		 values.put("associate_id", associate_id);
		 values.put("followers_total", followers_count);
		 values.put("following_total", following_count);
		 values.put("followers_gained_total", followers_gained_count);
		 values.put("followers_lost_total", followers_lost_count);
		 values.put("created_time", date);
		 
		 database.insert("history", null, values);

		 Log.d(tag, "Inserting today people stats history done!");
		 
	}
    
    /**
     * Debug helper that writes every history row, for all accounts, to the log at debug level. It
     * returns nothing.
     */
    public void logAllStatsHistory() {
    	
		int id, associate_id, followers_total, following_total, media_total, followers_gained_total, followers_lost_total, blockers_total, likes_total, comments_total;
		
		double likes_per_post, comments_per_post;
		
		String created_time;
			
	    String [] columns = new String[] {"id", "associate_id", "followers_total", "following_total", "media_total", "followers_gained_total", "followers_lost_total", "blockers_total", "likes_per_post", "comments_per_post", "likes_total", "comments_total", "created_time"};
		
		try {
			
			// The selection is empty, so the query adds no WHERE clause and reads the whole table.
			Cursor cursor = database.query("history", columns, "", null, null, null, null);

		    if (cursor.getCount()>0) {
		    	
		    	Log.d(tag, "select all stats history - count > 0");
		    	
		        while (cursor.moveToNext()) {

		        	// getInt and getDouble return 0 for a NULL column. Columns a row never
		        	// received therefore log as 0, not as missing.
		        	id = cursor.getInt(cursor.getColumnIndex("id"));
		        	associate_id = cursor.getInt(cursor.getColumnIndex("associate_id"));
		            followers_total = cursor.getInt(cursor.getColumnIndex("followers_total"));
		            following_total = cursor.getInt(cursor.getColumnIndex("following_total"));
		            media_total = cursor.getInt(cursor.getColumnIndex("media_total"));
		            followers_gained_total = cursor.getInt(cursor.getColumnIndex("followers_gained_total"));
		            followers_lost_total = cursor.getInt(cursor.getColumnIndex("followers_lost_total"));
		            blockers_total = cursor.getInt(cursor.getColumnIndex("blockers_total"));
		            likes_per_post = cursor.getDouble(cursor.getColumnIndex("likes_per_post"));
		            comments_per_post = cursor.getDouble(cursor.getColumnIndex("comments_per_post"));
		            likes_total = cursor.getInt(cursor.getColumnIndex("likes_total"));
		            comments_total = cursor.getInt(cursor.getColumnIndex("comments_total"));
		            created_time = cursor.getString(cursor.getColumnIndex("created_time"));
		            
		            Log.d(tag, 
		            		"id - " + id + 
		            		" associate id - " + associate_id + 
		            		" followersCount - " + followers_total + 
		            		" followingCount - " + following_total +
		            		" mediaCount - " + media_total + 
		            		" followersGainedCount - " + followers_gained_total + 
		            		" followersLostCount - " + followers_lost_total + 
		            		" blockersCount - " + blockers_total +
		            		" likesPerPostCount - " + likes_per_post + 
		            		" commentsPerPostCount - " + comments_per_post + 
		            		" likesTotalCount - " + likes_total + 
		            		" commentsTotalCount - " + comments_total + 
		            		" date - " + created_time);
		        }
		    } else {
		    	
		    	Log.d(tag, "select all stats history - count = 0");
		    	
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
 	
    }
    
    /**
     * Returns [followers_gained_total, followers_lost_total, blockers_total] from the history row
     * for this associate_id and exact date string. It returns null when no row matches or the
     * query throws, so callers must check for null before indexing.
     */
    public int[] getPeopleStatsCounts(String associate_id, String date){
    	
		int followers_gained_count, followers_lost_count, blockers_count;
			
		int countsArr[] = null;
		
	    String [] columns = new String[] {"followers_gained_total", "followers_lost_total", "blockers_total"};
		
		try {
			
			Cursor cursor = database.query("history", columns, "associate_id = ? AND created_time = ?", new String[] {associate_id, date}, null, null, null);

		    if (cursor.moveToFirst()) {
		    	
		        // A column that is still NULL, such as blockers_total before
		        // updateBlockersStatsHistory has run, is read as 0.
		        followers_gained_count = cursor.getInt(cursor.getColumnIndex("followers_gained_total"));
		        followers_lost_count = cursor.getInt(cursor.getColumnIndex("followers_lost_total"));
		        blockers_count = cursor.getInt(cursor.getColumnIndex("blockers_total"));

		        countsArr = new int[] {followers_gained_count, followers_lost_count, blockers_count};
		        
		        Log.d(tag, 
		        		"followersGainedCount - " + followers_gained_count + 
	            		" followersLostCount " + followers_lost_count + 
	            		" blockersCount " + blockers_count);
		            
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
		
		return countsArr;
		
    }
    
    /**
     * Returns [media_total, comments_per_post, comments_total, likes_per_post, likes_total] as
     * floats from the row for this associate_id and date. It returns null when there is no such
     * row or on SQLiteException. NULL columns come back as 0.
     */
    public float[] getMediaStatsValues(String associate_id, String date){
        
    	float[] valuesArr = null;
		
		float likes_per_post, comments_per_post, likes_total, comments_total, media_total;
				
	    String [] columns = new String[] {"media_total", "comments_per_post", "comments_total", "likes_per_post", "likes_total"};
		
		try {
			
			Cursor cursor = database.query("history", columns, "associate_id = ? AND created_time = ?", new String[] {associate_id, date}, null, null, null);

		    if (cursor.moveToFirst()) {
		    	
		    	media_total = cursor.getFloat(cursor.getColumnIndex("media_total"));
		    	comments_per_post = cursor.getFloat(cursor.getColumnIndex("comments_per_post"));
		    	comments_total = cursor.getFloat(cursor.getColumnIndex("comments_total"));
		    	likes_per_post = cursor.getFloat(cursor.getColumnIndex("likes_per_post"));
		    	likes_total = cursor.getFloat(cursor.getColumnIndex("likes_total"));

		    	valuesArr = new float[] { media_total, comments_per_post, comments_total, likes_per_post, likes_total };
		    }
		    
		    cursor.close();
			
		} catch (SQLiteException ex) {
			Log.e(tag, ex.getMessage(), ex);
		}
		
	    return valuesArr;
		
    }
    
    /**
     * Adds media_total across every history row of the account, for all dates. SUM over no rows,
     * or over only NULL values, yields NULL, and getInt reads that as 0.
     */
    public int getMediaTotalSum(String associate_id) {
    	
		Cursor cursor = database.rawQuery("SELECT SUM(media_total) FROM history WHERE associate_id = ?", new String[] {associate_id});
		
		int count = 0;
		
		if (cursor.moveToFirst()) {
		
		  count = cursor.getInt(0);
		
		}
	    
		cursor.close();
		
		return count;
    	
    }
    
    // Groups the history rows by day, week, month or year; follower counts are averaged, per-post values recomputed from the totals.
    public ArrayList<ScoredItemComparator> getHistoryChartData(String associate_id, String column, String dateFormat) {
    	
		String[] columns = new String[] {column, associate_id};

	    ArrayList<ScoredItemComparator> chartHistoryData = new ArrayList<ScoredItemComparator>();
	    
	    String query = new String();
	    
	    // In day mode each calendar day forms one group. total is a bare column with no aggregate,
	    // so SQLite takes its value from one of that day's rows. With one history row per date,
	    // that is simply the row's value.
	    if (dateFormat == "day") {

	    	Log.d(tag, "dateMode - day");
	    	
	    	// The strftime pattern is passed as a String.format argument, not written into the
	    	// template. Its own percent signs are therefore copied as text and not read as format
	    	// specifiers. The result is strftime('%Y-%m-%d', created_time). Column names are
	    	// spliced into the SQL because identifiers cannot be bound; only associate_id is a
	    	// bound ? parameter.
	    	query = String.format("SELECT strftime(%s, created_time) AS dateColumn, %s AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY date(dateColumn);", "'%Y-%m-%d'", column, column);
	    	
	    	Log.d(tag, query);
	    	
	    } else if (dateFormat == "week") {
	    	
	    	Log.d(tag, "dateMode - week");
	    	
	    	// Week mode builds one of four queries, chosen by column. The rule is the same for
	    	// month and year: follower and following totals are averaged, per-post values are
	    	// recomputed from the totals, and every other column is summed.
	    	if (column.equals("followers_total") || column.equals("following_total")) {

	    		// Follower and following totals are averaged over the week's rows. On integer
	    		// values SQLite divides as integers: 100, 101 and 105 give 306/3 = 102, and 100
	    		// and 101 give 201/2 = 100, not 100.5. The key is the year and its '%W' week
	    		// number ('%Y-%W', 00 to 53, weeks start on Monday). dateColumn is a full day taken
	    		// from one of the group's rows.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(%s)/COUNT(%s) AS total, strftime(%s, created_time) AS week FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY week ORDER BY date(dateColumn);", "'%Y-%m-%d'", column, column, "'%Y-%W'", column);
	    		
	    	} else if (column.equals("likes_per_post")){
	    		
	    		// Recomputes likes per post from the week's totals instead of averaging stored
	    		// ratios. The *1.0 forces real division, e.g. 30 likes over 4 posts gives 7.5, not
	    		// 7. If SUM(media_total) is 0, SQLite returns NULL, which getFloat later reads as
	    		// 0. The IS NOT NULL filter on likes_per_post keeps only rows that have media
	    		// stats.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(likes_total)*1.0/SUM(media_total) AS total, strftime(%s, created_time) AS week FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY week ORDER BY date(dateColumn);", "'%Y-%m-%d'", "'%Y-%W'", column);
	    		
	    	} else if (column.equals("comments_per_post")){
	    		
	    		// Same recomputation for comments: the week's comments_total over the week's
	    		// media_total, as a real number.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(comments_total)*1.0/SUM(media_total) AS total, strftime(%s, created_time) AS week FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY week ORDER BY date(dateColumn);", "'%Y-%m-%d'", "'%Y-%W'", column);
	    		
	    	} else {
	    		
	    		// Any other column, such as likes_total or blockers_total, is summed over the
	    		// week's rows.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(%s) AS total, strftime(%s, created_time) AS week FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY week ORDER BY date(dateColumn);", "'%Y-%m-%d'", column, "'%Y-%W'", column);
	    		
	    	}
	    	
	    	Log.d(tag, query);
	    	
	    } else if (dateFormat == "month") {
	    	
	    	// Month mode groups on strftime('%Y-%m'). Its year and month are zero-padded, so
	    	// sorting the text in dateColumn also gives chronological order.
	    	Log.d(tag, "dateMode - month");
	    	
	    	if (column.equals("followers_total") || column.equals("following_total")) {

	    		// Monthly average of follower or following totals, with the same integer division
	    		// described for week mode.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(%s)/COUNT(%s) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y-%m'", column, column, column);
	    		
	    	} else if (column.equals("likes_per_post")){
	    		
	    		// Monthly likes per post, computed as total likes over total media with real
	    		// division.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(likes_total)*1.0/SUM(media_total) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y-%m'", column);
	    		
	    	} else if (column.equals("comments_per_post")){
	    		
	    		// Monthly comments per post, computed from totals in the same way.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(comments_total)*1.0/SUM(media_total) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y-%m'", column);
	    		
	    	} else {
	    		
	    		// Monthly sum of any other column.
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(%s) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y-%m'", column, column);
	    		
	    	}
	    	
	    } else if (dateFormat == "year") {

	    	// Year mode groups on the four-digit year from strftime('%Y'), and the four branches
	    	// follow the same choice of formula as month mode.
	    	Log.d(tag, "dateMode - year");
	    	
	    	if (column.equals("followers_total") || column.equals("following_total")) {

	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(%s)/COUNT(%s) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y'", column, column, column);
	    		
	    	} else if (column.equals("likes_per_post")){
	    		
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(likes_total)*1.0/SUM(media_total) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y'", column);
	    		
	    	} else if (column.equals("comments_per_post")){
	    		
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(comments_total)*1.0/SUM(media_total) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y'", column);
	    		
	    	} else {
	    		
	    		query = String.format("SELECT strftime(%s, created_time) AS dateColumn, SUM(%s) AS total FROM history WHERE associate_id = ? AND %s IS NOT NULL GROUP BY dateColumn ORDER BY dateColumn;", "'%Y'", column, column);
	    		
	    	}

	    }
	    
		// Each built query has exactly one ? placeholder, bound to associate_id. For a dateFormat
		// that matches none of the branches, query stays empty and no bind arguments are passed.
		Cursor cursor = database.rawQuery(query, query.length() == 0 ? null : new String[] { associate_id });
		
		Log.d(tag, "history records cursor count - " + cursor.getCount());
		
        // With at least one row, moveToFirst positions the cursor on row 0 and the do-while reads
        // every row, including the first. When there are no rows, the list comes back empty.
        if (cursor != null && cursor.getCount() != 0 ) {
            cursor.moveToFirst() ;
            do {
            	
            	// Column 0 is dateColumn, the group's label: a full day in day and week mode,
            	// '%Y-%m' in month mode, '%Y' in year mode.
            	String date = cursor.getString(0);
            	Log.d(tag, "history record date - " + date);
            	
                // Column 1 is total, read as a float whether SQLite produced an integer (sums,
                // averages) or a real number (per-post ratios). A NULL total becomes 0.
                float count = cursor.getFloat(1);
                Log.d(tag, "history records count - " + count);
                
                chartHistoryData.add(new ScoredItemComparator(count, date));

          } while(cursor.moveToNext());
        }
        cursor.close();
        
	    return chartHistoryData;
		
    }
    
	/**
	 * Applies one sync step to the followers table in a single transaction. It adds the new
	 * followers and removes those that have gone. Inserts run before deletes, so an id present in
	 * both lists ends up removed.
	 */
	public void updateFollowers(String associate_id, ArrayList<Follower> follower_arr, ArrayList<Follower> no_longer_follower_arr) {
		
		database.beginTransaction();
		
		try {
			
			for (Follower obj : follower_arr) {
	            
				ContentValues values = new ContentValues();

	            values.put("associate_id", associate_id);
	            values.put("id", obj.id);
	            values.put("name", obj.fullName);
	            values.put("username", obj.username);
	            values.put("profile_picture", obj.profilePictureUrl);
	            
	            database.insert("followers", null, values);

	        }
			
			// Removes every row for this account and follower id, including any duplicate rows.
			for (Follower obj : no_longer_follower_arr) {
	            
				database.delete("followers", "associate_id = ? and id = ?", new String[] {associate_id, obj.id});
				
	        }
			
		    // Reached only when both loops finish. An exception in either loop skips this line,
		    // and the finally block rolls back all inserts and deletes together.
		    database.setTransactionSuccessful();
		    
		} finally {
			
		    database.endTransaction();
		    
		}
	    
	}
	
	/**
	 * Same insert-then-delete sync as updateFollowers, applied to the follows table in one
	 * transaction.
	 */
	public void updateFollows(String associate_id, ArrayList<Follower> follow_arr, ArrayList<Follower> no_longer_follow_arr) {
		
		Log.d(tag, "in update follows table function");
		
		database.beginTransaction();
		
		try {
			
			for (Follower obj : follow_arr) {
	            
				ContentValues values = new ContentValues();

	            values.put("associate_id", associate_id);
	            values.put("id", obj.id);
	            values.put("name", obj.fullName);
	            values.put("username", obj.username);
	            values.put("profile_picture", obj.profilePictureUrl);
	            
	            database.insert("follows", null, values);

	        }
			
			for (Follower obj : no_longer_follow_arr) {
	            
				database.delete("follows", "associate_id = ? and id = ?", new String[] {associate_id, obj.id});
				
	        }
			
		    database.setTransactionSuccessful();
		    
		} finally {
			
		    database.endTransaction();
		    
		}
	    
	}
	
	/**
	 * Removes every followers_lost row for the account and returns how many were deleted, 0 when
	 * none were stored.
	 */
	public int deleteSavedFollowersLost(String id){
		
		Log.d(tag, "in deleteSavedFollowersLost function");
		
		int numDeleted = 0;
				
		numDeleted = database.delete("followers_lost", "associate_id = ?", new String[] { id });
		
		Log.d(tag, "number of saved Followers Lost deleted - " + numDeleted);
		
		return numDeleted;
		
	}
	
	/**
	 * Removes every followers_gained row for the account and returns the number deleted.
	 */
	public int deleteSavedFollowersGained(String id) {
		
		Log.d(tag, "in deleteSavedFollowersGained function");
		
		int numDeleted = 0;
		
		numDeleted = database.delete("followers_gained", "associate_id = ?", new String[] { id });
		
		Log.d(tag, "number of saved Followers Gained deleted - " + numDeleted);
		
		return numDeleted;
		
	}
	
	/**
	 * Removes every blockers row for the account and returns the number deleted.
	 */
	public int deleteSavedBlockers(String id) {
		
		Log.d(tag, "in deleteSavedBlockers function");
		
		int numDeleted = 0;
		
		numDeleted = database.delete("blockers", "associate_id = ?", new String[] { id });
		
		Log.d(tag, "number of saved Blockers deleted - " + numDeleted);
		
		return numDeleted;
		
	}
	
	/**
	 * Removes the account's whole whitelist and returns the number of rows deleted.
	 */
	public int deleteSavedWhitelist(String id) {
		
		Log.d(tag, "in deleteSavedWhitelist function");
		
		int numDeleted = 0;
		
		numDeleted = database.delete("whitelist", "associate_id = ?", new String[] { id });
		
		Log.d(tag, "number of saved whitelist persons deleted - " + numDeleted);
		
		return numDeleted;
		
	}
	
	/**
	 * Deletes one person from a list chosen by the key table_name. The keys "FollowersGained",
	 * "FollowersLost", "Blockers" and "Whitelist" map to the matching snake_case tables. Any other
	 * value deletes nothing and returns 0. All rows matching both associate_id and id are removed.
	 */
	public int deleteRow(String associate_id, String id, String table_name) {
		
		Log.d(tag, "in delete row function");
		
		int numDeleted = 0;
		
		if (table_name.equals("FollowersGained")) {
			
			Log.d(tag, "deleting row for followers gained");
		
			numDeleted = database.delete("followers_gained", "associate_id = ? and id = ?", new String[] { associate_id, id });
        
		} else if (table_name.equals("FollowersLost")){
			
			Log.d(tag, "deleting row for followers lost");
			
			numDeleted = database.delete("followers_lost", "associate_id = ? and id = ?", new String[] { associate_id, id });
            
		} else if (table_name.equals("Blockers")) {
			
			Log.d(tag, "deleting row for blockes");
			
			numDeleted = database.delete("blockers", "associate_id = ? and id = ?", new String[] { associate_id, id });
            
		} else if (table_name.equals("Whitelist")) {
			
			numDeleted = database.delete("whitelist", "associate_id = ? and id = ?", new String[] { associate_id, id });
			
		} else {
			
			Log.d(tag, "in delete row function but table not supported for deleting.");
            
		}
		
		Log.d(tag, "number of rows deleted - " + numDeleted);
		
		return numDeleted;
		
	}
	
	/**
	 * Deletes only the users row or rows with this id. Rows in the other tables that carry this
	 * account's associate_id are left in place. If the deleted account was the active one, no row
	 * is active afterwards until setUserActive runs.
	 */
	public int deleteAccount(String active_user_id){
		
		Log.d(tag, "In delete account db method");
		
		int numDeleted = 0;
				
		numDeleted = database.delete("users", "id = ?", new String[] { active_user_id });
		
		Log.d(tag, "number of accounts deleted - " + numDeleted);
		
		return numDeleted;
		
	}
	
	/**
	 * Stores a posted item and returns the new row id from insert. The return value is -1 if the
	 * row could not be written. The id field of postObj is not written; the returned value is what
	 * getPostedItem and deletePostedItem look up.
	 */
	public long insertPostedItem(MediaPost postObj){
		
		ContentValues values = new ContentValues();
		
		values.put("associate_id", postObj.associateId);
		values.put("post_url", postObj.postUrl);
		values.put("display_img_url", postObj.displayImgUrl);
		values.put("type", postObj.type);
		values.put("user_name", postObj.userName);
		values.put("user_profile_url", postObj.userProfileUrl);
		values.put("created_time", postObj.createdTime);
		
		long post_id = database.insert("posts", null, values);
		
		return post_id;
		
	}
	
	/**
	 * postObj.id is a long, so the concatenated where clause is always "id = " followed by a
	 * number. If the id matches nothing, no rows are removed.
	 */
	public void deletePostedItem(MediaPost postObj){
		
		long postId = postObj.id;
		
		database.delete("posts", "id = " + postId, null);
		
	}
	
	/**
	 * Returns the posts row with this id as a MediaPost, or null when no row has that id.
	 */
	public MediaPost getPostedItem(long id) {
		
		Log.d(tag, "getPostedItem - id - " + id);
		
		MediaPost postedItem;
		
		String [] columns = new String[] {"id", "associate_id", "post_url", "display_img_url", "type", "user_name", "user_profile_url", "created_time"};
		
		Cursor cursor = database.query("posts", columns, "id = " + id, null, null, null, null);
		
		Log.d(tag, "getPostedItem - is cursor null? - " + (cursor == null));
		
		if (cursor.moveToFirst()) {
			
			Log.d(tag, "getPostedItem - cursor moveToFirst is true");
			
			long id_saved = cursor.getLong(cursor.getColumnIndex("id"));
			String associate_id = cursor.getString(cursor.getColumnIndex("associate_id"));
			String post_url = cursor.getString(cursor.getColumnIndex("post_url"));
	        String display_img_url = cursor.getString(cursor.getColumnIndex("display_img_url"));
	        String type = cursor.getString(cursor.getColumnIndex("type"));
	        String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
	        String user_profile_url = cursor.getString(cursor.getColumnIndex("user_profile_url"));
	        // created_time is read as a long, matching how it is read back in getPostedItems.
	        long created_time = cursor.getLong(cursor.getColumnIndex("created_time"));

			postedItem = new MediaPost(associate_id, id_saved, post_url, display_img_url, type, user_name, user_profile_url, created_time);
			
			cursor.close();
			
		} else {
			
			Log.d(tag, "getPostedItem - cursor moveToFirst is false");
			
			postedItem = null;
			
			cursor.close();
			
		}
		
		return postedItem;
		
	}
	
	/**
	 * Returns all posts for the account, highest id first. On an empty result, isAfterLast is
	 * already true after moveToFirst, so the loop does not run and the list is empty.
	 */
	public List<MediaPost> getPostedItems(String associate_id) {
		
		List<MediaPost> postsList = new ArrayList<MediaPost>();
		
		String [] columns = new String[] {"id", "associate_id", "post_url", "display_img_url", "type", "user_name", "user_profile_url", "created_time"};
		
		Cursor cursor = database.query("posts", columns, "associate_id == ?", new String[] { associate_id }, null, null, "id DESC");
		
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			String associate_id_saved = cursor.getString(cursor.getColumnIndex("associate_id"));
			String post_url = cursor.getString(cursor.getColumnIndex("post_url"));
	        String display_img_url = cursor.getString(cursor.getColumnIndex("display_img_url"));
	        String type = cursor.getString(cursor.getColumnIndex("type"));
	        String user_name = cursor.getString(cursor.getColumnIndex("user_name"));
	        String user_profile_url = cursor.getString(cursor.getColumnIndex("user_profile_url"));
	        long created_time = cursor.getLong(cursor.getColumnIndex("created_time"));
	        
	        MediaPost postObj = new MediaPost(associate_id_saved, id, post_url, display_img_url, type, user_name, user_profile_url, created_time);
	        
	        postsList.add(postObj);
	        
	        cursor.moveToNext();
	        
	    }
	    
	    cursor.close();
		
		return postsList;
		
	}
	
	/**
	 * Counts the account's posts. COUNT always yields one row, so the result is 0 when the account
	 * has none.
	 */
	public int getPostedItemsCount(String associate_id){
		
		Cursor cursor = database.rawQuery("SELECT COUNT(id) FROM posts WHERE associate_id == ?", new String[] { associate_id });
		
		int count = 0;
		
		if (cursor.moveToFirst()) {
		
		  count = cursor.getInt(0);
		
		}
		
		cursor.close();
		
		return count;
		
	}
	
	/**
	 * Returns only queue rows whose posted column is 0, earliest scheduled_time first. Rows marked
	 * through updateScheduledItemPosted with any other value are left out.
	 */
	public List<ScheduledItem> getScheduledItems(String associate_id) {
		
		List<ScheduledItem> scheduledItemsList = new ArrayList<ScheduledItem>();
		
		String [] columns = new String[] {"id", "associate_id", "post_uri", "post_text", "type", "scheduled_time"};
		
		Cursor cursor = database.query("queue", columns, "associate_id == ? AND posted == 0", new String[] { associate_id }, null, null, "scheduled_time ASC");
		
		cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	
			long id = cursor.getLong(cursor.getColumnIndex("id"));
			String associate_id_saved = cursor.getString(cursor.getColumnIndex("associate_id"));
			String post_uri = cursor.getString(cursor.getColumnIndex("post_uri"));
	        String post_text = cursor.getString(cursor.getColumnIndex("post_text"));
	        String type = cursor.getString(cursor.getColumnIndex("type"));
	        long scheduled_time = cursor.getLong(cursor.getColumnIndex("scheduled_time"));
	        
	        ScheduledItem scheduledItem = new ScheduledItem(associate_id_saved, id, post_uri, post_text, type, scheduled_time);
	        
		    scheduledItemsList.add(scheduledItem);
	        
	        cursor.moveToNext();
	        
	    }
	    
	    cursor.close();
		
		return scheduledItemsList;
		
	}
	
	/**
	 * Returns the queued item with this id only while posted is 0. It returns null once the item
	 * has been marked posted or when the id does not exist.
	 */
	public ScheduledItem getScheduledItem(long id) {
		
		Log.d(tag, "getScheduledItem - id - " + id);
		
		ScheduledItem scheduledItem;
		
		String [] columns = new String[] {"id", "associate_id", "post_uri", "post_text", "type", "scheduled_time"};
		
		// The id is bound as its decimal string, e.g. 7 becomes "7"; SQLite compares it with the
		// stored id using the column's affinity.
		Cursor cursor = database.query("queue", columns, "id = ? AND posted == 0", new String[] { Long.toString(id) }, null, null, null);
		
		Log.d(tag, "getScheduledItem - is cursor null? - " + (cursor == null));
		
		if (cursor.moveToFirst()) {
			
			Log.d(tag, "getScheduledItem - cursor moveToFirst is true");
			
			long id_saved = cursor.getLong(cursor.getColumnIndex("id"));
			String associate_id = cursor.getString(cursor.getColumnIndex("associate_id"));
			String post_uri = cursor.getString(cursor.getColumnIndex("post_uri"));
	        String post_text = cursor.getString(cursor.getColumnIndex("post_text"));
	        String type = cursor.getString(cursor.getColumnIndex("type"));
	        long scheduled_time = cursor.getLong(cursor.getColumnIndex("scheduled_time"));
	        
			scheduledItem = new ScheduledItem(associate_id, id_saved, post_uri, post_text, type, scheduled_time);
			
			cursor.close();
			
		} else {
			
			Log.d(tag, "getPostedItem - cursor moveToFirst is false");
			
			scheduledItem = null;
			
			cursor.close();
			
		}
		
		return scheduledItem;
		
	}
	
	/**
	 * Adds an item to the queue and returns its row id, or -1 if the insert fails. posted is not
	 * set here, so the row takes whatever default the queue table defines.
	 */
	public long insertScheduledItem(String associate_id, String post_uri, String post_text, String type, long scheduled_time){
		
		ContentValues values = new ContentValues();
		
		values.put("associate_id", associate_id);
		values.put("post_uri", post_uri);
		values.put("post_text", post_text);
		values.put("type", type);
		values.put("scheduled_time", scheduled_time);
		
		long scheduledItemId = database.insert("queue", null, values);
		
		return scheduledItemId;
		
	}
	
	
	
	public void deleteScheduledItem(ScheduledItem scheduledItem) {
		
		long scheduledItemId = scheduledItem.id;
		
		// The long id is appended as a number, so the delete removes at most the row or rows with
		// that id.
		database.delete("queue", "id = " + scheduledItemId, null);
		
	}
	
	/**
	 * Rewrites the content and time of one queued item. associate_id and posted are left as they
	 * were, so a posted item stays hidden from getScheduledItems even after this update.
	 */
	public void updateScheduledItem(long id, String post_uri, String post_text, String type, long scheduled_time) {
		
		Log.d(tag, "update user name and access token");
	
		ContentValues values = new ContentValues();
	
		values.put("post_uri", post_uri);
		values.put("post_text", post_text);
		values.put("type", type);
		values.put("scheduled_time", scheduled_time);
		
		database.update("queue", values, "id == " + id, null);
		
    }
	
	/**
	 * Sets the posted flag of one queue row. Any value other than 0 removes the item from
	 * getScheduledItems and getScheduledItem, and writing 0 makes it visible again.
	 */
	public void updateScheduledItemPosted(long id, int posted) {
		
		Log.d(tag, "update user name and access token");
	
		ContentValues values = new ContentValues();
	
		values.put("posted", posted);
		
		database.update("queue", values, "id == " + id, null);
		
    }
	
}
