/*
 * Binds a GeofenceHistoryItem to a row by copying its message and event time into two text views.
 * setItem and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits under the object lock, then writes the texts when bit 0 (item)
 * or bit 1 (full invalidate) is set. The two image views are only looked up by id and get no bound
 * values here.
 */
package com.pritabex.dashcamconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;

public class ListItemGeofenceHistoryBindingImpl extends ListItemGeofenceHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Maps view ids to slots in the array that mapBindings fills: slots 3 and 4 hold the two
        // image views. The other slots are found through view tags, which the constructor then
        // clears with setTag(null).
        sViewsWithIds.put(R.id.iv_checkbox_geofence_history, 3);
        sViewsWithIds.put(R.id.iv_geofence_history_type, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemGeofenceHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: the root, two text views and two image views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemGeofenceHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 4 are the image views, 1 is the message text and 2 is the time text. A local
        // field count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvGeofenceHistoryMessage.setTag(null);
        this.tvGeofenceHistoryTime.setTag(null);
        setRootTag(root);
        // Sets the invalidate bit, so the first binding pass writes both texts even before setItem
        // runs. Those texts are null while no item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the flags instead of ORing them, so a pending item bit is folded into
                // the full invalidate. 0x2 still passes the 0x3 mask, so every write happens.
                mDirtyFlags = 0x2L;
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
        // 2 is the id of the item variable. Any other id returns false, which tells the caller
        // this binding does not accept it. A value of the wrong type fails the cast.
        if (2 == variableId) {
            setItem((com.pritabex.dashcamconnected.presentation.alert.GeofenceHistoryItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.pritabex.dashcamconnected.presentation.alert.GeofenceHistoryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The field is assigned before the flag is set and the rebind requested, so
        // executeBindings, which reads mItem after clearing the flags, sees the new value.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setItem arriving during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMessage = null;
        com.pritabex.dashcamconnected.presentation.alert.GeofenceHistoryItem item = mItem;
        java.lang.String itemEventTime = null;

        // 0x3 covers bit 0 (item changed) and bit 1 (invalidateAll). For example, after setItem
        // the snapshot is 0x1, and 0x1 & 0x3 is nonzero, so both texts are rewritten.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item both strings stay null and both text views receive null.
                if (item != null) {
                    // read item.message
                    itemMessage = item.getMessage();
                    // read item.eventTime
                    itemEventTime = item.getEventTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGeofenceHistoryMessage, itemMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGeofenceHistoryTime, itemEventTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
