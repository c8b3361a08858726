/*
 * Persists values in three SharedPreferences files: "data_login" holds strings encrypted with
 * AESUtils, "data" holds plain booleans, and FILE_NAME holds typed values under keys that join a
 * type and a key. The login helpers keep token, uuid and the Gson-serialized user as plain strings
 * under TEXT in FILE_NAME, and cleanUserConfig removes those three. Writes to "data_login" and
 * "data" use commit, while writes to FILE_NAME go through SharedPreferencesCompat.apply.
 */
package com.zenlerio.reliancesmartfire.util;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlerio.reliancesmartfire.common.utils.AESUtils;
import com.zenlerio.reliancesmartfire.common.utils.NotProguard;
import com.zenlerio.reliancesmartfire.model.UserInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SpUtls {
    private static final String FILE_NAME = "simple_data";

    public static void storeString(Context context, String key, String value) {

        SharedPreferences sp = context.getSharedPreferences("data_login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The value is encrypted before storing, and commit writes synchronously before returning.
        editor.putString(key, AESUtils.encrypt(value, context));
        editor.commit();
    }

    public static String getString(Context context, String key, String defaultvalue) {
        SharedPreferences sp = context.getSharedPreferences(
                "data_login", Context.MODE_PRIVATE);
        String value = sp.getString(key, defaultvalue);
        // A value equal to the default, including the default returned for a missing key, comes
        // back without decryption; a missing key with default "" returns "".
        if (!TextUtils.equals(defaultvalue, value)) {
            return AESUtils.decrypt(value, context);
        } else {
            return value;
        }
    }

    public static void storeBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultvalue) {   //提取我们存到SharedPreferences
        SharedPreferences sp = context.getSharedPreferences(
                "data", Context.MODE_PRIVATE);
        boolean value = sp.getBoolean(key, defaultvalue);
        // Each read is logged with its value.
        LogUtils.e("value","value="+value);
        return value ;
    }


    /**
     * 存储键的类型
     */
    @StringDef({
            // With SOURCE retention this only lets lint restrict a parameter annotated with
            // KeyType to these four constants; GEO_FENCE is not among them.
            AUDIO, IMAGE, TEXT, OTHER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyType {
    }

    public static final String AUDIO = "audio";
    public static final String IMAGE = "image";
    public static final String TEXT = "text";
    public static final String OTHER = "other";
    public static final String GEO_FENCE = "geofence";


    /**
     * The login the program keeps: token and uuid identify the user to the server.
     */
    public static void storeToken(Context context, String token) {
        // Stored in FILE_NAME under "_text_token" as plain text, not passed through AESUtils.
        put(context, TEXT, "token", token);
    }

    public static String getToken(Context context) {
        return (String) get(context, TEXT, "token", "");
    }

    public static void storeUuid(Context context, String uuid) {
        put(context, TEXT, "uuid", uuid);
    }

    public static String getUuid(Context context) {
        return (String) get(context, TEXT, "uuid", "");
    }

    public static void storeUser(Context context, UserInfo user) {
        put(context, TEXT, "user", new Gson().toJson(user));
    }

    public static UserInfo getUser(Context context) {
        String user = (String) get(context, TEXT, "user", "");
        // An absent user yields the "" default and so null; otherwise Gson rebuilds UserInfo from
        // the stored JSON.
        return user.isEmpty() ? null : new Gson().fromJson(user, UserInfo.class);
    }

    public static void cleanUserConfig(Context context) {
        // Each remove applies its own edit; other entries of FILE_NAME stay.
        remove(context, TEXT, "token");
        remove(context, TEXT, "uuid");
        remove(context, TEXT, "user");
    }

    private static String getKeystr(@NonNull String type, String key) {
        // Type "image" and key "a" give "_image_a", so one key under different types stays
        // separate.
        return "_" + type + "_" + key;
    }

    public static void put(Context context, @NonNull String type, String key, Object object) {

        String keystr = getKeystr(type, key);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // The runtime class of object picks the typed setter; any other type is saved through
        // toString, so a Double becomes a String, and a null object throws NullPointerException at
        // toString.
        if (object instanceof String) {
            editor.putString(keystr, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(keystr, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(keystr, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(keystr, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(keystr, (Long) object);
        } else {
            editor.putString(keystr, object.toString());
        }

        SharedPreferencesCompat.apply(editor);
    }

    public static Object get(Context context, @NonNull String type, String key, Object defaultObject) {

        String keystr = getKeystr(type, key);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type picks the getter and must match how the value was stored, since
        // reading a stored String with an Integer default makes SharedPreferences throw
        // ClassCastException; a default of any other type, or null, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(keystr, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(keystr, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(keystr, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(keystr, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(keystr, (Long) defaultObject);
        }

        return null;
    }


    public static void remove(Context context, @NonNull String type, String key) {
        String keystr = getKeystr(type, key);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(keystr);
        SharedPreferencesCompat.apply(editor);
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Empties FILE_NAME only; "data_login" and "data" are untouched.
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    public static boolean contains(Context context, @NonNull String type, String key) {
        String keystr = getKeystr(type, key);
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.contains(keystr);
    }


    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Keys in the returned map carry their "_type_" prefix.
        return sp.getAll();
    }


    @NotProguard
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the class is first used; stays null if Editor has no apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                // apply writes to disk asynchronously; when the method is absent or invoking it
                // throws one of the caught exceptions, commit writes synchronously instead.
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            editor.commit();
        }
    }
}
