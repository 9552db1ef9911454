// Stand-in for MMKV (com.tencent.mmkv): the default key-value store, kept in SharedPreferences
// (the real AAR needs its native library, which cannot load on the JVM).
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {

    private static Context sContext;
    private static MMKV sDefault;

    private final SharedPreferences mPreferences;

    private MMKV(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Returns nothing, unlike MMKV, which returns its root directory; it also drops the cached
     * default store.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
        sDefault = null;
    }

    public static MMKV defaultMMKV() {
        if (sContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (sDefault == null) {
            sDefault = new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return sDefault;
    }

    /**
     * Always gives true after apply(), unlike MMKV, which reports whether the write succeeded.
     */
    public boolean encode(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
        return true;
    }

    /** Kept as the bits of the double in a long */
    public boolean encode(String key, double value) {
        return encode(key, Double.doubleToRawLongBits(value));
    }

    public boolean encode(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
        return true;
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long decodeLong(String key) {
        return mPreferences.getLong(key, 0L);
    }

    public double decodeDouble(String key) {
        return Double.longBitsToDouble(mPreferences.getLong(key, 0L));
    }

    public String decodeString(String key) {
        return mPreferences.getString(key, null);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
