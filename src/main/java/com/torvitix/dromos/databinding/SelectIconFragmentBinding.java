/*
 * Gives typed access to the icon selection screen, whose one exposed view is a RecyclerView grid.
 * Every inflate overload ends in DataBindingUtil.inflate with select_icon_fragment, and every bind
 * overload ends in the base bind with the same id, with the default component filled in where none
 * is given.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvitix.dromos.R;

/**
 * Binding for select_icon_fragment.
 */
public abstract class SelectIconFragmentBinding extends ViewDataBinding {
  /**
   * The only exposed child; its adapter and layout manager are not set here.
   */
  @NonNull
  public final RecyclerView rvSelectIconGrid;
  protected SelectIconFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvSelectIconGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvSelectIconGrid = rvSelectIconGrid;
  }
  @NonNull
  public static SelectIconFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SelectIconFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and false: the returned root is detached, and the caller places it.
    return (SelectIconFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.select_icon_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static SelectIconFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout parameters; with true,
    // the layout is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SelectIconFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (SelectIconFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.select_icon_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * Attaches to an already inflated view instead of creating a new one.
   */
  public static SelectIconFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static SelectIconFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from select_icon_fragment.
    return (SelectIconFragmentBinding)bind(bindingComponent, view, R.layout.select_icon_fragment);
  }
}
