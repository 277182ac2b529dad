/*
 * Base class that holds the activity and the requested and ungranted permission arrays that
 * subclasses fill in. Its execute goes through isHandled and so always returns false, which
 * subclasses read as "carry on with the permission check".
 */
package com.pritabex.dashcamconnected.util;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONObject;

abstract public class PermissionManagerBase {
    protected Activity mActivity;
    protected String[] targetPermissions = null;
    protected String[] ungrantedPermissions = null;


    public PermissionManagerBase() {
    }

    /**
     * set activity
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The parameters are ignored here; the result is always false, so an overriding execute always
     * goes on past its call to super.
     */
    public boolean execute(String serviceName, String actionName, JSONObject objParams, String callbackId) {
        return isHandled();
    }

    /**
     * check perform action
     *
     * @return always false
     */
    private boolean isHandled() {
        return false;
    }

    /**
     * set target permissions
     */
    protected void setTargetPermissions(String[] permissions) {
        targetPermissions = permissions;
    }

    /**
     * set ungranted permissions array
     */
    protected void setUngrantedPermissions(String[] permissions) {
        ungrantedPermissions = permissions;
    }

    /**
     * set ungranted permissions from a list
     */
    protected void setUngrantedPermissions(ArrayList<String> ungrantedList) {
        // A new array sized to the list replaces any previous one; an empty list gives a
        // zero-length array, not null, so callers can test length directly.
        int size = ungrantedList.size();
        ungrantedList.toArray(ungrantedPermissions = new String[size]);
    }
}
