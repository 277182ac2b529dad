/*
 * Reads and writes app settings in the default SharedPreferences, keyed by the public static names
 * declared at the top. Most values are strings, and flags can also be stored as booleans. String
 * lists and string-to-list maps are stored as Gson JSON strings and parsed back with a TypeToken.
 * Every write opens its own editor and uses apply, so it returns before the change reaches disk,
 * but later reads in the same process already see it. clearSharedPreference resets a fixed subset
 * of keys through the same string writer.
 */
package com.pritabex.dashcamconnected.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferenceUtil {
    /**
     * These are the key names as stored in the preference file; changing a value orphans data
     * already saved under the old name.
     */
    public static String KEY_SUPPORT_SOS = "sos";
    public static String KEY_SUPPORT_CLOUD_ALERT = "cloud_alert";
    public static String KEY_SUPPORT_REMOTE_PLAY = "remote_play";
    public static String KEY_LATER_OFFER = "later_offer";

    public static String KEY_COUNTRY_CODE = "countryCode";
    public static String KEY_DEFAULT_SERVER = "default_server";
    public static String KEY_DEVELOP_SVR = "dev_svr";

    public static String KEY_DEVICE_MAX = "device_max";
    public static String KEY_CHARGE_CODE = "charge_code";
    public static String KEY_IS_SUPPORT_GEOFENCE = "is_support_geofence";
    public static String KEY_GEOFENCE_ZONE_MAX = "geofence_zone_max";
    public static String KEY_IS_FIRST_RUN = "isFirstRun";
    public static String KEY_TUTORIAL = "is_tutorial";
    public static String KEY_TUTORIAL_PHASE2 = "is_tutorial_new";
    public static String KEY_CARINFO_REGISTER = "is_carinfo_page";

    public static String KEY_REGID = "regId";
    public static String KEY_CLIENT_KEY = "client_key";
    public static String KEY_CLIENT_KEY_ENCRYPT = "stored_client_key";
    public static String KEY_ANDROID_GUUID = "guuid";

    public static String KEY_AUTH_TOKEN_CATM1 = "auth_token_catm1";
    public static String KEY_UUID_CATM1 = "uuid_catm1";

    public static String KEY_SOS_SENDER = "sos_sender";
    public static String KEY_SERVER_DOMAIN = "svr_domain";

    public static String KEY_TERMS_OPTIONAL_CAR_INFO = "terms_optional_car_info";
    public static String KEY_TERMS_OPTIONAL_CAR_INFO_NUMBER = "terms_optional_car_info_number";
    public static String KEY_TERMS_OPTIONAL_INFO = "terms_optional_info";

    public static String KEY_SOSCNT = "sosCnt";
    public static String KEY_REGIST_CNT = "regist_cnt";

    public static String KEY_MYDRIVE_FLAG = "mydrive_flag";
    public static String KEY_MY_DRIVE = "my_drive";
    public static String KEY_PUSH_ALL = "push_all";
    public static String KEY_SOS_FLAG = "sos_flag";
    public static String KEY_CLOUD_ALERT_FLAG = "cloud_alert_flag";
    public static String KEY_WEATHER_NOTI = "weather_noti";
    public static String KEY_MOVE_NOTI = "move_noti";
    public static String KEY_CARWASH_NOTI = "carwash_noti";
    public static String KEY_LOG_ID = "logid";
    public static String KEY_BADGE_COUNT = "badgecount";
    public static String KEY_PUSH_YN = "push_yn";
    public static String KEY_DP_YN = "dp_yn";
    public static String KEY_SHOCK_NOTI = "shock_noti";
    public static String KEY_BUMP_DRIVE_PUSH = "bump_drive_push";
    public static String KEY_UPLOAD_COMPLETE_NOTI = "upload_complete_noti";
    public static String KEY_SOS_REGIST_NOTI = "sos_regist_noti";
    public static String KEY_FIRMWARE_UPDATE_PUSH = "Firmware_update_push";
    public static String KEY_PAYMENT_EXPIRATION_PUSH ="payment_expiration_push";
    public static String KEY_GEOFENCE_PUSH ="geofence_push";
    public static String KEY_APP_VERSION_NEW = "app_version";
    public static String KEY_DATABASE_VERSION = "database_version";
    public static String KEY_VERSION_STATUS = "version_status";
    public static String KEY_REQ_PERMISSION_LIST = "ask_permission_list";
    public static String KEY_NOTICE_LAST_IDX = "noticeLastIdx";
    public static String KEY_TYPE_TEMP = "type_temp";
    public static String KEY_TYPE_DISTANCE_SPEED = "type_distance_speed";

    /**
     * Resets a chosen set of keys. Keys not written here, such as KEY_IS_FIRST_RUN, KEY_TUTORIAL,
     * KEY_ANDROID_GUUID and KEY_SERVER_DOMAIN, keep their values. Most keys become the empty
     * string, which getSharedPreference cannot tell apart from a missing key.
     */
    public static void clearSharedPreference(Context context) {
        putSharedPreference(context, KEY_REGID, "");
        putSharedPreference(context, KEY_BADGE_COUNT, "");
        putSharedPreference(context, KEY_DATABASE_VERSION, "");
        putSharedPreference(context, KEY_AUTH_TOKEN_CATM1, "");
        putSharedPreference(context, KEY_UUID_CATM1, "");

        putSharedPreference(context, KEY_LOG_ID, "");

        putSharedPreference(context, KEY_COUNTRY_CODE, "");

        // A null value passed to putString removes the key, so these push and notification
        // settings return to absent rather than empty.
        putSharedPreference(context, KEY_PUSH_ALL, null);
        putSharedPreference(context, KEY_SOS_FLAG, null);
        putSharedPreference(context, KEY_MYDRIVE_FLAG, null);
        putSharedPreference(context, KEY_PUSH_YN, null);
        putSharedPreference(context, KEY_DP_YN, null);
        putSharedPreference(context, KEY_SHOCK_NOTI, null);
        putSharedPreference(context, KEY_BUMP_DRIVE_PUSH, null);
        putSharedPreference(context, KEY_UPLOAD_COMPLETE_NOTI, null);
        putSharedPreference(context, KEY_SOS_REGIST_NOTI, null);
        putSharedPreference(context, KEY_FIRMWARE_UPDATE_PUSH, null);
        putSharedPreference(context, KEY_PAYMENT_EXPIRATION_PUSH, null);
        putSharedPreference(context, KEY_GEOFENCE_PUSH, null);

        putSharedPreference(context, KEY_TERMS_OPTIONAL_INFO, "");
        putSharedPreference(context, KEY_TERMS_OPTIONAL_CAR_INFO, "");
        putSharedPreference(context, KEY_TERMS_OPTIONAL_CAR_INFO_NUMBER, "");

        putSharedPreference(context, KEY_SOSCNT, "");
        // The registration count is reset to "0" rather than left empty, so it still parses as a
        // number.
        putSharedPreference(context, KEY_REGIST_CNT, "0");

        putSharedPreference(context, KEY_MY_DRIVE, "");

        putSharedPreference(context, KEY_CHARGE_CODE, "");
        putSharedPreference(context, KEY_DEVICE_MAX, "");

        putSharedPreference(context, KEY_SUPPORT_SOS, "");
        putSharedPreference(context, KEY_SUPPORT_CLOUD_ALERT, "");
        putSharedPreference(context, KEY_SUPPORT_REMOTE_PLAY, "");
        putSharedPreference(context, KEY_LATER_OFFER, "");

        putSharedPreference(context, KEY_TYPE_TEMP, "");
        putSharedPreference(context, KEY_TYPE_DISTANCE_SPEED, "");

        putSharedPreference(context, KEY_CLIENT_KEY, "");
        putSharedPreference(context, KEY_CLIENT_KEY_ENCRYPT, "");
    }

    /**
     * Each call does one commit through apply, and a null value removes the key.
     */
    public static void putSharedPreference(Context context, String key, String value) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Stores the list as a JSON array string, and a null list is written as the JSON text null.
     * This pair of list methods uses the framework PreferenceManager instead of the androidx one
     * used by the rest of the class.
     */
    public static void putArraySharedPreference(Context context, String key, ArrayList<String> array) {
        Gson gson = new Gson();
        String json = gson.toJson(array);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString(key, json);
        edit.apply();
    }

    /**
     * Stored as a real boolean, so it must be read with getBooleanSharedPreference; calling
     * getString on the same key throws ClassCastException.
     */
    public static void putBooleanSharedPreference(Context context, String key, boolean bValue) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, bValue);
        edit.apply();
    }

    public static void putMapSharedPreference(Context context, String key, Map<String, List<String>> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);

        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = pref.edit();
        // The remove is applied at once. The same editor then puts the new JSON and applies again,
        // so the key ends up holding only the new map.
        edit.remove(key).apply();
        edit.putString(key, json);
        edit.apply();
    }

    /**
     * Returns "" both when the key is absent and when "" was stored.
     */
    public static String getSharedPreference(Context context, String key) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, "");
    }

    /**
     * Returns strDefault when the key is absent or holds "", for example a key cleared by
     * clearSharedPreference. Any other stored text is returned unchanged.
     */
    public static String getSharedPreferenceDefault(Context context, String key, String strDefault) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if(pref.getString(key, null) == null || pref.getString(key, null).isEmpty()) {
            return strDefault;
        }
        return pref.getString(key, strDefault);
    }

    /**
     * An absent key or empty string yields a new empty list. Otherwise the JSON is parsed back
     * into an ArrayList, and text stored as null comes back as null.
     */
    public static ArrayList<String> getArraySharedPreference(Context context, String key) {
        Gson gson = new Gson();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String json = pref.getString(key, "");
        ArrayList<String> array;
        if(json.isEmpty()) {
            array = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            array = gson.fromJson(json, type);
        }
        return array;
    }

    public static boolean getBooleanSharedPreference(Context context, String key) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so a flag that was never written reads as enabled.
        boolean retBoolean = pref.getBoolean(key, true);
        return retBoolean;

    }

    public static HashMap<String, List<String>> getMapSharedPreference(Context context, String key) {
        SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // The default is the JSON of an empty map, so an absent key parses to an empty HashMap
        // instead of null.
        String json = pref.getString(key, new Gson().toJson(new HashMap<String, List<String>>()));
        Type type = new TypeToken<HashMap<String, List<String>>>() {}.getType();
        HashMap<String, List<String>> map = new Gson().fromJson(json, type);
        return map;
    }
}
