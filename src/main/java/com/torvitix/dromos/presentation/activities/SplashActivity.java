package com.torvitix.dromos.presentation.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;

import com.torvitix.dromos.R;
import com.torvitix.dromos.utils.Constants;

/**
 * Launcher: shows the splash screen for SPLASH_TIME_OUT ms, then opens HomeActivity and finishes.
 * It extends DromosBaseActivity because ApplicationController casts the activity in front to it.
 */
public class SplashActivity extends DromosBaseActivity {

    private static final String TAG = "SplashActivity ";

    private final Handler mHandler = new Handler();

    private final Runnable mLaunchHomeRunnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.splash_activity);
        mHandler.postDelayed(mLaunchHomeRunnable, Constants.SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early (Back) must not open HomeActivity later.
        mHandler.removeCallbacks(mLaunchHomeRunnable);
        super.onDestroy();
    }
}
