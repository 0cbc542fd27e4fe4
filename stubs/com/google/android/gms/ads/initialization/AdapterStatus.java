// Stand-in for com.google.android.gms.ads.initialization.AdapterStatus (play-services-ads).
package com.google.android.gms.ads.initialization;

/**
 * Lacks the library's getDescription and getLatency.
 */
public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();
}
