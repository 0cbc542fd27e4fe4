package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase Analytics
 * (com.google.firebase:firebase-analytics), which sends to Google's servers. Only the members the app calls;
 * it keeps what it was sent so that a test can read it.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Each logged event: its name and its parameters (null when logged without). */
    public final List<Map.Entry<String, Bundle>> events = new CopyOnWriteArrayList<>();
    /** The user properties as they stand. */
    public final Map<String, String> userProperties = new ConcurrentHashMap<>();
    /** The last value given to setAnalyticsCollectionEnabled, null before the first call. */
    public volatile Boolean analyticsCollectionEnabled;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Any name is kept here; the real SDK drops events with invalid names.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, params));
    }

    public void setUserProperty(String name, String value) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, value);
        }
    }

    /**
     * Kept only in memory; the real setting persists across app restarts.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        analyticsCollectionEnabled = enabled;
    }
}
