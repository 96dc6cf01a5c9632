/*
 * Typed access to the take_photo_fragment layout. It holds the camera preview FrameLayout as a
 * final field and offers static factories that either inflate the layout or bind an already
 * inflated view through DataBindingUtil, then cast the result to this type. Each overload without
 * a DataBindingComponent forwards to its twin with DataBindingUtil.getDefaultComponent(). The
 * concrete object comes from DataBindingUtil, and TakePhotoFragmentBindingImpl is the subclass
 * that fills the field.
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

import com.torvitix.dromos.R;

/**
 * Binding for take_photo_fragment.
 */
public abstract class TakePhotoFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCameraPreview;
  /**
   * Subclasses pass the view they found for flCameraPreview, and the local field count goes
   * unchanged to ViewDataBinding.
   */
  protected TakePhotoFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flCameraPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCameraPreview = flCameraPreview;
  }
  @NonNull
  public static TakePhotoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static TakePhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and no attach, the root comes back detached, and its layout_ attributes
    // have no parent to resolve against.
    return (TakePhotoFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.take_photo_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static TakePhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static TakePhotoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (TakePhotoFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.take_photo_fragment, root, attachToRoot, bindingComponent);
  }
  public static TakePhotoFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static TakePhotoFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (TakePhotoFragmentBinding)bind(bindingComponent, view, R.layout.take_photo_fragment);
  }
}
