/*
 * Declares the view handles for the device profile edit layout (a rename button, a profile
 * picture, a take-photo image, a name field and a TextInputLayout) plus the static factories for
 * that layout. The inflate overloads end in DataBindingUtil.inflate with
 * R.layout.edit_device_profile_fragment, defaulting the component and, in the shortest form, using
 * no parent. bind wraps a view inflated from the same layout.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontEditText;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class EditDeviceProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRename;
  @NonNull
  public final CircleImageView ivProfilePic;
  @NonNull
  public final ImageView ivTakePhoto;
  @NonNull
  public final FontEditText name;
  @NonNull
  public final TextInputLayout tilName;
  /**
   * No nested binding is held here, so unlike the settings binding no setContainedBinding call is
   * made. Subclasses supply views in exactly this parameter order.
   */
  protected EditDeviceProfileFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnRename, CircleImageView ivProfilePic, ImageView ivTakePhoto,
      FontEditText name, TextInputLayout tilName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRename = btnRename;
    this.ivProfilePic = ivProfilePic;
    this.ivTakePhoto = ivTakePhoto;
    this.name = name;
    this.tilName = tilName;
  }
  @NonNull
  public static EditDeviceProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: default component, no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static EditDeviceProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (EditDeviceProfileFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.edit_device_profile_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static EditDeviceProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; passing attachToRoot true with a null root still
    // returns an unattached tree, since there is nothing to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static EditDeviceProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (EditDeviceProfileFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.edit_device_profile_fragment, root, attachToRoot, bindingComponent);
  }
  public static EditDeviceProfileFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static EditDeviceProfileFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects which binding bind builds, and the cast holds only for views from
    // edit_device_profile_fragment.
    return (EditDeviceProfileFragmentBinding)bind(bindingComponent, view, R.layout.edit_device_profile_fragment);
  }
}
