/*
 * Realm-persisted per-tag user settings: a display name, an image path and three alert groups.
 * Find-me and device-separation each hold an on flag, a volume and a ringtone. SOS holds an on
 * flag, a number and a message. Objects are built by one of three constructors, or by the
 * no-argument constructor plus setters, and no value is validated.
 */
package com.torvitix.dromos.model;

import io.realm.RealmObject;

public class RealmTagSettings extends RealmObject
{
    private String macAddress;
    
    private String name;
    
    private String imagePath;
    
    /**
     * The find-me group: findMeStatus turns the alert on, and findMeVolume and findMeRingtone
     * describe its sound.
     */
    private boolean findMeStatus;
    private int findMeVolume;
    private String findMeRingtone;
    
    /**
     * The device-separation group, laid out the same way as find-me.
     */
    private boolean deviceSepStatus;
    private int deviceSepVolume;
    private String deviceSepRingtone;
    
    /**
     * The SOS group replaces volume and ringtone with a number and a message to send.
     */
    private boolean sosStatus;
    private String sosNumber;
    private String sosMessage;
    
    /**
     * Realm needs a public no-argument constructor to create managed instances, so keep this one
     * even though it sets nothing.
     */
    public RealmTagSettings()
    {
    }
    
    /**
     * Sets only MAC and name. All three on flags start false, both volumes 0, and every other
     * String null.
     */
    public RealmTagSettings(String macAddress, String name)
    {
        this.macAddress = macAddress;
        this.name = name;
    }
    
    /**
     * The twelve arguments run MAC, name, imagePath, then find-me (flag, volume, ringtone),
     * device-separation (flag, volume, ringtone), then SOS (flag, number, message). Several
     * same-typed arguments sit side by side, so a swap compiles silently.
     */
    public RealmTagSettings(String macAddress, String name, String imagePath, boolean findMeStatus, int findMeVolume,
            String findMeRingtone, boolean deviceSepStatus, int deviceSepVolume, String deviceSepRingtone,
            boolean sosStatus, String sosNumber, String sosMessage)
    {
        this.macAddress = macAddress;
        this.name = name;
        this.imagePath = imagePath;
        this.findMeStatus = findMeStatus;
        this.findMeVolume = findMeVolume;
        this.findMeRingtone = findMeRingtone;
        this.deviceSepStatus = deviceSepStatus;
        this.deviceSepVolume = deviceSepVolume;
        this.deviceSepRingtone = deviceSepRingtone;
        this.sosStatus = sosStatus;
        this.sosNumber = sosNumber;
        this.sosMessage = sosMessage;
    }
    
    public String getMacAddress()
    {
        return macAddress;
    }
    
    public void setMacAddress(String macAddress)
    {
        this.macAddress = macAddress;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getImagePath()
    {
        return imagePath;
    }
    
    public void setImagePath(String imagePath)
    {
        this.imagePath = imagePath;
    }
    
    /**
     * The is*On getters read the *Status fields; for example, setFindMeStatus(true) makes
     * isFindMeOn() return true.
     */
    public boolean isFindMeOn()
    {
        return findMeStatus;
    }
    
    public void setFindMeStatus(boolean findMeStatus)
    {
        this.findMeStatus = findMeStatus;
    }
    
    public int getFindMeVolume()
    {
        return findMeVolume;
    }
    
    public void setFindMeVolume(int findMeVolume)
    {
        this.findMeVolume = findMeVolume;
    }
    
    public String getFindMeRingtone()
    {
        return findMeRingtone;
    }
    
    public void setFindMeRingtone(String findMeRingtone)
    {
        this.findMeRingtone = findMeRingtone;
    }
    
    /**
     * Reads deviceSepStatus.
     */
    public boolean isDeviceSepOn()
    {
        return deviceSepStatus;
    }
    
    public void setDeviceSepStatus(boolean deviceSepStatus)
    {
        this.deviceSepStatus = deviceSepStatus;
    }
    
    public int getDeviceSepVolume()
    {
        return deviceSepVolume;
    }
    
    public void setDeviceSepVolume(int deviceSepVolume)
    {
        this.deviceSepVolume = deviceSepVolume;
    }
    
    public String getDeviceSepRingtone()
    {
        return deviceSepRingtone;
    }
    
    public void setDeviceSepRingtone(String deviceSepRingtone)
    {
        this.deviceSepRingtone = deviceSepRingtone;
    }
    
    /**
     * Reads sosStatus.
     */
    public boolean isSosOn()
    {
        return sosStatus;
    }
    
    public void setSosStatus(boolean sosStatus)
    {
        this.sosStatus = sosStatus;
    }
    
    public String getSosNumber()
    {
        return sosNumber;
    }
    
    public void setSosNumber(String sosNumber)
    {
        this.sosNumber = sosNumber;
    }
    
    public String getSosMessage()
    {
        return sosMessage;
    }
    
    public void setSosMessage(String sosMessage)
    {
        this.sosMessage = sosMessage;
    }
}
