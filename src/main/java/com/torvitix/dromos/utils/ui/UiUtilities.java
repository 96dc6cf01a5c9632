package com.torvitix.dromos.utils.ui;

import android.support.design.widget.TextInputLayout;

/**
 * Shows and clears the error line of a TextInputLayout.
 */
public class UiUtilities {

    public static void showError(TextInputLayout textInputLayout, String errorMsg) {
        textInputLayout.setErrorEnabled(true);
        textInputLayout.setError(errorMsg);
    }

    /**
     * Disabling the error also gives back the space the error line took.
     */
    public static void clearErrorMsg(TextInputLayout textInputLayout) {
        textInputLayout.setError(null);
        textInputLayout.setErrorEnabled(false);
    }
}
