/*
 * Binds fragment_geofence_main, a layout with no bound variables. The constructor maps the root
 * and fifteen views with ids into a sixteen-slot array and passes them to the parent fields; the
 * included title is wrapped in its own CommonTitleBinding. With nothing to observe, the dirty-flag
 * cycle runs once. invalidateAll sets one bit and requestRebind schedules executeBindings, which
 * clears that bit without touching any view. hasPendingBindings reports true only in that gap.
 */
package com.pritabex.dashcamconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;

/**
 * fragment_geofence_main binds no variables; every view is found by id.
 */
public class FragmentGeofenceMainBindingImpl extends FragmentGeofenceMainBinding  {

    /**
     * No include is mapped through this table; the title include is bound from slot 1 in the
     * constructor instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; a view that is absent from the layout
     * leaves its slot null.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots follow the order of the views in the layout; the included title is slot 1.
        sViewsWithIds.put(R.id.layout_geofence_title, 1);
        sViewsWithIds.put(R.id.cl_geofence_help_popup, 2);
        sViewsWithIds.put(R.id.cl_geofence_register_btn, 3);
        sViewsWithIds.put(R.id.group_geofence_zone_empty, 4);
        sViewsWithIds.put(R.id.iv_geofence_zone_empty, 5);
        sViewsWithIds.put(R.id.rv_geofence_zone_list, 6);
        sViewsWithIds.put(R.id.tv_geofence_help_info, 7);
        sViewsWithIds.put(R.id.tv_geofence_help_oval1, 8);
        sViewsWithIds.put(R.id.tv_geofence_help_oval2, 9);
        sViewsWithIds.put(R.id.tv_geofence_help_oval3, 10);
        sViewsWithIds.put(R.id.tv_geofence_help_text1, 11);
        sViewsWithIds.put(R.id.tv_geofence_help_text2, 12);
        sViewsWithIds.put(R.id.tv_geofence_help_text3, 13);
        sViewsWithIds.put(R.id.tv_geofence_register_btn, 14);
        sViewsWithIds.put(R.id.tv_geofence_zone_empty, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentGeofenceMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 16 slots: slot 0 holds the root ConstraintLayout, and slots 1 to 15
        // hold the ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentGeofenceMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable local fields. Each cast matches its slot number, so
        // reordering the table without reordering these casts would cast the wrong view.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (bindings[1] != null) ? com.pritabex.dashcamconnected.databinding.CommonTitleBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            );
        // Clearing the root's tag drops the layout marker that mapBindings read, and setRootTag
        // then records this binding on the root so that DataBindingUtil.getBinding finds it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for a full rebind; it replaces the all-ones
                // start value.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are taken and zeroed under the lock so that a concurrent invalidateAll is not
        // lost; no view depends on them.
        long dirtyFlags = 0;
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
