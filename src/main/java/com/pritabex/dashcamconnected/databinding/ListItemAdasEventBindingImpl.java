/*
 * Keeps the ADAS row's three views in step with its item through a dirty-flag bitmask. setItem
 * stores the item, sets bit 0x1 and asks for a rebind; invalidateAll sets bit 0x2. executeBindings
 * later takes and clears the flags under the same lock and, if either bit was set, copies the
 * item's icon resource, time and message into the views. The constructor maps the layout's four
 * tagged views, clears their tags and ends with invalidateAll, so the first pass runs even when no
 * item has been set.
 */
package com.pritabex.dashcamconnected.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Copies the item's icon, time and message into the row's three views.
 */
public class ListItemAdasEventBindingImpl extends ListItemAdasEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ListItemAdasEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root 0, icon 1, time 2, message 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemAdasEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The super constructor takes icon, message, then time, so slot 3 goes to the message view
        // and slot 2 to the time view. The 0 means no observable fields, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tags that were used during view mapping. setRootTag then stores this binding
        // on the root view.
        this.ivAdasEventIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvAdasEventMessage.setTag(null);
        this.tvAdasEventTime.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending item bit is replaced. Both bits fall
                // inside executeBindings' 0x3 mask, so the views are rewritten either way.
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
        // 2 is the id this binding uses for item, the same id that setItem notifies. Any other id
        // returns false and changes nothing.
        if (2 == variableId) {
            setItem((com.pritabex.dashcamconnected.ui.data.AdasEventPagerItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.pritabex.dashcamconnected.ui.data.AdasEventPagerItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Because the flags are cleared inside the lock, a setItem that arrives while the
            // views are being written sets its bit again and gets another pass.
            mDirtyFlags = 0;
        }
        java.lang.String itemMessage = null;
        com.pritabex.dashcamconnected.ui.data.AdasEventPagerItem item = mItem;
        int itemIconImageRes = 0;
        java.lang.String itemTime = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null item, the views get resource 0 and null texts.
                if (item != null) {
                    // read item.message
                    itemMessage = item.getMessage();
                    // read item.iconImageRes
                    itemIconImageRes = item.getIconImageRes();
                    // read item.time
                    itemTime = item.getTime();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.ivAdasEventIcon.setImageResource(itemIconImageRes);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAdasEventMessage, itemMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAdasEventTime, itemTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
