/*
 * Application class that holds the app-wide string constants (server result codes, alarm,
 * drive-status and command codes, HTTP methods, broadcast actions) and sets up process-wide
 * services. onCreate reads Utility.getDebugMode once for debug logging and once for Crashlytics
 * collection, starts Koin, and only then stores itself in the static appContext. The static
 * getContext and applicationFinish read that field, so they depend on onCreate having run first.
 * clearSharedPreference does not touch that state and overwrites a fixed set of preference keys
 * with empty, null, zero or empty-map values.
 */
package com.pritabex.dashcamconnected;

import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talrevia.dashcam.core.utils.DebugMsg;
import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil;
import com.pritabex.dashcamconnected.di.KoinInitializerKt;
import com.pritabex.dashcamconnected.util.SharedPreferenceKeys;
import com.pritabex.dashcamconnected.util.Utility;

import java.util.HashMap;

public class DartNBIOTApplication extends MultiDexApplication {
	public static final int MAX_REGISTERABAL_DASHCAM_CNT_FCA = 5;

	/**
	 * Result codes are kept as strings, so values like "0000" keep their leading zeros and are
	 * matched as text rather than as numbers.
	 */
	public static final String NETWORK_RESULT_SUCCESS = "0000";
	public static final String NETWORK_RESULT_BAD_REQUEST = "2400";
	public static final String NETWORK_RESULT_AUTHENTICATION_REQUIRED = "2401";
	public static final String NETWORK_RESULT_INACCESSIBLE_RESOURCE = "2402";
	public static final String NETWORK_RESULT_EXPIRED_NUMBER = "2501";//만료일지남음
	public static final String NETWORK_RESULT_APPROACHING_EXPIRATION = "2502";//만료일다되감
	public static final String NETWORK_RESULT_9010 = "9010";
	public static final String NETWORK_RESULT_3220 = "3220";
	public static final String NETWORK_RESULT_UNKNOWN_ERROR = "2900";
	public static final String NETWORK_RESULT_DONGLE_UPDATE_NOTI = "2505";

	//동글 알람 종류
	public static final String ALRAM_TYPE_ALL = "00";//전체
	/**
	 * Alarm type values are two-digit strings; "00" and "01" also appear in the OBD2 and
	 * suspend-mode groups below, so a value alone does not tell which group it came from.
	 */
	public static final String ALRAM_TYPE_SHOCK = "01";//충격
	public static final String ALRAM_TYPE_LOW_BATTERY = "04";//배터리 alarm

	public static final String SEND_BROADCAST_RESULT = "com.pritabex.dashcamconnected.SEND_BROADCAST_RESULT";

    public static final String BLACKBOX_TYPE_LTE = "lte";
    public static final String BLACKBOX_TYPE_WIFI = "wifi";
	public static final String TYPE_TEMP_F = "F";
	public static final String TYPE_TEMP_C = "C";
	public static final String TYPE_DISTANCE_SPEED_KM = "K";
	public static final String TYPE_DISTANCE_SPEED_MILE = "M";
	/**
	 * These single letters overlap other groups: "C" also stands for TYPE_TEMP_C, so a stored
	 * letter has to be read together with the field it came from.
	 */
	public static final String TYPE_MEMBER_REGI = "C";
	public static final String TYPE_MEMBER_MODIFY = "U";
	public static final String TYPE_MEMBER_WITHDRAWAL = "D";
	/**
	 * Charge codes share "100" and "101" with the CATM1 power-off and standby command codes, so
	 * they are only distinct within their own context.
	 */
	public static final String TYPE_CHARGE_STANDARD = "100";
	public static final String TYPE_CHARGE_LITE = "101";
	/**
	 * Drive status codes are not sequential: start, driving and end are 1 to 3, while the PARKING,
	 * ALWASYS, FIRM_START and FRIM_END statuses use 32, 21, 40 and 50.
	 */
	public static final String TYPE_DRIVE_STATUS_DRIVE_START = "1";
	public static final String TYPE_DRIVE_STATUS_DRIVING = "2";
	public static final String TYPE_DRIVE_STATUS_DRIVE_END = "3";
	public static final String TYPE_DRIVE_STATUS_FIRM_START = "40";
	public static final String TYPE_DRIVE_STATUS_FRIM_END = "50";
	public static final String TYPE_DRIVE_STATUS_PARKING = "32";
	public static final String TYPE_DRIVE_STATUS_ALWASYS = "21";
	public static final String TYPE_OBD2_CONNECTED = "00";
	public static final String TYPE_OBD2_DISCONNECTED = "01";
	/**
	 * Suspend mode values run from 01 to 03 in the order disable, enable low, enable.
	 */
	public static final String TYPE_SUSPEND_MODE_DISALBE = "01";
	public static final String TYPE_SUSPEND_MODE_ENABLE_LOW = "02";
	public static final String TYPE_SUSPEND_MODE_ENABLE = "03";
	/**
	 * Shares the 25xx range with the expiry codes 2501 and 2502 and the dongle notice 2505.
	 */
	public static final String NETWORK_RESULT_SERVER_ERROR = "2500";


