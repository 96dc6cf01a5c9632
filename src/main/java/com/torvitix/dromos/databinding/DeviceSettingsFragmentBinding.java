/*
 * Declares the public handles for the device settings screen and the static ways to obtain them.
 * Plain views are stored directly, while the three ItemStatusLayoutBinding parameters are nested
 * bindings for included layouts, registered with setContainedBinding so this binding contains
 * them. The inflate overloads default the component to DataBindingUtil.getDefaultComponent() and,
 * in the short forms, use a null parent without attaching. bind wraps a view already inflated from
 * device_settings_fragment.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class DeviceSettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final View buzzCircleView;
  @NonNull
  public final CardView cvBuzz;
  @NonNull
  public final CardView cvTakePhoto;
  /**
   * A nested binding for an included item_status_layout; its own fields hold the included views,
   * and this parent drives its rebinds.
   */
  @NonNull
  public final ItemStatusLayoutBinding itemDeviceSep;
  @NonNull
  public final ItemStatusLayoutBinding itemFindMe;
  @NonNull
  public final ItemStatusLayoutBinding itemSos;
  @NonNull
  public final ImageView ivBuzz;
  @NonNull
  public final ImageView ivEdit;
  @NonNull
  public final CircleImageView ivProfile;
  @NonNull
  public final ImageView ivTakePhoto;
  @NonNull
  public final LinearLayout llBottom;
  @NonNull
  public final LinearLayout llDelete;
  @NonNull
  public final LinearLayout llDisconnect;
  @NonNull
  public final LinearLayout llTop;
  @NonNull
  public final RelativeLayout rlBuzz;
  @NonNull
  public final RelativeLayout rlProfileEdit;
  @NonNull
  public final ScrollView svSettings;
  @NonNull
  public final FontTextView tvBuzz;
  @NonNull
  public final FontTextView tvDeviceName;
  @NonNull
  public final FontTextView tvTakePhoto;
  /**
   * Argument order is fixed and must match what the subclass passes. _localFieldCount is 3 in the
   * shown implementation, one per included binding.
   */
  protected DeviceSettingsFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, View buzzCircleView, CardView cvBuzz, CardView cvTakePhoto,
      ItemStatusLayoutBinding itemDeviceSep, ItemStatusLayoutBinding itemFindMe,
      ItemStatusLayoutBinding itemSos, ImageView ivBuzz, ImageView ivEdit, CircleImageView ivProfile,
      ImageView ivTakePhoto, LinearLayout llBottom, LinearLayout llDelete,
      LinearLayout llDisconnect, LinearLayout llTop, RelativeLayout rlBuzz,
      RelativeLayout rlProfileEdit, ScrollView svSettings, FontTextView tvBuzz,
      FontTextView tvDeviceName, FontTextView tvTakePhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buzzCircleView = buzzCircleView;
    this.cvBuzz = cvBuzz;
    this.cvTakePhoto = cvTakePhoto;
    this.itemDeviceSep = itemDeviceSep;
    // Marks this binding as the container of the included one, so a rebind the nested binding
    // requests is routed to this parent, which then runs it from its own executeBindings.
    setContainedBinding(this.itemDeviceSep);
    this.itemFindMe = itemFindMe;
    setContainedBinding(this.itemFindMe);
    this.itemSos = itemSos;
    setContainedBinding(this.itemSos);
    this.ivBuzz = ivBuzz;
    this.ivEdit = ivEdit;
    this.ivProfile = ivProfile;
    this.ivTakePhoto = ivTakePhoto;
    this.llBottom = llBottom;
    this.llDelete = llDelete;
    this.llDisconnect = llDisconnect;
    this.llTop = llTop;
    this.rlBuzz = rlBuzz;
    this.rlProfileEdit = rlProfileEdit;
    this.svSettings = svSettings;
    this.tvBuzz = tvBuzz;
    this.tvDeviceName = tvDeviceName;
    this.tvTakePhoto = tvTakePhoto;
  }
  @NonNull
  public static DeviceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: default component, no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DeviceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false, the root's XML layout params are not resolved
    // against any parent, and the caller attaches the view.
    return (DeviceSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.device_settings_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static DeviceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DeviceSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (DeviceSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.device_settings_fragment, root, attachToRoot, bindingComponent);
  }
  public static DeviceSettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static DeviceSettingsFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells bind which binding class to build for the view; the cast to this type
    // holds only when the view came from device_settings_fragment.
    return (DeviceSettingsFragmentBinding)bind(bindingComponent, view, R.layout.device_settings_fragment);
  }
}
