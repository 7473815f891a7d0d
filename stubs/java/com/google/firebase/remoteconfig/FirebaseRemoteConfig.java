// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, served only from
// Google's Maven repository, not Maven Central): FirebaseRemoteConfig, key -> value settings that
// the app fetches from a server, with in-app defaults.
//
// Google's server can't be reached, so fetchAndActivate() reads the values from the stand-in
// backend instead: GET <app.common.AppConfig.BASE_URL>remote-config, which answers a JSON object of
// key -> value. The GET runs on a background thread; the Task completes on the main looper: with
// true when the fetched values were activated, or with the fetch's exception (the values stay
// as they were: the defaults, or an earlier fetch). Like Firebase, a fetch within
// the minimum fetch interval of the last successful one reuses it (Task result false).
// getString answers the activated value, else the default, else "".
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long lastFetchMillis = -1L;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings configSettings) {
        synchronized (this) {
            settings = configSettings;
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        synchronized (this) {
            defaults.clear();
            for (Map.Entry<String, Object> entry : defaultsMap.entrySet()) {
                if (entry.getValue() != null) {
                    defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        final Handler main = new Handler(Looper.getMainLooper());
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (lastFetchMillis >= 0 && now - lastFetchMillis < settings.getMinimumFetchIntervalInSeconds() * 1000L) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        source.setResult(false);
                    }
                });
                return source.getTask();
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map<String, String> fetched = fetch();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (FirebaseRemoteConfig.this) {
                                activated.clear();
                                activated.putAll(fetched);
                                lastFetchMillis = System.currentTimeMillis();
                            }
                            source.setResult(true);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            source.setException(e);
                        }
                    });
                }
            }
        }, "FirebaseRemoteConfig-fetch").start();
        return source.getTask();
    }

    public synchronized String getString(String key) {
        if (activated.containsKey(key)) {
            return activated.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return DEFAULT_VALUE_FOR_STRING;
    }

    private static Map<String, String> fetch() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint()).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote Config fetch failed: HTTP " + code);
            }
            JSONObject values = new JSONObject(read(connection.getInputStream()));
            Map<String, String> result = new HashMap<>();
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!values.isNull(key)) {
                    result.put(key, String.valueOf(values.get(key)));
                }
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    /** The backend's base URL, from the app's own setting app.common.AppConfig.BASE_URL. */
    private static String endpoint() throws Exception {
        // read by reflection so that this stand-in does not depend on the app's classes at compile time
        Object base = Class.forName("app.common.AppConfig").getField("BASE_URL").get(null);
        String url = String.valueOf(base);
        return url.endsWith("/") ? url + "remote-config" : url + "/remote-config";
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
