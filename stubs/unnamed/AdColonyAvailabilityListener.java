// Stand-in for AdColony's ad availability listener (renamed here).
package unnamed;

public interface AdColonyAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
