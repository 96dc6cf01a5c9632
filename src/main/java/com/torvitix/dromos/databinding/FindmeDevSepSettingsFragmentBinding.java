/*
 * Gives typed access to the views of findme_dev_sep_settings_fragment: two RelativeLayout rows, a
 * SeekBar, a SwitchCompat and a FontTextView. Static factories inflate the layout or wrap an
 * existing view. They use DataBindingUtil's default component when none is given and cast the
 * single data binding result to this type.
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

/**
 * Binding for findme_dev_sep_settings_fragment.
 */
public abstract class FindmeDevSepSettingsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlRingtoneSel;
  @NonNull
  public final RelativeLayout rlVolume;
  /**
   * This is a plain SeekBar; this binding sets neither its range nor a listener.
   */
  @NonNull
  public final SeekBar sbVolume;
  /**
   * This is the support library's SwitchCompat, not the framework Switch.
   */
  @NonNull
  public final SwitchCompat switchStatus;
  @NonNull
  public final FontTextView tvRingtoneName;
  /**
   * Parameters follow alphabetical field order, and a subclass must pass views in exactly this
   * order.
   */
  protected FindmeDevSepSettingsFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rlRingtoneSel, RelativeLayout rlVolume,
      SeekBar sbVolume, SwitchCompat switchStatus, FontTextView tvRingtoneName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlRingtoneSel = rlRingtoneSel;
    this.rlVolume = rlVolume;
    this.sbVolume = sbVolume;
    this.switchStatus = switchStatus;
    this.tvRingtoneName = tvRingtoneName;
  }
  @NonNull
  public static FindmeDevSepSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FindmeDevSepSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, with a null parent and no attachment, so the caller adds the root to a
    // container.
    return (FindmeDevSepSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.findme_dev_sep_settings_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static FindmeDevSepSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FindmeDevSepSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FindmeDevSepSettingsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.findme_dev_sep_settings_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * The view must come from findme_dev_sep_settings_fragment, because the result is cast to this
   * type.
   */
  public static FindmeDevSepSettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static FindmeDevSepSettingsFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FindmeDevSepSettingsFragmentBinding)bind(bindingComponent, view, R.layout.findme_dev_sep_settings_fragment);
  }
}
