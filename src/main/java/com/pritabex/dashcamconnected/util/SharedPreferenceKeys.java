/*
 * Holds the string keys under which the app stores values in shared preferences, grouped by
 * feature. The string values, not the field names, are what is stored, so changing a value leaves
 * data saved under the old key unreachable. The fields are public static and not final, so
 * reassigning one at runtime would redirect every later read and write that uses it. Several field
 * names differ from their stored strings, so lookups should always go through the constant.
 */
package com.pritabex.dashcamconnected.util;

public class SharedPreferenceKeys {
    // app info
    public static String KEY_REGID = "regId";
    public static String KEY_SOSCNT = "sosCnt";
    public static String KEY_SOS_SENDER = "sos_sender"; // check is from sos sender
    public static String KEY_IS_FIRST_RUN = "isFirstRun"; // check is first run
    public static String KEY_TERMS_OPTIONAL_INFO = "terms_optional_info"; // check is confirm terms
    public static String KEY_TERMS_OPTIONAL_CAR_INFO = "terms_optional_car_info"; // check is confirm terms
    public static String KEY_TERMS_OPTIONAL_CAR_INFO_NUMBER = "terms_optional_car_info_number"; // check is confirm terms(number only)


    // cloud
    public static String KEY_CLOUD_ALERT_FLAG = "cloud_alert_flag";

    public static String KEY_BADGE_COUNT = "badgecount";

    // country code
    public static String KEY_COUNTRY_CODE = "countryCode";
    public static String KEY_SVR_COUNTRY_CODE = "svrCountryCode";

    // latest notice index
    public static String KEY_NOTICE_LAST_IDX = "noticeLastIdx"; // check notice last index

    public static String KEY_SERVER_DOMAIN = "svr_domain";
    public static String KEY_DEFAULT_SERVER = "default_server";


    /**
     * Stored as "app_version", without the "new" in the field name.
     */
    public static String KEY_APP_VERSION_NEW = "app_version";

    /**
     * "stored_client_key" and the "client_key" key further down are distinct entries and never
     * share a value.
     */
    public static String KEY_CLIENT_KEY_ENCRYPT = "stored_client_key";
    public static String KEY_UUID_CATM1 = "uuid_catm1";
    public static String KEY_AUTH_TOKEN_CATM1 = "auth_token_catm1";
    public static String KEY_VERSION_STATUS = "version_status";
    public static String KEY_DATABASE_VERSION = "database_version";

    // GEOFENCE
    public static String KEY_IS_SUPPORT_GEOFENCE = "is_support_geofence";
    public static String KEY_GEOFENCE_ZONE_MAX = "geofence_zone_max";
    public static String KEY_GEOFENCE_DEFAULT_LAT = "geofence_default_lat";
    public static String KEY_GEOFENCE_DEFAULT_LNG = "geofence_default_lng";

    /**
     * PermissionUtil keeps here, as an array preference, every permission it has asked for; names
     * are added and never removed there.
     */
    public static String KEY_REQ_PERMISSION_LIST = "ask_permission_list";

    /**
     * "my_drive" and the "mydrive_flag" key further down are distinct entries.
     */
    public static String KEY_IS_SUPPORT_MY_DRIVE = "my_drive";

    public static String KEY_ANDROID_GUUID = "guuid";
    public static String KEY_IS_CLOSE_LIVE_PREMIUM_BANNER = "is_close_live_premium_banner";
    public static String KEY_SUPPORT_REMOTE_PLAY = "remote_play";
    public static String KEY_SUPPORT_CLOUD_ALERT = "cloud_alert";
    public static String KEY_SUPPORT_SOS = "sos";
    /**
     * "sos_flag" is distinct from the "sos" key just above.
     */
    public static String KEY_SOS_FLAG = "sos_flag";

    public static String KEY_IS_PURCHASE_HIDDEN = "is_purchase_hidden";

    // payment related
    public static String KEY_CHARGE_CODE = "charge_code";
    public static String KEY_DP_YN = "dp_yn";
    public static String KEY_DEVICE_MAX = "device_max";
    public static String KEY_REGIST_CNT = "regist_cnt";
    /**
     * Stored as "skip_expire_dongle", a different word order from the field name.
     */
    public static String KEY_SKIP_DONGLE_EXPIRED = "skip_expire_dongle";

    public static String KEY_SKIP_BASIC_EXPIRED_POPUP_TIME = "skip_basic_expired_popup";
    public static String KEY_SKIP_PREMIUM_FREE_EXPIRED_POPUP_TIME = "skip_premium_free_expired_popup";

    public static String KEY_PAYMENT_EXPIRATION_PUSH = "payment_expiration_push";

    public static String KEY_LATER_OFFER = "later_offer";

    // app review request
    public static String KEY_APP_REVIEW_REQUEST = "app_review_request";
    public static String KEY_IS_ENABLED_APP_REVIEW = "is_enabled_app_review";
    public static String KEY_SHOW_APP_REVIEW_DIALOG_TRIGGER = "show_app_review_dialog_trigger";
    public static String KEY_LAST_APP_REVIEW_DIALOG_DATE = "last_app_review_dialog_date";

    public static String KEY_IS_REQUIRE_CHECK_AGE_SIGNALS = "is_require_check_age_signals";

    // Push related
    public static String KEY_FIRMWARE_UPDATE_PUSH = "Firmware_update_push";
    public static String KEY_GEOFENCE_PUSH = "geofence_push";
    public static String KEY_BUMP_DRIVE_PUSH = "bump_drive_push";
    public static String KEY_PUSH_YN = "push_yn";

    public static String KEY_PUSH_ALL = "push_all";
    public static String KEY_PENDING_PURCHASES = "pending_purchases";

    public static String KEY_LOG_ID = "logid";
    public static String KEY_TYPE_TEMP = "type_temp";
    public static String KEY_TYPE_DISTANCE_SPEED = "type_distance_speed";

    // tutorial
    public static String KEY_TUTORIAL = "is_tutorial";
    /**
     * Stored as "is_tutorial_new", not a name ending in "phase2".
     */
    public static String KEY_TUTORIAL_PHASE2 = "is_tutorial_new";
    public static String KEY_CARINFO_REGISTER = "is_carinfo_page";

    public static String KEY_CLIENT_KEY = "client_key";

    // Noti
    public static String KEY_SHOCK_NOTI = "shock_noti";
    public static String KEY_SOS_REGIST_NOTI = "sos_regist_noti";
    public static String KEY_UPLOAD_COMPLETE_NOTI = "upload_complete_noti";

    // popup lists
    public static String KEY_SHOW_POPUP_LIST = "show_popup_list";

    public static String KEY_SHOW_SERVICE_POPUP_LIST = "show_service_popup_list";

    public static String KEY_DEVELOP_SVR = "dev_svr";

    public static String KEY_USE_MY_DRIVE = "mydrive_flag";

    public static String KEY_SHOW_EVENT_POPUP_LIST = "show_event_popup_list";
}
