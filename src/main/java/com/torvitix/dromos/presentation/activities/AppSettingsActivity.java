package com.torvitix.dromos.presentation.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MenuItem;

import com.torvitix.dromos.R;
import com.torvitix.dromos.databinding.AppSettingsActivityBinding;
import com.torvitix.dromos.presentation.fragments.AppSettingsFragment;

/**
 * Hosts the app settings and the screens opened from them. Up works like Back: it pops a screen,
 * or closes the settings back to the device list.
 */
public class AppSettingsActivity extends DromosBaseActivity {

    private static final String TAG = "AppSettingsActivity ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettingsActivityBinding appSettingsActivityBinding = DataBindingUtil.setContentView(this, R.layout.app_settings_activity);
        setSupportActionBar(appSettingsActivityBinding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState == null) {
            addFragmentSupport(new AppSettingsFragment(), false, R.id.container, AppSettingsFragment.class.getSimpleName(), false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
