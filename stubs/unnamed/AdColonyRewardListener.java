// Stand-in for AdColony's V4VC reward listener (renamed here).
package unnamed;

public interface AdColonyRewardListener {
    void onAdColonyV4VCReward(AdColonyRewardEvent event);
}
