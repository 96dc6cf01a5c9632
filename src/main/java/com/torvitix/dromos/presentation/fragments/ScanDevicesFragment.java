/*
 * Shows a scanning animation and, once location permission (on M and later), Bluetooth and the
 * location setting are all in place, starts a device scan through the hosting HomeActivity and
 * sends device and pending tag information to the server. When any of the three is missing, an
 * info dialog appears instead, and its OK button checks the runtime permissions through the
 * activity before running the same three steps. The activity reference is set in onAttach and
 * cleared in onDetach, so every method that uses it depends on running between those two calls.
 * onResume pops this screen when no scan is running, the setup checks pass, and this fragment is
 * the visible one.
 */
package com.torvitix.dromos.presentation.fragments;

import Logger.Log;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.ApplicationController;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.ScanDevicesFragmentBinding;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.dialogs.CommonDialogInterface;
import com.torvitix.dromos.presentation.dialogs.CustomAlertDialog;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.ErrorConstants;
import com.torvitix.dromos.utils.core.Utilities;
import com.sct.eventnotification.NotifierFactory;

public class ScanDevicesFragment extends Fragment {

    /**
     * The trailing space separates the tag from the message, because the tag is joined directly to
     * the log text.
     */
    private static final String TAG = "ScanDevicesFragment ";

    /**
     * Set by casting the context in onAttach, so this fragment can only be attached to a
     * HomeActivity; any other host throws ClassCastException there. It is null after onDetach.
     */
    private HomeActivity mActivityReference;


