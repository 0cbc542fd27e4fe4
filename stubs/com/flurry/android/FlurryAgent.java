package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for com.flurry.android.FlurryAgent of the Flurry Analytics SDK (com.flurry.android:analytics), which
 * sends to Flurry's servers. Only the members the app calls; it keeps what it was sent so that a test can read it.
 */
public final class FlurryAgent {
    /** The API key of each session built. */
    public static final List<String> sessions = new CopyOnWriteArrayList<>();
    /** Each logged event: its name and its parameters (empty when logged without). */
    public static final List<Map.Entry<String, Map<String, String>>> events = new CopyOnWriteArrayList<>();

    private FlurryAgent() {
    }

    public static FlurryEventRecordStatus logEvent(String eventId) {
        return logEvent(eventId, Collections.emptyMap());
    }

    public static FlurryEventRecordStatus logEvent(String eventId, Map<String, String> parameters) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, Map.copyOf(parameters)));
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }

    public static final class Builder {
        /**
         * This setting and the next two are ignored here; the real Builder applies them to the
         * session it builds.
         */
        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean captureExceptions) {
            return this;
        }

        public Builder withLogLevel(int logLevel) {
            return this;
        }

        /**
         * Only records the key; the real build starts the Flurry session with it.
         */
        public void build(Context context, String apiKey) {
            sessions.add(apiKey);
        }
    }

    public static final class UserProperties {
        /** The properties as they stand. */
        public static final Map<String, String> values = new ConcurrentHashMap<>();

        private UserProperties() {
        }

        public static void set(String propertyName, String propertyValue) {
            values.put(propertyName, propertyValue);
        }

        public static void remove(String propertyName) {
            values.remove(propertyName);
        }
    }
}
