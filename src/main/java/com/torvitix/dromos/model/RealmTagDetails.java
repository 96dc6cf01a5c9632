/*
 * Realm record for one tag, keyed by MAC address. It stores the last-connected timestamp, the
 * connection state and an int server-status value, and links to that tag's RealmTagSettings
 * object.
 */
package com.torvitix.dromos.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmTagDetails extends RealmObject
{
    /**
     * As the primary key, a second object with the same MAC cannot be inserted with copyToRealm,
     * which throws. copyToRealmOrUpdate replaces the existing row instead.
     */
    @PrimaryKey
    private String macAddress;
    
    private long lastConnectedTimestamp;
    
    private int connectionState;
    
    /**
     * Kept as an int rather than a boolean, and this class does not define which values are valid.
     */
    private int statusInfoSentToServer;
    
    public RealmTagSettings getRealmTagSettings() {
		return realmTagSettings;
	}
	public void setRealmTagSettings(RealmTagSettings realmTagSettings) {
		this.realmTagSettings = realmTagSettings;
	}
	/**
	 * A link to a separate Realm object. RealmTagSettings carries its own macAddress, and nothing
	 * here keeps the two addresses equal.
	 */
	private RealmTagSettings realmTagSettings;
    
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
    
    public int getStatusInfoSentToServer()
    {
        return statusInfoSentToServer;
    }
    
    public void setStatusInfoSentToServer(int statusInfoSentToServer)
    {
        this.statusInfoSentToServer = statusInfoSentToServer;
    }
    
    
    
}
