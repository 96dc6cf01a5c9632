/*
 * Gives typed access to the views of contact_us_fragment: a FontButton, a FontEditText, a
 * TextInputLayout, three RadioButtons, a RadioGroup and a ScrollView, each exposed as its own
 * final field. Static factories either inflate the layout or wrap an already inflated view. They
 * default the DataBindingComponent from DataBindingUtil and cast the data binding result to this
 * type, so a view from another layout fails the cast.
 */
package com.torvitix.dromos.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.ui.FontButton;
import com.torvitix.dromos.utils.ui.FontEditText;

/**
 * Binding for contact_us_fragment.
 */
public abstract class ContactUsFragmentBinding extends ViewDataBinding {
  /**
   * FontButton and FontEditText are the app's utils.ui widgets, not the framework Button and
   * EditText.
   */
  @NonNull
  public final FontButton btnSubmit;
  @NonNull
  public final FontEditText etContactUsMessage;
  @NonNull
  public final RadioButton rbComplaint;
  @NonNull
  public final RadioButton rbFeedback;
  @NonNull
  public final RadioButton rbSuggestions;
  @NonNull
  public final RadioGroup rgContactUs;
  @NonNull
  public final ScrollView svSettings;
  @NonNull
  public final TextInputLayout tilContactUsMessage;
  /**
   * Parameters follow alphabetical field order, which the concrete subclass must match argument by
   * argument.
   */
  protected ContactUsFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FontButton btnSubmit, FontEditText etContactUsMessage,
      RadioButton rbComplaint, RadioButton rbFeedback, RadioButton rbSuggestions,
      RadioGroup rgContactUs, ScrollView svSettings, TextInputLayout tilContactUsMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.etContactUsMessage = etContactUsMessage;
    this.rbComplaint = rbComplaint;
    this.rbFeedback = rbFeedback;
    this.rbSuggestions = rbSuggestions;
    this.rgContactUs = rgContactUs;
    this.svSettings = svSettings;
    this.tilContactUsMessage = tilContactUsMessage;
  }
  @NonNull
  public static ContactUsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContactUsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, with no parent and no attachment, so parent-supplied layout params are
    // absent.
    return (ContactUsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.contact_us_fragment, null, false, bindingComponent);
  }
  @NonNull
  public static ContactUsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ContactUsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ContactUsFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.contact_us_fragment, root, attachToRoot, bindingComponent);
  }
  /**
   * The view must come from contact_us_fragment, because the result is cast to this type.
   */
  public static ContactUsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  public static ContactUsFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (ContactUsFragmentBinding)bind(bindingComponent, view, R.layout.contact_us_fragment);
  }
}
