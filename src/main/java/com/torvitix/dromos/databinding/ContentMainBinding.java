/*
 * Gives typed access to content_main, which app_settings_activity includes: its FrameLayout
 * container and a RelativeLayout exposed as contentMain. Static factories inflate the layout
 * standalone or wrap an existing view, using DataBindingUtil's default component when none is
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.torvitix.dromos.R;

/**
 * Binding for content_main.
 */
public abstract class ContentMainBinding extends ViewDataBinding {
  /**
   * From the activity binding this is reached as contentMain.container.
   */
  @NonNull
  public final FrameLayout container;
  /**
   * This has the same name as the including binding's field, so from AppSettingsActivityBinding,
   * contentMain.contentMain is this RelativeLayout.
   */
  @NonNull
  public final RelativeLayout contentMain;
  protected ContentMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, RelativeLayout contentMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.contentMain = contentMain;
  }
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached with a null parent, for when content_main is inflated on its own rather
    // than included.
    return (ContentMainBinding)DataBindingUtil.inflate(inflater, R.layout.content_main, null, false, bindingComponent);
  }
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ContentMainBinding)DataBindingUtil.inflate(inflater, R.layout.content_main, root, attachToRoot, bindingComponent);
  }
  /**
   * The view must come from content_main, because the result is cast to this type.
   */
  public static ContentMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ContentMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ContentMainBinding)bind(bindingComponent, view, R.layout.content_main);
  }
}
