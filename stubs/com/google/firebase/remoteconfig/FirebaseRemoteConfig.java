package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config: the values are the in-app defaults, read from the defaults XML
 * given to setDefaults (a defaultsMap of entry/key/value). There is no server: fetch completes at once
 * and brings no values, so activateFetched has nothing to activate, unless a test's own call to
 * setServerValue put a value on the "server": then the next fetch brings it and activateFetched makes
 * it override the default.
 */
public class FirebaseRemoteConfig {

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Map<Context, Map<String, String>> SERVER = new WeakHashMap<>();
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /**
     * One instance per application.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Context application = currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    /**
     * Firebase finds the application through the init provider it adds to the manifest; the stand-in asks
     * the process for it.
     */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process", e);
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // The settings are only kept for getInfo; developer mode changes nothing about fetching
        // here, while in Firebase it lifts fetch throttling.
        configSettings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    /**
     * Replaces the defaults with the entries of the given XML resource. A resource that can't be read
     * leaves no defaults, as in Firebase.
     */
    public void setDefaults(int resourceId) {
        defaults.clear();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            defaults.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (eventType == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
            defaults.clear();
        } finally {
            parser.close();
        }
    }

    /**
     * Test hook: the server of this application holds the value; the next fetch brings it.
     */
    public static synchronized void setServerValue(Context context, String key, String value) {
        Context application = context.getApplicationContext();
        if (!SERVER.containsKey(application)) {
            SERVER.put(application, new HashMap<String, String>());
        }
        SERVER.get(application).put(key, value);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored, so every call copies the server values; Firebase
        // reuses a fetch younger than that many seconds.
        synchronized (FirebaseRemoteConfig.class) {
            if (SERVER.containsKey(context)) {
                fetched.putAll(SERVER.get(context));
            }
        }
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched.isEmpty()) {
            return false;
        }
        active.putAll(fetched);
        fetched.clear();
        return true;
    }

    private String value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    /**
     * 0 when the key has no value or the value is not a whole number.
     */
    public long getLong(String key) {
        String value = value(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                Log.w("FirebaseRemoteConfig", key + " is not a long: " + value);
            }
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE_REGEX.matcher(value).matches();
    }

    /**
     * "" when the key has no value.
     */
    public String getString(String key) {
        String value = value(key);
        return value != null ? value : "";
    }
}
