/*
 * Realm-persisted app-wide settings: a do-not-disturb flag and a ringtone duration, with plain
 * accessors.
 */
package com.torvitix.dromos.model;

import io.realm.RealmObject;

public class RealmAppSettings extends RealmObject
{
    private boolean dndStatus;
    
    private int ringtoneDuration;
    
    public int getRingtoneDuration()
    {
        return ringtoneDuration;
    }
    
    public void setRingtoneDuration(int ringtoneDuration)
    {
        this.ringtoneDuration = ringtoneDuration;
    }
    
    /**
     * Reads dndStatus under a different name, so searching for the field name misses the places
     * that read it.
     */
    public boolean isDndOn()
    {
        return dndStatus;
    }
    
    public void setDndStatus(boolean dndStatus)
    {
        this.dndStatus = dndStatus;
    }
    
}
