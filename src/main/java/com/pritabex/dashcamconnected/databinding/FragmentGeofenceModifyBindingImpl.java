/*
 * Binds fragment_geofence_modify, which has no variables. The constructor maps the root, the back
 * icon and the included editor into three slots, and the editor's root is wrapped by
 * IncludeGeofenceZoneEditorBinding.bind. The dirty flags start all set; invalidateAll narrows them
 * to one bit and schedules executeBindings, which only clears them.
 */
package com.pritabex.dashcamconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;

/**
 * fragment_geofence_modify binds no variables: the back icon and the included editor are found by id.
 */
public class FragmentGeofenceModifyBindingImpl extends FragmentGeofenceModifyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // These slot numbers index the bindings array that the constructor reads.
        sViewsWithIds.put(R.id.iv_geofence_modify_back, 1);
        sViewsWithIds.put(R.id.layout_geofence_zone_editor, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentGeofenceModifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 3 slots: 0 holds the root, 1 the back icon and 2 the editor include.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentGeofenceModifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The editor field is built from slot 2 only when mapBindings found that view; otherwise
        // null is passed.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (bindings[2] != null) ? com.pritabex.dashcamconnected.databinding.IncludeGeofenceZoneEditorBinding.bind((android.view.View) bindings[2]) : null
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the tag drops the layout marker, and setRootTag records this binding on the
        // root for DataBindingUtil.getBinding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This returns true from construction until the first executeBindings, because the flags
        // stay non-zero until then.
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags under the lock keeps an invalidateAll from another thread from being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
