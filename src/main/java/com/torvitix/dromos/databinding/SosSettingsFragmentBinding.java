/*
 * Gives typed access to an emergency settings screen: an on/off switch, a contact number field
 * wrapped in a TextInputLayout, a contact image and a message text. Every inflate overload ends in
 * DataBindingUtil.inflate with sos_settings_fragment, and every bind overload ends in the base
 * bind with that id, with DataBindingUtil.getDefaultComponent() supplied where no component is
 * passed. The five final fields are set once in the constructor, in alphabetical order of their
 * names.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontEditText;
import com.torvitix.dromos.utils.ui.FontTextView;

/**
 * Binding for sos_settings_fragment.
 */
public abstract class SosSettingsFragmentBinding extends ViewDataBinding {
  /**
   * The editable number field; its wrapper is tilContactNumber below.
   */
  @NonNull
  public final FontEditText etContactNumber;
  @NonNull
  public final ImageView ivContact;
  @NonNull
  public final SwitchCompat switchStatus;
  /**
   * Wraps etContactNumber and is a separate view from it, so a hint or error set here applies
   * around the field.
   */
  @NonNull
  public final TextInputLayout tilContactNumber;
  @NonNull
  public final FontTextView tvEmergencyMsg;
  protected SosSettingsFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FontEditText etContactNumber, ImageView ivContact,
      SwitchCompat switchStatus, TextInputLayout tilContactNumber, FontTextView tvEmergencyMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContactNumber = etContactNumber;
    this.ivContact = ivContact;
    this.switchStatus = switchStatus;
    this.tilContactNumber = tilContactNumber;
    this.tvEmergencyMsg = tvEmergencyMsg;
  }
  @NonNull
  public static SosSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SosSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and false: the root comes back detached, for the caller to place.
    return (SosSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.sos_settings_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static SosSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout parameters; with true,
    // the layout is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SosSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (SosSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.sos_settings_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * Wraps an existing view; no new layout is inflated.
   */
  public static SosSettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static SosSettingsFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from sos_settings_fragment.
    return (SosSettingsFragmentBinding)bind(bindingComponent, view, R.layout.sos_settings_fragment);
  }
}
