/*
 * Collects string constants used as keys, most of them named INTENT_KEY, along with a few code
 * values. Each constant is a compile-time String, so Java inlines its literal into every class
 * that refers to it; changing a value means rebuilding those callers. Keys match only by exact,
 * case-sensitive text, so the sender and the receiver must use the same constant. Several
 * constants share a string, which means they address one entry. INSTANCE is a stateless singleton,
 * and the private constructor allows no other instance.
 */
package com.pritabex.dashcamconnected.ui.consts;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
public final class IntentKeyConsts {
    public static final int $stable = 0;

    @NotNull
    public static final String INTENT_KEY_FROM_ACTIVITY = "fromActivity";
    @NotNull
    public static final String INTENT_KEY_NEW = "newIntent";
    @NotNull
    public static final String INTENT_KEY_PUSH_ACTION = "action";
    @NotNull
    public static final String INTENT_KEY_PUSH_MESSAGE = "message";
    @NotNull
    public static final String INTENT_KEY_PUSH_LINK_URL = "linkUrl";
    @NotNull
    public static final String INTENT_KEY_PUSH_MONTH = "month";
    @NotNull
    public static final String INTENT_KEY_MEMBER_TYPE = "memberType";

    /**
     * Holds the same string as CHARGE_CODE, so either constant reads or writes the same entry.
     * Change both together or they stop matching.
     */
    @NotNull
    public static final String INTENT_KEY_CHARGE_CODE = "chargeCode";
    /**
     * Same string as TIME, so both constants address one entry.
     */
    @NotNull
    public static final String INTENT_KEY_TIME = "time";
    @NotNull
    public static final String CHANNEL_NUM = "channelNum";
    @NotNull
    public static final String INTENT_KEY_DONGLE_LIST = "dongleList";
    /**
     * The stored text, leftSvcDays, differs from the constant's name. Receivers match on the
     * string, not on the name.
     */
    @NotNull
    public static final String INTENT_KEY_LEFT_DATE = "leftSvcDays";
    @NotNull
    public static final String INTENT_KEY_IMAGE_URL = "imageUrl";
    @NotNull
    public static final String INTENT_KEY_ICCID = "iccid";

    @NotNull
    public static final String INTENT_KEY_FIRMWARE_RESULT = "firmwareResult";
    @NotNull
    public static final String INTENT_KEY_LOG_ID = "logId";
    @NotNull
    public static final String INTENT_KEY_CAR_INFO_REG_YN = "carInfoRegYN";
    /**
     * fmsCnt differs from INTENT_KEY_FMS_CTN's fmsCtn by two swapped letters. They are separate
     * keys and must not be interchanged.
     */
    @NotNull
    public static final String INTENT_KEY_FMS_CNT = "fmsCnt";
    /**
     * Keys match only by exact text, so driveStatue must keep this spelling wherever it is written
     * or read.
     */
    @NotNull
    public static final String INTENT_KEY_DRIVE_STATUE = "driveStatue";
    @NotNull
    public static final String INTENT_KEY_FMS_CTN = "fmsCtn";
    @NotNull
    public static final String INTENT_KEY_FMS_EMAIL = "fmsEmail";
    @NotNull
    public static final String INTENT_KEY_DEVICE_CONNECTION = "deviceConnection";
    /**
     * All lowercase, unlike most keys here. Any reader must use the same casing, because keys are
     * case-sensitive.
     */
    @NotNull
    public static final String INTENT_KEY_LIVE_HISTORY_COUNT = "livehistorycount";
    @NotNull
    public static final String INTENT_KEY_DEVICE_BATTERY_STATUS = "deviceBatteryStatus";
    @NotNull
    public static final String INTENT_KEY_MYCAR_URL = "myCarUrl";
    @NotNull
    public static final String INTENT_KEY_FMS_URL = "fmsUrl";
    @NotNull
    public static final String INTENT_KEY_SENDTIME = "sendTime";
    @NotNull
    public static final String INTENT_AFTER_LOGIN = "afterLogin";
    @NotNull
    public static final String INTENT_KEY_BARCODE_REG_TYPE = "barcodeRegType";
    @NotNull
    public static final String INTENT_KEY_BARCODE_RESULT = "barcodeResult";
    /**
     * Starts with a capital C. It is a different key from CHANNEL_NUM, which holds channelNum.
     */
    @NotNull
    public static final String INTENT_KEY_CAM_CHANNEL = "CamChannel";
    @NotNull
    public static final String INTENT_KEY_DEFAULT_GEOFENCE_LAT = "defaultGeofenceLat";
    /**
     * The text ends in Lon even though the constant's name ends in LNG. Code matches on the text.
     */
    @NotNull
    public static final String INTENT_KEY_DEFAULT_GEOFENCE_LNG = "defaultGeofenceLon";
    @NotNull
    public static final String INTENT_KEY_PLAN_TYPE = "planType";
    @NotNull
    public static final String INTENT_KEY_FMS_YN = "fmsConnectYn";
    @NotNull
    public static final String INTENT_KEY_MYCAR_YN = "myCarConnectYn";
    /**
     * The name ends in YN but the value is freeUse, with no Yn suffix, unlike the two keys above.
     */
    @NotNull
    public static final String INTENT_KEY_FREE_USE_YN = "freeUse";
    @NotNull
    public static final String INTENT_KEY_EMAIL = "email";
    @NotNull
    public static final String INTENT_KEY_START_DT = "startDate";
    @NotNull
    public static final String INTENT_KEY_END_DT = "endDate";
    @NotNull
    public static final String INTENT_KEY_ONDEMAND_TIME = "ondemandtime";
    /**
     * INTENT_KEY_ADDR, INTENT_KEY_LAT and INTENT_KEY_LNG share their strings with ADDRESS, LAT and
     * LNG below, so each pair addresses the same entry.
     */
    @NotNull
    public static final String INTENT_KEY_ADDR = "addr";
    @NotNull
    public static final String INTENT_KEY_LAT = "lat";
    @NotNull
    public static final String INTENT_KEY_LNG = "lng";

