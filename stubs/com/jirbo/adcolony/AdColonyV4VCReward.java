// Stand-in for AdColony's V4VC reward: whether the view earned the reward, and how much.
package com.jirbo.adcolony;

public class AdColonyV4VCReward {

    private final boolean success;
    private final int amount;

    public AdColonyV4VCReward(boolean success, int amount) {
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
