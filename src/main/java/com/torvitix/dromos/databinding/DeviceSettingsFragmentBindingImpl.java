/*
 * Fills the device settings binding and keeps its three included status bindings in step with it.
 * The static tables describe a 22-slot array: slot 0 is the root, slot 1 a LinearLayout holding
 * three item_status_layout includes in slots 2–4, and slots 5–21 the views with ids. The private
 * constructor casts each slot into the superclass arguments. Dirty bits 0x1, 0x2 and 0x4 track the
 * includes and 0x8 the whole binding. invalidateAll, setLifecycleOwner and executeBindings pass
 * through to the three includes, and hasPendingBindings consults them after this binding's own
 * flags.
 */
package com.torvitix.dromos.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class DeviceSettingsFragmentBindingImpl extends DeviceSettingsFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 22 matches the slot count given to mapBindings, and setIncludes(1, ...) says the
        // includes sit inside slot 1. The tag names, slot numbers and layout ids are parallel
        // arrays read by index.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1
            , new String[] {"item_status_layout", "item_status_layout", "item_status_layout"}
            , new int[] {2, 3, 4}
            , new int[] {com.torvitix.dromos.R.layout.item_status_layout,
                        com.torvitix.dromos.R.layout.item_status_layout,
                        com.torvitix.dromos.R.layout.item_status_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_top, 5);
        sViewsWithIds.put(R.id.cvBuzz, 6);
        sViewsWithIds.put(R.id.rl_buzz, 7);
        sViewsWithIds.put(R.id.buzzCircleView, 8);
        sViewsWithIds.put(R.id.ivBuzz, 9);
        sViewsWithIds.put(R.id.tvBuzz, 10);
        sViewsWithIds.put(R.id.cvTakePhoto, 11);
        sViewsWithIds.put(R.id.ivTakePhoto, 12);
        sViewsWithIds.put(R.id.tvTakePhoto, 13);
        sViewsWithIds.put(R.id.ll_bottom, 14);
        sViewsWithIds.put(R.id.sv_settings, 15);
        sViewsWithIds.put(R.id.rlProfileEdit, 16);
        sViewsWithIds.put(R.id.ivProfile, 17);
        sViewsWithIds.put(R.id.tvDeviceName, 18);
        sViewsWithIds.put(R.id.ivEdit, 19);
        sViewsWithIds.put(R.id.llDisconnect, 20);
        sViewsWithIds.put(R.id.llDelete, 21);
    }
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final LinearLayout mboundView1;

    public DeviceSettingsFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DeviceSettingsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local fields watched, matching localFieldId 0–2 in onFieldChange.
        // Slot 3 goes to itemDeviceSep, slot 2 to itemFindMe and slot 4 to itemSos, following the
        // constructor's parameter order rather than slot order.
        super(bindingComponent, root, 3
            , (View) bindings[8]
            , (CardView) bindings[6]
            , (CardView) bindings[11]
            , (ItemStatusLayoutBinding) bindings[3]
            , (ItemStatusLayoutBinding) bindings[2]
            , (ItemStatusLayoutBinding) bindings[4]
            , (ImageView) bindings[9]
            , (ImageView) bindings[19]
            , (CircleImageView) bindings[17]
            , (ImageView) bindings[12]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[21]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[5]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[16]
            , (ScrollView) bindings[15]
            , (FontTextView) bindings[10]
            , (FontTextView) bindings[18]
            , (FontTextView) bindings[13]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1, the container of the three includes, is kept privately because the superclass
        // exposes no field for it.
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the bit for the binding as a whole; in this class the include bits are
                // set only by the onChange methods.
                mDirtyFlags = 0x8L;
        }
        // Included bindings are invalidated too, so a full refresh of this screen also refreshes
        // each status item.
        itemFindMe.invalidateAll();
        itemDeviceSep.invalidateAll();
        itemSos.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are checked first; after that, any include with pending work makes the whole
        // binding report pending, and the checks stop at the first true.
        if (itemFindMe.hasPendingBindings()) {
            return true;
        }
        if (itemDeviceSep.hasPendingBindings()) {
            return true;
        }
        if (itemSos.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each include gets the same owner as this binding, so their lifecycle-aware updates
        // follow this screen's owner.
        itemFindMe.setLifecycleOwner(lifecycleOwner);
        itemDeviceSep.setLifecycleOwner(lifecycleOwner);
        itemSos.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the include: 0 is itemSos, 1 itemFindMe and 2 itemDeviceSep. An
        // unknown id returns false and leaves the flags alone.
        switch (localFieldId) {
            case 0 :
                return onChangeItemSos((ItemStatusLayoutBinding) object, fieldId);
            case 1 :
                return onChangeItemFindMe((ItemStatusLayoutBinding) object, fieldId);
            case 2 :
                return onChangeItemDeviceSep((ItemStatusLayoutBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole included binding changed
    private boolean onChangeItemSos(ItemStatusLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // OR keeps bits already set: with flags at 0x2 after an itemFindMe change, an
                    // itemSos change makes them 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemFindMe(ItemStatusLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemDeviceSep(ItemStatusLayoutBinding binding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed in one locked step, so a change arriving during the bind
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each include is bound through executeBindingsOn, which runs its pending bindings as part
        // of this pass.
        executeBindingsOn(itemFindMe);
        executeBindingsOn(itemDeviceSep);
        executeBindingsOn(itemSos);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): itemSos
        flag 1 (0x2L): itemFindMe
        flag 2 (0x4L): itemDeviceSep
        flag 3 (0x8L): null
    flag mapping end*/
}