	/**
	 * CATM1 command codes are three digits, and each has a five-digit counterpart further down.
	 */
	public static final String CMD_CODE_CATM1_POWER_OFF = "100";//파워 오프
	public static final String CMD_CODE_CATM1_STANDBY_MODE = "101";//대기모드
	public static final String CMD_CODE_CATM1_SEND_VERIFICATION_NUMBER = "102";//인증번호전송
	public static final String CMD_CODE_CATM1_FOTA = "200";//fota
	public static final String CMD_CODE_CATM1_REQUEST_IMAGE = "111";//이미지 요청

	public static final String CMD_CODE_CATM1_INQUIRY_VEHICLE_LOCATION = "110";//현재위치 조회

	/**
	 * Each five-digit code is its CATM1 counterpart with "00" inserted after the first digit: 110
	 * becomes 10010 and 200 becomes 20000.
	 */
	public static final String CMD_CODE_POWER_OFF = "10000";//전원끄기
	public static final String CMD_CODE_STANDBY_MODE = "10001";//대기모드 변환
	public static final String CMD_CODE_SEND_VERIFICATION_NUMBER = "10002";//인증번호 전송
	public static final String CMD_CODE_FOTA = "20000";//fota
	public static final String CMD_CODE_INQUIRY_VEHICLE_LOCATION = "10010";//현재위치 조회
	public static final String CMD_CODE_REQUEST_IMAGE = "10011";//이미지 요청


	public static final String network_method_get = "GET";
	public static final String network_method_post = "POST";
	public static final String network_method_put = "PUT";

	/**
	 * onCreate compares Utility.getDebugMode with these two values: 2 turns on DebugMsg, 0 turns
	 * on Crashlytics collection, and any other value, say 1, turns on neither.
	 */
	public final static int RELEASE_MODE = 0;
	public final static int DEBUG_MODE = 2;


	//ACTION
	public static final String ACTION_LOGIN = "com.pritabex.dashcamconnected.ACTION_LOGIN";
	public static final String ACTION_LOGOUT = "com.pritabex.dashcamconnected.ACTION_LOGOUT";

	/**
	 * Broadcast receivers match on the string, which here reads ACTION_SHOCK_HISTORY rather than
	 * the constant's name; the same gap exists for the low-battery and registration popup actions,
	 * so refer to the constants instead of retyping names.
	 */
	public static final String ACTION_GO_TO_SHOCK_HISTORY = "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY";
	public static final String ACTION_GO_TO_SHOCK_HISTORY_MAP = "com.pritabex.dashcamconnected.ACTION_SHOCK_HISTORY_MAP";
	public static final String ACTION_DEVICE_REGI_SUCCESS ="com.pritabex.dashcamconnected.ACTION_DEVICE_REGI_SUCCESS";
	public static final String ACTION_UPDATE_PURCHASE = "com.pritabex.dashcamconnected.ACTION_UPDATE_PURCHASE";
	public static final String ACTION_FIRMWARE_UPDATE_NOTIFICATION = "com.pritabex.dashcamconnected.ACTION_FIRMWARE_UPDATE_NOTIFICATION";
	/**
	 * This is the action applicationFinish broadcasts; only receivers registered for this string
	 * react to it.
	 */
	public static final String ACTION_APPLICATION_FINISH = "com.pritabex.dashcamconnected.ACTION_APPLICATION_FINISH";
	public static final String ACTION_SHOW_LOW_BATTERY_POPUP = "com.pritabex.dashcamconnected.ACTION_LOW_BATTERY";
	public static final String ACTION_SHOW_REGI_SUCCESS_POPUP = "com.pritabex.dashcamconnected.ACTION_REGI_SUCCESS";
	public static final String ACTION_SHOW_REGI_FAIL_POPUP = "com.pritabex.dashcamconnected.ACTION_REGI_FAIL";
	public static final String ACTION_SHOW_LINK_URL = "com.pritabex.dashcamconnected.ACTION_SHOW_LINK_URL";
	public static final String ACTION_GO_TO_MONTHLY_REPORT = "com.pritabex.dashcamconnected.ACTION_GO_TO_MONTHLY_REPORT";
	public static final String ACTION_NOTICE = "com.pritabex.dashcamconnected.ACTION_ACTION_NOTICE";
	public static final String ACTION_UUID_REFRESH = "com.pritabex.dashcamconnected.ACTION_UUID_REFRESH";

