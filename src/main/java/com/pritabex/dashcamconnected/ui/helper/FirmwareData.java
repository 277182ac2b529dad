/*
 * Holds a show flag, a status string and an identifier, and only the show flag can change after
 * construction; a null or empty status is stored as "-1", so getStatus never returns null or
 * empty.
 */
package com.pritabex.dashcamconnected.ui.helper;

import android.text.TextUtils;

public class FirmwareData {
    private boolean show;
    private String status;
    private String uuid;

    public FirmwareData(boolean show, String status, String uuid) {
        this.show = show;
        this.status = TextUtils.isEmpty(status) ? "-1" : status;
        this.uuid = uuid;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }
}
