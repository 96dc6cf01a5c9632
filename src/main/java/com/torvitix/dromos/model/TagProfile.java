/*
 * Snapshot of one tag for display or listing: name, MAC, last-connected timestamp, connection
 * state, RSSI, image path and vicinity state. It is built through one of three constructors and
 * mutated through plain setters. Like TagDetails, it substitutes Constants.TAG_DROMOS_BT for an
 * empty name when the name is read.
 */
package com.torvitix.dromos.model;

import android.text.TextUtils;

import com.torvitix.dromos.utils.Constants;

public class TagProfile
{
    private String name;
    
    private String macAddress;
    
    private long lastConnectedTimestamp;
    
    private int connectionState;
    
    private int rssiValue;
    
    private String imagePath;
    
    /**
     * Set only through a constructor or setVicinityState. Nothing here derives it from rssiValue.
     */
    private int vicinityState;
    
    public TagProfile() {
    }
    
    /**
     * Leaves the timestamp at 0, imagePath null and vicinityState 0.
     */
    public TagProfile(String name, String macAddress, int connectionState, int rssiValue)
    {
        this.name = name;
        this.macAddress = macAddress;
        this.connectionState = connectionState;
        this.rssiValue = rssiValue;
    }
    
    /**
     * The arguments run name, macAddress, timestamp, connectionState, rssiValue, imagePath,
     * vicinityState. The three ints connectionState, rssiValue and vicinityState can be swapped
     * without a compile error, although imagePath separates the last one from the others.
     */
    public TagProfile(String name, String macAddress, long lastConnectedTimestamp, int connectionState, int rssiValue,
            String imagePath,int vicinityState)
    {
        this.name = name;
        this.macAddress = macAddress;
        this.lastConnectedTimestamp = lastConnectedTimestamp;
        this.connectionState = connectionState;
        this.rssiValue = rssiValue;
        this.imagePath = imagePath;
        this.vicinityState = vicinityState;
    }
    
    /**
     * Same rule as TagDetails.getName: a null or "" name is replaced by Constants.TAG_DROMOS_BT
     * and stored back, so reading the name can change the field.
     */
    public String getName()
    {
        name = TextUtils.isEmpty(name) ? Constants.TAG_DROMOS_BT : name;
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getMacAddress()
    {
        return macAddress;
    }
    
    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }
    
    public long getLastConnectedTimestamp()
    {
        return lastConnectedTimestamp;
    }
    
    public void setLastConnectedTimestamp(long lastConnectedTimestamp)
    {
        this.lastConnectedTimestamp = lastConnectedTimestamp;
    }
    
    public int getConnectionState()
    {
        return connectionState;
    }
    
    public void setConnectionState(int connectionState)
    {
        this.connectionState = connectionState;
    }
    
    /**
     * Returned as stored. This class applies no range or unit check.
     */
    public int getRssiValue()
    {
        return rssiValue;
    }
    
    public void setRssiValue(int rssiValue)
    {
        this.rssiValue = rssiValue;
    }
    
    public String getImagePath()
    {
        return imagePath;
    }
    
    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }

	public int getVicinityState() {
		return vicinityState;
	}

	public void setVicinityState(int vicinityState) {
		this.vicinityState = vicinityState;
	}
}
