/*
 * Exercises take-photo mode on a connected tag with two shadow cameras, back as id 0 and front as
 * id 1. Opening the camera screen from the tag's settings opens camera 0. After the click
 * interval, each single click must save one Img*.jpg in the picture directory and show a toast,
 * and each double click swaps between cameras 1 and 0. Pressing back returns to device settings,
 * after which a single click saves nothing and shows the find-me dialog instead.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceSettingsFragment;
import com.torvitix.dromos.presentation.fragments.TakePhotoFragment;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** Job 13: on the camera screen, one tag click saves a JPEG and two clicks switch the camera. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoJobTest {

    @Test
    public void tagClicksTakePhotosAndSwitchCamera() {
        phoneReady();
        // The camera feature and both camera infos are set before the activity starts, so the
        // camera screen finds them when it opens.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
        HomeActivity home = startHome().get();
        Tag tag = new Tag("00:11:22:33:44:01", "DROMOS BT key");
        RecyclerView list = scanAndConnect(home, tag);
        row(list, tag.mac).performClick();
        idle();
        home.findViewById(R.id.cvTakePhoto).performClick();
        // Runs pending work so the fragment switch and camera open have happened before they are
        // checked.
        passTime(100);
        assertTrue(home.getVisibleFragment() instanceof TakePhotoFragment);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        File pictures = new File(FileHelper.getPictureDirectoryPath());
        tag.click(1);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        // list() counts every file in the directory, so it must start empty for the count of one
        // to hold.
        String[] saved = pictures.list();
        assertEquals(Arrays.toString(saved), 1, saved.length);
        assertTrue(saved[0], saved[0].startsWith("Img") && saved[0].endsWith(".jpg"));
        assertEquals(home.getString(R.string.msg_photo_saved), ShadowToast.getTextOfLatestToast());

        tag.click(2);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // A second double click must land back on camera 0, so with two cameras the switch flips
        // between the ids.
        tag.click(2);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        tag.click(1);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        // Two single clicks in total make two files; the double clicks took no photos.
        assertEquals(2, pictures.list().length);

        // leaving the camera screen ends take-photo mode: a click is find-me again
        home.onBackPressed();
        passTime(100);
        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        tag.click(1);
        passTime(Constants.TAG_CLICKS_READ_INTERVAL);
        // Still two files: once the camera screen is left, the click took no photo.
        assertEquals(2, pictures.list().length);
        String findMe = home.getString(R.string.find_me_dialog_title, "DROMOS BT key");
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(findMe));
    }

    private static void addCamera(int id, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }
}
