/*
 * Runs the camera screen for one tag, whose MAC address comes in the arguments. Visibility drives
 * two things: take-photo mode, which is a TagManager status plus a listener on device click
 * events, and the camera, which opens on resume or unhide and is released on pause, hide or view
 * destruction. The preview needs both an open camera and a live SurfaceHolder, so openCamera and
 * surfaceCreated each call startPreview. Click events reach eventNotify off the UI thread and are
 * handed to the UI thread before they touch the camera.
 */
package com.torvitix.dromos.presentation.fragments;

import Logger.Log;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.TakePhotoFragmentBinding;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;
import com.sct.eventnotification.IEventListener;
import com.sct.eventnotification.NotifierFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview for one tag. While shown, the tag is in take-photo mode: one click (event 702
 * with 1) takes a picture into the app's Pictures folder, two clicks switch between the back and
 * front cameras.
 */
public class TakePhotoFragment extends Fragment implements IEventListener, SurfaceHolder.Callback {

    private static final String TAG = "TakePhotoFragment ";
    private HomeActivity mHomeActivityReference;
    private TakePhotoFragmentBinding takePhotoFragmentBinding;
    private String mMacAddress;
    private Camera mCamera;
    // Info of the open camera (null when none has the wanted facing); the holder is set only
    // while the preview surface exists.
    private Camera.CameraInfo mCameraInfo;
    /**
     * Kept across release and reopen, so the chosen side survives pause, resume and hide.
     */
    private int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private SurfaceHolder mSurfaceHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        takePhotoFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.take_photo_fragment, container, false);
        return takePhotoFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a HomeActivity or this cast throws, and the arguments must be set or
        // the next line throws a NullPointerException.
        mHomeActivityReference = (HomeActivity) getActivity();
        mMacAddress = getArguments().getString(Constants.MAC_ADDRESS_BUNDLE);
        // The SurfaceView is made in code and put in the frame, and its callbacks set and clear
        // mSurfaceHolder.
        SurfaceView surfaceView = new SurfaceView(mHomeActivityReference);
        surfaceView.getHolder().addCallback(this);
        takePhotoFragmentBinding.flCameraPreview.addView(surfaceView);
        // Only the first show starts the mode here, and later shows come through
        // onHiddenChanged(false). The camera itself opens in onResume, which runs after this.
        startTakePhotoMode();
    }

    /**
     * The screen below stays alive while hidden, so take-photo mode and the camera follow
     * visibility.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopTakePhotoMode();
            releaseCamera();
        } else {
            startTakePhotoMode();
            openCamera();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If another screen covers this one when it resumes, the camera stays closed until
        // onHiddenChanged(false) opens it.
        if (!isHidden())
            openCamera();
    }

    // Other apps may use the camera while this one is in the background.
    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onDestroyView() {
        stopTakePhotoMode();
        releaseCamera();
        super.onDestroyView();
    }

    private void startTakePhotoMode() {
        // Without settings for this address, the header is left as it is.
        RealmTagSettings realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
        if (realmTagSettings != null)
            mHomeActivityReference.setHeader(realmTagSettings.getName());
        TagManager.getInstance().setTakePhotoStatus(mMacAddress, true);
        registerListener();
    }

    private void stopTakePhotoMode() {
        TagManager.getInstance().setTakePhotoStatus(mMacAddress, false);
        unregisterListener();
    }

    @Override
    public void registerListener() {
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS).registerListener(this, 500);
    }

    @Override
    public void unregisterListener() {
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS).unRegisterListener(this);
    }

    // Opens the first camera with the wanted facing, or camera 0 when none has it.
    private void openCamera() {
        // If the camera is already open, nothing happens, so repeated resume or unhide calls never
        // open a second camera.
        if (mCamera != null)
            return;
        int cameraId = 0;
        mCameraInfo = null;
        // Example: with camera 0 facing back, camera 1 facing front and mCameraFacing set to
        // front, the loop stops at i = 1. If no camera faces front, cameraId stays 0 and
        // mCameraInfo stays null, so startPreview skips the orientation.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraFacing) {
                cameraId = i;
                mCameraInfo = info;
                break;
            }
        }
        try {
            // Camera.open throws a RuntimeException when the camera is in use or missing. mCamera
            // then stays null, and eventNotify ignores clicks.
            mCamera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            Log.log(Log.ERROR, TAG + "camera " + cameraId + " not available: " + e.getMessage());
            return;
        }
        startPreview();
    }

    // Runs only once the surface exists; surfaceCreated calls it again otherwise.
    private void startPreview() {
        if (mCamera == null || mSurfaceHolder == null)
            return;
        try {
            if (mCameraInfo != null) {
                // Upright preview for the current screen rotation (Surface.ROTATION_* are 0..3)
                int degrees = mHomeActivityReference.getWindowManager().getDefaultDisplay().getRotation() * 90;
                // Back camera with orientation 90 and rotation 1 (degrees 90): (90 - 90 + 360) %
                // 360 = 0. Front camera with orientation 270 and degrees 0: (270 + 0) % 360 = 270,
                // then (360 - 270) % 360 = 90, because the front preview is mirrored.
                mCamera.setDisplayOrientation(mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                        ? (360 - (mCameraInfo.orientation + degrees) % 360) % 360
                        : (mCameraInfo.orientation - degrees + 360) % 360);
            }
            // The display must be set before startPreview. On an IOException the preview stays
            // off, but the camera stays open.
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.log(Log.ERROR, TAG + "preview failed: " + e.getMessage());
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // Clearing mCamera lets openCamera open again, and later clicks and picture callbacks
            // then see no camera.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void switchCamera() {
        // With fewer than two cameras, the facing is left unchanged and nothing is released.
        if (Camera.getNumberOfCameras() < 2)
            return;
        mCameraFacing = mCameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        // If no camera has the new facing, openCamera falls back to camera 0.
        openCamera();
    }

    private void takePicture() {
        // Only the JPEG callback is given, because the shutter and raw callbacks are null, so data
        // holds the JPEG bytes.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The name is the prefix, then the current time in milliseconds, then the
                // extension, in FileHelper's picture directory.
                File picture = new File(FileHelper.getPictureDirectoryPath(), FileHelper.IMAGE_NAME_PREFIX
                        + System.currentTimeMillis() + FileHelper.IMAGE_NAME_EXT);
                try {
                    FileOutputStream outputStream = new FileOutputStream(picture);
                    outputStream.write(data);
                    outputStream.close();
                    Log.log(Log.INFO, TAG + "picture saved " + picture.getAbsolutePath());
                    // The callback can arrive after the fragment has left its activity, and
                    // getString would throw then.
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.msg_photo_saved), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Log.log(Log.ERROR, TAG + "picture not saved: " + e.getMessage());
                }
                // Taking a picture stops the preview.
                if (mCamera == camera)
                    startPreview();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Whichever of surfaceCreated and openCamera comes last finds both parts ready and starts
        // the preview.
        mSurfaceHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps its size; nothing to do.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open, and startPreview does nothing until a new surface exists.
        mSurfaceHolder = null;
        if (mCamera != null)
            mCamera.stopPreview();
    }

    //Notification received from Notifier Factory, off the UI thread
    @Override
    public int eventNotify(int eventType, final Object eventData) {
        // Other events of the click category are answered with 3 and otherwise ignored.
        if (eventType != EventTypes.TAKE_PHOTO)
            return 3;
        Activity activity = getActivity();
        // If the fragment is detached, the click is dropped.
        if (activity == null)
            return 2;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread, because the fragment may have been hidden or
                // removed, or may have lost its camera, after the event was posted.
                if (!isAdded() || isHidden() || mCamera == null)
                    return;
                // eventData must be an Integer, and counts other than CLICK_PHOTO and
                // CHANGE_CAMERA_MODE do nothing.
                int noOfClicks = (Integer) eventData;
                Log.log(Log.INFO, TAG + "clicks from " + mMacAddress + ": " + noOfClicks);
                if (noOfClicks == Constants.CLICK_PHOTO) {
                    takePicture();
                } else if (noOfClicks == Constants.CHANGE_CAMERA_MODE) {
                    switchCamera();
                }
            }
        });
        return 2;
    }
}