    /**
     * Set in onCreateView; setAnimation needs it, so it must not run before the view is inflated.
     */
    protected ScanDevicesFragmentBinding scanDevicesFragmentBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        scanDevicesFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.scan_devices_fragment, container, false);
        return scanDevicesFragmentBinding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivityReference = (HomeActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivityReference.setHeader(getString(R.string.app_name));
        setAnimation();
        // Scanning and uploads only start when all three setup conditions hold; otherwise the user
        // is sent through the dialog path.
        if (checkInitialSetup()) {
            if(!TagManager.getInstance().isAutoConnectInProgress()){
                //Check if autoConnect is running.
                //If running not call it
                mActivityReference.scanDevices();
            }

            // The uploads run whether or not a scan was started just above, so they still run
            // while auto-connect is in progress.
            ApplicationController.getInstance().sendDeviceInfoToServer();
            TagManager.getInstance().sendPendingTagInfoToServer();
        } else {
            showInfoDialog();
        }
    }


    private void setAnimation() {
        // Glide.with(this) ties the load to this fragment's lifecycle, and the drawable view
        // target plays the animated resource rather than showing a single frame.
        Glide.with(this)
                .load(R.mipmap.scan_animation)
                .into(new GlideDrawableImageViewTarget(scanDevicesFragmentBinding.ivScanGif));
    }

    private boolean checkInitialSetup() {
        // Starts as true so that below M, where there are no runtime permissions, only the
        // Bluetooth and location setting checks decide the result.
        boolean isLocationAccessGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int permissionLocation = ContextCompat.checkSelfPermission(mActivityReference, Manifest.permission.ACCESS_FINE_LOCATION);
            isLocationAccessGranted = permissionLocation == PackageManager.PERMISSION_GRANTED;

        }

        boolean isBluetoothEnabled = Utilities.isBluetoothEnabled();
        boolean isLocationSettingEnabled = Utilities.isLocationSettingEnabled();

        // All three must hold; for example, permission granted and Bluetooth on but the location
        // setting off gives false.
        return isLocationAccessGranted && isBluetoothEnabled && isLocationSettingEnabled;

    }

    private void showInfoDialog() {

        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mActivityReference);
        // The callback below only reacts to the single-button positive click; the other callback
        // methods do nothing.
        customAlertDialog.showInfoDialog(getString(R.string.scan_info_dialog_title), getString(R.string.scan_info_dialog_message), false, getString(R.string.ok), null, new CommonDialogInterface() {
            @Override
            public void positiveBtnClick(DialogInterface dialog, int which) {
                // Once the permissions are held, both branches start the scan and the server
                // uploads; on M and later a missing permission is requested first.
                try {
                    //Check version is >=6 or <6
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //Check if permission is granted or not
                        //IF grated then move on with other checks
                        //If not then ask for permission
                        if (mActivityReference.checkPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE})) {
                            // Runs only when checkPermissions reports that all three listed
                            // permissions are held.
                            mActivityReference.scanDevices();
                            ApplicationController.getInstance().sendDeviceInfoToServer();
                            TagManager.getInstance().sendPendingTagInfoToServer();
                        }
                    } else {//If version is <M then move frd
                        mActivityReference.scanDevices();
                        ApplicationController.getInstance().sendDeviceInfoToServer();
                        TagManager.getInstance().sendPendingTagInfoToServer();
                    }
                } catch (Exception e) {
                    // Any exception in the button handler is logged with its stack trace and
                    // reported as a scan failure to the scan-device-list listeners, so they are
                    // not left waiting for a result.
                    Log.log(Log.ERROR, TAG + android.util.Log.getStackTraceString(e));
                    NotifierFactory.getInstance().getNotifier(EventCategory.SCAN_DEVICE_LIST_UPDATE).eventNotify(EventTypes.SCAN_RESULT_FAILURE, ErrorConstants.NULL_REFERENCE);
                }

            }

            // No action; this dialog is only handled through the two-argument positive click.
            @Override
            public void negativeBtnClick(DialogInterface dialog, int which) {

            }

            @Override
            public void listItemClicked(DialogInterface dialog, int position) {

            }

            @Override
            public void positiveBtnClick(DialogInterface dialog, int which, int position) {

            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // An empty result array, from a cancelled request, leaves isallGranted false because
            // of the length check.
            case Constants.PERMISSION_REQUEST_LOCATION_STORAGE_TELEPHONY: {
                // If request is cancelled, the result arrays are empty.
                boolean isallGranted = grantResults.length > 0;
                // A single denial ends the loop; for example, [GRANTED, DENIED, GRANTED] stops at
                // the second entry with false.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isallGranted = false;
                        break;
                    }
                }
                if (isallGranted) {
                    // The logger is registered only after every requested permission was granted,
                    // and before the scan and uploads start.
                    DromosApplication.registerLogger(true, true);
                    // permission was granted, yay!
                    mActivityReference.scanDevices();
                    ApplicationController.getInstance().sendDeviceInfoToServer();
                    TagManager.getInstance().sendPendingTagInfoToServer();
                } else {
                    // permission denied
                    boolean noRationale = true;
                    // noRationale stays true only if none of the requested permissions would show
                    // a rationale.
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivityReference, permission)) {
                            noRationale = false;
                            break;
                        }
                    }
                    // Both branches leave this screen; only the branch without any rationale also
                    // shows the permission-denied toast.
                    if (noRationale) {
                        Log.log(Log.DEBUG, TAG + "This feature will not work as permission is denied");
                        Toast.makeText(mActivityReference, getString(R.string.msg_permission_denied), Toast.LENGTH_SHORT).show();
                        mActivityReference.popBackStackSupport();
                    } else {
                        Log.log(Log.DEBUG, TAG + "Permission denied forever");
                        mActivityReference.popBackStackSupport();
                    }
                }
            }
            break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen closes once setup now passes and no scan is running, for example after
        // Bluetooth and location were turned on elsewhere while this fragment was showing.
        if (!TagManager.getInstance().isScanInProgress() && checkInitialSetup()) {
            Fragment fragment = mActivityReference.getVisibleFragment();
            // The pop happens only when this fragment type is the one visible, so a different
            // screen shown on top is not popped instead.
            if (fragment != null && fragment instanceof ScanDevicesFragment) {
                mActivityReference.popBackStackSupport();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the detached activity; any later use of the field
        // would find null.
        mActivityReference = null;
    }
}
