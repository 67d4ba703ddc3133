/*
 * Keeps login status, language, the FCM-token-sent flag and a Gson JSON copy of UserDetail in one
 * private preferences file. Each setter writes with commit and returns whether the write
 * succeeded. Getters return false or null for keys never written or removed by clear.
 */
package com.zalsario.upay.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalsario.upay.domain.UserDetail;

public class SharedPreference {
    /**
     * Every method opens this file name, so changing it leaves earlier saved values unread.
     */
    private static String PREF_NAME = "UPAY_PREF";

    /**
     * These key strings name the stored entries; changing one leaves data under the old key
     * unread.
     */
    public static String USER_LANGUAGE_PREF = "user_language_pref";
    public static String USER_LOGIN_STATUS = "user_login_status";
    public static String USER_DETAIL = "user_detail";
    public static String FCM_TOKEN_UPDATE_ON_SERVER_STATUS = "fcm_token_update_on_server_status";

    /********************************
     * User Login Status (boolean) Save/Get Operation
     ****************************************/
    public static boolean setUserLoginStatus(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(USER_LOGIN_STATUS, value);
        // commit writes synchronously and reports success, unlike apply.
        return editor.commit();
    }

    public static boolean getUserLoginStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install or a cleared store reads as logged out.
        return preferences.getBoolean(USER_LOGIN_STATUS, false);
    }

    /********************************
     * User Pref Language (String) Save/Get Operation
     ****************************************/
    public static boolean setUserLanguage(Context context, String userLanguage) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USER_LANGUAGE_PREF, userLanguage);
        return editor.commit();
    }

    public static String getUserLanguage(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        // Null when no language has been saved.
        return preferences.getString(USER_LANGUAGE_PREF, null);
    }

    /********************************
     * User's cached details (Gson JSON) Save/Get Operation
     ****************************************/
    public static boolean setUserDetail(Context context, UserDetail userDetail) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The whole object is stored as one JSON string, which getUserDetail reads back into the
        // same class.
        editor.putString(USER_DETAIL, new Gson().toJson(userDetail));
        return editor.commit();
    }
    public static UserDetail getUserDetail(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        final String userDetailStr = preferences.getString(USER_DETAIL, null);
        // Null when nothing is stored; malformed JSON makes Gson throw.
        return userDetailStr != null ? new Gson().fromJson(userDetailStr, UserDetail.class) : null;
    }

    /********************************
     * True if the fcm token is updated on server, else false
     ****************************************/
    public static boolean setFcmTokenUpdateOnServerStatus(Context context, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FCM_TOKEN_UPDATE_ON_SERVER_STATUS, value);
        return editor.commit();
    }

    public static boolean getFcmTokenUpdateOnServerStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                PREF_NAME, Context.MODE_PRIVATE);
        // A fresh install or a cleared store reads as the token not yet sent.
        return preferences.getBoolean(FCM_TOKEN_UPDATE_ON_SERVER_STATUS, false);
    }

    /**
     * Removes every key, including login status and the cached user; the commit result is ignored.
     */
    public static void clear(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }
}
