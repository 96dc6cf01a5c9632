/*
 * Holds one process-wide object that registers a location listener with both the GPS and the
 * network providers, and that reverse-geocodes coordinates into one address string.
 * initLocationService() registers the listener, stopLocationService() unregisters it and drops the
 * manager, and getLocationManager() exposes whatever manager is current. The listener's callbacks
 * are all empty, so no fix is stored here. getLocationDetailsBasedOnLatLong() joins the address
 * parts of the first geocoder match with ", ".
 */
package com.torvitix.dromos.utils.core;

import Logger.Log;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvitix.dromos.DromosApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class DromosLocationManager
{

    private final String TAG = "DromosLocationManager";

    /**
     * The instance is created lazily on the first getInstance() call and reused after that.
     */
    private static DromosLocationManager mDromosLocationManager = null;
    private DromosLocationListener mDromosLocationListener;
    private LocationManager mLocationManager;
    /**
     * A zero distance and a zero time ask each provider for updates as often as it delivers them.
     */
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;
    private static final long MIN_TIME_BW_UPDATES = 0;

    private DromosLocationManager()
    {

    }

    public static DromosLocationManager getInstance()
    {
        if (mDromosLocationManager == null)
        {
            mDromosLocationManager = new DromosLocationManager();
        }
        return mDromosLocationManager;
    }

    /**
     * Each provider is requested in its own try block, so a failure with one (for example a
     * missing permission or an absent provider) still lets the other register.
     */
    public void initLocationService()
    {
        mLocationManager = (LocationManager) DromosApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // A new listener is made on every call. Calling this twice without stopping leaves the
        // earlier listener registered and no longer referenced here.
        mDromosLocationListener = new DromosLocationListener();

        if (mLocationManager != null)
        {

            try
            {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, mDromosLocationListener);
            }
            catch (Exception e)
            {
                Logger.Log.log(Log.ERROR,
                        "DromosLocationManagerLocationMonitor : start() : Exception in requesting location updates from gps provider" + e.toString());
            }

            try
            {
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES, mDromosLocationListener);
            }
            catch (Exception e)
            {
                Logger.Log.log(Log.ERROR,
                        "DromosLocationManagerLocationMonitor : start() : Exception in requesting location updates from network provider" + e.toString());
            }
        }
    }

    public void stopLocationService()
    {
        // Both fields are nulled after removal, so a repeat call does nothing, and
        // getLocationManager() returns null until the next initLocationService().
        if (mLocationManager != null && mDromosLocationListener != null)
        {
            mLocationManager.removeUpdates(mDromosLocationListener);
            mLocationManager = null;
            mDromosLocationListener = null;
        }
    }

    public LocationManager getLocationManager()
    {
        return mLocationManager;
    }

    /**
     * At most one geocoder result is asked for. On IOException, or when no match is found, the
     * result is the empty string.
     */
    public String getLocationDetailsBasedOnLatLong(double mLatitude, double mLongitude)
    {
        List<Address> addresses = null;
        Geocoder geoCoder = null;
        geoCoder = new Geocoder(DromosApplication.getAppContext(), Locale.getDefault());
        try
        {

            //getFromLocation() may sometimes fail
            addresses = geoCoder.getFromLocation(mLatitude, mLongitude, 1);

        }
        catch (IOException e1)
        {
            Logger.Log.log(Log.DEBUG, "DromosLocationManager" + "getLocationDetailsBasedOnLatLong(): " + e1.getMessage());
        }

        String updatedAddress = "";
        if (addresses != null && addresses.size() > 0)
        {
            try
            {
                // The street line is added without a leading separator. If it is empty, the first
                // non-empty later part still gets ", ", e.g. ", Town, Region".
                updatedAddress += addToLocationDetails(addresses.get(0).getAddressLine(0), false);
            }
            catch (IllegalArgumentException e)
            {
                Logger.Log.log(Log.DEBUG, "DromosLocationManager" + "getLocationDetailsBasedOnLatLong(): " + e.getMessage());
            }
            // Each remaining part adds ", " plus its value only when non-empty. So "Line", "Town",
            // null and "Country" give "Line, Town, Country".
            updatedAddress += addToLocationDetails(addresses.get(0).getLocality(), true);
            updatedAddress += addToLocationDetails(addresses.get(0).getAdminArea(), true);
            updatedAddress += addToLocationDetails(addresses.get(0).getCountryName(), true);
            updatedAddress += addToLocationDetails(addresses.get(0).getPostalCode(), true);
        }
        // Return the Address
        return updatedAddress;
    }

    private String addToLocationDetails(String input, Boolean isSeparatorRequired)
    {
        String output = "";
        // Null or empty input yields "" whatever the flag. Otherwise the flag decides whether ", "
        // is prefixed.
        if (!TextUtils.isEmpty(input) && isSeparatorRequired)
        {
            output = ", " + input;
        }
        else if (!TextUtils.isEmpty(input))
        {
            output = input;
        }
        return output;
    }

    /**
     * All four callbacks are empty; registering this listener only keeps the provider requests
     * alive.
     */
    private class DromosLocationListener implements LocationListener
    {

        @Override
        public void onLocationChanged(Location location)
        {

        }

        @Override
        public void onProviderDisabled(String provider)
        {

        }

        @Override
        public void onProviderEnabled(String provider)
        {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {

        }
    }

}
