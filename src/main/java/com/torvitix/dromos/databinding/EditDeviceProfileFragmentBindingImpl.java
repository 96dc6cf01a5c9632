/*
 * Binds a layout with no includes or observed fields. mapBindings fills a six-slot array from an
 * id table: slot 0 is the root LinearLayout, then ivProfilePic, ivTakePhoto, tilName, name and
 * btnRename in slots 1 to 5. The constructor passes those five views up. A one-bit dirty mask is
 * set by invalidateAll and cleared by executeBindings, which has no view work.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditDeviceProfileFragmentBindingImpl extends EditDeviceProfileFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivProfilePic, 1);
        sViewsWithIds.put(R.id.ivTakePhoto, 2);
        sViewsWithIds.put(R.id.tilName, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.btnRename, 5);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public EditDeviceProfileFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private EditDeviceProfileFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in the parent's order, not slot order: slots 5, 1, 2, 4, 3.
        super(bindingComponent, root, 0
            , (Button) bindings[5]
            , (CircleImageView) bindings[1]
            , (ImageView) bindings[2]
            , (FontEditText) bindings[4]
            , (TextInputLayout) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the inflation marker tag; setRootTag then links root to this binding for bind()
        // lookups.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so hasPendingBindings is true from here until
                // executeBindings clears it.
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
        // There are no observed fields, so no change report ever asks for a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the mask under the lock is all a pass does; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
