/*
 * Gives a typed handle on a status row made of a title text and a status text inside a relative
 * container. Every inflate overload ends in DataBindingUtil.inflate with item_status_layout, and
 * every bind overload ends in the base bind with the same id, with the default component filled in
 * where none is given. The fields are final and set once in the constructor, so they can be read
 * at any time after creation.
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
import android.widget.RelativeLayout;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontTextView;

/**
 * Binding for item_status_layout.
 */
public abstract class ItemStatusLayoutBinding extends ViewDataBinding {
  /**
   * This is the row's root view itself, taken from slot 0 of the bindings array, not a child of
   * it.
   */
  @NonNull
  public final RelativeLayout rlParentItem;
  @NonNull
  public final FontTextView tvStatus;
  /**
   * Holds the row's title text, separate from the status value shown in tvStatus.
   */
  @NonNull
  public final FontTextView tvTitle;
  protected ItemStatusLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rlParentItem, FontTextView tvStatus,
      FontTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlParentItem = rlParentItem;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }
  @NonNull
  public static ItemStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The row is not added to any parent here; the caller attaches it.
    return (ItemStatusLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_status_layout, null, false, bindingComponent);
  }
  @NonNull
  public static ItemStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with false keeps its layout parameters without adding the row, which suits
    // views handed to a container that attaches them itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemStatusLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_status_layout, root, attachToRoot, bindingComponent);
  }
  public static ItemStatusLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The cast assumes the view was inflated from item_status_layout.
   */
  public static ItemStatusLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemStatusLayoutBinding)bind(bindingComponent, view, R.layout.item_status_layout);
  }
}
