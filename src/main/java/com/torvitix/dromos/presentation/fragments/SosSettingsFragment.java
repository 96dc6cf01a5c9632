/*
 * Edits the SOS settings of one tag: an on/off switch, a contact number and an emergency message,
 * loaded from Realm by MAC address and saved back when the submit menu item is chosen. The contact
 * icon opens the system contact picker, requesting READ_CONTACTS first on M and later if it is
 * missing. The picked contact's first phone number, with dashes and spaces removed, fills the
 * number field. The switch state enables or disables the number input and contact icon. Saving
 * validates the number only while the switch is on, writes all three values in one Realm
 * transaction, then pops the fragment.
 */
package com.torvitix.dromos.presentation.fragments;

import Logger.Log;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.SosSettingsFragmentBinding;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.storage.DBConst;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.Utilities;
import com.torvitix.dromos.utils.ui.UiUtilities;

import io.realm.Realm;

public class SosSettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "SosSettingsFragment ";

    private SosSettingsFragmentBinding sosSettingsFragmentBinding;
    private HomeActivity mHomeActivityReference;
    private RealmTagSettings realmTagSettings;
    private String mMacAddress;

    /**
     * Request code for the contact picker; onActivityResult matches results on it.
     */
    private final int PICK_CONTACT = 100;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The submit item is only shown because initUI calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.submit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_submit:
                // Validating and saving happen only through this menu item; leaving the screen any
                // other way stores nothing.
                validateData();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sosSettingsFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.sos_settings_fragment, container, false);
        return sosSettingsFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeActivityReference = (HomeActivity) getActivity();
        // getData must run first, since setUIFromDB in initUI looks up settings by mMacAddress.
        getData();
        initUI();
    }

    private void getData() {
        mMacAddress = getArguments().getString(Constants.MAC_ADDRESS_BUNDLE);
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
    }

    private void initUI() {
        setHasOptionsMenu(true);
        mHomeActivityReference.setHeader(getString(R.string.sos));
        setUIFromDB();
        mHomeActivityReference.initializeEditTextWatcher(sosSettingsFragmentBinding.tilContactNumber);
        sosSettingsFragmentBinding.ivContact.setOnClickListener(this);
        sosSettingsFragmentBinding.switchStatus.setOnCheckedChangeListener(this);

    }

    private void setUIFromDB() {

        // If no settings row exists, the views keep their layout defaults and the enable state is
        // not applied.
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
        if (realmTagSettings != null) {
            boolean isSosOn = realmTagSettings.isSosOn();
            sosSettingsFragmentBinding.switchStatus.setChecked(isSosOn);
            sosSettingsFragmentBinding.etContactNumber.setText(realmTagSettings.getSosNumber());
            sosSettingsFragmentBinding.tvEmergencyMsg.setText(realmTagSettings.getSosMessage());

            // The switch is set before initUI registers its change listener, so onCheckedChanged
            // does not fire for the stored value; this call applies the matching enable state
            // directly.
            setUiOnStatus(isSosOn);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivContact:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The request code here must match the case handled in
                    // onRequestPermissionsResult, which opens the picker once the permission is
                    // granted.
                    if (ContextCompat.checkSelfPermission(mHomeActivityReference, Manifest.permission.READ_CONTACTS)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Request the permission.
                        ActivityCompat.requestPermissions(mHomeActivityReference, new String[]{Manifest.permission.READ_CONTACTS},
                                Constants.PERMISSION_REQUEST_READ_CONTACTS);
                    } else {
                        // Permission has already been granted
                        startContactIntent();
                    }
                } else {
                    // Below M the permission is granted at install time, so the picker opens
                    // directly.
                    startContactIntent();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.switchStatus:
                setUiOnStatus(isChecked);
                break;
        }
    }

    private void setUiOnStatus(boolean isChecked) {
        sosSettingsFragmentBinding.tilContactNumber.setEnabled(isChecked);
        sosSettingsFragmentBinding.ivContact.setEnabled(isChecked);

        // Clearing the error on every toggle keeps a stale validation message from staying on a
        // disabled field.
        UiUtilities.clearErrorMsg(sosSettingsFragmentBinding.tilContactNumber);
    }


    private void validateData() {
        // The keyboard is hidden before validation so an error shown on the field stays visible.
        mHomeActivityReference.hideKeyboard();

        // With the switch off, the number is not validated, so an empty or short number can be
        // saved together with SOS off.
        if (sosSettingsFragmentBinding.switchStatus.isChecked() && !isContactNumberValid()) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        // The row is fetched again on this Realm instance because its object can only be changed
        // inside this instance's transaction.
        RealmTagSettings realmTagSettings = getRealmTagSettings(realm);
        if (realmTagSettings != null) {
            realm.beginTransaction();
            realmTagSettings.setSosStatus(sosSettingsFragmentBinding.switchStatus.isChecked());
            // Both text values are trimmed before storing, matching the trimmed text that
            // validation checked.
            realmTagSettings.setSosNumber(sosSettingsFragmentBinding.etContactNumber.getText().toString().trim());
            realmTagSettings.setSosMessage(sosSettingsFragmentBinding.tvEmergencyMsg.getText().toString().trim());
            realm.commitTransaction();
        }

        realm.close();
        mHomeActivityReference.popBackStackSupport();
    }


    public boolean isContactNumberValid() {
        String contactNumber = sosSettingsFragmentBinding.etContactNumber.getText().toString().trim();

        if (TextUtils.isEmpty(contactNumber)) {
            UiUtilities.showError(sosSettingsFragmentBinding.tilContactNumber, getString(R.string.contact_number_required));
            return false;
        } else if (contactNumber.length() < mHomeActivityReference.getResources().getInteger(R.integer.mobile_min_length)) {
            UiUtilities.showError(sosSettingsFragmentBinding.tilContactNumber, getString(R.string.invalid_contact_number));
            return false;
        }

        return true;
    }

    private void startContactIntent() {
        // ACTION_PICK on the contacts URI returns the chosen contact's URI in the result intent.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactUri = data.getData();
                    // All columns of the picked contact row are requested; only the id, phone flag
                    // and display name are read.
                    Cursor cursor = mHomeActivityReference.getContentResolver().query(contactUri, null, null, null, null);
                    if (cursor.moveToFirst()) {
                        String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        // HAS_PHONE_NUMBER is "1" when the contact has at least one number;
                        // otherwise a toast asks for another contact and the field is left
                        // unchanged.
                        if (hasPhone.equalsIgnoreCase("1")) {
                            // Phone rows are selected by the contact's id, and only the first
                            // returned row's number is used, so a contact with several numbers
                            // gives just one.
                            Cursor phones = mHomeActivityReference.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
                            phones.moveToFirst();
                            String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            phones.close();
                            String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                            if (!TextUtils.isEmpty(cNumber)) {
                                // Only dashes and spaces are removed; for example, "+1
                                // 555-123-4567" becomes "+15551234567", while characters such as
                                // parentheses stay.
                                cNumber = cNumber.replaceAll("-", "").replaceAll(" ", "");
                            }
                            sosSettingsFragmentBinding.etContactNumber.setText(cNumber);

                        } else {
                            Toast.makeText(mHomeActivityReference, getString(R.string.select_contact_error), Toast.LENGTH_SHORT).show();

                        }


                    }
                    // The contact cursor is closed after the phone lookup, since that lookup needs
                    // the contact id and display name read from it.
                    cursor.close();
                }

                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Constants.PERMISSION_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    startContactIntent();
                } else {
                    // permission denied
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivityReference, permissions[0])) {
                        Log.log(Log.DEBUG, TAG + "This feature will not work as permission is denied");
                        Toast.makeText(mHomeActivityReference, getString(R.string.msg_permission_denied), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.log(Log.DEBUG, TAG + "Permission denied forever");
                        Snackbar snackBar = mHomeActivityReference.getSnackBar(sosSettingsFragmentBinding.getRoot(), getString(R.string.enable_permission), Snackbar.LENGTH_LONG);
                        snackBar.setAction(R.string.action_enable, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens this app's settings screen, where the permission can be
                                // turned on by hand.
                                Utilities.launchApplicationSetting(mHomeActivityReference);
                            }
                        }).show();

                    }
                }
            }
            break;
        }
    }

    private RealmTagSettings getRealmTagSettings(Realm realm) {
        // findFirst returns null when no settings row matches this MAC address, and validateData
        // then saves nothing.
        return realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, mMacAddress)
                .findFirst();
    }
}
