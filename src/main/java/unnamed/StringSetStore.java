package unnamed;

import java.util.HashSet;
import java.util.Set;

public class StringSetStore {

    private static StringSetStore instance = null;

    /**
     * Starts as an empty set, so getValues returns null only after setValues(null). The set is
     * shared by reference.
     */
    private Set<String> values = new HashSet<String>();

    private StringSetStore() {
        // Exists only to defeat instantiation
    }

    public static StringSetStore getInstance() {
        if (instance == null) {
            instance = new StringSetStore();
        }
        return instance;
    }

    public Set<String> getValues() {
        return values;
    }

    public void setValues(Set<String> values) {
        this.values = values;
    }
}
