/*
 * A lazily created singleton wraps one private SharedPreferences file. The user is kept as a Gson
 * JSON string and parsed into a new UserInfoDTO on each getUserInfo call. Writes use apply(),
 * which updates memory at once and writes to disk in the background.
 */
package com.cyvarel.prins.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvarel.prins.api.dto.UserInfoDTO;
import com.google.gson.Gson;

/**
 * The app's stored settings: the signed-in user (as JSON) and the "download PDF without notice"
 * flag.
 */
public class SharedPrefsHelper {

    private static final String PREFS_NAME = "com.cyvarel.prins.PREFS";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_DOWNLOAD_PDF_WITHOUT_NOTICE = "download_pdf_without_notice";

    private static SharedPrefsHelper instance = null;

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    private SharedPrefsHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the passed Activity from being held by the static
            // instance.
            instance = new SharedPrefsHelper(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Null means no user is signed in.
     */
    public UserInfoDTO getUserInfo() {
        String json = sharedPreferences.getString(KEY_USER_INFO, null);
        // A missing key reads as null, which callers such as MainActivity treat as signed out.
        return json == null ? null : gson.fromJson(json, UserInfoDTO.class);
    }

    /**
     * Null removes the stored user.
     */
    public void setUserInfo(UserInfoDTO userInfo) {
        if (userInfo == null) {
            // Removing the key makes getString return its null default, so the signed-out state
            // reads the same as on a fresh install.
            sharedPreferences.edit().remove(KEY_USER_INFO).apply();
        } else {
            sharedPreferences.edit().putString(KEY_USER_INFO, gson.toJson(userInfo)).apply();
        }
    }

    public void setDownloadPdfWithoutNotice(boolean downloadPdfWithoutNotice) {
        sharedPreferences.edit().putBoolean(KEY_DOWNLOAD_PDF_WITHOUT_NOTICE, downloadPdfWithoutNotice).apply();
    }

    public boolean shouldDownloadPdfWithoutNotice() {
        // False until setDownloadPdfWithoutNotice has stored a value.
        return sharedPreferences.getBoolean(KEY_DOWNLOAD_PDF_WITHOUT_NOTICE, false);
    }
}