	/**
	 * Set to this Application instance at the end of onCreate and never cleared; it is null until
	 * then.
	 */
	private static Context appContext;

	/**
	 * Sends the finish action as a broadcast through the application context and ends nothing by
	 * itself; it throws NullPointerException if called before onCreate has set appContext.
	 */
	public static void applicationFinish(){
		Intent intent = new Intent(ACTION_APPLICATION_FINISH);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Returns the application instance stored by onCreate, or null if called earlier.
	 */
	public static Context getContext() {
		return appContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getDebugMode is read here and again on the next line; DebugMsg output is enabled only
		// for DEBUG_MODE.
		DebugMsg.setDebugMode(Utility.getDebugMode(this) == DEBUG_MODE);
        // Crash collection is enabled only for RELEASE_MODE, so debug runs have automatic
        // Crashlytics collection turned off.
        Boolean isCrashlyticsCollectionEnabled = Utility.getDebugMode(this) == RELEASE_MODE;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isCrashlyticsCollectionEnabled);
        // Koin starts before appContext is assigned, so anything it builds at startup that calls
        // getContext receives null.
        KoinInitializerKt.initKoin(this);
        appContext = this;
	}

	//SharedPreference 정보 삭제 함수
	public static void clearSharedPreference(Context context) {
		// Keys are overwritten, not removed: most string keys get "", KEY_REGIST_CNT gets 0 and
		// the popup lists get an empty map.
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_REGID, "");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_BADGE_COUNT, "");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_DATABASE_VERSION, "");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_AUTH_TOKEN_CATM1,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_UUID_CATM1,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_LOG_ID,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_COUNTRY_CODE,"");
		// From here through KEY_GEOFENCE_PUSH the value passed is null rather than "", so what is
		// stored for these keys depends on how SharedPreferenceUtil handles null.
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_PUSH_ALL,null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SOS_FLAG, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_USE_MY_DRIVE, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_PUSH_YN, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_DP_YN, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SHOCK_NOTI, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_BUMP_DRIVE_PUSH, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_UPLOAD_COMPLETE_NOTI, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SOS_REGIST_NOTI, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_FIRMWARE_UPDATE_PUSH, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_PAYMENT_EXPIRATION_PUSH, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_GEOFENCE_PUSH, null);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_TERMS_OPTIONAL_INFO,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_TERMS_OPTIONAL_CAR_INFO,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_TERMS_OPTIONAL_CAR_INFO_NUMBER,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SOSCNT,"");
		// The registration count goes through the int setter, so it resets to 0 rather than to an
		// empty string.
		SharedPreferenceUtil.putIntSharedPreference(context, SharedPreferenceKeys.KEY_REGIST_CNT,0);
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_IS_SUPPORT_MY_DRIVE,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_CHARGE_CODE,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_DEVICE_MAX,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_SOS,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_CLOUD_ALERT,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SUPPORT_REMOTE_PLAY,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_LATER_OFFER, "");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_TYPE_TEMP, "");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_TYPE_DISTANCE_SPEED, "");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_CLIENT_KEY_ENCRYPT,"");
		// Each popup list key is written with a fresh empty HashMap through the map setter.
		SharedPreferenceUtil.putHashMapSharedPreference(context, SharedPreferenceKeys.KEY_SHOW_POPUP_LIST,new HashMap<>());
		SharedPreferenceUtil.putHashMapSharedPreference(context, SharedPreferenceKeys.KEY_SHOW_EVENT_POPUP_LIST,new HashMap<>());
		SharedPreferenceUtil.putHashMapSharedPreference(context, SharedPreferenceKeys.KEY_SHOW_SERVICE_POPUP_LIST,new HashMap<>());
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SKIP_PREMIUM_FREE_EXPIRED_POPUP_TIME,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SKIP_BASIC_EXPIRED_POPUP_TIME,"");
		SharedPreferenceUtil.putSharedPreference(context, SharedPreferenceKeys.KEY_SKIP_DONGLE_EXPIRED,"");
	}
}
