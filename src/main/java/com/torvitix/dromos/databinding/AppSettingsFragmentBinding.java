/*
 * Gives typed access to the views of app_settings_fragment: a SwitchCompat, three LinearLayout
 * rows, a FontTextView and the bindings of two included item_status_layout copies. Static
 * factories inflate the layout or wrap an existing view. When no component is given they fill in
 * DataBindingUtil's default one, and they cast the single data binding result to this type.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

/**
 * Binding for app_settings_fragment.
 */
public abstract class AppSettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat dndSwitch;
  /**
   * This is the binding of an included item_status_layout, not a View; both include fields share
   * that type, so their inner fields have the same names.
   */
  @NonNull
  public final ItemStatusLayoutBinding itemContactUs;
  @NonNull
  public final ItemStatusLayoutBinding itemRingtoneDuration;
  @NonNull
  public final LinearLayout llFaq;
  @NonNull
  public final LinearLayout llPrivacyPolicy;
  @NonNull
  public final LinearLayout llShareApp;
  @NonNull
  public final FontTextView tvVersion;
  /**
   * Parameters follow alphabetical field order, and the concrete subclass maps its slot array onto
   * that order, which differs from the slot numbering.
   */
  protected AppSettingsFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat dndSwitch, ItemStatusLayoutBinding itemContactUs,
      ItemStatusLayoutBinding itemRingtoneDuration, LinearLayout llFaq,
      LinearLayout llPrivacyPolicy, LinearLayout llShareApp, FontTextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dndSwitch = dndSwitch;
    this.itemContactUs = itemContactUs;
    this.itemRingtoneDuration = itemRingtoneDuration;
    this.llFaq = llFaq;
    this.llPrivacyPolicy = llPrivacyPolicy;
    this.llShareApp = llShareApp;
    this.tvVersion = tvVersion;
  }
  @NonNull
  public static AppSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached with no parent, so the caller must add the root to a container itself.
    return (AppSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.app_settings_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static AppSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.app_settings_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * The view must have been inflated from app_settings_fragment, because the result is cast to
   * this type.
   */
  public static AppSettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static AppSettingsFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppSettingsFragmentBinding)bind(bindingComponent, view, R.layout.app_settings_fragment);
  }
}
