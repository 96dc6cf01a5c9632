/*
 * Shows the settings screen for one tag, named by the MAC address in the fragment's arguments. It
 * displays the tag's stored name, image and on/off statuses, and lets the user buzz the tag, take
 * a photo, open sub-settings, disconnect or delete. onViewCreated reads the arguments and computes
 * the RSSI ratio before building the UI. Listeners are registered in onCreateView and removed in
 * onDestroy; notifier events reach eventNotify, which posts UI work through runOnUiThread. A buzz
 * or photo tap while disconnected saves a pending action, starts an auto-connect scan, and runs
 * that action when a connection-success event arrives.
 */
package com.torvitix.dromos.presentation.fragments;

import Logger.Log;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.ApplicationController;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.DeviceSettingsFragmentBinding;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.dialogs.CommonDialogInterface;
import com.torvitix.dromos.presentation.dialogs.CustomAlertDialog;
import com.torvitix.dromos.utils.CommunicationConstants;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;
import com.torvitix.dromos.utils.core.Utilities;
import com.sct.eventnotification.IEventListener;
import com.sct.eventnotification.NotifierFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceSettingsFragment extends Fragment implements View.OnClickListener,
        IEventListener {

    /**
     * BUZZ and TAKE_PHOTO are the pending-action values kept in currentAction. A value of 0 means
     * no action is pending.
     */
    private final int BUZZ = 1;
    private final int TAKE_PHOTO = 2;
    private HomeActivity mHomeActivityReference;
    private DeviceSettingsFragmentBinding deviceSettingsFragmentBinding;
    private String mMacAddress;
    /**
     * onClick sets this just before an auto-connect scan starts. The DEVICE_CONNECTED_SUCCESS
     * handler reads it and resets it to 0, and DEVICE_CONNECTED_FAILURE also resets it to 0.
     */
    private int currentAction;
    private static final String TAG = "DeviceSettingsFragment ";
    /**
     * Can be null when TagManager has no settings for the MAC address, so every UI path checks it
     * before reading the name, statuses or image. onResume reloads it.
     */
    private RealmTagSettings realmTagSettings;
    /**
     * RSSI units per dp of ring margin, set once by calculateRSSIRatio. updateRSSIValueUI divides
     * by it, so it must be set before any RSSI value is drawn.
     */
    private int rssiStrokeRatio;

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            setSettingsFromDB();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deviceSettingsFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.device_settings_fragment, container, false);
        // This registration is paired with unregisterListener in onDestroy. Events can therefore
        // arrive from this point on, before onViewCreated has filled in mHomeActivityReference and
        // mMacAddress.
        registerListener();
        return deviceSettingsFragmentBinding.getRoot();
    }

    //Parse passed arguments to fragment
    private void getData() {
        // The fragment must be created with an arguments Bundle that holds the MAC address,
        // because getArguments is dereferenced without a check. The same key is passed on to every
        // child screen.
        mMacAddress = getArguments().getString(Constants.MAC_ADDRESS_BUNDLE);
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host activity to be a HomeActivity. The reference is cleared in
        // onDestroy, which makes updateRSSIValueUI return early afterwards.
        mHomeActivityReference = (HomeActivity) getActivity();
        // The order matters: getData supplies mMacAddress and realmTagSettings, which initUI
        // needs, and calculateRSSIRatio must run before initUI requests an RSSI read.
        getData();
        calculateRSSIRatio();
        initUI();
    }

    /**
     * Initialize UI
     */
    private void initUI() {
        // The image is the default drawable, addressed by the resource package path plus the
        // drawable's integer id. setSettingsFromDB may replace it with the stored profile image.
        String imageName = FileHelper.getDefaultResourcePackagePath() + R.drawable.ic_error_profile;
        Glide.with(this).load(imageName).into(deviceSettingsFragmentBinding.ivProfile);
        if (realmTagSettings != null)
            deviceSettingsFragmentBinding.tvDeviceName.setText(realmTagSettings.getName());
        setSettingsFromDB();
        // The buzz button starts enabled, and its selected state mirrors whether TagManager
        // reports the tag as buzzing right now.
        updateBuzzUI(TagManager.getInstance().isDeviceBuzzing(mMacAddress), true);
        deviceSettingsFragmentBinding.itemFindMe.tvTitle.setText(getString(R.string.find_me));
        deviceSettingsFragmentBinding.itemDeviceSep.tvTitle.setText(getString(R.string.device_separation));
        deviceSettingsFragmentBinding.itemSos.tvTitle.setText(getString(R.string.sos));
        deviceSettingsFragmentBinding.cvBuzz.setOnClickListener(this);
        deviceSettingsFragmentBinding.cvTakePhoto.setOnClickListener(this);
        deviceSettingsFragmentBinding.ivEdit.setOnClickListener(this);
        deviceSettingsFragmentBinding.itemFindMe.rlParentItem.setOnClickListener(this);
        deviceSettingsFragmentBinding.itemDeviceSep.rlParentItem.setOnClickListener(this);
        deviceSettingsFragmentBinding.itemSos.rlParentItem.setOnClickListener(this);
        deviceSettingsFragmentBinding.llDisconnect.setOnClickListener(this);
        deviceSettingsFragmentBinding.llDelete.setOnClickListener(this);
        // An RSSI read is requested only for a connected tag. For a disconnected tag, the ring
        // keeps its layout size until an event changes it.
        if (TagManager.getInstance().getDeviceConnectionState(mMacAddress) == BluetoothProfile.STATE_CONNECTED) {
            TagManager.getInstance().readRssi(mMacAddress);
        }
    }

    // RSSI units represented by one dp of margin around the buzz circle
    private void calculateRSSIRatio() {
        // Both dimensions are converted from pixels to dp by dividing by the screen density, and
        // each result is truncated to an int. Half the width difference is the largest margin on
        // each side of the ring. The RSSI range divided by that margin gives RSSI units per dp.
        // For example, with a 200dp circle, a 100dp buzz image and a range of 100, the margin is
        // 50dp and the ratio is 2. Integer division drops any remainder.
        int circleShapeStrokeWidth;
        int buzzWidth;
        float density = getResources().getDisplayMetrics().density;
        circleShapeStrokeWidth = (int) (getResources().getDimension(R.dimen.rssi_circle_shape_width) / density);
        buzzWidth = (int) (getResources().getDimension(R.dimen.buzz_image_width) / density);
        int difference = circleShapeStrokeWidth - buzzWidth;
        int subLevelRatio = difference / 2;
        int totalRSSIValue = Constants.MAX_RSSI_VALUE - Constants.MIN_RSSI_VALUE;
        rssiStrokeRatio = totalRSSIValue / subLevelRatio;
    }

    /**
     * Update UI based on RSSI value received from device
     *
     * @param rssi RSSI value of device
     */
    private void updateRSSIValueUI(int rssi) {
        // The value is clamped into the MIN to MAX RSSI range, so the computed margin stays
        // between 0 and about half the width difference.
        if (rssi > Constants.MAX_RSSI_VALUE) {
            rssi = Constants.MAX_RSSI_VALUE;
        }
        if (rssi > Constants.MAX_RSSI_VALUE)
            rssi = Constants.MAX_RSSI_VALUE;
        else if (rssi < Constants.MIN_RSSI_VALUE)
            rssi = Constants.MIN_RSSI_VALUE;
        // The method returns without drawing once the fragment is destroyed (the activity
        // reference is null) or has no view.
        if (mHomeActivityReference == null || getView() == null)
            return;
        // A stronger signal gives a smaller margin and a bigger ring. For example, with a ratio of
        // 2 and rssi 40 below MAX, the margin is 20dp on each side; at MAX the margin is 0 and the
        // ring is full size.
        int maxLevelValue = (Constants.MAX_RSSI_VALUE - rssi) / rssiStrokeRatio;
        // The new params are built from only the view's current width and height. The equal margin
        // on all four sides is what shrinks the ring.
        RelativeLayout.LayoutParams circleParam = new RelativeLayout.LayoutParams(deviceSettingsFragmentBinding.buzzCircleView.getLayoutParams().width, deviceSettingsFragmentBinding.buzzCircleView.getLayoutParams().height);
        int val = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxLevelValue, getResources().getDisplayMetrics());
        circleParam.setMargins(val, val, val, val);
        deviceSettingsFragmentBinding.buzzCircleView.setLayoutParams(circleParam);
    }

    @Override
    public void registerListener() {
        // Subscribes to two categories: device details, which carries RSSI and buzz-status events,
        // and connection state, which carries connect and disconnect events. The Bluetooth-enabled
        // category is subscribed separately in onClick.
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_DETAILS_UPDATE).registerListener(this, 500);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE).registerListener(this, 500);
    }

    @Override
    public void unregisterListener() {
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_DETAILS_UPDATE).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE).unRegisterListener(this);

    }

    //Update settings details from Dromos DB
    private void setSettingsFromDB() {
        if (null != realmTagSettings) {
            // Pushes the stored name into the activity header as well as the name field, so the
            // header follows any later refresh.
            mHomeActivityReference.setHeader(realmTagSettings.getName());
            deviceSettingsFragmentBinding.tvDeviceName.setText(realmTagSettings.getName());
            String on = getString(R.string.status_on);
            String off = getString(R.string.status_off);
            deviceSettingsFragmentBinding.itemFindMe.tvStatus.setText(realmTagSettings.isFindMeOn() ? on : off);
            deviceSettingsFragmentBinding.itemDeviceSep.tvStatus.setText(realmTagSettings.isDeviceSepOn() ? on : off);
            deviceSettingsFragmentBinding.itemSos.tvStatus.setText(realmTagSettings.isSosOn() ? on : off);
            String profilePath = realmTagSettings.getImagePath();
            // A stored image path is loaded as a Uri. An empty or null path falls back to the
            // default profile drawable.
            if (!TextUtils.isEmpty(profilePath)) {
                Glide.with(this).load(Uri.parse(profilePath)).into(deviceSettingsFragmentBinding.ivProfile);
            } else {
                String imageName = FileHelper.getDefaultResourcePackagePath() + R.drawable.ic_error_profile;
                Glide.with(this).load(imageName).into(deviceSettingsFragmentBinding.ivProfile);
            }
        } else {
            String imageName = FileHelper.getDefaultResourcePackagePath() + R.drawable.ic_error_profile;
            Glide.with(this).load(imageName).into(deviceSettingsFragmentBinding.ivProfile);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llDisconnect:
                // Disconnecting is attempted only for a connected tag. Otherwise a toast shows the
                // tag's name and the app name.
                if (TagManager.getInstance().getDeviceConnectionState(mMacAddress) == BluetoothProfile.STATE_CONNECTED) {
                    TagManager.getInstance().disconnectDevice(mMacAddress, CommunicationConstants.BLE_STATE_DISCONNECTED_BY_USER);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.err_disconnect_failure, realmTagSettings.getName(), getString(R.string.app_name)), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llDelete:
                // The connection state is captured when the tile is tapped and passed to
                // deleteDeviceFromList when the user confirms, not re-read at confirmation time.
                final int connectionState = TagManager.getInstance().getDeviceConnectionState(mMacAddress);
                new CustomAlertDialog(getActivity()).showAlertDialog("", getString(R.string.msg_delete)
                        , getString(R.string.btn_yes), getString(R.string.btn_no), false, new CommonDialogInterface() {

                    @Override
                    public void positiveBtnClick(DialogInterface dialog, int which) {
                        TagManager.getInstance().deleteDeviceFromList(connectionState, mMacAddress);
                        // After a confirmed delete, this screen is popped off the back stack,
                        // since it no longer has a tag to show.
                        mHomeActivityReference.popBackStackSupport();
                    }

                    @Override
                    public void listItemClicked(DialogInterface dialog, int which) {

                    }

                    @Override
                    public void positiveBtnClick(DialogInterface dialog, int which, int selected) {

                    }

                    @Override
                    public void negativeBtnClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
                break;
            case R.id.itemFindMe:
                launchFindMeSettingFragment();
                break;
            case R.id.itemDeviceSep:
                launchDeviceSepSettingFragment();
                break;
            case R.id.itemSos:
                // On Android 6.0 and later, both SMS and phone-call permissions must already be
                // granted. If not, checkPermissions requests them, and onRequestPermissionsResult
                // opens the SOS screen on a grant. On older versions these permissions are granted
                // at install time.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] PERMISSIONS = {Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE};
                    if (checkPermissions(PERMISSIONS))
                        launchSOSSettingFragment();
                } else
                    launchSOSSettingFragment();
                break;
            case R.id.cvBuzz:
                if (TagManager.getInstance().getDeviceConnectionState(mMacAddress) == BluetoothProfile.STATE_CONNECTED) {
                    // The button is disabled while the buzz command is sent. It is enabled again
                    // by the DEVICE_DETAILS_BUZZ_STATUS_UPDATE or disconnect handlers in
                    // eventNotify.
                    updateBuzzUI(TagManager.getInstance().isDeviceBuzzing(mMacAddress), false);
                    Log.log(Log.INFO, TAG + "buzz status onClick for " + mMacAddress + "");
                    TagManager.getInstance().buzzDevice(mMacAddress);
                } else {
                    if (Utilities.isBluetoothEnabled()) {
                        // The pending action is remembered so that DEVICE_CONNECTED_SUCCESS can
                        // buzz the tag once the scan for this MAC address connects it. The
                        // progress dialog stays up until a connection success or failure event
                        // dismisses it.
                        currentAction = BUZZ;
                        mHomeActivityReference.showProgressDialog(false, null, getString(R.string.auto_connecting), false);
                        TagManager.getInstance().scanDevices(Constants.AUTO_CONNECT_SCAN_TIMEOUT, mMacAddress);
                    } else {
                        // With Bluetooth off, the fragment subscribes to the Bluetooth-enabled
                        // category and asks the user to turn Bluetooth on. currentAction is left
                        // unchanged on this path, so no buzz is queued.
                        NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).
                                registerListener(DeviceSettingsFragment.this, 1000);
                        ApplicationController.getInstance().setBluetoothEnableAction(EventTypes.BLUETOOTH_ENABLED_ACTION_AUTO_CONNECT);
                        Utilities.startBluetoothIntent(mHomeActivityReference);
                    }
                }
                break;
            case R.id.cvTakePhoto:
                if (TagManager.getInstance().getDeviceConnectionState(mMacAddress) == BluetoothProfile.STATE_CONNECTED) {
                    // A connected tag goes straight to the camera checks in launchCamera. A
                    // disconnected one follows the same auto-connect flow as buzz, with TAKE_PHOTO
                    // as the pending action.
                    launchCamera();
                } else {
                    if (Utilities.isBluetoothEnabled()) {
                        currentAction = TAKE_PHOTO;
                        mHomeActivityReference.showProgressDialog(false, null, getString(R.string.auto_connecting), false);
                        TagManager.getInstance().scanDevices(Constants.AUTO_CONNECT_SCAN_TIMEOUT, mMacAddress);
                    } else {
                        NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).
                                registerListener(DeviceSettingsFragment.this, 1000);
                        ApplicationController.getInstance().setBluetoothEnableAction(EventTypes.BLUETOOTH_ENABLED_ACTION_AUTO_CONNECT);
                        Utilities.startBluetoothIntent(mHomeActivityReference);
                    }
                }
                break;
            case R.id.ivEdit:
                launchEditProfileFragment();
                break;
            default:
                break;
        }
    }

    private void launchTakePhotoFragment() {
        // Reached only from launchCamera or a granted camera permission. Like the other launch
        // methods, it passes the MAC address in a Bundle and adds the screen to R.id.container,
        // tagged with the class's simple name.
        Fragment fragment = new TakePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MAC_ADDRESS_BUNDLE, mMacAddress);
        fragment.setArguments(bundle);
        mHomeActivityReference.addFragmentSupport(fragment, true, R.id.container, TakePhotoFragment.class.getSimpleName(), false);
    }

    private void launchEditProfileFragment() {
        Fragment fragment = new EditDeviceProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MAC_ADDRESS_BUNDLE, mMacAddress);
        fragment.setArguments(bundle);
        mHomeActivityReference.addFragmentSupport(fragment, true, R.id.container, EditDeviceProfileFragment.class.getSimpleName(), false);
    }

    private void launchFindMeSettingFragment() {
        Fragment fragment = new FindMeSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MAC_ADDRESS_BUNDLE, mMacAddress);
        fragment.setArguments(bundle);
        mHomeActivityReference.addFragmentSupport(fragment, true, R.id.container, FindMeSettingsFragment.class.getSimpleName(), false);
    }

    private void launchDeviceSepSettingFragment() {
        Fragment fragment = new DeviceSeparationSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MAC_ADDRESS_BUNDLE, mMacAddress);
        fragment.setArguments(bundle);
        mHomeActivityReference.addFragmentSupport(fragment, true, R.id.container, DeviceSeparationSettingsFragment.class.getSimpleName(), false);
    }

    private void launchSOSSettingFragment() {
        Fragment fragment = new SosSettingsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MAC_ADDRESS_BUNDLE, mMacAddress);
        fragment.setArguments(bundle);
        mHomeActivityReference.addFragmentSupport(fragment, true, R.id.container, SosSettingsFragment.class.getSimpleName(), false);
    }

    private void updateBuzzUI(boolean selected, boolean enable) {
        Log.log(Log.INFO, TAG + "buzz selectedStatus updateBuzzUI " + mMacAddress + " :  " + selected + "");
        // selected sets the icon's selected state. enable is applied to both the icon and its
        // card, so a disabled button also ignores taps.
        deviceSettingsFragmentBinding.ivBuzz.setSelected(selected);
        deviceSettingsFragmentBinding.ivBuzz.setEnabled(enable);
        deviceSettingsFragmentBinding.cvBuzz.setEnabled(enable);

    }

    private boolean checkPermissions(String[] PERMISSIONS) {
        // Only the permissions not yet granted are collected and requested in a single call. The
        // method returns true only when all of them were already granted. False means a request is
        // now pending and its result goes to onRequestPermissionsResult. An empty array returns
        // true.
        boolean flag = true;
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : PERMISSIONS) {
            result = ContextCompat.checkSelfPermission(getActivity(), p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            flag = false;
            ActivityCompat.requestPermissions(mHomeActivityReference, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), Constants.PERMISSION_REQUEST_SEND_SMS_CALL_PHONE);
        }
        return flag;
    }

    //Notification received from Notifier Factory
    @Override
    public int eventNotify(int eventType, Object eventData) {
        // Event types not handled here return 3, and handled ones return 2. All view work is
        // posted to the activity's UI thread.
        switch (eventType) {
            case EventTypes.DEVICE_CONNECTED_SUCCESS:
                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The connection state is checked again inside the UI-thread task, so the
                        // pending action runs only while the tag is still connected.
                        if (TagManager.getInstance().getDeviceConnectionState(mMacAddress) == BluetoothProfile.STATE_CONNECTED) {
                            TagManager.getInstance().readRssi(mMacAddress);
                            // The action runs only if the device actually connected. Otherwise eventData
                            // is shown as a String message.
                            switch (currentAction) {
                                case BUZZ:
                                    updateBuzzUI(false, false);
                                    Log.log(Log.INFO, TAG + "buzz status onClick for " + mMacAddress + "");
                                    TagManager.getInstance().buzzDevice(mMacAddress);
                                    break;
                                case TAKE_PHOTO:
                                    launchCamera();
                                    break;
                                default:
                                    break;
                            }
                            // Clearing the pending action keeps a later connection event from
                            // repeating the buzz or photo.
                            currentAction = 0;
                        } else {
                            Toast.makeText(mHomeActivityReference, (String) eventData, Toast.LENGTH_LONG).show();
                        }
                        // The auto-connect progress dialog is dismissed in both branches.
                        mHomeActivityReference.dismissProgressDialog();
                    }
                });
                Log.log(Log.DEBUG, "eventNotify()  DEVICE_CONNECTED_SUCCESS ");
                break;

            case EventTypes.DEVICE_DISCONNECTED_SUCCESS:
                Log.log(Log.DEBUG, "eventNotify()  DEVICE_DISCONNECTED_SUCCESS ");
                final String macAddress = (String) eventData;
                // Disconnects of other tags are ignored. eventData must be the disconnected MAC address
                // as a String.
                if (!TextUtils.isEmpty(macAddress) && mMacAddress.equals(macAddress)) {
                    mHomeActivityReference.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a disconnect, the buzz button is re-enabled and unselected,
                            // and the ring is shrunk to the weakest-signal size.
                            updateBuzzUI(false, true);
                            updateRSSIValueUI(Constants.MIN_RSSI_VALUE);
                            // The toast is shown only while TagManager still holds details for the
                            // disconnected tag.
                            if (TagManager.getInstance().getTagDetails(macAddress) != null) {
                                Toast.makeText(mHomeActivityReference, getString(R.string.msg_disconnected_successful, realmTagSettings.getName()), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;

            case EventTypes.DEVICE_CONNECTED_FAILURE:
                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHomeActivityReference.dismissProgressDialog();
                        // A failed connection drops the pending action and closes the progress
                        // dialog, so a later connection does not run a stale buzz or photo.
                        currentAction = 0;
                    }
                });
                break;
            case EventTypes.DEVICE_DETAILS_RSSI:
                // eventData must be an Integer. It is copied into a final local so the UI-thread
                // Runnable can use it.
                int rssi = (Integer) eventData;
                Log.log(Log.DEBUG, TAG + "RSSI for " + mMacAddress + ": " + rssi + "");
                final int rssiValue = rssi;
                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRSSIValueUI(rssiValue);
                    }
                });
                break;
            case EventTypes.DEVICE_DETAILS_BUZZ_STATUS_UPDATE:
                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // eventData is a Boolean here. On false, the buzz state is reset and the RSSI
                        // ring drops to its smallest size.
                        if ((Boolean) eventData) {
                            updateBuzzUI(TagManager.getInstance().isDeviceBuzzing(mMacAddress), true);
                        } else {
                            updateBuzzUI(false, true);
                            updateRSSIValueUI(Constants.MIN_RSSI_VALUE);
                        }
                    }
                });
                break;
            case EventTypes.BLUETOOTH_ENABLED_ACTION_AUTO_CONNECT:
                // Handled once: the fragment unsubscribes from the Bluetooth-enabled category on
                // the first event, then shows a success toast only when eventData is true.
                NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).
                        unRegisterListener(this);
                if ((Boolean) eventData) {
                    Toast.makeText(mHomeActivityReference, getString(R.string.bluetooth_connection_success), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                return 3;
        }
        return 2;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first permission and its result are examined. There are three outcomes: granted
        // opens the screen; denied with a rationale allowed shows a toast; denied with no
        // rationale offered shows a snackbar whose action opens the app's system settings. The
        // requests were made through the activity, so this runs only if the activity forwards the
        // result.
        switch (requestCode) {
            case Constants.PERMISSION_REQUEST_SEND_SMS_CALL_PHONE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchSOSSettingFragment();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivityReference,
                        permissions[0])) {
                    Log.log(Log.DEBUG, TAG + "This feature will not work as permission is denied");
                    Toast.makeText(mHomeActivityReference, getString(R.string.msg_permission_denied), Toast.LENGTH_SHORT).show();
                } else {
                    Log.log(Log.DEBUG, TAG + "Permission denied forever");
                    Snackbar snackBar = mHomeActivityReference.getSnackBar(deviceSettingsFragmentBinding.getRoot(), getString(R.string.enable_permission), Snackbar.LENGTH_LONG);
                    snackBar.setAction(R.string.action_enable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilities.launchApplicationSetting(mHomeActivityReference);
                        }
                    });
                    snackBar.show();
                }
                return;
            // The same three outcomes apply to the camera request made by
            // requestPermissionForCamera, and a grant opens the take-photo screen.
            case Constants.PERMISSION_REQUEST_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchTakePhotoFragment();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivityReference, permissions[0])) {
                    Log.log(Log.DEBUG, TAG + "This feature will not work as permission is denied");
                    Toast.makeText(mHomeActivityReference, getString(R.string.msg_permission_denied), Toast.LENGTH_SHORT).show();
                } else {
                    Log.log(Log.DEBUG, TAG + "Permission denied forever");
                    Snackbar snackBar = mHomeActivityReference.getSnackBar(deviceSettingsFragmentBinding.getRoot(), getString(R.string.enable_permission), Snackbar.LENGTH_LONG);
                    snackBar.setAction(R.string.action_enable, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utilities.launchApplicationSetting(mHomeActivityReference);
                        }
                    });
                    snackBar.show();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings object is reloaded from TagManager on every resume. setSettingsFromDB
        // displays this copy the next time the fragment is shown.
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the activity reference makes later updateRSSIValueUI calls return early. RSSI
        // fetching stops, and both categories registered in onCreateView are unsubscribed.
        mHomeActivityReference = null;
        TagManager.getInstance().stopFetchingRssi();
        unregisterListener();
    }

    private boolean checkPermissionForCamera() {
        // Returns true only when the camera permission is currently granted.
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionForCamera() {
        ActivityCompat.requestPermissions(mHomeActivityReference, new String[]{Manifest.permission.CAMERA}, Constants.PERMISSION_REQUEST_CAMERA);
    }

    private void launchCamera() {
        // Without camera hardware, only a toast is shown. On Android 6.0 and later, a missing
        // camera permission is requested, and the take-photo screen opens from
        // onRequestPermissionsResult if it is granted. Older versions open the screen directly.
        boolean hasCamera = getActivity().getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (hasCamera) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!checkPermissionForCamera()) {
                    requestPermissionForCamera();
                } else {
                    launchTakePhotoFragment();
                }
            } else {
                launchTakePhotoFragment();
            }
        } else {
            Toast.makeText(getActivity().getBaseContext(), getString(R.string.camera_not_available),
                    Toast.LENGTH_LONG).show();
        }
    }
}