    /**
     * Image type codes are digit strings, so compare them with equals and not as numbers.
     */
    @NotNull
    public static final String IMAGE_TYPE_FRONT = "1";
    @NotNull
    public static final String IMAGE_TYPE_FRONT_REAR = "2";


    /**
     * These hold their own names as text, the literal YYYYMMDD and YYYYMM, rather than key names.
     */
    @NotNull
    public static final String YYYYMMDD = "YYYYMMDD";
    @NotNull
    public static final String YYYYMM = "YYYYMM";

    @NotNull
    public static final String TIME_RANGE = "timeRange";
    @NotNull
    public static final String CHARGE_CODE = "chargeCode";
    @NotNull
    public static final String DAY = "day";

    @NotNull
    public static final String INITIAL_TAB = "initialTab";
    @NotNull
    public static final String LAT = "lat";
    @NotNull
    public static final String LNG = "lng";
    /**
     * A generic key, type. Reusing it for unrelated values in one bundle would overwrite the
     * earlier value.
     */
    @NotNull
    public static final String INTENT_KEY_TYPE = "type";
    @NotNull
    public static final String TIME = "time";
    @NotNull
    public static final String DRIVING_ID = "drivingId";
    @NotNull
    public static final String ICON_TYPE = "iconType";
    @NotNull
    public static final String MYDRIVE_DATE = "date";


    /**
     * Shares addr with INTENT_KEY_ADDR.
     */
    @NotNull
    public static final String ADDRESS = "addr";
    @NotNull
    public static final String IMAGE_TYPE = "imageType";
    @NotNull
    public static final String THUMB_FORWARD_URL = "thumbUrlForward";
    @NotNull
    public static final String THUMB_BACKWARD_URL = "thumbUrlBackward";

    /**
     * The rear URL key ends in Backward while the rear file name key ends in Rear. Each constant
     * keeps its own spelling, so use the constant rather than retyping the text.
     */
    @NotNull
    public static final String VIDEO_FORWARD_URL = "dataUrlForward";
    @NotNull
    public static final String VIDEO_REAR_URL = "dataUrlBackward";

    @NotNull
    public static final String VIDEO_FORWARD_FILENAME = "fileNameForward";
    @NotNull
    public static final String VIDEO_REAR_FILENAME = "fileNameRear";

    /**
     * Each download count key pairs with a Max key, for example downCntForward with
     * downCntForwardMax; forward and rear are tracked separately.
     */
    @NotNull
    public static final String DOWN_CNT_FORWARD = "downCntForward";
    @NotNull
    public static final String DOWN_CNT_FORWARD_MAX = "downCntForwardMax";

    @NotNull
    public static final String DOWN_CNT_REAR = "downCntBackward";
    @NotNull
    public static final String DOWN_CNT_REAR_MAX = "downCntBackwardMax";

    /**
     * Thumbnail state and clip state are separate keys for each direction, and the rear ones use
     * Backward in their text.
     */
    @NotNull
    public static final String THUMB_FORWARD_STATE = "thumbStateForward";
    @NotNull
    public static final String THUMB_BACKWARD_STATE = "thumbStateBackward";

    @NotNull
    public static final String STATE_FORWARD = "stateForward";
    @NotNull
    public static final String STATE_REAR = "stateBackward";

    /**
     * The value, upReqCntFree, does not match the constant's name. UPLOAD_MAX_CNT pairs with it as
     * upReqCntMax.
     */
    @NotNull
    public static final String REMAIN_UPLOAD_CNT = "upReqCntFree";
    @NotNull
    public static final String UPLOAD_MAX_CNT = "upReqCntMax";

    @NotNull
    public static final String SOS_MAX_CNT = "sosCntLimit";
    @NotNull
    public static final String COLLISION_PERIOD = "collisionPeriod";

    /**
     * bigCollisionCntLimit and collisionCntLimit differ only by the big prefix, so they are easy
     * to confuse.
     */
    @NotNull
    public static final String BIGSHOCK_MAX_CNT = "bigCollisionCntLimit";
    @NotNull
    public static final String COLLISION_LIMIT = "collisionCntLimit";
    @NotNull
    public static final String DOWNLOAD_CNT = "downloadCnt";

    /**
     * Single shared instance. The class holds no instance state, so it carries no data of its own.
     */
    @NotNull
    public static final IntentKeyConsts INSTANCE = new IntentKeyConsts();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private IntentKeyConsts() {
    }
}
