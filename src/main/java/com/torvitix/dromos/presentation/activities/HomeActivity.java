package com.torvitix.dromos.presentation.activities;

import Logger.Log;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.ApplicationController;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.HomeActivityBinding;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.Utilities;

/**
 * Hosts the device list and the device screens opened over it. The list brings its own options
 * menu (settings); Back pops the screens and leaves the app at the list.
 */
public class HomeActivity extends DromosBaseActivity {

    private static final String TAG = "HomeActivity ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeActivityBinding homeActivityBinding = DataBindingUtil.setContentView(this, R.layout.home_activity);
        setSupportActionBar(homeActivityBinding.toolbar);
        // After a recreation the fragment manager brings the screens back itself.
        if (savedInstanceState == null) {
            DeviceListFragment deviceListFragment = new DeviceListFragment();
            // Opened from a notification (its intent carries launch_from) the list is only
            // reloaded; without arguments the list puts the scan screen over itself.
            if (getIntent().hasExtra(Constants.NOTIFICATION_LAUNCH_FROM_BUNDLE)) {
                deviceListFragment.setArguments(getIntent().getExtras());
            }
            addFragmentSupport(deviceListFragment, false, R.id.container, DeviceListFragment.class.getSimpleName(), false);
        }
    }

    /**
     * Starts a manual scan with a progress dialog; the end comes as event 101 or 102. With
     * Bluetooth off it asks to turn it on first and scans once it is on (onActivityResult).
     */
    public void scanDevices() {
        if (Utilities.isBluetoothEnabled()) {
            Log.log(Log.DEBUG, TAG + "scanDevices");
            showProgressDialog(false, null, getString(R.string.please_wait), false);
            TagManager.getInstance().scanDevices(Constants.MANUAL_SCAN_TIMEOUT, null);
        } else {
            ApplicationController.getInstance().setBluetoothEnableAction(EventTypes.BLUETOOTH_ENABLED_ACTION_SCAN);
            Utilities.startBluetoothIntent(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_ENABLE_BLUETOOTH && resultCode == RESULT_OK
                && ApplicationController.getInstance().getBluetoothEnableAction() == EventTypes.BLUETOOTH_ENABLED_ACTION_SCAN) {
            scanDevices();
        }
    }
}
