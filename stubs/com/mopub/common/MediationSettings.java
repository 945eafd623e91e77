// Stand-in for MoPub's MediationSettings: the marker for an ad network's settings registered with MoPub.
package com.mopub.common;

public interface MediationSettings {
}
