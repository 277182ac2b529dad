/*
 * Groups fixed code values inside nested interfaces. Their fields are implicitly public static
 * final constants. Most codes are strings, so compare them with equals. The same letter can stand
 * for different states in different groups.
 */
package com.pritabex.dashcamconnected.ui.consts;

public interface MetaCodeConsts {

    interface TermsType {
        /**
         * Term type codes step by hundreds, from 100 to 500, and are stored as strings.
         */
        String TERMS_TOTAL = "100";
        String TERMS_PERSONAL = "200"; // 개인정보수집및이용별
        String TERMS_3TH_PARTY = "300";
        String TERMS_AD = "400";
        String TERMS_POLICY = "500";
    }

    interface DefaultLocation {
        /**
         * Latitude and longitude in decimal degrees, as doubles.
         */
        double LOCATION_LAT_PRITABEX = 37.402020;
        double LOCATION_LON_PRITABEX = 127.110259;
    }

    interface PlanCode {
        String SMART = "SMART";
        String HOME = "HOME";
        String ENTERPRISE = "ENTERPRISE";
        String TEST = "TEST";
    }

    interface ChargeCode {
        String BASIC_CHARGE_MODE = "BASIC";
        String STANDARD_CHARGE_MODE = "STANDARD";
        String PREMIUM_CHARGE_MODE = "PREMIUM";
        String TEST_CHARGE_MODE = "TEST";
    }

    interface ShareType {
        int SHARE_TYPE_IMAGE = 0;
        int SHARE_TYPE_LOCATION = 1;
    }

    interface ImageNameRule {
        String TYPE_FRONT = "10";
        String TYPE_REAR = "20";
    }

    interface ShockType {
        /**
         * The codes keep a leading zero, so parsing them as numbers would change 01 into 1 and
         * lose equality with these strings.
         */
        String ICON_TYPE_BIG_SHOCK = "01";
        String ICON_TYPE_SHOCK = "02";
        String ICON_TYPE_SOS = "03";
    }

    interface ShockStatus {
        /**
         * R means ready here, but in DownloadStatus R means downloading. A status letter is
         * meaningful only together with its group.
         */
        String SHOCK_STATUS_COMPLETE = "C";
        String SHOCK_STATUS_READY = "R";
        String SHOCK_STATUS_UPLOADING = "U";
        String SHOCK_STATUS_NO_FILE = "T";
        String SHOCK_STATUS_FAIL = "F";
        String SHOCK_STATUS_PAY_OVER = "P";
    }

    interface ThumbStatus {
        String THUMB_STATUS_COMPLETE = "C";
        String THUMB_STATUS_UPLOADING = "U";
        String THUMB_STATUS_FAIL = "F";
    }


    interface DownloadStatus {
        String DOWNLOAD_STATUS_NORMAL = "N"; //일반
        String DOWNLOAD_STATUS_DOWNLOADING = "R"; //다운로드중
        String DOWNLOAD_STATUS_FAIL = "F"; //다운로드 실패
    }

    /**
     * Plain int levels with no unit or range checks here; 17 and 14 are the defaults given.
     */
    int DEFAULT_ZOOM_LEVEL = 17;
    int DEFAULT_GEOFENCE_LEVEL = 14;
}
