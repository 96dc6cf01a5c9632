/*
 * Gives typed access to a scanning screen whose only exposed view is an image, named ivScanGif.
 * Every inflate overload ends in DataBindingUtil.inflate with scan_devices_fragment, and every
 * bind overload ends in the base bind with that id, using the default component when none is
 * passed.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvitix.dromos.R;

/**
 * Binding for scan_devices_fragment.
 */
public abstract class ScanDevicesFragmentBinding extends ViewDataBinding {
  /**
   * The one exposed child view; the root is kept by the implementation class.
   */
  @NonNull
  public final ImageView ivScanGif;
  protected ScanDevicesFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivScanGif) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivScanGif = ivScanGif;
  }
  @NonNull
  public static ScanDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ScanDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and false: the root comes back detached, for the caller to attach.
    return (ScanDevicesFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.scan_devices_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static ScanDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot true the layout is added to that parent; with false the
    // parent only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ScanDevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ScanDevicesFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.scan_devices_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * Binds to a view that already exists rather than inflating a new one.
   */
  public static ScanDevicesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ScanDevicesFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from scan_devices_fragment.
    return (ScanDevicesFragmentBinding)bind(bindingComponent, view, R.layout.scan_devices_fragment);
  }
}
