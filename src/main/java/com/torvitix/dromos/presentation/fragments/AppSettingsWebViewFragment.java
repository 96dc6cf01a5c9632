/*
 * Shows a fixed web page inside the settings activity under the contact-us header, with
 * JavaScript, zoom and automatic image loading turned on. init configures the WebView, shows a
 * progress dialog and installs CustomWebViewClient before calling loadUrl. The client then hides
 * the dialog when a page finishes or fails, and it decides where each link the user follows is
 * opened.
 */
package com.torvitix.dromos.presentation.fragments;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvitix.dromos.R;
import com.torvitix.dromos.databinding.AppSettingsWebviewFragmentBinding;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;

public class AppSettingsWebViewFragment extends Fragment {

    private static final String TAG = "AppSettingsWebViewFragment ";
    private AppSettingsActivity appSettingsActivity;
    private AppSettingsWebviewFragmentBinding appSettingsWebviewFragmentBinding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        appSettingsWebviewFragmentBinding = DataBindingUtil.inflate(
                inflater, R.layout.app_settings_webview_fragment, container, false);
        return appSettingsWebviewFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appSettingsActivity = (AppSettingsActivity) getActivity();
        init();
    }

    private void init() {
        appSettingsActivity.setHeader(getString(R.string.contact_us));
        WebSettings webSettings = appSettingsWebviewFragmentBinding.wvAppSettings.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        appSettingsWebviewFragmentBinding.wvAppSettings.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The dialog stays up until one of the client's finish or error callbacks dismisses it.
        appSettingsActivity.showProgressDialog(false, null, getString(R.string.please_wait), false);
        // Set before loadUrl so that the first page load already reports to this client.
        appSettingsWebviewFragmentBinding.wvAppSettings.setWebViewClient(new CustomWebViewClient());
        appSettingsWebviewFragmentBinding.wvAppSettings.loadUrl("https://vendor.example/");

    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only https pages load here, where JavaScript runs; other links open outside the app.
            if (URLUtil.isHttpsUrl(url)) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true in both branches tells the WebView that the client handled the URL
            // itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Also runs after each later page the user opens, so the dismiss call repeats on
            // navigation.
            appSettingsActivity.dismissProgressDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Without this the progress dialog would stay on screen when the main page fails to
            // load.
            appSettingsActivity.dismissProgressDialog();
        }
    }
}
