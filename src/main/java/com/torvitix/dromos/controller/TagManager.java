package com.torvitix.dromos.controller;

import Logger.Log;

import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.torvitix.dromos.DromosApplication;
import com.torvitix.dromos.R;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.AlertDetails;
import com.torvitix.dromos.model.RealmAppSettings;
import com.torvitix.dromos.model.RealmTagDetails;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.model.SosDetails;
import com.torvitix.dromos.model.TagDetails;
import com.torvitix.dromos.model.TagProfile;
import com.torvitix.dromos.model.TakePhotoDetails;
import com.torvitix.dromos.storage.DBConst;
import com.torvitix.dromos.storage.SharedPrefController;
import com.torvitix.dromos.utils.CommunicationConstants;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.ErrorConstants;
import com.torvitix.dromos.utils.core.BackgroundUIHandler;
import com.torvitix.dromos.utils.core.DeviceHelper;
import com.torvitix.dromos.utils.core.FileHelper;
import com.torvitix.dromos.utils.core.Utilities;
import com.torvitix.dromos.volley.SendTagInfoRequest;
import com.torvitix.dromos.volley.SendTagInfoWS;
import com.sct.eventnotification.EventNotifier;
import com.sct.eventnotification.NotifierFactory;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Class TagManager.
 *
 */
public class TagManager {
    private static final String TAG = "TagManager ";

    /**
     * The singleton instance.
     */
    private static TagManager mInstance;

    private FetchRssiRunnable fetchRssiRunnable;

    /**
     * Whether periodic rssi reading is running.
     */
    private boolean started = false;
    /**
     * new Handler() binds to the Looper of the thread that creates the singleton. That thread must
     * have a Looper, or construction throws.
     */
    private Handler handler = new Handler();

    /**
     * To make the connection with the devices in the background with out user's
     * intervention.
     */
    private boolean isAutoConnectInProgress;

    /**
     * The auto connect list.
     */
    private ArrayList<String> autoConnectList = new ArrayList<>();

    /**
     * Constructor
     */
    private TagManager() {
        init();
    }

    /**
     * Getter for instance
     */
    public static TagManager getInstance() {
        // The instance is created lazily on the first call, and every later call returns that same
        // object.
        if (mInstance == null) {
            mInstance = new TagManager();
        }
        return mInstance;
    }

    /**
     * is scan on going.
     */
    public boolean isScanInProgress() {
        return BleServiceController.getInstance().isScanInProgress();
    }

    /**
     * Scan list of BLE devices.
     *
     * @param scanPeriod    is scan timeout period
     * @param autoConnectTo is the mac id of the tag, which shall be checked while
     *                      performing scan for auto connect functionality.
     */
    public void scanDevices(long scanPeriod, String autoConnectTo) {
        BleServiceController.getInstance().scanDevices(scanPeriod, autoConnectTo);
    }

    /**
     * Stop device scan.
     */
    public void stopDeviceScan() {
        BleServiceController.getInstance().stopDeviceScan();
    }

