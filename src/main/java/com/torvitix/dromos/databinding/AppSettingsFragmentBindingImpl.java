/*
 * Binds app_settings_fragment: mapBindings fills an eight-slot array from a static table, and the
 * constructor reorders those slots into the parent's fields. Slot 0 is the root LinearLayout,
 * slots 1 and 2 are the two item_status_layout includes, and slots 3 to 7 are the views found by
 * id. The two included bindings are local fields 0 and 1; their change reports set dirty bits 0x1
 * and 0x2, while invalidateAll sets 0x4. Every pending-state, lifecycle and rebind call is
 * forwarded to both children, itemRingtoneDuration first.
 */
package com.torvitix.dromos.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

public class AppSettingsFragmentBindingImpl extends AppSettingsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Both includes hang off the root (slot 0); the first goes to slot 1 and the second to
        // slot 2.
        sIncludes.setIncludes(0
            , new String[] {"item_status_layout", "item_status_layout"}
            , new int[] {1, 2}
            , new int[] {com.torvitix.dromos.R.layout.item_status_layout,
                        com.torvitix.dromos.R.layout.item_status_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dndSwitch, 3);
        sViewsWithIds.put(R.id.llFaq, 4);
        sViewsWithIds.put(R.id.llPrivacyPolicy, 5);
        sViewsWithIds.put(R.id.llShareApp, 6);
        sViewsWithIds.put(R.id.tvVersion, 7);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public AppSettingsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AppSettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 local fields: itemRingtoneDuration is field 0 and itemContactUs is field 1,
        // matching onFieldChange.
        super(bindingComponent, root, 2
            , (SwitchCompat) bindings[3]
            , (ItemStatusLayoutBinding) bindings[2]
            , (ItemStatusLayoutBinding) bindings[1]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (FontTextView) bindings[7]
            );
        // Registers this binding as the container of both includes, so their rebind requests route
        // through here.
        setContainedBinding(this.itemRingtoneDuration);
        setContainedBinding(this.itemContactUs);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the mask with bit 0x4 alone; the child bits can be dropped because each
                // child is invalidated right after.
                mDirtyFlags = 0x4L;
        }
        itemRingtoneDuration.invalidateAll();
        itemContactUs.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work counts as pending here, because executeBindings runs both
        // children.
        if (itemRingtoneDuration.hasPendingBindings()) {
            return true;
        }
        if (itemContactUs.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        itemRingtoneDuration.setLifecycleOwner(lifecycleOwner);
        itemContactUs.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, when itemContactUs reports field 0, case 1 sets bit 0x2 and returns true,
        // which asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeItemRingtoneDuration((ItemStatusLayoutBinding) object, fieldId);
            case 1 :
                return onChangeItemContactUs((ItemStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemRingtoneDuration(ItemStatusLayoutBinding binding, int fieldId) {
        // Only field id 0, the catch-all change, marks the mask dirty; other ids return false and
        // request nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemContactUs(ItemStatusLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is read and cleared under the lock, and then the children run their own
            // pending bindings in order.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(itemRingtoneDuration);
        executeBindingsOn(itemContactUs);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemRingtoneDuration
        flag 1 (0x2L): itemContactUs
        flag 2 (0x4L): null
    flag mapping end*/
}
