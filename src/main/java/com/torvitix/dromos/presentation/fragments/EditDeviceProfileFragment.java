/*
 * Edits the name and picture of one tracked device inside a HomeActivity; the device is identified
 * by the MAC address passed in the fragment arguments. Current settings come from TagManager for
 * display, while each save opens its own default Realm instance, finds the record by MAC, writes
 * inside a transaction and closes it. A rename is checked against length limits from resources,
 * committed, then followed by popping the back stack and TagManager.notifyProfileUpdate. A camera
 * or gallery picture comes back through onActivityResult, is stored as a URI string and is
 * announced through the DEVICE_PROFILE_UPDATE notifier, while the icon option hands off to
 * SelectIconFragment.
 */
package com.torvitix.dromos.presentation.fragments;

import Logger.Log;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.EditDeviceProfileFragmentBinding;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.model.TagProfile;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.dialogs.CommonDialogInterface;
import com.torvitix.dromos.presentation.dialogs.CustomAlertDialog;
import com.torvitix.dromos.storage.DBConst;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;
import com.torvitix.dromos.utils.core.Utilities;
import com.sct.eventnotification.NotifierFactory;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditDeviceProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell a camera capture (102) from a gallery pick
     * (101).
     */
    public static final int CAPTURE_IMAGE_REQUEST = 102;
    private final String TAG = "EditDeviceProfileFragment ";
    private int PICK_IMAGE_REQUEST = 101;
    private EditDeviceProfileFragmentBinding editDeviceProfileFragmentBinding;
    // Reference to HomeActivity
    private HomeActivity mHomeActivityReference;
    /**
     * picturesDir is set in init and ends with a separator, so file names can be appended
     * directly; profileImgPath holds the pending camera output path between launchCameraIntent and
     * onActivityResult.
     */
    private String mMacAddress, picturesDir = "", profileImgPath = "";
    /**
     * Cached copy from TagManager, refreshed by setSettingsFromDB and read by init to fill the
     * name field; writes never go through it.
     */
    private RealmTagSettings realmTagSettings;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editDeviceProfileFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.edit_device_profile_fragment, container, false);
        return editDeviceProfileFragmentBinding.getRoot();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a HomeActivity, otherwise this cast throws ClassCastException.
        mHomeActivityReference = (HomeActivity) getActivity();
        // getData has to run before init, because init and everything it calls use mMacAddress.
        getData();
        init();
    }

    private void getData() {
        Bundle bundle = getArguments();
        // Arguments must be set with the MAC address; with no arguments bundle this line throws
        // NullPointerException.
        mMacAddress = bundle.getString(Constants.MAC_ADDRESS_BUNDLE);

    }

    /**
     * Runs when a fragment transaction shows or hides this fragment; on becoming visible again the
     * header and picture are reloaded, so changes made while it was hidden appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setSettingsFromDB();
        }
    }

    /**
     * Reloads the cached settings and updates the activity header and picture; the name field is
     * filled only by init.
     */
    private void setSettingsFromDB() {
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);

        if (realmTagSettings != null) {
            mHomeActivityReference.setHeader(realmTagSettings.getName());
            String path = realmTagSettings.getImagePath();
            // With no stored path the image view keeps what it already shows; a stored value is a
            // URI string written by updateImageInDatabase, so Uri.parse rebuilds either a file or
            // a content URI.
            if (!TextUtils.isEmpty(path))
                Glide.with(this).load(Uri.parse(path)).dontAnimate().into(new GlideDrawableImageViewTarget(editDeviceProfileFragmentBinding.ivProfilePic));
        }

    }

    /**
     * The text is read again here and trimmed on save; the back stack is popped even when no
     * record matches the MAC, in which case nothing is written.
     */
    private void renameDeviceName() {
        String name = editDeviceProfileFragmentBinding.tilName.getEditText().getText().toString();
        Realm realm = Realm.getDefaultInstance();
        // A fresh object from this Realm instance is needed because a Realm object can only be
        // changed inside a transaction of the instance it belongs to; it shadows the cached field.
        RealmTagSettings realmTagSettings = getRealmTagSettings(realm);
        if (realmTagSettings != null) {
            realm.beginTransaction();
            realmTagSettings.setName(name.trim());
            realm.commitTransaction();
        }
        realm.close();
        mHomeActivityReference.popBackStackSupport();
    }

    private RealmTagSettings getRealmTagSettings(Realm realm) {
        // findFirst returns null when no record has this MAC address.
        return realm.where(RealmTagSettings.class).equalTo(DBConst.RealmTagSettings.macAddress, mMacAddress).findFirst();
    }

    private void init() {
        picturesDir = FileHelper.getAppDirectoryPath() + FileHelper.IMAGE_FOLDER + File.separator;
        // Must run before the check below, since it fills realmTagSettings.
        setSettingsFromDB();
        mHomeActivityReference.initializeEditTextWatcher(editDeviceProfileFragmentBinding.tilName);
        if (realmTagSettings != null)
            editDeviceProfileFragmentBinding.tilName.getEditText().setText(realmTagSettings.getName().trim());
        editDeviceProfileFragmentBinding.btnRename.setOnClickListener(this);
        editDeviceProfileFragmentBinding.ivTakePhoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRename:
                mHomeActivityReference.hideKeyboard();
                // The trimmed text is checked in order: empty, shorter than
                // device_name_min_length, longer than device_name_max_length. The first failing
                // check sets its error and nothing is saved; for example, if the minimum were 3, "
                // ab " trims to "ab" and shows the minimum-length error.
                String name = editDeviceProfileFragmentBinding.tilName.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(name))
                    editDeviceProfileFragmentBinding.tilName.setError(getResources().getString(R.string.msg_empty_name));
                else if (name.length() < getActivity().getResources().getInteger(R.integer.device_name_min_length)) {
                    editDeviceProfileFragmentBinding.tilName.setError(getResources().getString(R.string.msg_min_name_length));
                } else if (name.length() > getActivity().getResources().getInteger(R.integer.device_name_max_length)) {
                    editDeviceProfileFragmentBinding.tilName.setError(getResources().getString(R.string.msg_max_name_length));
                } else {
                    // renameDeviceName commits before the notification is sent, so listeners see
                    // the saved name.
                    renameDeviceName();
                    TagManager.getInstance().notifyProfileUpdate(mMacAddress);
                }
                break;
            case R.id.ivTakePhoto:
                mHomeActivityReference.hideKeyboard();
                // Only listItemClicked does anything; the positive and negative callbacks are
                // empty, and the chosen row's position goes to launchPhotoIntent after the dialog
                // is dismissed.
                new CustomAlertDialog(getActivity()).showAlertListDialog(getString(R.string.dlg_title_change_photo), null, null, getString(R.string.lbl_btn_cancel), false, new CommonDialogInterface() {
                    @Override
                    public void positiveBtnClick(DialogInterface dialogInterface, int which) {

                    }

                    @Override
                    public void positiveBtnClick(DialogInterface dialog, int which, int status) {

                    }

                    @Override
                    public void negativeBtnClick(DialogInterface dialogInterface, int which) {
                    }

                    @Override
                    public void listItemClicked(DialogInterface anInterface, int position) {
                        anInterface.dismiss();
                        launchPhotoIntent(position);
                    }

                });
                break;
        }
    }

    private void launchPhotoIntent(int item_position) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, getActivity().getResources().getStringArray(R.array.change_photo_list));
        // Positions follow the order of the change_photo_list array: 0 camera, 1 gallery, 2 icon
        // screen; any other position does nothing.
        switch (item_position) {
            case 0:
                launchCamera();
                break;
            case 1:
                launchGallery();
                break;
            case 2:
                launchSelectIconScreen();
                break;
        }
    }

    /**
     * checks permission for camera
     */
    private boolean checkPermissionForCamera() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissionForCamera() {
        ActivityCompat.requestPermissions(mHomeActivityReference, new String[]{Manifest.permission.CAMERA}, Constants.PERMISSION_REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Trigger steps accordingly for the response received
        switch (requestCode) {
            case Constants.PERMISSION_REQUEST_CAMERA:
                // An empty grantResults array, which happens when the request is interrupted, is
                // handled as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /*
                    This Method is called to start Camera, once we get a proper response from User after requesting for permission
                     */
                    launchCameraIntent();
                } else {
                    // Rationale is true when the user denied but can still be asked again, so a
                    // short toast is enough; false after a denial means no further prompt will
                    // show, so the snackbar offers to open the app settings instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mHomeActivityReference, permissions[0])) {
                        Log.log(Log.DEBUG, TAG + "This feature will not work as permission is denied");
                        Toast.makeText(mHomeActivityReference, getString(R.string.msg_permission_denied), Toast.LENGTH_SHORT).show();
                    } else {
                        Log.log(Log.DEBUG, TAG + "Permission denied forever");
                        Snackbar snackbar = mHomeActivityReference.getSnackBar(editDeviceProfileFragmentBinding.getRoot(), getString(R.string.enable_permission), Snackbar.LENGTH_LONG);
                        snackbar.setAction(R.string.action_enable, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utilities.launchApplicationSetting(mHomeActivityReference);
                            }
                        });
                        snackbar.show();
                    }
                }
                break;
        }
    }

    private File createImageFile() {
        // Create an image file name
        FileHelper.createPictureFolder();
        // createTempFile adds random characters between this prefix and the extension, giving
        // prefix, MAC, current milliseconds, random part, then the extension.
        String imageFileName = FileHelper.IMAGE_NAME_PREFIX + mMacAddress + System.currentTimeMillis();
        File imageFolder = new File(picturesDir);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, FileHelper.IMAGE_NAME_EXT, imageFolder);
        } catch (IOException e) {
            // On failure null is returned, which launchCameraIntent treats as "do not start the
            // camera".
            Log.log(Log.ERROR, TAG + android.util.Log.getStackTraceString(e));
        }
        return image;
    }

    private void launchCameraIntent() {
        Uri imageUri = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            File imageFile = createImageFile();
            // No file to write to (storage unavailable): the camera is not started.
            if (imageFile == null) {
                return;
            }
            imageUri = FileProvider.getUriForFile(DromosApplication.getAppContext(), DromosApplication.getAppContext().getPackageName() + ".provider", imageFile);
        } else {
            imageUri = createImagePath();
        }
        // For a FileProvider URI this is the provider path, not a file system path; getActualPath
        // therefore keeps only the file name and joins it to picturesDir again.
        profileImgPath = imageUri.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the image to this URI, which is why the capture
        // branch of onActivityResult does not read the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // start the image capture Intent
        startActivityForResult(intent, CAPTURE_IMAGE_REQUEST);
    }

    private void launchCamera() {
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Below Android M, permissions are granted at install time, so no runtime check is
            // needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Check Camera permission is available/granted
                if (!checkPermissionForCamera()) {
                    requestPermissionForCamera();
                } else {
                    launchCameraIntent();
                }
            } else {
                launchCameraIntent();
            }
        } else {
            Toast.makeText(getActivity().getBaseContext(), getString(R.string.camera_not_available), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Older-API path: profileImgPath gets the full file path directly, and the URI is returned
     * even when createNewFile failed, with only a log entry.
     */
    private Uri createImagePath() {
        FileHelper.createPictureFolder();
        profileImgPath = picturesDir + FileHelper.IMAGE_NAME_PREFIX + mMacAddress + System.currentTimeMillis() + FileHelper.IMAGE_NAME_EXT;
        File file = new File(profileImgPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Log.log(Log.ERROR, TAG + " createImagePath IOException ");
        }
        return Uri.fromFile(file);
    }

    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.lbl_select_photo)), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.log(Log.DEBUG, TAG + ": onActivityResult " + data);
        // A gallery pick needs a non-null data URI; cancelled results and other request codes only
        // reach super.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The picked URI is stored as-is, so the stored path can be a content URI belonging to
            // the gallery provider.
            updateImageInDatabase(uri);
            Glide.with(this).load(uri).into(editDeviceProfileFragmentBinding.ivProfilePic);
        } else if (requestCode == CAPTURE_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            // Image files for this MAC in picturesDir are handed to FileHelper for deletion before
            // the new path is stored.
            deleteOldPictures();
            File imgFile = new File(getActualPath());
            Uri uri = Uri.fromFile(imgFile);
            updateImageInDatabase(uri);
            Glide.with(this).load(uri).into(editDeviceProfileFragmentBinding.ivProfilePic);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getActualPath() {
        // Keeps the text after the last separator and prefixes picturesDir; for example a
        // profileImgPath ending in "/p1.jpg" gives picturesDir + "p1.jpg", whether it came from a
        // provider URI or a plain file path.
        String fileName = profileImgPath.substring(profileImgPath.lastIndexOf(File.separator) + 1, profileImgPath.length());
        fileName = new StringBuilder(fileName).insert(0, picturesDir).toString();
        return fileName;
    }

    private void deleteOldPictures() {
        FileHelper.deleteImageFiles(picturesDir, mMacAddress);
    }

    private void launchSelectIconScreen() {
        // The icon picker gets the same MAC address under the same argument key, so it works on
        // the same record.
        Fragment fragment = new SelectIconFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.MAC_ADDRESS_BUNDLE, mMacAddress);
        fragment.setArguments(bundle);
        mHomeActivityReference.addFragmentSupport(fragment, true, R.id.container, SelectIconFragment.class.getSimpleName(), false);
    }

    /**
     * The TagProfile payload copies name and path inside the transaction because a managed Realm
     * object cannot be read after realm.close; with no matching record the event is still sent,
     * carrying only the MAC address.
     */
    private void updateImageInDatabase(Uri uri) {
        TagProfile tagProfile = new TagProfile();
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings realmTagSettings = getRealmTagSettings(realm);
        if (realmTagSettings != null) {
            realm.beginTransaction();
            realmTagSettings.setImagePath(uri.toString());
            tagProfile.setName(realmTagSettings.getName());
            tagProfile.setImagePath(realmTagSettings.getImagePath());
            realm.commitTransaction();
        }
        realm.close();
        tagProfile.setMacAddress(mMacAddress);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_PROFILE_UPDATE).eventNotify(EventTypes.DEVICE_PROFILE_UPDATED, tagProfile);
    }

}
