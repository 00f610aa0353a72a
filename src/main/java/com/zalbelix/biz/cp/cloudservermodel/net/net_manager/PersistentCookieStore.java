/*
 * Cookie jar for OkHttp that mirrors an in-memory map of host to cookie name to cookie into
 * SharedPreferences. The constructor rebuilds the map from every stored entry; each key is
 * host|name, and each value is the hex of a serialized OkHttpCookies. saveFromResponse writes to
 * both copies, loadForRequest drops expired cookies from both while it collects matches, and
 * removeAll empties both. getInstance returns null until init has run. All instance methods are
 * synchronized on the one instance, so OkHttp's threads see a consistent map.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.net_manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The cookies the servers set, kept per host and saved in SharedPreferences (each cookie as the
 * hex of its serialized OkHttpCookies), so that a session survives a restart of the app.
 */
public class PersistentCookieStore implements CookieJar {
    private static final String PREFS = "cookie_prefs";
    private static PersistentCookieStore instance;

    private final SharedPreferences prefs;
    /**
     * Keyed by url.host(), not by cookie domain. A cookie set for a parent domain is therefore
     * sent back only to the exact host that set it.
     */
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<>();

    private PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // Entries that decode to null are skipped and left in the preferences as they are.
            Cookie cookie = decode(String.valueOf(e.getValue()));
            if (cookie != null) {
                String key = e.getKey();
                // Keys are written as host|name, so the host is everything before the first '|'.
                hostCookies(key.substring(0, key.indexOf('|'))).put(cookie.name(), cookie);
            }
        }
    }

    /**
     * Calls after the first keep the first store. The application context is held so that no
     * Activity is kept alive by the store.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new PersistentCookieStore(context.getApplicationContext());
        }
    }

    /**
     * The store, or null before init.
     */
    public static synchronized PersistentCookieStore getInstance() {
        return instance;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : list) {
            String key = url.host() + "|" + cookie.name();
            // A cookie that is already expired, the usual way a server deletes one, removes any
            // stored copy instead of being saved.
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                hostCookies(url.host()).remove(cookie.name());
                editor.remove(key);
            } else {
                // Only expiresAt is checked, so cookies without an expiry are saved to the
                // preferences and survive a restart too.
                hostCookies(url.host()).put(cookie.name(), cookie);
                editor.putString(key, encode(cookie));
            }
        }
        // The memory map is updated at once; apply writes the batched changes for the whole
        // response in the background.
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        // Exact host lookup: a host that never set cookies gets an empty list.
        Map<String, Cookie> map = cookies.get(url.host());
        if (map == null) {
            return result;
        }
        // Removing through the iterator drops expired cookies during the scan without a
        // ConcurrentModificationException.
        Iterator<Cookie> it = map.values().iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < System.currentTimeMillis()) {
                it.remove();
                prefs.edit().remove(url.host() + "|" + cookie.name()).apply();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /**
     * Forgets every cookie, for example at logout.
     */
    public synchronized void removeAll() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    /**
     * Creates the host's map on first use. LinkedHashMap keeps a replaced cookie in its first
     * position, so cookies go out in the order their names were first stored.
     */
    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new LinkedHashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    /**
     * Each byte becomes two lowercase hex digits; b & 0xff makes byte -1 into "ff" instead of a
     * negative value. Returns null if serialization fails.
     */
    private static String encode(Cookie cookie) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new OkHttpCookies(cookie));
        } catch (IOException e) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes.toByteArray()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * An odd length can't be whole hex pairs, so it gives null. Otherwise each two characters
     * become one byte, for example "0a" becomes 10.
     */
    private static Cookie decode(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return ((OkHttpCookies) in.readObject()).getCookies();
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
