// Stand-in for MoPub's MoPubErrorCode: the errors a custom event reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    ADAPTER_CONFIGURATION_ERROR
}
