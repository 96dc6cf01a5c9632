package com.torvitix.dromos;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.torvitix.dromos.service.TaskService;

import org.robolectric.Robolectric;

/**
 * DromosApplication as a phone hosts it (robolectric.properties names it): Robolectric answers a
 * bindService only with a binder registered before the call, and the app binds TaskService from
 * onCreate, so the binder TaskService.onBind returns is registered first. Nothing else differs.
 */
public class HostedDromosApplication extends DromosApplication {

    @Override
    public void onCreate() {
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, TaskService.class),
                Robolectric.setupService(TaskService.class).onBind(new Intent(this, TaskService.class)));
        super.onCreate();
    }
}
