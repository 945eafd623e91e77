// Stand-in for AdColony's ad listener.
package com.jirbo.adcolony;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd attemptInfo);

    void onAdColonyAdStarted(AdColonyAd attemptInfo);
}
