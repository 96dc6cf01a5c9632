/*
 * Holds the parameters for one alert: volume, ringtone, tag name, MAC address and an int alert
 * type. It is filled either by the five-argument constructor or by the no-argument constructor
 * followed by setters, and it validates none of the values.
 */
package com.torvitix.dromos.model;

public class AlertDetails
{
    private int alertVolume;
    
    private String alertRingtone;
    
    private String tagName;
    
    private String macAddress;
    
    
    
    
    
    
    
    
    
    public int getAlertType() {
		return alertType;
	}
	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}
	/**
	 * The field is declared after its accessors. Declaration position has no effect in Java.
	 */
	private int alertType;
    
    public String getTagName() {
		return tagName;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	/**
	 * The arguments run volume, ringtone, tagName, macAddress, alertType. Swapping either the
	 * adjacent String pair or the two ints still compiles, so check the order at each call site.
	 */
	public AlertDetails(int alertVolume, String alertRingtone,String tagName,String macAddress,int alertType)
    {
        this.alertVolume = alertVolume;
        this.alertRingtone = alertRingtone;
        this.tagName=tagName;
        this.macAddress=macAddress;
        this.alertType=alertType;
    }
    
    public AlertDetails()
    {
    }
    
    public int getAlertVolume()
    {
        return alertVolume;
    }
    
    public void setAlertVolume(int alertVolume)
    {
        this.alertVolume = alertVolume;
    }
    
    public String getAlertRingtone()
    {
        return alertRingtone;
    }
    
    public void setAlertRingtone(String alertRingtone)
    {
        this.alertRingtone = alertRingtone;
    }
    
}
