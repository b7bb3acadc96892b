/*
 * Stand-in for the persistent-cookie-jar library's SharedPrefsCookiePersistor, which no registry
 * here serves. Written from APIManager's calls: keeps cookies in SharedPreferences, one entry per
 * name, domain and path, so that they are loaded again after the app restarts.
 */
package com.franmontiel.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SharedPrefsCookiePersistor {

    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        preferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Object value : preferences.getAll().values()) {
            String[] parts = ((String) value).split("\n", 2);
            Cookie cookie = Cookie.parse(HttpUrl.get(parts[0]), parts[1]);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            String url = (cookie.secure() ? "https://" : "http://") + cookie.domain() + cookie.path();
            String header = cookie.toString();
            // A session cookie has no expiry of its own: keep it beyond this run until it is replaced.
            editor.putString(cookie.name() + "|" + cookie.domain() + "|" + cookie.path(), url + "\n" + header);
        }
        editor.apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
