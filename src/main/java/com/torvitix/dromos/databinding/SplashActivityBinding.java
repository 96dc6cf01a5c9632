/*
 * Gives typed access to the splash layout, which exposes no child views, so the binding is only a
 * handle on the inflated root. Every inflate overload ends in DataBindingUtil.inflate with
 * splash_activity, and every bind overload ends in the base bind with the same id, using the
 * default component when none is passed.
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

import com.torvitix.dromos.R;

/**
 * Binding for splash_activity.
 */
public abstract class SplashActivityBinding extends ViewDataBinding {
  /**
   * Takes only the component, root and local field count, since the layout exposes no views.
   */
  protected SplashActivityBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Null parent and false: the root is returned detached.
    return (SplashActivityBinding)DataBindingUtil.inflate(inflater, R.layout.splash_activity, null, false, bindingComponent);
  }
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with false only lends layout parameters; with true, the layout is added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static SplashActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (SplashActivityBinding)DataBindingUtil.inflate(inflater, R.layout.splash_activity, root, attachToRoot, bindingComponent);
  }
  /**
   * Attaches to an existing view instead of inflating one.
   */
  public static SplashActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static SplashActivityBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from splash_activity.
    return (SplashActivityBinding)bind(bindingComponent, view, R.layout.splash_activity);
  }
}
