/*
 * Comparator over its own instances that orders them by ascending score; label plays no part in
 * the order.
 */
package unnamed;

import java.util.Comparator;

public class ScoredItemComparator implements Comparator {

    public float score;
    public String label;

    public ScoredItemComparator() {

    }

    public ScoredItemComparator(float score, String label) {
        this.score = score;
        this.label = label;
    }

    @Override
    public int compare(Object first, Object second) {
        // Both arguments are cast to ScoredItemComparator, so any other type throws
        // ClassCastException.
        return this.compareScores((ScoredItemComparator) first, (ScoredItemComparator) second);
    }

    /**
     * Comparing 1.5 with 2.0 gives -1. A NaN score fails both < and ==, so it returns 1 in either
     * argument order.
     */
    public int compareScores(ScoredItemComparator first, ScoredItemComparator second){
        return first.score < second.score ? -1 : first.score == second.score ? 0 : 1;
    }
}
