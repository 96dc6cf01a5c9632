/*
 * Binds the contact-us screen's views. A static table maps eight view ids to slots 1–8 of a
 * nine-slot array, which mapBindings fills from the inflated tree with the root in slot 0. The
 * private constructor then casts each slot into the superclass fields. The layout has no variables
 * or observed fields, so the dirty-flag methods only track whether a rebind is pending, and
 * executeBindings just clears that state.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontButton;
import com.torvitix.dromos.utils.ui.FontEditText;

public class ContactUsFragmentBindingImpl extends ContactUsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the indexes cast in the private constructor. For example,
        // rbComplaint is put at 4, so bindings[4] is the one cast to RadioButton for it; changing
        // a number here needs the matching cast changed too.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sv_settings, 1);
        sViewsWithIds.put(R.id.rgContactUs, 2);
        sViewsWithIds.put(R.id.rbFeedback, 3);
        sViewsWithIds.put(R.id.rbComplaint, 4);
        sViewsWithIds.put(R.id.rbSuggestions, 5);
        sViewsWithIds.put(R.id.tilContactUsMessage, 6);
        sViewsWithIds.put(R.id.etContactUsMessage, 7);
        sViewsWithIds.put(R.id.btnSubmit, 8);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public ContactUsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count: the root plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ContactUsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FontButton) bindings[8]
            , (FontEditText) bindings[7]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[5]
            , (RadioGroup) bindings[2]
            , (ScrollView) bindings[1]
            , (TextInputLayout) bindings[6]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's plain tag, then setRootTag attaches this binding to the root view;
        // invalidateAll comes last so the first bind is scheduled only once every field is
        // assigned.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the initial all-ones value, leaving the single bit 0x1
                // set so hasPendingBindings reports true until executeBindings runs.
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
