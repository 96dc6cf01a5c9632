/*
 * Lists the tag devices that TagManager knows about in a RecyclerView. From the list the user can
 * start or stop a scan, connect or disconnect a device, open its settings, or swipe left to delete
 * it. onViewCreated builds the list and subscribes to three notifier categories. TagManager
 * reports results back through eventNotify, which reloads or edits mTagProfileList, the one list
 * instance shared with the adapter, and posts view work to the host activity's UI thread. The
 * subscriptions last until onDetach, and a Realm instance is opened in onStart and closed in
 * onStop.
 */
package com.torvitix.dromos.presentation.fragments;

import Logger.Log;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.ApplicationController;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.DeviceListFragmentBinding;
import com.torvitix.dromos.eventnotifier.EventCategory;
import com.torvitix.dromos.eventnotifier.EventTypes;
import com.torvitix.dromos.model.TagProfile;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.adapters.BleDeviceListAdapter;
import com.torvitix.dromos.utils.CommunicationConstants;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.ErrorConstants;
import com.torvitix.dromos.utils.core.Utilities;
import com.sct.eventnotification.IEventListener;
import com.sct.eventnotification.NotifierFactory;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the list of known devices.
 */
public class DeviceListFragment extends Fragment implements View.OnClickListener, IEventListener {

    /**
     * Prefix for the debug line written by deleteDevice; the other log lines spell out their own
     * prefix.
     */
    private static final String TAG = "DeviceListFragment ";

    /**
     * Stores the reference of deviceListFragBinding.
     */
    private DeviceListFragmentBinding deviceListFragmentBinding;

    /**
     * Object of {@link BleDeviceListAdapter}
     */
    private BleDeviceListAdapter mDeviceListAdapter;

    /**
     * Reference of {@link HomeActivity}
     */
    private HomeActivity mHomeActivityReference;

    /**
     * Stores the object of Realm.
     */
    private Realm realm;

    /**
     * List which holds the tag profile object.
     */
    private ArrayList<TagProfile> mTagProfileList = new ArrayList<>();

    /**
     * Inflates through data binding so later code reaches views as typed fields such as fab,
     * rvDeviceList and tvRvEmpty. attachToRoot is false because the fragment manager attaches the
     * returned root itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        deviceListFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.device_list_fragment, parent, false);
        return deviceListFragmentBinding.getRoot();
    }

    /**
     * Only on becoming visible again is the header set back to the app name; hiding leaves the
     * header to whatever is shown next.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mHomeActivityReference.setHeader(getString(R.string.app_name));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment only works inside HomeActivity; under any other host this cast throws
        // ClassCastException. It must come before init(), which uses the reference throughout.
        mHomeActivityReference = (HomeActivity) getActivity();
        init();
        // Three cases follow. With no arguments the scan screen is pushed at once. With arguments
        // that carry NOTIFICATION_LAUNCH_FROM_BUNDLE the stored device list is loaded. With
        // arguments that lack that key nothing is loaded, and the list stays empty until an event
        // arrives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String launchFrom = bundle.getString(Constants.NOTIFICATION_LAUNCH_FROM_BUNDLE);
            if (launchFrom != null) {
                updateListAndRefresh();
            }
        } else {
            // The scan screen is added on top of this one; eventNotify later pops it on scan
            // success or on certain scan failures.
            mHomeActivityReference.addFragmentSupport(new ScanDevicesFragment(), true, R.id.container, ScanDevicesFragment.class.getSimpleName(), false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This callback only runs because init() calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the settings item is handled here; every item, handled or not, still goes to the
        // base implementation for the return value.
        if (id == R.id.action_settings) {
            Intent intent = new Intent(mHomeActivityReference, AppSettingsActivity.class);
            mHomeActivityReference.startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with realm.close() in onStop, so the instance lives only while the fragment is
        // started.
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        //To update the list.
        if (showAdapter()) {
            mHomeActivityReference.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDeviceListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Header, listeners, FAB click and list setup all happen here, once per view creation, before
     * any arguments are read.
     */
    private void init() {
        setHasOptionsMenu(true);
        //To set the header title.
        mHomeActivityReference.setHeader(getString(R.string.app_name));
        registerListener();
        deviceListFragmentBinding.fab.setOnClickListener(this);
        // The adapter must exist before updateListAndRefresh or any event handler calls
        // notifyDataSetChanged on it.
        setScanItemList();
    }

