/*
 * Keeps one shared list of profiles and one current profile in a static instance, created on the
 * first getInstance call, so every caller sees the same data.
 */
package unnamed;

import java.util.ArrayList;

public class ProfileCache {

    private static ProfileCache sInstance = null;

    private ArrayList<Follower> profiles;

    private Follower currentProfile;

    private ProfileCache() {
        // getProfiles hands out this same list object, so callers add to and read from it in
        // place.
        profiles = new ArrayList<>();
    }

    public static ProfileCache getInstance(){
        if(sInstance == null){
            sInstance = new ProfileCache();
        }
        return sInstance;
    }

    public ArrayList<Follower> getProfiles() {
        return profiles;
    }

    public Follower getCurrentProfile() {
        return currentProfile;
    }

    public void setCurrentProfile(Follower currentProfile) {
        this.currentProfile = currentProfile;
    }
}
