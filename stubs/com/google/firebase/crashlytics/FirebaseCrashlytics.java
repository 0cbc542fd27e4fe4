package com.google.firebase.crashlytics;

/**
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics of Firebase Crashlytics
 * (com.google.firebase:firebase-crashlytics), which reports to Google's servers. Only the members the app calls;
 * it keeps what it was sent so that a test can read it.
 */
public final class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    /** The last value given to setCrashlyticsCollectionEnabled, null before the first call. */
    public volatile Boolean crashlyticsCollectionEnabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Kept only in memory; the real setting persists across app restarts.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        crashlyticsCollectionEnabled = enabled;
    }
}