    /**
     * To set the list in recycler view.
     */
    private void setScanItemList() {
        //To make the adapter of list which will show the devices.
        mDeviceListAdapter = new BleDeviceListAdapter(mTagProfileList, mHomeActivityReference, this);
        // The adapter is given the same ArrayList object that later code clears, fills and trims,
        // so a change to mTagProfileList becomes visible only after a notify call.
        deviceListFragmentBinding.rvDeviceList.setAdapter(mDeviceListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mHomeActivityReference);
        deviceListFragmentBinding.rvDeviceList.setLayoutManager(linearLayoutManager);
        // Item changes do not alter the RecyclerView's own size, so layout passes can skip
        // resizing it.
        deviceListFragmentBinding.rvDeviceList.setHasFixedSize(true);
        setUpItemTouchHelper();
        setUpAnimationDecoratorHelper();
    }

    /**
     * To implement the functionality of swiping recycler view item.
     */
    private void setUpItemTouchHelper() {
        // Drag flags of 0 turn off reordering; LEFT is the only swipe direction accepted.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            // The drawables and the margin are created lazily on the first draw and cached,
            // guarded by initiated.
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;
            Drawable background;

            // getActivity() must be non-null here, which holds while rows are being drawn.
            // mutate() gives this drawable its own state, so the white color filter does not tint
            // other users of the same resource.
            private void init() {
                background = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.list_item_swipe_bg));
                xMark = ContextCompat.getDrawable(getActivity(), R.drawable.ic_delete).mutate();
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                xMarkMargin = (int) getActivity().getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            // Only delegates, so the swipe directions remain those passed to the constructor.
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means no row is ever moved by dragging.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Only asks for deletion; the row stays in mTagProfileList until
                // DEVICE_DELETE_SUCCESS reaches removeTagProfile.
                deleteDevice(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Paints a background strip and a delete icon in the area uncovered by a left
                // swipe, then lets the base class translate the row.
                View itemView = viewHolder.itemView;
                // not sure why, but this method get's called for viewholder that are already swiped away
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    // not interested in those
                    return;
                }
                // The first draw call builds the cached drawables.
                if (!initiated) {
                    init();
                }
                // draw background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);
                // draw x mark
                int itemHeight = itemView.getBottom() - itemView.getTop();
                int intrinsicWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicHeight();
                // The icon is right-aligned inside the margin and centered vertically. With right
                // 1080, margin 32 and an icon 48 wide, it spans x 1000 to 1048; with a 120-high
                // row and a 48-high icon, its top sits (120-48)/2 = 36 below the row top.
                int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);
                xMark.draw(c);
                // Called last, so the row is translated and drawn over the background and icon
                // painted just before.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        // Attaching binds the callback to this RecyclerView; both swipe detection and onChildDraw
        // depend on it.
        itemTouchHelper.attachToRecyclerView(deviceListFragmentBinding.rvDeviceList);
    }

    /**
     * To delete the selected device from list.
     *
     * @param position Position of device.
     */
    private void deleteDevice(int position) {
        Log.log(Log.DEBUG, TAG + " deleteDevice position " + position);
        TagProfile tagProfile = mTagProfileList.get(position);
        // The entry's current connection state goes along with its MAC, so TagManager can handle a
        // connected device differently; the outcome arrives later as a DEVICE_DELETE_SUCCESS or
        // DEVICE_DELETE_FAILURE event.
        TagManager.getInstance().deleteDeviceFromList(tagProfile.getConnectionState(), tagProfile.getMacAddress());
    }

    /**
     * To set the animation when list item gets deleted.
     */
    private void setUpAnimationDecoratorHelper() {
        // Item decorations draw in onDraw before the children, so the strip painted here shows
        // only in the gap that opens while rows slide to close a removed item.
        deviceListFragmentBinding.rvDeviceList.addItemDecoration(new RecyclerView.ItemDecoration() {

            // we want to cache this and not allocate anything repeatedly in the onDraw method
            Drawable background;
            // Set once init() has built the cached background, so onDraw allocates nothing after
            // the first frame.
            boolean initiated;

            private void init() {
                background = new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.list_item_swipe_bg));
                initiated = true;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (!initiated) {
                    // Lazy creation needs getActivity(), which is available by the time the list
                    // draws.
                    init();
                }
                // only if animation is in progress
                if (parent.getItemAnimator().isRunning()) {
                    // some items might be animating down and some items might be animating up to close the gap left by the removed item
                    // this is not exclusive, both movement can be happening at the same time

                    // find first child with translationY > 0
                    // and last one with translationY < 0
                    // we're after a rect that is not covered in recycler-view views at this point in time
                    View lastViewComingDown = null;
                    // While the animator runs, a row with negative translationY is drawn above its
                    // final place and is moving down; a row with positive translationY is moving
                    // up.
                    View firstViewComingUp = null;
                    // this is fixed
                    int left = 0;
                    int right = parent.getWidth();

                    // this we need to find out
                    int top = 0;
                    int bottom = 0;

                    // find relevant translating views
                    int childCount = parent.getLayoutManager().getChildCount();
                    // Children are visited in layout order. The last row moving down and the first
                    // row moving up are kept, because the gap lies between them.
                    for (int i = 0; i < childCount; i++) {
                        View child = parent.getLayoutManager().getChildAt(i);
                        if (child.getTranslationY() < 0) {
                            // view is coming down
                            lastViewComingDown = child;
                        } else if (child.getTranslationY() > 0) {
                            // view is coming up
                            if (firstViewComingUp == null) {
                                firstViewComingUp = child;
                            }
                        }
                    }

                    // Worked case: a row moving down with bottom 400 and translationY -100 is
                    // drawn ending at 300, and a row moving up with top 520 and translationY 80 is
                    // drawn starting at 600, so the strip covers y from 300 to 600.
                    if (lastViewComingDown != null && firstViewComingUp != null) {
                        // views are coming down AND going up to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    } else if (lastViewComingDown != null) {
                        // views are going down to fill the void
                        top = lastViewComingDown.getBottom() + (int) lastViewComingDown.getTranslationY();
                        // With only downward movement, the gap ends at the moving row's final
                        // bottom.
                        bottom = lastViewComingDown.getBottom();
                    } else if (firstViewComingUp != null) {
                        // views are coming up to fill the void
                        top = firstViewComingUp.getTop();
                        // With only upward movement, the gap starts at the row's final top and
                        // ends where it is currently drawn.
                        bottom = firstViewComingUp.getTop() + (int) firstViewComingUp.getTranslationY();
                    }

                    // If no translating row was found, top and bottom both stay 0 and the bounds
                    // have zero height, so nothing shows.
                    background.setBounds(left, top, right, bottom);
                    background.draw(c);
                }
                super.onDraw(c, parent, state);
            }
        });
    }

    /**
     * Reloads the device list and refreshes the view.
     */
    private void updateListAndRefresh() {
        // The existing list object is cleared and refilled rather than replaced, because the
        // adapter holds that reference. The data fetch runs on the caller's thread; only the view
        // work is posted.
        ArrayList<TagProfile> profileList = TagManager.getInstance().getExistingDeviceList();
        mTagProfileList.clear();
        mTagProfileList.addAll(profileList);
        mHomeActivityReference.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (showAdapter()) {
                    mDeviceListAdapter.notifyDataSetChanged();
                }
                // Runs even for an empty list, which closes the progress dialog opened by the
                // connect and disconnect paths in onClick.
                mHomeActivityReference.dismissProgressDialog();
            }
        });
    }

    /**
     * To decide whether the list item should be visible or not.
     *
     * @return True if items exists in the list, else false.
     */
    private boolean showAdapter() {
        // Besides answering whether there is anything to show, this sets which of the list and the
        // empty-text view is visible, so callers use it for that side effect too.
        if (mTagProfileList != null && !mTagProfileList.isEmpty()) {
            deviceListFragmentBinding.rvDeviceList.setVisibility(View.VISIBLE);
            deviceListFragmentBinding.tvRvEmpty.setVisibility(View.GONE);
            return true;
        } else {
            deviceListFragmentBinding.rvDeviceList.setVisibility(View.GONE);
            deviceListFragmentBinding.tvRvEmpty.setVisibility(View.VISIBLE);
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is read before the switch but is only used for card and connect clicks, where
        // the adapter is expected to have set a TagProfile on the view.
        final TagProfile tagProfile = (TagProfile) view.getTag();
        switch (view.getId()) {
            case R.id.fab:
                // The FAB toggles scanning: a running scan is stopped, otherwise a new one starts.
                if (TagManager.getInstance().isScanInProgress()) {
                    TagManager.getInstance().stopDeviceScan();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissionArray = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
                        // On API 23 and up, scanning starts only when checkPermissions reports
                        // true for all three permissions.
                        boolean isPermissionGranted = mHomeActivityReference.checkPermissions(permissionArray);
                        if (isPermissionGranted) {
                            mHomeActivityReference.scanDevices();
                        }
                    }
                    //Runtime permissions are not checked below API 23.
                    else {
                        mHomeActivityReference.scanDevices();
                    }
                }
                break;

            case R.id.card_view:
                final String macAddress = tagProfile.getMacAddress();
                // Settings open only for devices that pass TagManager's check; any other device
                // gets a toast showing its trimmed name.
                if (TagManager.getInstance().isConnectedAtleastOnceOrIsInDb(macAddress)) {
                    DeviceSettingsFragment deviceSettingsFragment = new DeviceSettingsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.MAC_ADDRESS_BUNDLE, macAddress);
                    deviceSettingsFragment.setArguments(bundle);
                    mHomeActivityReference.addFragmentSupport(deviceSettingsFragment, true, R.id.container, DeviceSettingsFragment.class.getSimpleName(), false);
                } else
                    Toast.makeText(mHomeActivityReference, getString(R.string.cant_access_device_settings, tagProfile.getName().trim()), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btnConnect:
                // Disconnected devices are connected and connected devices are disconnected with
                // the user-initiated reason; any other state leaves the click with no effect.
                int deviceConnectionState = TagManager.getInstance().getDeviceConnectionState(tagProfile.getMacAddress());
                if (deviceConnectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
                    if (Utilities.isBluetoothEnabled()) {
                        mHomeActivityReference.showProgressDialog(false, null, getString(R.string.connecting, tagProfile.getName().trim()), false);
                        TagManager.getInstance().connectDevice(tagProfile.getMacAddress());
                    } else { //If Bluetooth is disabled, the below flow occurs.
                        // With Bluetooth off, this fragment subscribes to the enable result and
                        // starts the system enable request. The matching eventNotify case only
                        // unregisters and shows a toast, so the user has to tap connect again.
                        NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).registerListener(this, 1000);
                        ApplicationController.getInstance().setBluetoothEnableAction(EventTypes.BLUETOOTH_ENABLED_ACTION_CONNECT);
                        Utilities.startBluetoothIntent(mHomeActivityReference);
                    }
                } else if (deviceConnectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
                    if (Utilities.isBluetoothEnabled()) {
                        mHomeActivityReference.showProgressDialog(false, null, getString(R.string.disconnecting), false);
                        TagManager.getInstance().disconnectDevice(tagProfile.getMacAddress(), CommunicationConstants.BLE_STATE_DISCONNECTED_BY_USER);
                    } else { //If Bluetooth is disabled, the below flow occurs.
                        // Same Bluetooth-enable flow as the connect branch, including the action
                        // value it records.
                        NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).registerListener(this, 1000);
                        ApplicationController.getInstance().setBluetoothEnableAction(EventTypes.BLUETOOTH_ENABLED_ACTION_CONNECT);
                        Utilities.startBluetoothIntent(mHomeActivityReference);
                    }
                }
                break;
        }
    }

    /**
     * A new scan starts only when no auto-connect is running and the scan screen is the visible
     * fragment.
     */
    private void startAutoScanProcess() {
        if (!TagManager.getInstance().isAutoConnectInProgress()) {

            Fragment currentFrag = mHomeActivityReference.getVisibleFragment();
            if (currentFrag != null && currentFrag instanceof ScanDevicesFragment) {
                mHomeActivityReference.scanDevices();
            }
        }
    }

    /**
     * Returns 2 for each event id handled below and 3 for any other id. It may be called off the
     * UI thread, which is why Toasts and view changes are mostly posted with runOnUiThread.
     */
    @Override
    public int eventNotify(int eventId, Object eventData) {
        int eventSubscribed = 2;

        switch (eventId) {
            case EventTypes.SCAN_RESULT_SUCCESS: // device scan completion
                Fragment currentFrag = mHomeActivityReference.getVisibleFragment();
                // On scan success the scan screen is closed if it is showing, and the list is
                // reloaded from TagManager.
                if (currentFrag != null && currentFrag instanceof ScanDevicesFragment) {
                    mHomeActivityReference.popBackStackSupport();
                }
                updateListAndRefresh();
                break;
            case EventTypes.SCAN_RESULT_FAILURE: // device connecting failure
                // eventData is expected to be an Integer error code. Only BLUETOOTH_OFF and
                // NULL_REFERENCE close the scan screen, but every failure shows the toast and
                // refreshes the empty-state view.
                int error_code = (Integer) eventData;
                switch (error_code) {
                    case ErrorConstants.BLUETOOTH_OFF:
                    case ErrorConstants.NULL_REFERENCE:
                        Fragment frag = mHomeActivityReference.getVisibleFragment();
                        if (frag != null && frag instanceof ScanDevicesFragment) {
                            mHomeActivityReference.popBackStackSupport();
                        }
                        break;
                }

                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(mHomeActivityReference, getString(R.string.scan_failure), Toast.LENGTH_SHORT).show();
                        showAdapter();
                        mHomeActivityReference.dismissProgressDialog();
                    }
                });
                break;

            case EventTypes.DEVICE_CONNECTED_SUCCESS: // device connected success
                // Reloading picks up the new connection state, and then a pending scan may start.
                updateListAndRefresh();
                startAutoScanProcess();
                Log.log(Log.DEBUG, "eventNotify()  DEVICE_CONNECTED_SUCCESS ");
                break;

            case EventTypes.DEVICE_CONNECTED_FAILURE: // device connected failure

                // eventData here is the device's MAC address, used to look up the name shown in
                // the error toast.
                String tagError_address = (String) eventData;
                final String tagName = TagManager.getInstance().getTagName(tagError_address);
                Log.log(Log.DEBUG, "eventNotify()  DEVICE_CONNECTED_FAILURE ");
                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHomeActivityReference.dismissProgressDialog();
                        Toast.makeText(mHomeActivityReference, getString(R.string.err_communication_failure, tagName), Toast.LENGTH_LONG).show();
                    }
                });
                startAutoScanProcess();
                break;

            case EventTypes.DEVICE_DISCONNECTED_SUCCESS: // device disconnected success

                // Same handling as a successful connect: reload, then possibly scan.
                updateListAndRefresh();
                startAutoScanProcess();
                Log.log(Log.DEBUG, "eventNotify()  DEVICE_DISCONNECTED_SUCCESS ");
                break;

            case EventTypes.DEVICE_DISCONNECTED_FAILURE: // device disconnected failure

                // As with connect failures, eventData is the MAC address, turned into a name for
                // the toast.
                String error_address = (String) eventData;
                final String name = TagManager.getInstance().getTagName(error_address);
                Log.log(Log.DEBUG, "eventNotify()  DEVICE_DISCONNECTED_FAILURE ");
                mHomeActivityReference.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHomeActivityReference.dismissProgressDialog();
                        Toast.makeText(mHomeActivityReference, getString(R.string.err_communication_failure, name), Toast.LENGTH_LONG).show();
                    }
                });
                startAutoScanProcess();
                break;
            case EventTypes.BLUETOOTH_ENABLED_ACTION_CONNECT: // bluetooth enabled

                // The Bluetooth-enable subscription is one-shot: it is dropped as soon as the
                // result arrives.
                NotifierFactory.getInstance().getNotifier(EventCategory.BLUETOOTH_ENABLED_ACTION).unRegisterListener(this);
                Boolean isBluetoothEnabledSuccessfully = (Boolean) eventData;
                if (isBluetoothEnabledSuccessfully) {
                    Toast.makeText(mHomeActivityReference, getString(R.string.bluetooth_connection_success), Toast.LENGTH_SHORT).show();
                }
                break;

            case EventTypes.DEVICE_DELETE_SUCCESS: // device delete success

                Log.log(Log.DEBUG, "DeviceListFragment  eventNotify DEVICE_DELETE_SUCCESS");
                // eventData is the deleted device's MAC, and every list entry with that MAC is
                // removed.
                String deletedMacAddress = (String) eventData;
                removeTagProfile(deletedMacAddress);
                break;

            case EventTypes.DEVICE_DELETE_FAILURE: // device delete failure
                // Nothing in the list changes on failure; it is only logged.
                Log.log(Log.DEBUG, "DeviceListFragment  eventNotify DEVICE_DELETE_FAILURE");
                break;
            case EventTypes.DEVICE_PROFILE_UPDATED: // device profile updated
                Log.log(Log.DEBUG, "DeviceListFragment  eventNotify DEVICE_PROFILE_UPDATED");
                TagProfile tagProfile = (TagProfile) eventData;
                // eventData carries the updated profile, whose image path and name are copied onto
                // matching list entries.
                updateTagImageAndName(tagProfile);
                break;
            default:
                eventSubscribed = 3;
                break;
        }
        return eventSubscribed;
    }

    @Override
    public void registerListener() {
        // Only these three categories are tied to the fragment's lifetime; the Bluetooth-enable
        // category is subscribed separately in onClick.
        NotifierFactory.getInstance().getNotifier(EventCategory.SCAN_DEVICE_LIST_UPDATE).registerListener(this, 500);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE).registerListener(this, 500);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_PROFILE_UPDATE).registerListener(this, 500);
    }

    @Override
    public void unregisterListener() {
        // Undoes the three subscriptions made in registerListener; it is called from onDetach.
        NotifierFactory.getInstance().getNotifier(EventCategory.SCAN_DEVICE_LIST_UPDATE).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_CONNECTION_STATE_UPDATE).unRegisterListener(this);
        NotifierFactory.getInstance().getNotifier(EventCategory.DEVICE_PROFILE_UPDATE).unRegisterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the getDefaultInstance() call in onStart.
        realm.close();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unsubscribing here, rather than in onStop, keeps events arriving while the fragment is
        // stopped but still attached, for example while hidden behind another screen.
        unregisterListener();
    }

    /**
     * Does nothing to the data when the list is empty. Every entry with the profile's MAC is
     * updated, so duplicate entries all receive the new image path and the trimmed name.
     */
    private void updateTagImageAndName(TagProfile tagProfile) {
        if (showAdapter()) {
            String macAddress = tagProfile.getMacAddress();
            for (TagProfile profile : mTagProfileList) {//loop through and update profile name if it is same from arraylist also
                if (profile.getMacAddress().equals(macAddress)) {
                    profile.setImagePath(tagProfile.getImagePath());
                    profile.setName(tagProfile.getName().trim());
                }
            }

        }
        // The adapter is notified whether or not any entry matched.
        mDeviceListAdapter.notifyDataSetChanged();
    }

    private void removeTagProfile(String macAddress) {
        // Removal goes through the iterator so that several entries can be dropped in one pass
        // without a ConcurrentModificationException; every entry with a matching MAC is removed.
        Iterator iterator = mTagProfileList.iterator();
        while (iterator.hasNext()) {
            TagProfile profile = (TagProfile) iterator.next();
            if (profile.getMacAddress().equals(macAddress)) {
                iterator.remove();
            }
        }

        mHomeActivityReference.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Discarding pooled view holders means later binds use freshly created views, not
                // ones recycled from before the removal. showAdapter() then switches to the empty
                // text if the last device was removed.
                deviceListFragmentBinding.rvDeviceList.getRecycledViewPool().clear();
                mDeviceListAdapter.notifyDataSetChanged();
                showAdapter();
            }
        });
    }
}
