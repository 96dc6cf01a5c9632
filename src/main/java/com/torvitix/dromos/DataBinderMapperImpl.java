/*
 * Maps layout resource ids and view tags to binding classes for sixteen layouts.
 * INTERNAL_LAYOUT_ID_LOOKUP first turns a resource id into a local constant from 1 to 16.
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string and
 * builds the matching BindingImpl. getLayoutId works in the reverse direction, from tag to
 * resource id, through InnerLayoutIdLookup, and convertBrIdToString turns a BR id into its name.
 * collectDependencies returns the base adapters mapper as the one dependency. All tables are
 * filled in static initializers and are only read afterwards.
 */
package com.torvitix.dromos;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.torvitix.dromos.databinding.AppSettingsActivityBindingImpl;
import com.torvitix.dromos.databinding.AppSettingsFragmentBindingImpl;
import com.torvitix.dromos.databinding.AppSettingsWebviewFragmentBindingImpl;
import com.torvitix.dromos.databinding.ContactUsFragmentBindingImpl;
import com.torvitix.dromos.databinding.ContentMainBindingImpl;
import com.torvitix.dromos.databinding.DeviceListFragmentBindingImpl;
import com.torvitix.dromos.databinding.DeviceSettingsFragmentBindingImpl;
import com.torvitix.dromos.databinding.EditDeviceProfileFragmentBindingImpl;
import com.torvitix.dromos.databinding.FindmeDevSepSettingsFragmentBindingImpl;
import com.torvitix.dromos.databinding.HomeActivityBindingImpl;
import com.torvitix.dromos.databinding.ItemStatusLayoutBindingImpl;
import com.torvitix.dromos.databinding.ScanDevicesFragmentBindingImpl;
import com.torvitix.dromos.databinding.SelectIconFragmentBindingImpl;
import com.torvitix.dromos.databinding.SosSettingsFragmentBindingImpl;
import com.torvitix.dromos.databinding.SplashActivityBindingImpl;
import com.torvitix.dromos.databinding.TakePhotoFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 16 matches the sixteen entries put in the static block, so the array does not need to
   * grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  /**
   * The local ids run from 1 to 16 and none of them is 0. SparseIntArray.get returns 0 for an
   * unknown key, and getDataBinder treats 0 as a layout it does not handle.
   */
  private static final int LAYOUT_APPSETTINGSACTIVITY = 1;

  private static final int LAYOUT_APPSETTINGSFRAGMENT = 2;

  private static final int LAYOUT_APPSETTINGSWEBVIEWFRAGMENT = 3;

  private static final int LAYOUT_CONTACTUSFRAGMENT = 4;

  private static final int LAYOUT_CONTENTMAIN = 5;

  private static final int LAYOUT_DEVICELISTFRAGMENT = 6;

  private static final int LAYOUT_DEVICESETTINGSFRAGMENT = 7;

  private static final int LAYOUT_EDITDEVICEPROFILEFRAGMENT = 8;

  private static final int LAYOUT_FINDMEDEVSEPSETTINGSFRAGMENT = 9;

  private static final int LAYOUT_HOMEACTIVITY = 10;

  private static final int LAYOUT_ITEMSTATUSLAYOUT = 11;

  private static final int LAYOUT_SCANDEVICESFRAGMENT = 12;

  private static final int LAYOUT_SELECTICONFRAGMENT = 13;

  private static final int LAYOUT_SOSSETTINGSFRAGMENT = 14;

  private static final int LAYOUT_SPLASHACTIVITY = 15;

  private static final int LAYOUT_TAKEPHOTOFRAGMENT = 16;

  static {
    // Each layout appears here once. A new layout also needs a constant, a case in getDataBinder
    // and a tag entry in InnerLayoutIdLookup; without these, lookups for it return 0 or null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_settings_activity, LAYOUT_APPSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_settings_fragment, LAYOUT_APPSETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_settings_webview_fragment, LAYOUT_APPSETTINGSWEBVIEWFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.contact_us_fragment, LAYOUT_CONTACTUSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_main, LAYOUT_CONTENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_list_fragment, LAYOUT_DEVICELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_settings_fragment, LAYOUT_DEVICESETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_device_profile_fragment, LAYOUT_EDITDEVICEPROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.findme_dev_sep_settings_fragment, LAYOUT_FINDMEDEVSEPSETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_activity, LAYOUT_HOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_status_layout, LAYOUT_ITEMSTATUSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_devices_fragment, LAYOUT_SCANDEVICESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_icon_fragment, LAYOUT_SELECTICONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sos_settings_fragment, LAYOUT_SOSSETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.take_photo_fragment, LAYOUT_TAKEPHOTOFRAGMENT);
  }

  /**
   * Builds the binding for a single root view in four steps: resource id, local constant, tag
   * check, new binding. Returns null for any layout id that is not in the table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.home_activity yields 10, while a layout id that was never registered
    // yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so views of unknown layouts need no tag.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with an exception instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact tag; any other tag throws IllegalArgumentException with
      // the layout name and the tag that was received.
      switch(localizedLayoutId) {
        case  LAYOUT_APPSETTINGSACTIVITY: {
          // The string literal is the receiver of equals, so a tag that is not a String just fails
          // the match.
          if("layout/app_settings_activity_0".equals(tag)) {
            return new AppSettingsActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for app_settings_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSETTINGSFRAGMENT: {
          if("layout/app_settings_fragment_0".equals(tag)) {
            return new AppSettingsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for app_settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSETTINGSWEBVIEWFRAGMENT: {
          if("layout/app_settings_webview_fragment_0".equals(tag)) {
            return new AppSettingsWebviewFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for app_settings_webview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTACTUSFRAGMENT: {
          if("layout/contact_us_fragment_0".equals(tag)) {
            return new ContactUsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for contact_us_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMAIN: {
          if("layout/content_main_0".equals(tag)) {
            return new ContentMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_main is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICELISTFRAGMENT: {
          if("layout/device_list_fragment_0".equals(tag)) {
            return new DeviceListFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEVICESETTINGSFRAGMENT: {
          if("layout/device_settings_fragment_0".equals(tag)) {
            return new DeviceSettingsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for device_settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_EDITDEVICEPROFILEFRAGMENT: {
          if("layout/edit_device_profile_fragment_0".equals(tag)) {
            return new EditDeviceProfileFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_device_profile_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FINDMEDEVSEPSETTINGSFRAGMENT: {
          if("layout/findme_dev_sep_settings_fragment_0".equals(tag)) {
            return new FindmeDevSepSettingsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for findme_dev_sep_settings_fragment is invalid. Received: " + tag);
        }
        // Example: a root inflated from home_activity and tagged layout/home_activity_0 gets a
        // HomeActivityBindingImpl built on that view with the given component.
        case  LAYOUT_HOMEACTIVITY: {
          if("layout/home_activity_0".equals(tag)) {
            return new HomeActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTATUSLAYOUT: {
          if("layout/item_status_layout_0".equals(tag)) {
            return new ItemStatusLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_status_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANDEVICESFRAGMENT: {
          if("layout/scan_devices_fragment_0".equals(tag)) {
            return new ScanDevicesFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for scan_devices_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTICONFRAGMENT: {
          if("layout/select_icon_fragment_0".equals(tag)) {
            return new SelectIconFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for select_icon_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SOSSETTINGSFRAGMENT: {
          if("layout/sos_settings_fragment_0".equals(tag)) {
            return new SosSettingsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sos_settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHACTIVITY: {
          if("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
        // No default case is needed: the lookup yields only 1 to 16 or 0, and 0 never reaches the
        // switch.
        case  LAYOUT_TAKEPHOTOFRAGMENT: {
          if("layout/take_photo_fragment_0".equals(tag)) {
            return new TakePhotoFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for take_photo_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layout ids; every known id either returns a binding or throws.
    return null;
  }

  /**
   * Multi-root variant; only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout still needs a tagged first view, even though no binding is built
        // afterwards.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known id with a tagged first view still falls through to
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Example: the tag layout/splash_activity_0 maps to R.layout.splash_activity.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag also gives 0; unboxing happens only after the null check, so a missing key
    // does not throw here.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns "_all" for 0 and null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new one-element list on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is filled on first use, which is the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(BR._all, "_all");
    }
  }

  /**
   * Also filled on first use, at the first getLayoutId call with a non-null tag; its keys are the
   * same tag strings that getDataBinder checks.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      // Each entry pairs with one put in INTERNAL_LAYOUT_ID_LOOKUP and one case in getDataBinder,
      // and the three must stay in step.
      sKeys.put("layout/app_settings_activity_0", R.layout.app_settings_activity);
      sKeys.put("layout/app_settings_fragment_0", R.layout.app_settings_fragment);
      sKeys.put("layout/app_settings_webview_fragment_0", R.layout.app_settings_webview_fragment);
      sKeys.put("layout/contact_us_fragment_0", R.layout.contact_us_fragment);
      sKeys.put("layout/content_main_0", R.layout.content_main);
      sKeys.put("layout/device_list_fragment_0", R.layout.device_list_fragment);
      sKeys.put("layout/device_settings_fragment_0", R.layout.device_settings_fragment);
      sKeys.put("layout/edit_device_profile_fragment_0", R.layout.edit_device_profile_fragment);
      sKeys.put("layout/findme_dev_sep_settings_fragment_0", R.layout.findme_dev_sep_settings_fragment);
      sKeys.put("layout/home_activity_0", R.layout.home_activity);
      sKeys.put("layout/item_status_layout_0", R.layout.item_status_layout);
      sKeys.put("layout/scan_devices_fragment_0", R.layout.scan_devices_fragment);
      sKeys.put("layout/select_icon_fragment_0", R.layout.select_icon_fragment);
      sKeys.put("layout/sos_settings_fragment_0", R.layout.sos_settings_fragment);
      sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
      sKeys.put("layout/take_photo_fragment_0", R.layout.take_photo_fragment);
    }
  }
}
