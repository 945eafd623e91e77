/*
 * Lazily created singleton holding one shared set of id strings; it starts as an empty HashSet,
 * and setValues swaps in the caller's set rather than copying it.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class NewBlockerIdsStore {

    private static NewBlockerIdsStore instance = null;

    private Set<String> values = new HashSet<String>();

    private NewBlockerIdsStore() {
        // Exists only to defeat instantiation
    }

    public static NewBlockerIdsStore getInstance() {
        if (instance == null) {
            instance = new NewBlockerIdsStore();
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
