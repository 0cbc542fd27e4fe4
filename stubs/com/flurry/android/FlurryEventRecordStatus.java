package com.flurry.android;

/**
 * Stand-in for com.flurry.android.FlurryEventRecordStatus of the Flurry Analytics SDK (com.flurry.android:analytics),
 * the result of FlurryAgent.logEvent; only the value the stand-in returns.
 */
public enum FlurryEventRecordStatus {
    kFlurryEventRecorded
}
