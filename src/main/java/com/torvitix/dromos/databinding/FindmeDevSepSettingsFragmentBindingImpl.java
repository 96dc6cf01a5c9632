/*
 * Binds the views of a settings screen that holds a switch, a volume seek bar and a ringtone row.
 * The public constructor resolves each view by id into an array, and the private constructor hands
 * them to the base class as typed fields and then marks the binding dirty. Dirty state lives in
 * mDirtyFlags: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it,
 * each under the same lock. No view values are written during a rebind.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

public class FindmeDevSepSettingsFragmentBindingImpl extends FindmeDevSepSettingsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root view,
        // so the five ids take slots 1 to 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switchStatus, 1);
        sViewsWithIds.put(R.id.rlVolume, 2);
        sViewsWithIds.put(R.id.sbVolume, 3);
        sViewsWithIds.put(R.id.rlRingtoneSel, 4);
        sViewsWithIds.put(R.id.tvRingtoneName, 5);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public FindmeDevSepSettingsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 is the root plus the five mapped ids. If an id is added to sViewsWithIds,
        // this count has to grow with it, or the extra view has no slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FindmeDevSepSettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, which is why onFieldChange has nothing to
        // handle.
        super(bindingComponent, root, 0
            , (RelativeLayout) bindings[4]
            , (RelativeLayout) bindings[2]
            , (SeekBar) bindings[3]
            , (SwitchCompat) bindings[1]
            , (FontTextView) bindings[5]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, so the view keeps no leftover
        // layout tag.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind. It comes last, after every field has been assigned.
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
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Flags are read and zeroed inside the lock, so a concurrent invalidateAll either lands
        // before the reset or leaves a fresh flag for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
