package unnamed;

import java.util.ArrayList;

/**
 * One shared holder for the secret admirers list, created on first use. The list is null until set
 * and kept by reference.
 */
public class SecretAdmirersStore {
    private static SecretAdmirersStore instance = null;
    private ArrayList<Follower> secretAdmirers;
    private SecretAdmirersStore() {
    }

    public static SecretAdmirersStore getInstance() {
        if (instance == null) {
            instance = new SecretAdmirersStore();
        }
        return instance;
    }

    public ArrayList<Follower> getSecretAdmirers() {
        return this.secretAdmirers;
    }

    public void setSecretAdmirers(ArrayList<Follower> followers) {
        this.secretAdmirers = followers;
    }
}
