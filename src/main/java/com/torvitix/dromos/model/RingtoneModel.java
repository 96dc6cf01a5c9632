package com.torvitix.dromos.model;

/**
 * One entry of the ringtone picker: the name shown in the list and the path that is played and
 * stored.
 */
public class RingtoneModel
{
    private String ringtoneName;

    private String ringtonePath;

    public RingtoneModel(String ringtoneName, String ringtonePath)
    {
        this.ringtoneName = ringtoneName;
        this.ringtonePath = ringtonePath;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public String getRingtonePath() {
        return ringtonePath;
    }
}
