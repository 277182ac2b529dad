/*
 * Fills a geofence zone row from three bound values and routes its two clicks to a listener. Each
 * setter sets its own bit in mDirtyFlags (zone 0x1, listener 0x2, address 0x4) and requests a
 * rebind; invalidateAll sets 0x8. executeBindings snapshots and clears the bits. It then updates
 * name and radius on a zone change or invalidate, the address text on an address change or
 * invalidate, and attaches click handlers only on invalidate. The click callbacks read mZone and
 * mListener at tap time.
 */
package com.pritabex.dashcamconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;

public class ListItemGeofenceZoneBindingImpl extends ListItemGeofenceZoneBinding implements com.pritabex.dashcamconnected.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the pin image is found by id, in slot 5. The root, the three texts and the delete
        // image are found by tag.
        sViewsWithIds.put(R.id.iv_zone_pin, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    public ListItemGeofenceZoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root, three text views, the delete image and the pin image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListItemGeofenceZoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is the delete image, 5 the pin, 2 the location text, 1 the name and 3 the radius.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.ivZoneDelete.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvZoneLocation.setTag(null);
        this.tvZoneName.setTag(null);
        this.tvZoneRadius.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.pritabex.dashcamconnected.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.pritabex.dashcamconnected.generated.callback.OnClickListener(this, 2);
        // The first pass started here attaches both click handlers and writes every text. Values
        // not yet set appear as null, and the radius appears as 0km.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so earlier pending bits are dropped. 0x8 alone still
                // passes every mask in executeBindings (0x9, 0x8 and 0xc).
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids are 4 for zone, 3 for listener and 1 for address. An unknown id returns
        // false, and a value of the wrong type fails its cast.
        if (4 == variableId) {
            setZone((com.pritabex.dashcamconnected.model.GeofenceZone) variable);
        }
        else if (3 == variableId) {
            setListener((com.pritabex.dashcamconnected.presentation.geofence.GeofenceZoneAdapter.GeofenceZoneListener) variable);
        }
        else if (1 == variableId) {
            setAddress((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setZone(@Nullable com.pritabex.dashcamconnected.model.GeofenceZone Zone) {
        this.mZone = Zone;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setListener(@Nullable com.pritabex.dashcamconnected.presentation.geofence.GeofenceZoneAdapter.GeofenceZoneListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // No mask in executeBindings includes 0x2, so a listener change rewrites no views. The
            // click handlers pick up the new listener on the next tap.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setAddress(@Nullable java.lang.String Address) {
        this.mAddress = Address;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pritabex.dashcamconnected.model.GeofenceZone zone = mZone;
        java.lang.String address = mAddress;
        java.lang.String zoneRadiusText = null;
        java.lang.String zoneName = null;
        int zoneRadiusKm = 0;

        // 0x9 means zone (0x1) or invalidate (0x8). For a zone with radiusKm 5 and name Home, the
        // row shows Home and 5km. With a null zone the radius stays 0 and the name null, giving
        // 0km.
        if ((dirtyFlags & 0x9L) != 0) {



                if (zone != null) {
                    // read zone.radiusKm
                    zoneRadiusKm = zone.getRadiusKm();
                    // read zone.name
                    zoneName = zone.getName();
                }


                // radius followed by the "km" unit
                zoneRadiusText = zoneRadiusKm + "km";
        }
        // Handlers are attached only on a full invalidate. They never need reattaching because
        // each one looks up mListener when tapped.
        if ((dirtyFlags & 0x8L) != 0) {

            this.ivZoneDelete.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
        // 0xc means address (0x4) or invalidate (0x8), so a zone change alone leaves the location
        // text untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvZoneLocation, address);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvZoneName, zoneName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvZoneRadius, zoneRadiusText);
        }
    }
    /**
     * sourceId 1 (row tap) calls onClick and 2 (delete tap) calls onDelete. Each receives the zone
     * current at tap time, which may be null. With no listener set, the tap is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // zone
        com.pritabex.dashcamconnected.model.GeofenceZone zone = mZone;
        // listener
        com.pritabex.dashcamconnected.presentation.geofence.GeofenceZoneAdapter.GeofenceZoneListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener != null
        boolean listenerJavaLangObjectNull1 = false;



        switch(sourceId) {
            case 1: {
                // listener
                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {


                    listener.onClick(zone);
                }
                break;
            }
            case 2: {
                // listener
                listenerJavaLangObjectNull1 = (listener) != (null);
                if (listenerJavaLangObjectNull1) {


                    listener.onDelete(zone);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): zone
        flag 1 (0x2L): listener
        flag 2 (0x4L): address
        flag 3 (0x8L): null
    flag mapping end*/
}
