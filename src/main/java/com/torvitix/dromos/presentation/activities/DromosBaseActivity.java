package com.torvitix.dromos.presentation.activities;

import Logger.Log;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.controller.ApplicationController;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.ui.UiUtilities;
import com.sct.eventnotification.NotifierFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. Every screen is a fragment in R.id.container: a new screen is
 * added over the visible one, which stays alive and hidden on the back stack until the new one is
 * popped; the fragments set their header again in onHiddenChanged(false).
 */
@SuppressWarnings("deprecation")
public class DromosBaseActivity extends AppCompatActivity {

    private static final String TAG = "DromosBaseActivity ";

    private ProgressDialog mProgressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // ApplicationController shows its dialogs over the activity in front.
        DromosApplication.setActivityContext(this);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (DromosApplication.getActivity() == this) {
            DromosApplication.setActivityContext(null);
        }
        super.onDestroy();
    }

    public void setHeader(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /**
     * Shows fragment in containerId. Unless isReplace is true, the visible screen is only hidden,
     * so it keeps its state and comes back when this one is popped.
     */
    public void addFragmentSupport(Fragment fragment, boolean addToBackStack, int containerId, String tag, boolean isReplace) {
        Log.log(Log.DEBUG, TAG + "addFragmentSupport " + tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (isReplace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            Fragment visibleFragment = getVisibleFragment();
            if (visibleFragment != null) {
                transaction.hide(visibleFragment);
            }
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Pops the top screen and shows the one below. Events can ask for this while the activity is
     * stopped; then nothing is popped (a pop after onSaveInstanceState would throw).
     */
    public void popBackStackSupport() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * The top screen: the last added fragment that has a view and is not hidden. Its view need not
     * be attached to the window yet, so this also works while the activity starts.
     */
    public Fragment getVisibleFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Shows one progress dialog at a time; a second call only changes its texts. Callers may be on
     * an event thread, so the dialog is handled on the UI thread.
     */
    public void showProgressDialog(final boolean isCancelable, final String title, final String message,
                                   final boolean isCanceledOnTouchOutside) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(DromosBaseActivity.this);
                }
                mProgressDialog.setCancelable(isCancelable);
                mProgressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
                mProgressDialog.setTitle(title);
                mProgressDialog.setMessage(message);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
        });
    }

    /**
     * Asks for the permissions not yet granted, with request code 1; the answer goes to the
     * visible fragment through onRequestPermissionsResult.
     *
     * @return true if all were granted already.
     */
    public boolean checkPermissions(String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission);
            }
        }
        if (missingPermissions.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]),
                Constants.PERMISSION_REQUEST_LOCATION_STORAGE_TELEPHONY);
        return false;
    }

    /**
     * The fragments ask for permissions with this activity, so the answer is handed to the screen
     * in front, which asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = getVisibleFragment();
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The answer to the Bluetooth enable request goes out on notifier 8 as the action set with
     * ApplicationController.setBluetoothEnableAction, with whether Bluetooth was turned on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.REQUEST_ENABLE_BLUETOOTH) {
            boolean isBluetoothEnabled = resultCode == RESULT_OK;
            Log.log(Log.DEBUG, TAG + "Bluetooth enable result: " + isBluetoothEnabled);
            NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).eventNotify(
                    ApplicationController.getInstance().getBluetoothEnableAction(), isBluetoothEnabled);
        }
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The field's error goes as soon as the user types.
     */
    public void initializeEditTextWatcher(final TextInputLayout textInputLayout) {
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UiUtilities.clearErrorMsg(textInputLayout);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public Snackbar getSnackBar(View view, String message, int duration) {
        return Snackbar.make(view, message, duration);
    }
}
