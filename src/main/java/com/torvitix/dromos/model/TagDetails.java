/*
 * Mutable, non-persisted runtime state for one tag. It holds the Android BluetoothDevice and
 * BluetoothGatt handles together with connection state, RSSI, battery level, click count,
 * disconnect reason, notification status and several boolean activity flags. It repeats the MAC,
 * timestamp and connection-state fields of RealmTagDetails but is a plain object, so nothing
 * written here reaches Realm until another part of the program copies it across. getName is the
 * only accessor with logic: it substitutes a default name.
 */
package com.torvitix.dromos.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.torvitix.dromos.utils.Constants;

public class TagDetails
{
    /**
     * Starts at 0, which is the same value an int field gets by default.
     */
    private int notificationStatus = 0;
    
    private String name;
    
    public boolean isTakePhotoOn() {
		return isTakePhotoOn;
	}

	public void setTakePhotoOn(boolean isTakePhotoOn) {
		this.isTakePhotoOn = isTakePhotoOn;
	}

	public boolean isFindMeRinging() {
		return isFindMeRinging;
	}

	public void setFindMeRinging(boolean isFindMeRinging) {
		this.isFindMeRinging = isFindMeRinging;
	}

	private String macAddress;
    
    private long lastConnectedTimestamp;
    
    private int connectionState;
    
    /**
     * This flag is set independently of bluetoothGatt. Nothing in this class keeps it consistent
     * with whether a Gatt object is stored.
     */
    private boolean isGattLoaded;
    
    /**
     * Holds references to Android Bluetooth objects. They stay null until a setter is called, and
     * the getters return whatever was stored, including null.
     */
    private BluetoothDevice bluetoothDevice;
    
    private BluetoothGatt bluetoothGatt;
    
    private int rssiValue;
    
    /**
     * An int, 0 until set. This class does not define which codes it may hold.
     */
    private int disconnectReason;
    
    /**
     * Only a plain setter exists, so callers must compute and store the full count themselves.
     * There is no increment here.
     */
    private int noOfClicks;
    
    private boolean isBuzzing;
    
    private int batteryLevel;
    
    /**
     * This flag and isFindMeRinging are declared after their accessors at the top of the class.
     * Both default to false.
     */
    private boolean isTakePhotoOn;

    
    
    private boolean isFindMeRinging;
    
    /**
     * Sets only MAC, name and timestamp. Connection state, RSSI and battery start at 0, every flag
     * is false, and the Bluetooth handles are null.
     */
    public TagDetails(String macAddress, String name, long lastConnectedTimestamp)
    {
        this.macAddress = macAddress;
        this.name = name;
        this.lastConnectedTimestamp = lastConnectedTimestamp;
    }
    
    public TagDetails()
    {
    }
    
    /**
     * TextUtils.isEmpty is true for both null and "". The substitute is written back into the
     * field. For example, setName("") followed by getName() returns Constants.TAG_DROMOS_BT, and
     * the field now holds that value too. A getter call can therefore change the object's state.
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
    
    public boolean isGattLoaded()
    {
        return isGattLoaded;
    }
    
    public void setGattLoaded(boolean isGattLoaded)
    {
        this.isGattLoaded = isGattLoaded;
    }
    
    public int getRssiValue()
    {
        return rssiValue;
    }
    
    public void setRssiValue(int rssiValue)
    {
        this.rssiValue = rssiValue;
    }
    
    public BluetoothDevice getBluetoothDevice()
    {
        return bluetoothDevice;
    }
    
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice)
    {
        this.bluetoothDevice = bluetoothDevice;
    }
    
    public BluetoothGatt getBluetoothGatt()
    {
        return bluetoothGatt;
    }
    
    public void setBluetoothGatt(BluetoothGatt bluetoothGatt)
    {
        this.bluetoothGatt = bluetoothGatt;
    }
    
    public int getNoOfClicks()
    {
        return noOfClicks;
    }
    
    public void setNoOfClicks(int noOfClicks)
    {
        this.noOfClicks = noOfClicks;
    }
    
    public int getDisconnectReason()
    {
        return disconnectReason;
    }
    
    public void setDisconnectReason(int disconnectReason)
    {
        this.disconnectReason = disconnectReason;
    }
    
    public boolean isBuzzing()
    {
        return isBuzzing;
    }
    
    public void setBuzzing(boolean isBuzzing)
    {
        this.isBuzzing = isBuzzing;
    }
    
    public int getBatteryLevel()
    {
        return batteryLevel;
    }
    
    public void setBatteryLevel(int batteryLevel)
    {
        this.batteryLevel = batteryLevel;
    }
    
    public int getNotificationStatus()
    {
        return notificationStatus;
    }
    
    public void setNotificationStatus(int notificationStatus)
    {
        this.notificationStatus = notificationStatus;
    }
}
