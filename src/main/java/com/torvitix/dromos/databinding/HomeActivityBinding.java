/*
 * Gives typed access to the home screen layout. It exposes the toolbar and the binding of the
 * included main content, and offers static helpers that either inflate home_activity or attach to
 * a view already inflated from it. Every inflate overload ends in DataBindingUtil.inflate with the
 * layout id, and every bind overload ends in the base class bind with that same id. Overloads
 * without a component supply DataBindingUtil.getDefaultComponent().
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvitix.dromos.R;

/**
 * Binding for home_activity.
 */
public abstract class HomeActivityBinding extends ViewDataBinding {
  /**
   * A nested binding for the included layout rather than a plain view, so the included views are
   * reached through its own fields.
   */
  @NonNull
  public final ContentMainBinding contentMain;
  @NonNull
  public final Toolbar toolbar;
  protected HomeActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ContentMainBinding contentMain, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentMain = contentMain;
    this.toolbar = toolbar;
  }
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned root is attached to no container and the
    // caller must add it.
    return (HomeActivityBinding)DataBindingUtil.inflate(inflater, R.layout.home_activity, null, false, bindingComponent);
  }
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When root is given and attachToRoot is false, root only supplies layout parameters. When
    // attachToRoot is true, the layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (HomeActivityBinding)DataBindingUtil.inflate(inflater, R.layout.home_activity, root, attachToRoot, bindingComponent);
  }
  /**
   * Wraps an existing view instead of inflating a new one.
   */
  public static HomeActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static HomeActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view's root was inflated from home_activity.
    return (HomeActivityBinding)bind(bindingComponent, view, R.layout.home_activity);
  }
}
