// Stand-in for AdColony's ad listener (renamed here).
package unnamed;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAttemptInfo attemptInfo);

    void onAdColonyAdStarted(AdColonyAttemptInfo attemptInfo);
}
