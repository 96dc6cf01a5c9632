/*
 * Declares the view handles for the device list layout (a floating action button, a RecyclerView
 * and an empty-state text view) and the static entry points that produce a binding for that
 * layout. Each inflate overload without a component falls back to
 * DataBindingUtil.getDefaultComponent(). The short inflate passes a null parent with attach false,
 * so the caller must add the returned root to a hierarchy itself. bind wraps an already-inflated
 * view instead of inflating.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

public abstract class DeviceListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fab;
  @NonNull
  public final RecyclerView rvDeviceList;
  @NonNull
  public final FontTextView tvRvEmpty;
  /**
   * Subclasses pass the views they located. _localFieldCount tells the base class how many
   * observable fields it tracks, which is 0 for this layout's implementation.
   */
  protected DeviceListFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FloatingActionButton fab, RecyclerView rvDeviceList,
      FontTextView tvRvEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.rvDeviceList = rvDeviceList;
    this.tvRvEmpty = tvRvEmpty;
  }
  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return (DeviceListFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.device_list_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static DeviceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (DeviceListFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.device_list_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * The cast assumes the view was inflated from device_list_fragment, since bind resolves the
   * binding by that layout id.
   */
  public static DeviceListFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static DeviceListFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (DeviceListFragmentBinding)bind(bindingComponent, view, R.layout.device_list_fragment);
  }
}
