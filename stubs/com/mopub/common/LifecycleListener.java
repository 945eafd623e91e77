// Stand-in for MoPub's LifecycleListener: activity lifecycle hooks of a custom event (none are called here).
package com.mopub.common;

public interface LifecycleListener {
}
