/*
 * Follows a cold start with the permissions denied. The launcher intent resolves to the splash,
 * which starts home and finishes after its timeout. Home opens on the scan screen with the scan
 * info dialog, and accepting it requests the location, storage and phone-state permissions. No
 * scan runs until they are granted and the result is delivered; then exactly one scan runs, and an
 * advertising tag shows up in the device list once the scan timeout passes.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.activities.SplashActivity;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;
import com.torvitix.dromos.presentation.fragments.ScanDevicesFragment;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * Job 1: the launcher shows the splash, then home with the scan screen; without the location
 * permission the info dialog comes first, and once the user has granted the permissions the scan runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void startAsksForThePermissionsThenScans() {
        phoneReady();
        // Denying first is what makes the info dialog and the permission request appear at all.
        shadowOf(app()).denyPermissions(PERMISSIONS);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Confirms the launcher entry point itself is the splash, not merely that the splash can
        // be built.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        passTime(Constants.SPLASH_TIME_OUT);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();

        assertTrue(home.getVisibleFragment() instanceof ScanDevicesFragment);
        assertTrue(dialogTexts().toString(), dialogTexts().contains(home.getString(R.string.scan_info_dialog_title)));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The phone asks the user; the user allows, and the answer goes back to the activity.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertTrue(runningScans().isEmpty());
        // Both steps are needed: the callback informs the activity, and the grant makes its later
        // permission checks pass.
        shadowOf(app()).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();

        // Checked as exactly one, so a scan started twice would fail here.
        assertEquals(1, runningScans().size());
        new Tag("00:11:22:33:44:01", "DROMOS BT key").advertise(-60);
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        assertTrue(home.getVisibleFragment() instanceof DeviceListFragment);
        RecyclerView list = home.findViewById(R.id.rvDeviceList);
        assertTrue(texts(list).toString(), texts(list).contains("DROMOS BT key"));
    }
}
