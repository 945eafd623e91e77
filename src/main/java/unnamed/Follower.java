package unnamed;

import java.util.HashMap;

/**
 * One person: a follower, a followed account, a blocker, a spotlight profile or a signed-in
 * account. The map carries per-list values such as "new", "likesCount" or "media_0_url".
 */
public class Follower {

    public String id;
    public String fullName;
    public String username;
    public String profilePictureUrl;
    public HashMap<String, String> extras;

    public Follower(String id, String fullName, String username, String profilePictureUrl, HashMap<String, String> extras) {
        this.id = id;
        this.fullName = fullName;
        this.username = username;
        this.profilePictureUrl = profilePictureUrl;
        this.extras = extras;
    }

    /**
     * A row of the users table; whether it is the active account is not kept.
     */
    public Follower(String id, String fullName, String username, String profilePictureUrl, int active) {
        this(id, fullName, username, profilePictureUrl, new HashMap<String, String>());
    }

    /**
     * For sources that give one name only: it fills both the display name and the username.
     */
    public Follower(String id, String username, String profilePictureUrl, HashMap<String, String> extras) {
        this(id, username, username, profilePictureUrl, extras);
    }
}
