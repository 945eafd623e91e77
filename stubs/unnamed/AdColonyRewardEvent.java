// Stand-in for AdColony's V4VC reward (renamed here): whether the view earned the reward, and how much.
package unnamed;

public class AdColonyRewardEvent {

    private final boolean success;
    private final int amount;

    public AdColonyRewardEvent(boolean success, int amount) {
        this.success = success;
        this.amount = amount;
    }

    public boolean success() {
        return success;
    }

    public int amount() {
        return amount;
    }
}
