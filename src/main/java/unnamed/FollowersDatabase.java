/*
 * Defines and versions the app's SQLite file through one shared helper that builds every table and
 * index on a fresh install and migrates older files forward one version at a time. users holds one
 * row per account with its counts and tokens, indexed on active. followers, follows,
 * followers_gained, followers_lost, blockers and whitelist share one column set keyed by
 * associate_id plus id. history, posts and queue hold per-account snapshots, post entries and
 * scheduled items. Every table but users is indexed on associate_id.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FollowersDatabase extends SQLiteOpenHelper {
    /**
     * Built on the first getInstance call and returned unchanged by every later call.
     */
    private static FollowersDatabase instance = null;
    public static FollowersDatabase getInstance(Context context) {
        if(instance == null) {
            // The application context is kept rather than the caller's, so the long-lived instance
            // does not hold on to an Activity.
            instance = new FollowersDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private FollowersDatabase(Context context) {
        // Version 7: raising it requires a matching new case at the end of onUpgrade.
        super(context, "followersinsight.db", null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLite has no boolean type, so active is an INTEGER column; the index created next
        // serves queries filtering on it.
        database.execSQL("CREATE TABLE users (" + "id INTEGER NOT NULL PRIMARY KEY," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "followers_count INTEGER NOT NULL, " + "following_count INTEGER NOT NULL, " + "photos_count INTEGER NOT NULL," +
                "profile_picture TEXT NOT NULL," + "access_token TEXT NOT NULL," + "token_secret TEXT NOT NULL," + "active INTEGER NOT NULL);");
        database.execSQL("CREATE INDEX users_index_active ON users(active);");

        // The composite key lets the same person id appear once per associate_id, so a second row
        // with the same pair is rejected unless the insert picks another conflict policy.
        database.execSQL("CREATE TABLE followers (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL," +
                "PRIMARY KEY (associate_id, id));");
        database.execSQL("CREATE INDEX followers_index_associate_id ON followers(associate_id);");

        database.execSQL("CREATE TABLE follows (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL," +
                "PRIMARY KEY (associate_id, id));");
        database.execSQL("CREATE INDEX follows_index_associate_id ON follows(associate_id);");

        database.execSQL("CREATE TABLE followers_gained (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL," +
                "PRIMARY KEY (associate_id, id));");
        database.execSQL("CREATE INDEX followers_gained_index_associate_id ON followers_gained(associate_id);");

        database.execSQL("CREATE TABLE followers_lost (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL," +
                "PRIMARY KEY (associate_id, id));");
        database.execSQL("CREATE INDEX followers_lost_index_associate_id ON followers_lost(associate_id);");

        database.execSQL("CREATE TABLE blockers (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL, " +
                "PRIMARY KEY (associate_id, id));");
        database.execSQL("CREATE INDEX blockers_index_associate_id ON blockers(associate_id);");

        // id is an INTEGER PRIMARY KEY and so aliases the rowid, getting a value assigned when
        // none is given; the unique pair allows one snapshot per associate_id for each
        // created_time text, and the totals may be NULL.
        database.execSQL("CREATE TABLE history (" + "id INTEGER NOT NULL PRIMARY KEY," + "associate_id INTEGER NOT NULL," +  "followers_total INTEGER, " +
                "following_total INTEGER, " + "media_total INTEGER, " + "followers_gained_total INTEGER, " + "followers_lost_total INTEGER, " + "blockers_total INTEGER, " + "likes_per_post REAL, " +
                "comments_per_post REAL, " + "likes_total INTEGER, " +  "comments_total INTEGER, " + "created_time TEXT NOT NULL, " + "unique(associate_id, created_time));");
        database.execSQL("CREATE INDEX history_index_associate_id ON history(associate_id);");

        database.execSQL("CREATE TABLE whitelist (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL," +
                "PRIMARY KEY (associate_id, id));");
        database.execSQL("CREATE INDEX whitelist_index_associate_id ON whitelist(associate_id);");

        // AUTOINCREMENT keeps ids from being reused after rows are deleted; created_time here is
        // an INTEGER, unlike the TEXT column in history.
        database.execSQL("CREATE TABLE posts (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "associate_id INTEGER NOT NULL," + "post_url TEXT NOT NULL, " + "display_img_url TEXT NOT NULL, " + "type TEXT NOT NULL," +
                "user_name TEXT NOT NULL," + "user_profile_url TEXT NOT NULL," + "created_time INTEGER NOT NULL);");
        database.execSQL("CREATE INDEX posts_index_associate_id ON posts(associate_id);");

        // post_text and type may be NULL, and posted starts at 0 when an insert leaves it out.
        database.execSQL("CREATE TABLE queue (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "associate_id INTEGER NOT NULL," + "post_uri TEXT NOT NULL, " + "post_text TEXT, " + "type TEXT," +
                "posted INTEGER DEFAULT 0,"  + "scheduled_time INTEGER NOT NULL);");
        database.execSQL("CREATE INDEX queue_index_associate_id ON queue(associate_id);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Log.w(FollowersDatabase.class.getName(), "Upgrading database from version "  + oldVersion + " to " + newVersion);

        // Each case falls through so all later migrations are applied in order
        switch(oldVersion){
            case 1:
                // SQLite cannot add a NOT NULL column without a default, so these columns stay
                // nullable and existing rows get NULL, whereas a fresh install declares them NOT
                // NULL.
                database.execSQL("ALTER TABLE users ADD COLUMN username TEXT");
                database.execSQL("ALTER TABLE users ADD COLUMN token_secret TEXT");
                database.execSQL("ALTER TABLE followers ADD COLUMN username TEXT");
                database.execSQL("ALTER TABLE follows ADD COLUMN username TEXT");
                database.execSQL("ALTER TABLE followers_gained ADD COLUMN username TEXT");
                database.execSQL("ALTER TABLE followers_lost ADD COLUMN username TEXT");
                database.execSQL("ALTER TABLE blockers ADD COLUMN username TEXT");

            case 2:
                // Must stay identical to the history definition in onCreate so upgraded and fresh
                // databases end up with the same table.
                database.execSQL("CREATE TABLE history (" + "id INTEGER NOT NULL PRIMARY KEY," + "associate_id INTEGER NOT NULL," +  "followers_total INTEGER, " +
                        "following_total INTEGER, " + "media_total INTEGER, " + "followers_gained_total INTEGER, " + "followers_lost_total INTEGER, " + "blockers_total INTEGER, " + "likes_per_post REAL, " +
                        "comments_per_post REAL, " + "likes_total INTEGER, " +  "comments_total INTEGER, " + "created_time TEXT NOT NULL, " + "unique(associate_id, created_time));");
                database.execSQL("CREATE INDEX history_index_associate_id ON history(associate_id);");
            // For oldVersion 3, execution enters here and runs cases 3, 4, 5 and 6 in turn,
            // creating whitelist, posts and queue and then rebuilding blockers.
            case 3:
                database.execSQL("CREATE TABLE whitelist (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL," +
                        "PRIMARY KEY (associate_id, id));");
                database.execSQL("CREATE INDEX whitelist_index_associate_id ON whitelist(associate_id);");
            case 4:
                database.execSQL("CREATE TABLE posts (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "associate_id INTEGER NOT NULL," + "post_url TEXT NOT NULL, " + "display_img_url TEXT NOT NULL, " + "type TEXT NOT NULL," +
                        "user_name TEXT NOT NULL," + "user_profile_url TEXT NOT NULL," + "created_time INTEGER NOT NULL);");
                database.execSQL("CREATE INDEX posts_index_associate_id ON posts(associate_id);");
            case 5:
                database.execSQL("CREATE TABLE queue (" + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "associate_id INTEGER NOT NULL," + "post_uri TEXT NOT NULL, " + "post_text TEXT, " + "type TEXT," +
                        "posted INTEGER DEFAULT 0,"  + "scheduled_time INTEGER NOT NULL);");
                database.execSQL("CREATE INDEX queue_index_associate_id ON queue(associate_id);");
            case 6:
                // blockers is built again without the UNIQUE on id, so a blocker is kept for each
                // account it blocks; a username that version 1 left NULL is copied as "".
                database.execSQL("ALTER TABLE blockers RENAME TO blockers_old;");
                database.execSQL("CREATE TABLE blockers (" + "associate_id INTEGER NOT NULL," + "id INTEGER NOT NULL," + "name TEXT NOT NULL, " + "username TEXT NOT NULL, " + "profile_picture TEXT NOT NULL, " +
                        "PRIMARY KEY (associate_id, id));");
                // The SELECT lists the columns in the new table's order; if blockers_old holds two
                // rows with the same associate_id and id, the insert violates the primary key and
                // the upgrade throws.
                database.execSQL("INSERT INTO blockers SELECT associate_id, id, name, IFNULL(username, ''), profile_picture FROM blockers_old;");
                database.execSQL("DROP TABLE blockers_old;");
                // The old index stayed attached to blockers_old through the rename and was dropped
                // with it, so the name is free to be created again on the new table.
                database.execSQL("CREATE INDEX blockers_index_associate_id ON blockers(associate_id);");
        }
    }
}