    /**
     * Notify on success of device scan.
     */
    public void notifyScanSuccess() {
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.SCAN_DEVICE_LIST_UPDATE).eventNotify(
                EventTypes.SCAN_RESULT_SUCCESS, null);
    }

    /**
     * Notify on failure of device scan.
     */
    public void notifyScanFailure() {
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.SCAN_DEVICE_LIST_UPDATE).eventNotify(
                EventTypes.SCAN_RESULT_FAILURE, ErrorConstants.BLUETOOTH_OFF);
        // A failed scan during auto connect gives up the head entry, whose scan it was, and goes
        // on with the next tag; its row is left as it is.
        if (isAutoConnectInProgress) {
            autoConnectList.remove(0);
            autoConnectDevices();
        }
    }

    /**
     * Merge hash map of tag profiles with existing db entry.
     *
     * @param uiScannedList is the ui scanned list
     * @return ArrayList of tag profiles to be populated to ui
     */
    private ArrayList<TagProfile> getUIScannedList(HashMap<String, TagProfile> uiScannedList) {

        ArrayList<TagProfile> scannedList = new ArrayList<>();
        // A null map gives an empty list. An empty map gives every stored tag with vicinity 1.
        if (uiScannedList != null) {
            if (uiScannedList.isEmpty()) {
                scannedList = getAllDbEntriesForNotVisibleDevice();
            } else {
                scannedList = mergeScanListWithDBEntries(uiScannedList);
            }
        }
        return scannedList;
    }

    /**
     * Merge scanned tag profiles with existing db entry
     *
     * @param uiScannedList is the ui scanned list
     * @return the array list
     */
    private ArrayList<TagProfile> mergeScanListWithDBEntries(
            HashMap<String, TagProfile> uiScannedList) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmTagDetails> tagDetailsRealmResults = realm
                .where(RealmTagDetails.class).findAll();

        ArrayList<TagProfile> foundList = new ArrayList<TagProfile>();
        ArrayList<TagProfile> notVisibleList = new ArrayList<TagProfile>();

        // This merges the database with the scan map, which is keyed by mac address. A stored tag
        // that was also scanned gets vicinity 0. A stored tag that was not scanned gets vicinity
        // 1. A scanned tag with no row gets vicinity 2. The result lists them in that order: 0,
        // then 1, then 2. Every entry is removed from the map passed in, so that map is empty on
        // return.
        if (tagDetailsRealmResults != null && tagDetailsRealmResults.size() > 0) {
            for (RealmTagDetails realmTagDetails : tagDetailsRealmResults) {
                if (realmTagDetails != null && realmTagDetails.isLoaded()) {
                    TagProfile tagProfile = uiScannedList.get(realmTagDetails.getMacAddress());

                    RealmTagSettings realmTagSettings = realmTagDetails.getRealmTagSettings();
                    if (tagProfile != null) {
                        tagProfile.setName(realmTagSettings.getName());
                        tagProfile.setImagePath(realmTagSettings.getImagePath());
                        tagProfile.setVicinityState(Constants.DEVICE_VICINITY_STATE.VISIBLE_DB);
                        tagProfile.setLastConnectedTimestamp(realmTagDetails
                                .getLastConnectedTimestamp());
                        foundList.add(tagProfile);
                    } else {
                        // device not found
                        notVisibleList.add(new TagProfile(realmTagSettings.getName(),
                                realmTagDetails.getMacAddress(), realmTagDetails
                                .getLastConnectedTimestamp(), realmTagDetails
                                .getConnectionState(), 0,
                                realmTagSettings.getImagePath(), Constants.DEVICE_VICINITY_STATE.NOT_VISIBLE_DB));
                    }

                    // remove handled entry from the scanned map
                    uiScannedList.remove(realmTagDetails.getMacAddress());
                }
            }
        }

        ArrayList<TagProfile> notFoundList = new ArrayList<TagProfile>();
        // add remaining scanned objects
        if (!uiScannedList.isEmpty()) {
            Iterator<String> elements = uiScannedList.keySet().iterator();
            while (elements.hasNext()) {
                String macAddress = elements.next();
                TagProfile tagProfile = uiScannedList.get(macAddress);
                tagProfile.setVicinityState(Constants.DEVICE_VICINITY_STATE.VISIBLE_NOT_DB);
                notFoundList.add(tagProfile);
                elements.remove();
            }

        }
        foundList.addAll(notVisibleList);
        foundList.addAll(notFoundList);
        // closing the realm
        realm.close();
        return foundList;
    }

    /**
     * Gets the all db entries for not visible device.
     *
     * @return the all db entries for not visible device
     */
    private ArrayList<TagProfile> getAllDbEntriesForNotVisibleDevice() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmTagDetails> tagDetailsRealmResults = realm
                .where(RealmTagDetails.class).findAll();
        ArrayList<TagProfile> dbList = new ArrayList<TagProfile>();
        if (tagDetailsRealmResults != null && tagDetailsRealmResults.size() > 0) {
            for (RealmTagDetails realmTagDetails : tagDetailsRealmResults) {
                if (realmTagDetails != null && realmTagDetails.isLoaded()) {
                    RealmTagSettings realmTagSettings = realmTagDetails.getRealmTagSettings();
                    // device not found
                    dbList.add(new TagProfile(realmTagSettings.getName(),
                            realmTagDetails.getMacAddress(), realmTagDetails
                            .getLastConnectedTimestamp(), realmTagDetails
                            .getConnectionState(), 0,
                            realmTagSettings.getImagePath(), Constants.DEVICE_VICINITY_STATE.NOT_VISIBLE_DB));
                }
            }
        }
        // closing the realm
        realm.close();
        return dbList;
    }

    /**
     * Gets the existing device list.
     *
     * @return the existing device list
     */
    public ArrayList<TagProfile> getExistingDeviceList() {

        HashMap<String, TagProfile> scannedDeviceMap = BleServiceController.getInstance().getUiScannedList();
        return getUIScannedList(scannedDeviceMap);
    }

    /**
     * Connect the selected device.
     *
     * @param macAddress the mac address
     */
    public void connectDevice(String macAddress) {
        BleServiceController.getInstance().connectDevice(macAddress);
    }

    /**
     * Disconnect device.
     *
     * @param macAddress     is mac id of the device which needs to be disconnected
     * @param disconnectFrom is the reason for the disconnection.
     */
    public void disconnectDevice(String macAddress, int disconnectFrom) {
        BleServiceController.getInstance().disconnectDevice(macAddress, disconnectFrom);

    }

    /**
     * Read rssi.
     *
     * @param macAddress is mac id of the device
     */
    public void readRssi(String macAddress) {
        BleServiceController.getInstance().readRssi(macAddress);
        // The RSSI is read once right away, and periodic polling then starts for this tag.
        startFetchingRssi(macAddress);
    }

    /**
     * Notify rssi.
     *
     * @param rssi the rssi
     */
    public void notifyRssi(int rssi) {
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_DETAILS_UPDATE).eventNotify(
                EventTypes.DEVICE_DETAILS_RSSI, rssi);
    }

    /**
     * Update device status.
     */
    public void notifyDeviceStatus(TagDetails tagDetails, boolean isUpdateSuccess) {

        int connectionState = tagDetails.getConnectionState();
        String macAddress = tagDetails.getMacAddress();

        // 0 is disconnected and 2 is connected, as the comments in deleteDeviceFromList show.
        // Success in state 1 changes nothing. Failure in state 1 resets the in-memory state to 0
        // before reporting the connection failure.
        switch (connectionState) {
            case CommunicationConstants.BLE_STATE_DISCONNECTED:
                if (isUpdateSuccess) {
                    addTagStatusDetailsToDB(tagDetails);
                } else {
                    //device disconnection failed
                    notifyDisconnectionFailure(macAddress);
                }
                break;

            case CommunicationConstants.BLE_STATE_CONNECTING:
                if (!isUpdateSuccess) {
                    // device connection failed
                    tagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
                    // inform Activity about the event
                    notifyConnectionFailure(macAddress);
                }
                break;

            case CommunicationConstants.BLE_STATE_CONNECTED:
                if (isUpdateSuccess) {
                    //device successfully connected
                    //update db
                    addTagStatusDetailsToDB(tagDetails);
                } else {
                    //device connected failed
                    notifyConnectionFailure(macAddress);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Gets the device connection state.
     *
     * @param macAddress the mac address
     * @return the device connection state
     */
    public int getDeviceConnectionState(String macAddress) {
        return BleServiceController.getInstance().getDeviceConnectionState(macAddress);

    }

    /**
     * This method updates the tag information to Database
     */
    private synchronized void addTagStatusDetailsToDB(TagDetails tagDetails) {
        String macAddress = tagDetails.getMacAddress();
        int connectionState = tagDetails.getConnectionState();
        boolean isAddingToDbSuccess = true;
        boolean isAutoConnectNext = false;
        EventNotifier uiDeviceNotifier = NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE);

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<RealmTagDetails> realmQuery = getQueryForMacAddress(realm, macAddress);

        // One transaction covers every branch. Notifications, the server send and the next auto
        // connect come only after commit and close, so readers see the updated row and
        // makeDbConsistent does not begin a transaction inside this one.
        realm.beginTransaction();
        if (connectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
            if (realmQuery != null && realmQuery.count() > 0) {
                RealmTagDetails realmTagDetails = realmQuery.findFirst();
                realmTagDetails.setLastConnectedTimestamp(tagDetails
                        .getLastConnectedTimestamp());
                realmTagDetails
                        .setConnectionState(tagDetails.getConnectionState());
                //check if connection initiated for all devices or for selected one.
                if (isAutoConnectInProgress) {
                    //remove entry from autoconnect list as connection is success
                    autoConnectList.remove(macAddress);
                    //proceed with remaining devices, after the commit below
                    isAutoConnectNext = true;
                }
            } else {
                RealmTagDetails realmTagDetails = new RealmTagDetails();
                realmTagDetails.setLastConnectedTimestamp(tagDetails
                        .getLastConnectedTimestamp());
                realmTagDetails
                        .setConnectionState(tagDetails.getConnectionState());
                realmTagDetails.setMacAddress(macAddress);
                realmTagDetails.setStatusInfoSentToServer(Constants.TAG_STATUS_TO_SERVER_NOT_SENT);
                // A tag seen connected for the first time gets a settings row built from defaults.
                // Its server status starts at 0, so sendTagInfoToServer will post it.
                realmTagDetails.setRealmTagSettings(getDefaultTagSettings(tagDetails));
                realmTagDetails = realm.copyToRealmOrUpdate(realmTagDetails);
                if (realmTagDetails != null && realmTagDetails.isLoaded()) {
                    // isAddingToDbSuccess is false only when inserting a new connected tag fails.
                    // It stays true when an existing row was updated, and also when state 0
                    // arrives for a tag with no row.
                    isAddingToDbSuccess = true;
                } else {
                    isAddingToDbSuccess = false;
                }
            }
        } else if (connectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
            if (realmQuery != null && realmQuery.count() > 0) {
                RealmTagDetails realmTagDetails = realmQuery.findFirst();
                realmTagDetails.setLastConnectedTimestamp(tagDetails
                        .getLastConnectedTimestamp());
                realmTagDetails
                        .setConnectionState(tagDetails.getConnectionState());
            }
        }

        realm.commitTransaction();

        realm.close();

        if (isAutoConnectNext) {
            autoConnectDevices();
        }

        if (isAddingToDbSuccess) {
            if (connectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
                // inform Activity about the event
                uiDeviceNotifier.eventNotify(
                        EventTypes.DEVICE_CONNECTED_SUCCESS, macAddress);

                // send tag information to server
                sendTagInfoToServer(macAddress, tagDetails.getName(), tagDetails.getLastConnectedTimestamp());
            } else if (connectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
                // Only reasons 10 and 11 are kept; every other reason becomes 12.
                // deleteDeviceFromList disconnects with 11, so deleting a connected tag raises no
                // separation alert.
                if (tagDetails.getDisconnectReason() != CommunicationConstants.BLE_STATE_DISCONNECTED_BY_USER &&
                        tagDetails.getDisconnectReason() != CommunicationConstants.BLE_STATE_DISCONNECTED_BY_DELETE) {
                    // If any other reason disconnect due to BLE fluctuation
                    tagDetails.setDisconnectReason(CommunicationConstants.BLE_STATE_DISCONNECTED_BY_SEPARATION);
                }

                //Fire a separation event incase device get disconnect due to BLE fluctuation.
                if (tagDetails.getDisconnectReason() == CommunicationConstants.BLE_STATE_DISCONNECTED_BY_SEPARATION) {
                    sendDeviceSeparationEvent(macAddress);

                    // clear remaining data in hash map
                    BleServiceController.getInstance().removeMapEntry(macAddress);
                }
                // inform Activity about the event
                uiDeviceNotifier
                        .eventNotify(EventTypes.DEVICE_DISCONNECTED_SUCCESS,
                                macAddress);
            }
        } else {// db not updated with device connection information
            if (connectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
                notifyConnectionFailure(macAddress);
            } else if (connectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
                notifyDisconnectionFailure(macAddress);
            }
        }
    }

    /**
     * Sends tag info to server with help of web service.
     *
     * @param macAddress             is the unique id to locate tag.
     * @param name                   is the manual entered name of tag.
     * @param lastConnectedTimeStamp is the timestamp at which device is last connected of disconnected.
     */
    private void sendTagInfoToServer(String macAddress, String name, long lastConnectedTimeStamp) {
        if (Utilities.isNetworkAvailable()) {
            // send device information
            ApplicationController.getInstance().sendDeviceInfoToServer();

            int tagInfoSentToServerStatus = getTagInfoSentToServerStatus(macAddress);
            // A tag is posted only while its stored status is 0. updateTagInfoSentToServerStatus
            // sets it to 1, which stops any further sends. With no network nothing is sent, and
            // the row stays pending for sendPendingTagInfoToServer.
            if (tagInfoSentToServerStatus == Constants.TAG_STATUS_TO_SERVER_NOT_SENT) {
                SendTagInfoRequest sendTagInfoRequest = new SendTagInfoRequest(DeviceHelper.getAndroidId(), macAddress,
                        name, String.valueOf(lastConnectedTimeStamp));

                new SendTagInfoWS(sendTagInfoRequest).post();
            }
        }
    }


    /**
     * This method returns tag info sent status on server
     */
    private int getTagInfoSentToServerStatus(String macAddress) {
        Realm realm = Realm.getDefaultInstance();

        RealmTagDetails realmTagDetails = realm.where(RealmTagDetails.class)
                .equalTo(DBConst.RealmTagDetails.macAddress, macAddress)
                .findFirst();

        // A row for macAddress must exist; findFirst yields null otherwise. Callers reach this
        // only after a connected tag's row is written, or from the pending-rows query.
        int status = realmTagDetails.getStatusInfoSentToServer();

        realm.close();
        return status;
    }

    /**
     * This method updates the status of tag information to server in DB
     */
    public void updateTagInfoSentToServerStatus(String macAddress) {

        Realm realm = Realm.getDefaultInstance();

        RealmQuery<RealmTagDetails> realmTagDetailsRealmQuery = getQueryForMacAddress(realm, macAddress);

        realm.beginTransaction();

        RealmTagDetails realmTagDetails = realmTagDetailsRealmQuery.findFirst();

        realmTagDetails.setStatusInfoSentToServer(Constants.TAG_STATUS_TO_SERVER_SENT);

        realm.commitTransaction();

        realm.close();

    }

    /**
     * This method sends pending tag info to server
     */
    public void sendPendingTagInfoToServer() {

        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmTagDetails> realmResult;
        ArrayList<TagDetails> tagDetails = new ArrayList<TagDetails>();

        realmResult = realm.where(RealmTagDetails.class)
                .equalTo(DBConst.RealmTagDetails.statusInfoSentToServer, Constants.TAG_STATUS_TO_SERVER_NOT_SENT)
                .findAll();

        // Name, mac address and timestamp are copied into plain TagDetails objects first, so the
        // network calls below work from values that do not depend on the open realm.
        if (realmResult != null && realmResult.isLoaded() && realmResult.size() > 0) {
            for (RealmTagDetails realmTagDetails : realmResult) {
                tagDetails.add(new TagDetails(realmTagDetails.getMacAddress(),
                        realmTagDetails.getRealmTagSettings().getName(), realmTagDetails
                        .getLastConnectedTimestamp()));
            }

            realm.close();

            for (TagDetails tagDetail : tagDetails) {
                sendTagInfoToServer(tagDetail.getMacAddress(), tagDetail.getName(),
                        tagDetail.getLastConnectedTimestamp());
            }
        } else {
            realm.close();
        }
    }

    /**
     * Gets the query for mac address.
     *
     * @param realm      the realm
     * @param macAddress the mac address
     * @return the query for mac address
     */
    private RealmQuery<RealmTagDetails> getQueryForMacAddress(Realm realm,
                                                              String macAddress) {
        return realm.where(
                RealmTagDetails.class).equalTo(DBConst.RealmTagDetails.macAddress, macAddress);
    }

    /**
     * This method is used to create object for RealmTagSettings with default
     * settings for a new device scaned,entry to be entered to db.
     */
    private RealmTagSettings getDefaultTagSettings(TagDetails tagDetails) {

        String defaultRingtone = FileHelper.getDefaultResourcePackagePath() + R.raw.found_the_lost;
        String defaultPic = FileHelper.getDefaultResourcePackagePath() + R.raw.ic_device_default_photo;

        String name = tagDetails.getName();
        // An empty or null name falls back to Constants.TAG_DROMOS_BT; any other name is trimmed.
        // The same default status, volume and ringtone resources are used for two alert groups.
        if (TextUtils.isEmpty(name)) {
            name = Constants.TAG_DROMOS_BT;
        } else {
            name = name.trim();
        }
        Resources resources = DromosApplication.getAppContext().getResources();
        RealmTagSettings realmTagSettings = new RealmTagSettings(tagDetails.getMacAddress(), name,
                defaultPic, resources.getBoolean(R.bool.find_me_default_status),
                resources.getInteger(R.integer.alert_default_volume), defaultRingtone,
                resources.getBoolean(R.bool.find_me_default_status),
                resources.getInteger(R.integer.alert_default_volume), defaultRingtone,
                resources.getBoolean(R.bool.sos_default_status), "",
                resources.getString(R.string.sos_default_msg));

        return realmTagSettings;
    }

    /**
     * Gets the realm tag settings.
     *
     * @param macAddress the mac address
     * @return the realm tag settings
     */
    public RealmTagSettings getRealmTagSettings(String macAddress) {
        Realm realm = Realm.getDefaultInstance();

        RealmTagSettings realmTagSettings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress)
                .findFirst();

        realm.close();
        return realmTagSettings;
    }

    /**
     * Delete device entry from db. *
     *
     * @param macAddress the mac address
     */
    public void deleteDeviceEntryFromDB(String macAddress) {

        Realm realm = Realm.getDefaultInstance();

        realm.beginTransaction();

        RealmTagDetails realmTagDetails = realm.where(RealmTagDetails.class)
                .equalTo(DBConst.RealmTagDetails.macAddress, macAddress)
                .findFirst();

        RealmTagSettings realmTagSettings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress)
                .findFirst();

        // Both the details row and the settings row must exist, since both are deleted without
        // null checks. They are deleted in one transaction.
        realmTagDetails.deleteFromRealm();
        realmTagSettings.deleteFromRealm();

        realm.commitTransaction();

        realm.close();

    }

    /**
     * Handle delete device.
     *
     * @param macAddress the mac address
     */
    public void handleDeleteDevice(String macAddress) {
        // delete db
        deleteDeviceEntryFromDB(macAddress);

        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE).eventNotify(
                EventTypes.DEVICE_DELETE_SUCCESS, macAddress);
    }

    /**
     * Buzz device.
     *
     * @param macAddress the mac address
     */
    public void buzzDevice(final String macAddress) {
        Runnable mPendingRunnable = new Runnable() {
            public void run() {
                BleServiceController.getInstance().buzzDevice(macAddress);
            }
        };
        // The buzz command goes out only after Constants.BUZZ_POST_DELAYED_TIME on the background
        // handler; it is not sent right away.
        BackgroundUIHandler.get().postDelayed(mPendingRunnable, Constants.BUZZ_POST_DELAYED_TIME);
    }

    /**
     * Checks if is device buzzing.
     *
     * @param macAddress the mac address
     * @return true, if is device buzzing
     */
    public boolean isDeviceBuzzing(String macAddress) {
        return BleServiceController.getInstance().isDeviceBuzzing(macAddress);
    }

    /**
     * Read battery level.
     *
     * @param macAddress the mac address
     */
    public void readBatteryLevel(String macAddress) {
        BleServiceController.getInstance().readBatteryLevel(macAddress);
    }

    /**
     * Notify battery level.
     *
     * @param batteryLevel the battery level
     */
    public void setBatteryLevel(int batteryLevel) {
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_DETAILS_UPDATE)
                .eventNotify(EventTypes.DEVICE_DETAILS_BATTERY_LEVEL, batteryLevel);
    }

    /**
     * Called when device click in particular format is detected.
     */
    public void notifyDeviceNoOfClicks(TagDetails tagDetails) {
        EventNotifier clickNotifier = NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS);
        Realm realm = Realm.getDefaultInstance();
        // Both a settings row for the tag and the app settings row must exist, since they are
        // dereferenced without null checks.
        RealmTagSettings settings = realm.where(RealmTagSettings.class).equalTo(DBConst.RealmTagSettings.macAddress,
                tagDetails.getMacAddress()).findFirst();
        final int noOfClicks = tagDetails.getNoOfClicks();
        final boolean isTakePhotoOn = tagDetails.isTakePhotoOn();

        //discard further click
        tagDetails.setNoOfClicks(0);
        if (noOfClicks == 1) {// one click

            // Take-photo mode overrides find me and SOS: clicks only produce event 701 carrying
            // the click count.
            if (isTakePhotoOn) {// take pic on
                clickNotifier.eventNotify(EventTypes.TAKE_PHOTO_ALERT,
                        new TakePhotoDetails(settings.getMacAddress(), settings.getName(),
                                1));
            } else {

                if (settings.isFindMeOn()) {// find me on
                    final RealmAppSettings appSettings = realm.where(RealmAppSettings.class).findFirst();
                    if (!appSettings.isDndOn()) {// dnd off
                        // device clicked detected , start alert activity
                        AlertDetails findMeDetails = new AlertDetails(settings.getFindMeVolume(),
                                settings.getFindMeRingtone(), settings.getName(), settings
                                .getMacAddress(), Constants.ALERT_TYPE_FIND_ME);
                        // toggles find me
                        if (tagDetails.isFindMeRinging()) {// alarm is ringing
                            tagDetails.setFindMeRinging(false);
                            clickNotifier.eventNotify(EventTypes.FIND_ME_ALERT_OFF,
                                    findMeDetails);
                        } else {
                            tagDetails.setFindMeRinging(true);
                            clickNotifier.eventNotify(EventTypes.FIND_ME_ALERT_ON,
                                    findMeDetails);
                        }
                    }
                }
            }
        } else if (noOfClicks == 2) {// two click

            if (isTakePhotoOn) {// take pic on
                clickNotifier.eventNotify(EventTypes.TAKE_PHOTO_ALERT,
                        new TakePhotoDetails(settings.getMacAddress(), settings.getName(),
                                2));
            } else {
                // SOS depends only on the tag's SOS setting; DND is not checked here.
                if (settings.isSosOn()) {// sos on
                    clickNotifier.eventNotify(EventTypes.SEND_SOS_MESSAGE,
                            new SosDetails(settings.getMacAddress(),
                                    settings.getName(), settings.getSosNumber(), settings
                                    .getSosMessage()));
                }
            }
        }
        realm.close();
    }

    /**
     * Sending Device separation event.
     */
    private synchronized void sendDeviceSeparationEvent(String macAddress) {
        EventNotifier clickNotifier = NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CLICK_EVENTS);
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings settings = realm.where(RealmTagSettings.class).equalTo(DBConst.RealmTagSettings.macAddress,
                macAddress).findFirst();
        // A missing settings row means no alert. The app settings row must still exist. The last
        // AlertDetails argument is 1 here, where find me passes 0.
        if (settings != null && settings.isDeviceSepOn()) {// sep alert on
            //fill sep details
            final RealmAppSettings appSettings = realm.where(RealmAppSettings.class).findFirst();
            if (!appSettings.isDndOn()) {// dnd off
                AlertDetails deviceSeparationDetails = new AlertDetails(settings
                        .getDeviceSepVolume(), settings.getDeviceSepRingtone(),
                        settings.getName(), settings.getMacAddress(),
                        Constants.ALERT_TYPE_DEVICE_SEPARATION);
                clickNotifier.eventNotify(EventTypes.DEVICE_SEPARATION_ALERT,
                        deviceSeparationDetails);
            }
        }
        realm.close();
    }

    /**
     * Checks if is find me ringing.
     *
     * @param macAddress the mac address
     * @return true, if is find me ringing
     */
    public boolean isFindMeRinging(String macAddress) {
        return BleServiceController.getInstance().isFindMeRinging(macAddress);
    }

    /**
     * is find me on for a tag.
     */
    public boolean isFindMeOn(String macAddress) {
        Realm realm = Realm.getDefaultInstance();
        // A settings row must exist. The flag is read before the realm is closed, because a
        // managed object cannot be read after its realm closes.
        RealmTagSettings realmTagSettings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress).findFirst();
        // tag profile
        boolean isFindMeOn = realmTagSettings.isFindMeOn();
        realm.close();

        return isFindMeOn;
    }

    /**
     * is sos on for a tag.
     */
    public boolean isSosOn(String macAddress) {
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings realmTagSettings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress).findFirst();
        // tag profile
        boolean isSosOn = realmTagSettings.isSosOn();
        realm.close();

        return isSosOn;
    }

    /**
     * Get find me details from realm db.
     */
    public AlertDetails getFindMeDetailsFromDB(String macAddress) {
        // A settings row must exist. All fields are copied into AlertDetails before the close.
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings settings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress).findFirst();
        // tag profile
        AlertDetails findMeDetails = new AlertDetails(settings
                .getFindMeVolume(), settings.getFindMeRingtone(),
                settings.getName(), settings.getMacAddress(), Constants.ALERT_TYPE_FIND_ME);
        realm.close();

        return findMeDetails;
    }

    /**
     * Get sos details from realm db.
     */
    public SosDetails getSosDetailsFromDB(String macAddress) {
        // A settings row must exist. All fields are copied into SosDetails before the close.
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings settings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress).findFirst();
        // tag profile
        SosDetails sosDetails = new SosDetails(settings.getMacAddress(),
                settings.getName(), settings
                .getSosNumber(), settings.getSosMessage());
        realm.close();

        return sosDetails;
    }


    /**
     * Counts the tags whose find me alert is ringing.
     *
     * @return the no of tags with find me ringing
     */
    public int countNoOfTagFindMeRinging() {
        return BleServiceController.getInstance().countNoOfTagFindMeRinging();
    }

    /**
     * Sets the find me ringing status.
     *
     * @param macAddress the mac address
     * @param isRinging  the is ringing
     */
    public void setFindMeRingingStatus(String macAddress, boolean isRinging) {
        BleServiceController.getInstance().setFindMeRingingStatus(macAddress, isRinging);
    }

    /**
     * Sets the find me ringing off for all.
     */
    public void setFindMeRingingOffForAll() {
        BleServiceController.getInstance().setFindMeRingingOffForAll();
    }

    /**
     * Sets the notification status.
     *
     * @param macAddress the mac address
     * @param type       the type
     */
    public void setNotificationStatus(String macAddress, int type) {
        BleServiceController.getInstance().setNotificationStatus(macAddress, type);
    }

    /**
     * Verify notification status.
     *
     * @param macAddress the mac address
     * @param type       the type
     * @return true, if successful
     */
    public boolean verifyNotificationStatus(String macAddress, int type) {
        return BleServiceController.getInstance().verifyNotificationStatus(macAddress, type);
    }

    /**
     * Delete device from list.
     *
     * @param deviceConnectionState the device connection state
     * @param macAddress            the mac address
     */
    public void deleteDeviceFromList(int deviceConnectionState, String macAddress) {
        Log.log(Log.DEBUG, TAG + " deleteDeviceFromList");

        // device disconnected
        if (deviceConnectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {

            // delete details from db
            Realm realm = Realm.getDefaultInstance();
            // This only checks whether a row exists; the realm is closed right after. The
            // in-memory entry and the UI entry are cleared even when no row exists.
            RealmTagDetails realmTagDetails = getQueryForMacAddress(realm, macAddress).findFirst();
            realm.close();

            // delete from db
            if (realmTagDetails != null) {
                Log.log(Log.DEBUG, TAG + " deleteDeviceFromList disconnected present in db");
                deleteDeviceEntryFromDB(macAddress);
            }
            // clear entry from ui hash map
            BleServiceController.getInstance().removeMapEntry(macAddress);
            // inform UI to delete entry
            NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE)
                    .eventNotify(EventTypes.DEVICE_DELETE_SUCCESS, macAddress);
        } else if (deviceConnectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
            // device connected disconnect
            Log.log(Log.DEBUG, TAG + " deleteDeviceFromList connected");
            disconnectDevice(macAddress, CommunicationConstants.BLE_STATE_DISCONNECTED_BY_DELETE);
        }
    }

    /**
     * Notify buzz status.
     *
     * @param status the status
     */
    public void notifyBuzzStatus(boolean status) {
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_DETAILS_UPDATE)
                .eventNotify(EventTypes.DEVICE_DETAILS_BUZZ_STATUS_UPDATE, status);

    }

    /**
     * Gets the real app settings.
     *
     * @return the real app settings
     */
    public RealmAppSettings getRealmAppSettings() {
        Realm realm = Realm.getDefaultInstance();
        RealmAppSettings realmAppSettings = realm
                .where(RealmAppSettings.class)
                .findFirst();
        realm.close();
        return realmAppSettings;
    }

    /**
     * Gets the ringtone duration from app settings.
     *
     * @return the ringtone duration from app settings
     */
    public int getRingtoneDurationFromAppSettings() {
        Realm realm = Realm.getDefaultInstance();
        RealmAppSettings realmAppSettings = realm
                .where(RealmAppSettings.class)
                .findFirst();
        int ringtoneDuration = realmAppSettings.getRingtoneDuration();
        realm.close();
        return ringtoneDuration;
    }

    /**
     * Checks if is dnd on.
     *
     * @return true, if is dnd on
     */
    public boolean isDndOn() {
        Realm realm = Realm.getDefaultInstance();
        RealmAppSettings realmAppSettings = realm
                .where(RealmAppSettings.class)
                .findFirst();
        boolean isDndOn = realmAppSettings.isDndOn();
        realm.close();
        return isDndOn;
    }

    /**
     * Sets the default app settings.
     */
    public void setDefaultAppSettings() {
        Realm realm = Realm.getDefaultInstance();
        RealmAppSettings appSettings = realm.where(RealmAppSettings.class)
                .findFirst();
        // The app settings row is created once, with DND off and ringtone duration 40. isDndOn,
        // getRingtoneDurationFromAppSettings and the click and separation alerts all read this row
        // without null checks.
        if (appSettings == null || !appSettings.isLoaded()) {
            RealmAppSettings realmAppSettings = new RealmAppSettings();
            realmAppSettings.setDndStatus(false);
            realmAppSettings.setRingtoneDuration(Constants.DEFAULT_RINGTONE_DURATION_IN_SECONDS);
            realm.beginTransaction();
            realm.insertOrUpdate(realmAppSettings);
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * This method is used to update last disconnected time stamp and make db consistent before scan for reconnection.
     *
     * @param isFromBackground is used to know is it called from background or foreground.
     */
    public void makeDbConsistent(boolean isFromBackground) {

        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmTagDetails> realmResult = realm.where(RealmTagDetails.class).findAll();
        if (realmResult != null && realmResult.size() > 0) {
            for (RealmTagDetails realmTagDetails : realmResult) {
                if (realmTagDetails != null && realmTagDetails.isLoaded()) {
                    realm.beginTransaction();
                    int connectionState = realmTagDetails.getConnectionState();
                    // Only rows stored as state 2 change. From the background they are reset to 0,
                    // so createListAndAutoConnectFromDB will not queue them. From the foreground
                    // they stay at 2 and take the stored disconnect time as their last connected
                    // timestamp.
                    if (connectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
                        if (isFromBackground) {
                            realmTagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
                        } else {
                            realmTagDetails.setLastConnectedTimestamp(SharedPrefController
                                    .getInstance().getLastDisconnectedTimeStamp());
                        }
                    }
                    realm.commitTransaction();
                }
            }
            // clear the stored disconnection time
            SharedPrefController.getInstance().setLastDisconnectedTimeStamp(0L);
        }
        realm.close();
    }

    /**
     * Gets the tag details.
     *
     * @param macAddress the mac address
     * @return the tag details
     */
    public TagDetails getTagDetails(String macAddress) {
        return BleServiceController.getInstance().getTagDetails(macAddress);
    }

    /**
     * Gets the tag name.
     *
     * @param macAddress the mac address
     * @return the tag name
     */
    public String getTagName(String macAddress) {
        String name = Constants.TAG_DROMOS_BT;
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings tagSettings = realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, macAddress).findFirst();
        // The stored name comes first, then the in-memory name, then Constants.TAG_DROMOS_BT.
        if (tagSettings != null && tagSettings.isLoaded()) {// get name from db ;
            name = tagSettings.getName();
        } else {// get from hash map tagdetails
            TagDetails tagDetails = BleServiceController.getInstance().getTagDetails(macAddress);
            if (tagDetails != null) {
                name = tagDetails.getName();
            }
        }
        realm.close();
        return name;
    }

    /**
     * Stops the periodic rssi reading.
     */
    public void stopFetchingRssi() {
        // started is cleared before the callback is removed, so a run already executing will not
        // reschedule itself.
        started = false;
        if (fetchRssiRunnable != null) {
            handler.removeCallbacks(fetchRssiRunnable);
            fetchRssiRunnable = null;
        }
    }

    /**
     * Read rssi periodically in background.
     *
     * @param macAddress is the unique id to locate tag.
     */
    private void startFetchingRssi(String macAddress) {
        // Only one tag is polled at a time. Starting a poll for another mac address cancels the
        // previous runnable.
        if (fetchRssiRunnable != null) {
            stopFetchingRssi();
        }
        started = true;
        fetchRssiRunnable = new FetchRssiRunnable(macAddress);
        // The first poll runs 2000 ms after the request, and every later poll is another 2000 ms
        // after the one before.
        handler.postDelayed(fetchRssiRunnable, Constants.RSSI_INTERVAL_TIME);
    }

    /**
     * Notify profile updated.
     */
    public void notifyProfileUpdate(String macAddress) {
        // A settings row for macAddress must exist, since the name and image path are read from it
        // without a null check. The realm held open here keeps that row readable after
        // getRealmTagSettings closes its own instance.
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings realmTagSettings = getRealmTagSettings(macAddress);
        TagProfile tagProfile = new TagProfile();
        tagProfile.setName(realmTagSettings.getName());
        tagProfile.setImagePath(realmTagSettings.getImagePath());
        tagProfile.setMacAddress(macAddress);
        realm.close();
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_PROFILE_UPDATE)
                .eventNotify(EventTypes.DEVICE_PROFILE_UPDATED, tagProfile);
    }


    /**
     * setTakePhotoStatus.
     *
     * @param macAddress is unique id to locate tag.
     * @param status     is true if take pic on.
     */
    public void setTakePhotoStatus(String macAddress, boolean status) {
        BleServiceController.getInstance().setTakePhotoStatus(macAddress, status);
    }


    /**
     * Notify device connection failure.
     */
    public void notifyConnectionFailure(String macAddress) {
        // During auto connect, a failed tag is stored as state 0 (when it has a row) and dropped
        // from the queue, and the next tag is tried. The UI is told of the failure either way.
        if (isAutoConnectInProgress) {
            // if scan in progress for all tags and not for single tag
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<RealmTagDetails> realmQuery = getQueryForMacAddress(realm, macAddress);
            realm.beginTransaction();
            RealmTagDetails realmTagDetails = realmQuery.findFirst();
            if (realmTagDetails != null) {
                realmTagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
            }
            realm.commitTransaction();
            realm.close();
            autoConnectList.remove(macAddress);
            autoConnectDevices();
        }
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE)
                .eventNotify(EventTypes.DEVICE_CONNECTED_FAILURE, macAddress);
    }

    /**
     * Notify device disconnection failure.
     */
    public void notifyDisconnectionFailure(String macAddress) {
        // Auto connect reattempt
        if (isAutoConnectInProgress) {
            // if scan in progress for all tags and not for single tag
            Realm realm = Realm.getDefaultInstance();
            RealmQuery<RealmTagDetails> realmQuery = getQueryForMacAddress(realm, macAddress);
            realm.beginTransaction();
            RealmTagDetails realmTagDetails = realmQuery.findFirst();
            if (realmTagDetails != null) {
                realmTagDetails.setConnectionState(CommunicationConstants.BLE_STATE_DISCONNECTED);
            }
            realm.commitTransaction();
            realm.close();
            autoConnectList.remove(macAddress);
            autoConnectDevices();
        }
        // inform Activity about the event
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE)
                .eventNotify(EventTypes.DEVICE_DISCONNECTED_FAILURE, macAddress);
    }

    /**
     * Checks if is device connected atleast once.
     *
     * @return true, if the tag is present in db
     */
    public boolean isConnectedAtleastOnceOrIsInDb(String macAddress) {
        boolean isInDb = false;
        Realm realm = Realm.getDefaultInstance();

        RealmTagDetails realmTagDetails = realm
                .where(RealmTagDetails.class)
                .equalTo(DBConst.RealmTagDetails.macAddress, macAddress)
                .findFirst();
        if (realmTagDetails != null && realmTagDetails.isLoaded()) {
            isInDb = true;
        }
        realm.close();
        return isInDb;
    }

    /**
     * Create a list of tags , which was connected the last time. And scans for
     * near by devices for auto connect.
     */
    public void createListAndAutoConnectFromDB() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<RealmTagDetails> realmResults;

        realmResults = realm.where(RealmTagDetails.class)
                .equalTo(DBConst.RealmTagDetails.connectionState, CommunicationConstants.BLE_STATE_CONNECTED)
                .findAll();

        // Only tags stored as state 2 that BleServiceController does not report as state 2 are
        // queued, including tags it has no details for. When no row is in state 2, the existing
        // list and flag stay as they are.
        if (realmResults != null && realmResults.size() > 0) {
            autoConnectList = new ArrayList<>();
            for (RealmTagDetails realmTagDetails : realmResults) {
                if (realmTagDetails != null && realmTagDetails.isLoaded()) {
                    String macAddress = realmTagDetails.getMacAddress();
                    TagDetails tagDetails = BleServiceController.getInstance().getTagDetails(macAddress);
                    // add device to be auto connected
                    if (tagDetails == null || tagDetails.getConnectionState() != CommunicationConstants.BLE_STATE_CONNECTED) {
                        autoConnectList.add(macAddress);
                    }
                }
            }
            // The realm is closed before the loop starts, because autoConnectDevices can open its
            // own realms through makeDbConsistent.
            realm.close();
            autoConnectDevices();
        } else {
            realm.close();
        }
    }

    /**
     * Initiates auto connect for all tags present in the autoConnectList.
     */
    public void autoConnectDevices() {
        // This is the driver of the auto connect loop. A null or empty list ends the run: the flag
        // is cleared and the list becomes null, so isAutoConnectInProgress() then returns false.
        // createListAndAutoConnectFromDB assigns a fresh list before starting a new run.
        if (autoConnectList != null && autoConnectList.size() > 0) {
            isAutoConnectInProgress = true;
            // Without the required permissions nothing can be scanned. Rows still stored as state
            // 2 are reset to 0 through makeDbConsistent(true), and every pending tag is dropped.
            if (Utilities.checkIfNecessaryPermissionGranted()) {
                TagManager.getInstance().processAutoConnectTags();
            } else {
                TagManager.getInstance().makeDbConsistent(true);
                isAutoConnectInProgress = false;
                autoConnectList.clear();
                autoConnectList = null;
            }
        } else {
            isAutoConnectInProgress = false;
            autoConnectList = null;
        }
    }

    /**
     * Instead of scanning for all tags, we will scan for one tag and tries to auto connect,done one by one for all tags.
     */
    public void processAutoConnectTags() {
        // Auto connect handles one tag at a time, always the head of the list. The head is removed
        // only when its connection succeeds (addTagStatusDetailsToDB), fails
        // (notifyConnectionFailure and notifyDisconnectionFailure) or its scan fails
        // (notifyScanFailure). Each of those then calls
        // autoConnectDevices again, which scans for the new head. The list must be non-null and
        // non-empty here, which autoConnectDevices checks before calling.
        String tagToConnected = autoConnectList.get(0);
        scanDevices(Constants.AUTO_CONNECT_SCAN_TIMEOUT, tagToConnected);
    }

    /**
     * @return true, if tags are still pending for auto connect.
     */
    public boolean isAutoConnectInProgress() {
        // This reports whether entries are still pending in the list. It does not read the
        // isAutoConnectInProgress field, which can differ, for example after the list has been
        // reassigned.
        return autoConnectList != null && autoConnectList.size() > 0;
    }

    /**
     * Initiating the tag manager.
     */
    private void init() {
    }

    /**
     * This runnable is used for fetching RSSI periodically in background.
     */
    public class FetchRssiRunnable implements Runnable {

        String macAddress = "";

        public FetchRssiRunnable(String macAddress) {
            this.macAddress = macAddress;
        }

        @Override
        public void run() {
            // Polling continues only while the tag is in state 2 and started is still true. Any
            // other state ends polling. Clearing started between the read and the reschedule stops
            // the chain after the current read.
            int connectionState = getDeviceConnectionState(macAddress);
            if (connectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
                // if state is connected then read rssi
                BleServiceController.getInstance().readRssi(macAddress);

                //Only continue the requests if the runnable has not stopped
                if (started) {
                    startFetchingRssi(macAddress);
                }
            } else {
                // stop fetching rssi
                stopFetchingRssi();
            }
        }
    }
}
