/*
 * Wraps any object so it can be passed where a Parcelable is required, without writing it to the
 * parcel. Each construction records the new instance in a static field. CREATOR hands that
 * instance back, so unparceling yields whichever wrapper this process constructed last, not
 * necessarily the one that was written.
 */
package com.pritabex.dashcamconnected.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableObject implements Parcelable {
    private Object mData = null;
    /**
     * Shared by all instances, and each constructor call overwrites it.
     */
    private static ParcelableObject mThis = null;

    public ParcelableObject(Object data) {
        mData = data;
        mThis = this;
    }
    public Object getObject() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
    public static final Creator<ParcelableObject> CREATOR = new Creator<ParcelableObject>() {
        public ParcelableObject createFromParcel(Parcel in) {
            // nothing is read from the parcel; the most recently created instance is handed back
            return getLastInstance();
        }

        public ParcelableObject[] newArray(int size) {
            return new ParcelableObject[size];
        }
    };
    // 마지막 번째에 추가된 객체를 얻는다.
    static ParcelableObject getLastInstance() {
        return mThis;
    }
}
