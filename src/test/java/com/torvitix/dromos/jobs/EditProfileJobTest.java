/*
 * Drives one tag's edit-profile screen end to end under Robolectric. It opens the tag's settings
 * from the home screen, checks name validation and a trimmed rename, then changes the tag's
 * picture through the three-item change-photo dialog. After each step, settings() reads the stored
 * settings back from TagManager by the fixed MAC, so the assertions check what the app saved.
 * choosePhoto taps one dialog item and returns the intent started for a result, which the test
 * answers with receiveResult. The camera, gallery and icon steps each overwrite the same stored
 * image path, so their order matters.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceSettingsFragment;
import com.torvitix.dromos.presentation.fragments.EditDeviceProfileFragment;
import com.torvitix.dromos.presentation.fragments.SelectIconFragment;
import com.torvitix.dromos.utils.core.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Job 7: rename a tag and change its picture from the camera, the gallery or the icon grid. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    /**
     * The same address is given to the simulated tag and used to read its stored settings, so both
     * must match.
     */
    private static final String MAC = "00:11:22:33:44:07";

    @Test
    public void renameAndChangePicture() {
        phoneReady();
        // Reports a camera on the shadow package manager before home starts, so the app's camera
        // checks find one.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        HomeActivity home = startHome().get();
        openTagSettings(home, new Tag(MAC, "DROMOS BT key"));
        onScreen(home, R.id.ivEdit).performClick();
        idle();
        assertTrue(home.getVisibleFragment() instanceof EditDeviceProfileFragment);

        TextInputLayout tilName = home.findViewById(R.id.tilName);
        assertEquals("DROMOS BT key", tilName.getEditText().getText().toString());
        // Each pair is an input and the error the name field must show. None of them may be saved,
        // which the check after the loop confirms. "ab" trimmed is too short, and the 21-letter
        // name is too long.
        String[][] refused = {{"   ", "Name is required"}, {" ab ", "Name is too short"},
                {"abcdefghijklmnopqrstu", "Name is too long"}};
        for (String[] name : refused) {
            tilName.getEditText().setText(name[0]);
            home.findViewById(R.id.btnRename).performClick();
            idle();
            assertEquals(name[1], String.valueOf(tilName.getError()));
        }
        assertEquals("DROMOS BT key", settings().getName());
        // The padded name is stored as "Office keys", and a good rename returns to the tag
        // settings screen with the new title.
        tilName.getEditText().setText(" Office keys ");
        home.findViewById(R.id.btnRename).performClick();
        idle();
        assertEquals("Office keys", settings().getName());
        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        assertEquals("Office keys", home.getSupportActionBar().getTitle());
        // Reopens the editor, because the successful rename left it.
        onScreen(home, R.id.ivEdit).performClick();
        idle();

        // Camera: the capture goes to a file shared through the FileProvider, then is saved.
        ShadowActivity shadowHome = shadowOf(home);
        Intent capture = choosePhoto(home, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.torvitix.dromos.provider", output.getAuthority());
        // The capture target already exists in the app's image folder before any result comes
        // back, named by the uri's last path segment.
        File photo = new File(FileHelper.getAppDirectoryPath() + FileHelper.IMAGE_FOLDER, output.getLastPathSegment());
        assertTrue(photo.exists());
        // The result carries no data, so the stored path can only come from the file the app
        // passed in EXTRA_OUTPUT.
        shadowHome.receiveResult(capture, Activity.RESULT_OK, null);
        idle();
        assertEquals(Uri.fromFile(photo).toString(), settings().getImagePath());
        // A new photo of the tag replaces the older one's file.
        photo.setLastModified(photo.lastModified() - 60000);
        Intent second = choosePhoto(home, 0);
        File newPhoto = new File(photo.getParent(), ((Uri) second.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        shadowHome.receiveResult(second, Activity.RESULT_OK, null);
        idle();
        assertEquals(Uri.fromFile(newPhoto).toString(), settings().getImagePath());
        assertTrue(newPhoto.exists());
        // The second capture's file becomes the stored path, and the first file is deleted.
        assertFalse(photo.exists());

        // Gallery: a chooser over ACTION_PICK; the picked image's uri is saved.
        Intent chooser = choosePhoto(home, 1);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result is delivered against the chooser intent, with the picked image as the
        // result's data uri.
        shadowHome.receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/42")));
        idle();
        assertEquals("content://media/external/images/media/42", settings().getImagePath());

        // Icons: the grid opens; the picked icon's resource is saved and the list row follows.
        assertNull(choosePhoto(home, 2));
        assertTrue(home.getVisibleFragment() instanceof SelectIconFragment);
        RecyclerView grid = home.findViewById(R.id.rvSelectIconGrid);
        assertEquals(11, grid.getAdapter().getItemCount());
        // The fourth of the 11 grid cells must store the ic_si_keys raw resource as an
        // android.resource uri.
        grid.getChildAt(3).performClick();
        idle();
        assertTrue(home.getVisibleFragment() instanceof EditDeviceProfileFragment);
        assertEquals("android.resource://com.torvitix.dromos/" + R.raw.ic_si_keys, settings().getImagePath());

        // The first Back leaves the editor for the tag settings, and the second returns to the
        // device list, where the new name must appear.
        home.onBackPressed();
        home.onBackPressed();
        idle();
        assertTrue(texts(home.findViewById(R.id.rvDeviceList)).contains("Office keys"));
    }

    private static com.torvitix.dromos.model.RealmTagSettings settings() {
        // Looks the settings up again on every call, so each assertion sees the latest save.
        return TagManager.getInstance().getRealmTagSettings(MAC);
    }

    /** Opens the change-photo list, taps an item and returns the intent the app started, if any. */
    private static Intent choosePhoto(HomeActivity home, int item) {
        onScreen(home, R.id.ivTakePhoto).performClick();
        idle();
        // The dialog must list exactly three items, matching the indexes used above: 0 camera, 1
        // gallery, 2 icons.
        ListView items = ((AlertDialog) latestDialog()).getListView();
        assertEquals(3, items.getCount());
        // performItemClick needs a row view, so one is built from the list's adapter for that
        // position.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
        idle();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // getNextStartedActivityForResult gives null when the tap started nothing, which the icon
        // case relies on.
        return started == null ? null : started.intent;
    }
}
