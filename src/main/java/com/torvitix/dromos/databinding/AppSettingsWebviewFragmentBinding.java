/*
 * Gives typed access to app_settings_webview_fragment, whose only exposed view is a WebView.
 * Static factories inflate the layout or wrap an existing view. Overloads without a
 * DataBindingComponent use DataBindingUtil's default, and each result is cast to this type, so a
 * view from another layout fails with a cast error.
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
import android.webkit.WebView;

import com.torvitix.dromos.R;

/**
 * Binding for app_settings_webview_fragment.
 */
public abstract class AppSettingsWebviewFragmentBinding extends ViewDataBinding {
  /**
   * Callers reach the WebView directly; this binding sets no URL or content on it.
   */
  @NonNull
  public final WebView wvAppSettings;
  /**
   * The concrete subclass passes 0 local fields, because the layout has no included or observed
   * parts.
   */
  protected AppSettingsWebviewFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, WebView wvAppSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wvAppSettings = wvAppSettings;
  }
  @NonNull
  public static AppSettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppSettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached with a null parent, so the caller must attach the root.
    return (AppSettingsWebviewFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.app_settings_webview_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static AppSettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static AppSettingsWebviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (AppSettingsWebviewFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.app_settings_webview_fragment, root, attachToRoot, bindingComponent);
  }
  public static AppSettingsWebviewFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static AppSettingsWebviewFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The result is cast to this type, so the view must come from app_settings_webview_fragment.
    return (AppSettingsWebviewFragmentBinding)bind(bindingComponent, view, R.layout.app_settings_webview_fragment);
  }
}
