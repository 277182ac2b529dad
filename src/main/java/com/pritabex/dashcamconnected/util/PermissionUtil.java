/*
 * Checks the target permissions, asks the system for the missing ones, and stores the call's
 * parameters so whatever handles the permission result can resume the action. The parameters go
 * into RuntimePermissionUtil's shared map under the fixed name "PermissionUtil", and every
 * requested permission is added to a list kept in shared preferences. execute returns true only
 * when everything is already granted; false means a request is pending.
 */
package com.pritabex.dashcamconnected.util;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.talrevia.dashcam.core.utils.preferences.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class PermissionUtil extends PermissionManagerBase {
    // used onRequestPermissionResult
    public static final int REQUEST_CODE = 0;

    public static final String ACTION_NAME_LOCATION = "LOCATION";
    public static final String ACTION_NAME_LOCATION_PARKING = "LOCATION_PARKING";
    public static final String ACTION_NAME_STORAGE = "STORAGE";
    public static final String ACTION_NAME_STORAGE_FRONT = "STORAGE_FRONT";
    public static final String ACTION_NAME_STORAGE_REAR = "STORAGE_REAR";
    public static final String ACTION_NAME_CAMERA = "CAMERA";
    public static final String ACTION_NAME_CONNECT_PHONE_STATE = "SOS_ALARM";
    public static final String ACTION_NAME_CONNECT_PHONE_STATE_FLAG = "SOS_ALARM_FLAG";


    private HashMap<String, HashMap<String, Object>> callbackParams = null;

    public PermissionUtil(Activity activity, String[] permissions) {
        setActivity(activity);
        setTargetPermissions(permissions);
    }

    @Override
    public boolean execute(String serviceName, String actionName, JSONObject objParams, String callbackId) {
        // The base class always returns false, so this early return is never taken and the check
        // below always runs.
        boolean ret = super.execute(serviceName, actionName, objParams, callbackId);
        if (ret) {
            return true;
        }
        // check permission
        HashMap<String, Boolean> permissionStates = RuntimePermissionUtil.getStates(mActivity, targetPermissions);
        ArrayList<String> ungrantedList = new ArrayList<>();
        // targetPermissions must be non-null; the map from getStates has an entry for each of them
        // plus an extra "RESULT" key, which this loop does not read, so the unboxing never meets a
        // missing entry.
        for (String permisson : targetPermissions) {
            if (!permissionStates.get(permisson)) {
                ungrantedList.add(permisson);
            }
        }
        setUngrantedPermissions(ungrantedList);

        // A zero-length array means every permission was granted, and execution drops to the final
        // return true.
        if (ungrantedPermissions.length > 0) {
            //Save request parms
            HashMap<String, Object> callbackMap = new HashMap<>();
            callbackMap.put("serviceName", serviceName);
            callbackMap.put("actionName", actionName);
            callbackMap.put("objParams", objParams);
            callbackMap.put("callbackId", callbackId);
            // The key is fixed, so a second pending request stores over the first one's
            // parameters.
            RuntimePermissionUtil.setCallbackParam("PermissionUtil", callbackMap);

            // request permission
            ActivityCompat.requestPermissions(mActivity, ungrantedPermissions, REQUEST_CODE); // onRequestPermissionResult()
            // for permission request check
            for(int i=0; i<ungrantedPermissions.length; i++) {
                // The list is read and written back once per permission; the contains check keeps
                // each name once, so with two ungranted permissions of which one is already
                // listed, only the other is added.
                ArrayList<String> permissionList = SharedPreferenceUtil.getArraySharedPreference(mActivity, SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST);
                if(!permissionList.contains(ungrantedPermissions[i]))
                    permissionList.add(ungrantedPermissions[i]);
                SharedPreferenceUtil.putArraySharedPreference(mActivity, SharedPreferenceKeys.KEY_REQ_PERMISSION_LIST, permissionList);
            }
            return false;
        }

        return true;
    }
}
