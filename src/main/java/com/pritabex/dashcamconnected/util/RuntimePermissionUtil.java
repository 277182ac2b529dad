/*
 * Static helpers that check permission states, judge an array of grant results, and keep a
 * process-wide map of pending callback parameters keyed by name. PermissionUtil stores its
 * parameters here before requesting permissions, so the code that handles the result can fetch and
 * remove them by the same key.
 */
package com.pritabex.dashcamconnected.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.PermissionChecker;

import java.util.HashMap;

public class RuntimePermissionUtil {
    /**
     * Static and created lazily, so entries outlive any single activity and stay in the process
     * until removed.
     */
    private static HashMap<String, HashMap<String, Object>> callbackParams = null;

    /**
     * get permission state
     *
     * @param permission permissions that you want to check
     * @return state of permissions
     */
    public static boolean getState(Context activity, String permission) {
        // Only PERMISSION_GRANTED maps to true; every other result PermissionChecker can give,
        // such as a denial, maps to false.
        boolean ret = PermissionChecker.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED;
        return ret;
    }

    /**
     * get permission state
     *
     * @param permissions permissions that you want to check
     * @return state of permissions
     */
    public static HashMap<String, Boolean> getStates(Context activity, String[] permissions) {
        // Besides one entry per permission, an extra "RESULT" entry is true only when all were
        // granted; an empty array yields just {"RESULT": true}.
        HashMap<String, Boolean> permissonStates = new HashMap<>();
        boolean ret = true;
        for (String permisson : permissions) {
            if (PermissionChecker.checkSelfPermission(activity, permisson) == PermissionChecker.PERMISSION_GRANTED) { // PERMISSION_GRANTED = 0
                permissonStates.put(permisson, true);
            } else {
                permissonStates.put(permisson, false);
                ret = false;
            }
        }
        permissonStates.put("RESULT", ret);

        return permissonStates;
    }

    /**
     * @return true if every grant result is granted
     */
    public static boolean isGrantAll(int[] grantResults) {
        // Stops at the first result that is not granted; an empty array yields true.
        boolean ret = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                ret = false;
                break;
            }
        }

        return ret;
    }

    public static void setCallbackParam(String actionName, HashMap<String, Object> param) {
        if (callbackParams == null) {
            callbackParams = new HashMap<String, HashMap<String, Object>>();
        }
        callbackParams.put(actionName, param);
    }

    public static HashMap<String, Object> getCallbackParam(String actionName) {
        if (callbackParams == null) {
            callbackParams = new HashMap<String, HashMap<String, Object>>();
        }
        return callbackParams.get(actionName);
    }

    public static void removeCallbackParam(String actionName) {
        // With no map yet there is nothing to remove, so it only creates an empty one.
        if (callbackParams == null) {
            callbackParams = new HashMap<String, HashMap<String, Object>>();
        } else {
            callbackParams.remove(actionName);
        }
    }
}
