// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served).
// It keeps the defaults the app sets and answers fetch-and-activate with them: the stand-in's
// "server" holds no value of its own, so only a test's own setServerValue call can put one there.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private static final Map<String, Object> serverValues = new HashMap<>();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activeValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Not in the real library: a test's own server-side value; null removes it. */
    public static synchronized void setServerValue(String key, Object value) {
        if (value == null) {
            serverValues.remove(key);
        } else {
            serverValues.put(key, value);
        }
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        synchronized (FirebaseRemoteConfig.class) {
            synchronized (this) {
                boolean changed = !activeValues.equals(serverValues);
                activeValues.clear();
                activeValues.putAll(serverValues);
                return Tasks.forResult(changed);
            }
        }
    }

    public Task<Boolean> activate() {
        // Always false, applying nothing; the real call activates any fetched config.
        return Tasks.forResult(false);
    }

    public synchronized long getLong(String key) {
        Object value = activeValues.containsKey(key) ? activeValues.get(key) : defaults.get(key);
        if (value == null) {
            return 0L;
        }
        // Non-numeric text throws NumberFormatException here; the real getLong falls back to the
        // default, then to 0.
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }
}
