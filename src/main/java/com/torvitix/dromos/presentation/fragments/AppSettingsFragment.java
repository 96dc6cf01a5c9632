/*
 * Shows the app settings screen: a ringtone duration and a do-not-disturb switch filled from a
 * Realm settings record, plus rows that open the contact form, the FAQ and privacy pages in an
 * outside app, and a share action. onViewCreated stores the host activity before init, which loads
 * the record through TagManager, fills the views and only then attaches the listeners. Each
 * change, from the number picker dialog or the switch, is written to the first RealmAppSettings
 * row in its own transaction on a newly opened default Realm that is closed afterwards. The
 * duration's status text also serves as state, because the picker reads its starting value back
 * out of it.
 */
package com.torvitix.dromos.presentation.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.AppSettingsFragmentBinding;
import com.torvitix.dromos.model.RealmAppSettings;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;
import com.torvitix.dromos.presentation.dialogs.CommonDialogInterface;
import com.torvitix.dromos.presentation.dialogs.CustomAlertDialog;
import com.torvitix.dromos.utils.core.Utilities;

import io.realm.Realm;

/**
 * One instance handles clicks on every settings row and check changes on the switch, choosing the
 * action by view id.
 */
public class AppSettingsFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "AppSettingsFragment ";
    private AppSettingsActivity appSettingsActivity;
    private AppSettingsFragmentBinding appSettingsFragmentBinding;
    /**
     * Used only to fill the views in init; the writes query the row again on their own Realm
     * instead of using this object.
     */
    private RealmAppSettings mRealmAppSettings;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        appSettingsFragmentBinding = DataBindingUtil.inflate(
                inflater, R.layout.app_settings_fragment, container, false);
        return appSettingsFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appSettingsActivity = (AppSettingsActivity) getActivity();
        // The activity must be stored first because init and the methods it calls all call into
        // it.
        init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Restores this screen's header when it is shown again, since the contact form on the
            // same activity sets its own header.
            appSettingsActivity.setHeader(getString(R.string.app_settings));
        }
    }

    private void init() {
        mRealmAppSettings = TagManager.getInstance().getRealmAppSettings();
        appSettingsActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needs mRealmAppSettings loaded first; if it is null, the views keep their layout values.
        setSettingsFromDb();
        appSettingsFragmentBinding.itemRingtoneDuration.tvTitle.setText(getString(R.string.set_ringtone_duration));
        appSettingsFragmentBinding.itemContactUs.tvTitle.setText(getString(R.string.contact_us));
        appSettingsFragmentBinding.itemRingtoneDuration.rlParentItem.setOnClickListener(this);
        appSettingsFragmentBinding.itemContactUs.rlParentItem.setOnClickListener(this);
        // The listener is attached after setSettingsFromDb sets the switch from the database, so
        // that initial setChecked does not write the same value back.
        appSettingsFragmentBinding.dndSwitch.setOnCheckedChangeListener(this);
        appSettingsFragmentBinding.llFaq.setOnClickListener(this);
        appSettingsFragmentBinding.llPrivacyPolicy.setOnClickListener(this);
        appSettingsFragmentBinding.llShareApp.setOnClickListener(this);
        setAppVersion();
    }

    private void setAppVersion() {
        PackageInfo pInfo = null;
        try {
            PackageManager packageManager = appSettingsActivity.getPackageManager();
            pInfo = packageManager.getPackageInfo(appSettingsActivity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // A null versionName is shown as empty text.
        appSettingsFragmentBinding.tvVersion.setText(version == null ? "" : version);
    }

    private void setSettingsFromDb() {
        appSettingsActivity.setHeader(getString(R.string.app_settings));
        if (mRealmAppSettings != null) {
            // The duration and the sec string are joined with nothing between them; the ringtone
            // click handler parses this exact format back.
            appSettingsFragmentBinding.itemRingtoneDuration.tvStatus.setText(mRealmAppSettings.getRingtoneDuration() +
                    getString(R.string.sec));
           appSettingsFragmentBinding.dndSwitch.setChecked(mRealmAppSettings.isDndOn());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.itemRingtoneDuration:
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(appSettingsActivity);
                String ringtoneDuration = appSettingsFragmentBinding.itemRingtoneDuration.tvStatus.getText().toString();
                // Takes the text before the first occurrence of the sec string and parses it; if
                // sec were "s", "30s" gives substring(0, 2) = "30", so the picker starts at 30.
                int defaultVal = Integer.valueOf(ringtoneDuration.substring(0, ringtoneDuration.indexOf(getString(R.string.sec))));
                customAlertDialog.showNumberPickerDialog(appSettingsActivity, getString(R.string.number_picker_title),
                        null, true, getString(R.string.action_set), getString(R.string.action_cancel), defaultVal, new CommonDialogInterface() {
                            // The two-argument positive callback is left empty; the three-argument
                            // one below carries the picked number.
                            @Override
                            public void positiveBtnClick(DialogInterface dialogInterface, int which) {

                            }

                            @Override
                            public void negativeBtnClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }

                            @Override
                            public void positiveBtnClick(DialogInterface dialogInterface, int which, int data) {
                                // Stores the value before updating the text, so the text that the
                                // next picker reads matches what was stored.
                                addRingtoneDurationToDB(data);
                                appSettingsFragmentBinding.itemRingtoneDuration.tvStatus.setText(String.valueOf(data) + getString(R.string.sec));
                            }

                            @Override
                            public void listItemClicked(DialogInterface dialogInterface, int position) {

                            }
                        });
                break;


            case R.id.itemContactUs:
                // Opens the contact form in the activity's container view.
                appSettingsActivity.addFragmentSupport(new ContactUsFragment(), true, R.id.container, ContactUsFragment.class.getSimpleName(), false);
                break;

            case R.id.llFaq:
                openWebView(getString(R.string.faq_link));
                break;

            case R.id.llPrivacyPolicy:
                openWebView(getString(R.string.privacy_policy_link));
                break;

            case R.id.llShareApp:
                Utilities.sendEmail("", getString(R.string.share_app), getString(R.string.share_app_link), getString(R.string.share_app), appSettingsActivity);
                break;
        }
    }

    private void openWebView(String link) {
        // ACTION_VIEW passes the link to whichever installed app handles it, outside this app.
        Intent openUrl = new Intent(Intent.ACTION_VIEW);
        openUrl.setData(Uri.parse(link));
        startActivity(openUrl);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the do-not-disturb switch is handled; other ids are ignored.
        switch (compoundButton.getId()) {
            case R.id.dndSwitch:
                addDndSettingToDB(isChecked);
                break;
        }
    }

    private void addDndSettingToDB(boolean isDndOn) {
        // Each write opens its own default Realm and closes it when done, independent of
        // mRealmAppSettings.
        Realm realm = Realm.getDefaultInstance();
        RealmAppSettings realmAppSettings = getRealmAppSettings(realm);
        // With no settings row, nothing is stored and nothing is reported.
        if (realmAppSettings != null) {
            realm.beginTransaction();
            realmAppSettings.setDndStatus(isDndOn);
            realm.commitTransaction();
        }
        realm.close();
    }


    private void addRingtoneDurationToDB(int data) {
        Realm realm = Realm.getDefaultInstance();
        RealmAppSettings realmAppSettings = getRealmAppSettings(realm);
        if (realmAppSettings != null) {
            realm.beginTransaction();
            realmAppSettings.setRingtoneDuration(data);
            realm.commitTransaction();
        }
        realm.close();
    }

    private RealmAppSettings getRealmAppSettings(Realm realm) {
        // findFirst returns null when there are no rows, which both write methods check.
        return realm.where(RealmAppSettings.class).findFirst();
    }
}
