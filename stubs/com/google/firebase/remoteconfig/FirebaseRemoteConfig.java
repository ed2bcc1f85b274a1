// Stand-in for Firebase Remote Config, which no registry serves in the version whose API the
// app calls; values are a flat JSON object of strings read from the URL (http: or file:) named
// by the system property "firebase.remoteconfig.url".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static final Executor BACKGROUND = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Thread(command, "remote-config-fetch").start();
        }
    };

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private Map<String, String> active = new HashMap<>();
    private boolean fetchedPending;
    private long lastFetchMillis;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Unlike the library's info object, which also reports the last fetch time and status, this
     * one carries only the settings.
     */
    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        synchronized (this) {
            if (lastFetchMillis > 0
                    && System.currentTimeMillis() - lastFetchMillis < cacheExpirationSeconds * 1000L) {
                return Tasks.forResult(null);
            }
        }
        // Each fetch outside the expiry window reads on a new thread of its own; a failed read
        // fails the returned task and changes no stored value.
        return Tasks.call(BACKGROUND, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Map<String, String> values = read();
                synchronized (FirebaseRemoteConfig.this) {
                    fetched = values;
                    fetchedPending = true;
                    lastFetchMillis = System.currentTimeMillis();
                }
                return null;
            }
        });
    }

    public synchronized boolean activateFetched() {
        if (!fetchedPending) {
            return false;
        }
        active = fetched;
        fetchedPending = false;
        return true;
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }

    private static Map<String, String> read() throws Exception {
        String url = System.getProperty("firebase.remoteconfig.url");
        if (url == null || url.length() == 0) {
            throw new IllegalStateException("firebase.remoteconfig.url is not set");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new URL(url).openStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        Map<String, String> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.getString(key));
        }
        return values;
    }
}
