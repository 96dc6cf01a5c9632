package com.torvitix.dromos.model;

/**
 * A click of a tag (event 701): which tag and how many clicks, 1 or 2.
 */
public class TakePhotoDetails
{
    private String macAddress;

    private String name;

    private int noOfClicks;

    public TakePhotoDetails(String macAddress, String name, int noOfClicks)
    {
        this.macAddress = macAddress;
        this.name = name;
        this.noOfClicks = noOfClicks;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public int getNoOfClicks() {
        return noOfClicks;
    }
}
