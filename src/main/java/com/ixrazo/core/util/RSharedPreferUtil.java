/*
 * Keeps a single preferences wrapper per application context. Strings and booleans go straight to
 * the file, and objects go through Gson as JSON strings. Writes use apply, so they return before
 * the disk write finishes.
 */
package com.ixrazo.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * One private preferences file for the application. A null value removes its key; objects are
 * stored as JSON.
 */
public class RSharedPreferUtil {

    private static RSharedPreferUtil instance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final Gson mGson = new Gson();

    private RSharedPreferUtil(Context context) {
        // Always the application context, because getInstance converts the argument before calling
        // this.
        mContext = context;
        mPreferences = context.getSharedPreferences("r_shared_prefer", Context.MODE_PRIVATE);
    }

    public static synchronized RSharedPreferUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The instance is rebuilt only when the application context differs from the cached one.
        // Callers passing different Activities of one app share a single instance.
        if (instance == null || instance.mContext != appContext) {
            instance = new RSharedPreferUtil(appContext);
        }
        return instance;
    }

    public void putStringValue(String key, String value) {
        if (value == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            // apply updates the in-memory map at once, so an immediate getString sees the new
            // value.
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putObject(String key, Object obj) {
        // A null object goes to putStringValue as null and so removes the key, and a later
        // getObject returns null.
        putStringValue(key, obj == null ? null : mGson.toJson(obj));
    }

    /**
     * Null when the key is absent or its JSON no longer reads as clazz.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String json = mPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Gson's parse errors are RuntimeExceptions. An entry written for another class, or
            // corrupted, therefore comes back as null instead of crashing.
            return mGson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
