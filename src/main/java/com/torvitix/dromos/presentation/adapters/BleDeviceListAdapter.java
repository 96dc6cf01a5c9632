/*
 * Binds a list of TagProfile entries to RecyclerView rows, showing each device's name, a picture
 * loaded through Glide, and either its MAC address or its last-connected time, plus a connect or
 * disconnect icon. The list is held by reference, so the caller's changes to it appear once the
 * adapter is notified; remove() deletes by index and sends that notification itself. One
 * caller-supplied click listener is attached to every row and to every visible connect icon. Both
 * views carry the bound TagProfile as their tag, so the listener can read back which device was
 * tapped.
 */
package com.torvitix.dromos.presentation.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvitix.dromos.R;
import com.torvitix.dromos.model.TagProfile;
import com.torvitix.dromos.utils.CommunicationConstants;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;
import com.torvitix.dromos.utils.core.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Adapter class to manage dynamic list of scanned devices
 */
public class BleDeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not copied: the adapter reads the caller's list directly, so changes made outside remove()
     * need a notify call before the rows reflect them.
     */
    private ArrayList<TagProfile> mDeviceList;
    private Context mContext;
    // item click listener for all devices and connect buttons
    private View.OnClickListener mItemClickListener;

    public BleDeviceListAdapter(ArrayList<TagProfile> tagProfileArrayList,
                                Context context,
                                View.OnClickListener itemClickListener) {
        this.mDeviceList = tagProfileArrayList;
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; the
        // shared listener is set once per created view, since it does not depend on position.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.scan_device_list_item, parent, false);
        rootView.setOnClickListener(mItemClickListener);
        return new DeviceListViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceListViewHolder deviceListViewHolder = (DeviceListViewHolder) holder;
        // A position past the list end leaves the row as it was instead of throwing.
        if (mDeviceList != null && !mDeviceList.isEmpty() && position < mDeviceList.size()) {
            TagProfile tagProfile = mDeviceList.get(position);
            deviceListViewHolder.tvDeviceName.setText(tagProfile.getName());
            String imagePath = tagProfile.getImagePath();
            // A stored path is parsed as a URI; otherwise a path built from the package resource
            // prefix and the drawable id is loaded. Either way the recycled view gets a new load,
            // not the previous device's picture.
            if (!TextUtils.isEmpty(imagePath)) {
                Glide.with(mContext)
                        .load(Uri.parse(imagePath))
                        .into(deviceListViewHolder.ivProfilePic);
            } else {
                //when there is no image set
                imagePath = FileHelper.getDefaultResourcePackagePath() + R.drawable.ic_android_blue_24dp;
                Glide.with(mContext)
                        .load(imagePath)
                        .into(deviceListViewHolder.ivProfilePic);
            }
            // The second text line defaults to the MAC address. It is replaced by a formatted time
            // only for NOT_VISIBLE_DB devices with a positive timestamp, so a timestamp of 0 keeps
            // the address.
            String macAddressVal = tagProfile.getMacAddress();
            if (tagProfile.getVicinityState() == Constants.DEVICE_VICINITY_STATE.NOT_VISIBLE_DB) {
                //remove connect button and set last connection time and date
                deviceListViewHolder.btnConnect.setVisibility(View.GONE);
                long lastSeenTimeStamp = tagProfile.getLastConnectedTimestamp();
                if (lastSeenTimeStamp > 0) {
                    macAddressVal = Utilities.getFormatTimeDate(lastSeenTimeStamp, Constants.CONNECT_DISCONNECT_TIMESTAMP_PATTERN);
                }
            } else {
                // For a state other than connected or disconnected, the icon keeps whatever image
                // the previous bind of this recycled view set.
                int connectionState = tagProfile.getConnectionState();
                deviceListViewHolder.btnConnect.setVisibility(View.VISIBLE);
                if (connectionState == CommunicationConstants.BLE_STATE_CONNECTED) {
                    //if device is connection state is ON then show disconnect button
                    deviceListViewHolder.btnConnect.setImageResource(R.drawable.ic_disconnect);
                } else if (connectionState == CommunicationConstants.BLE_STATE_DISCONNECTED) {
                    //if device is connection state is OFF then show connect button
                    deviceListViewHolder.btnConnect.setImageResource(R.drawable.ic_connect);
                }
                // The tag lets the shared listener recover the device when the button, rather than
                // the row, is tapped.
                deviceListViewHolder.btnConnect.setOnClickListener(mItemClickListener);
                deviceListViewHolder.btnConnect.setTag(tagProfile);
            }
            deviceListViewHolder.tvMacAddress.setText(macAddressVal);
            // The row tag serves the same listener for taps on the row itself.
            deviceListViewHolder.itemView.setTag(tagProfile);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return (mDeviceList != null) ? mDeviceList.size() : 0;
    }

    /**
     * removeIndex must be in range, because get() throws otherwise. Only the single removed
     * position is reported, so the view can animate that row without rebinding the rest.
     */
    public void remove(int removeIndex) {
        TagProfile tagProfile = mDeviceList.get(removeIndex);
        if (mDeviceList.contains(tagProfile)) {
            mDeviceList.remove(removeIndex);
            notifyItemRemoved(removeIndex);
        }
    }

    /**
     * Looks up the row's four child views once, so each bind reuses them without calling
     * findViewById again.
     */
    private static class DeviceListViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView ivProfilePic;
        public TextView tvDeviceName;
        public TextView tvMacAddress;
        public ImageView btnConnect;

        public DeviceListViewHolder(View rootView) {
            super(rootView);
            ivProfilePic = (CircleImageView) rootView.findViewById(R.id.ivProfilePic);
            tvDeviceName = (TextView) rootView.findViewById(R.id.tvDeviceName);
            tvMacAddress = (TextView) rootView.findViewById(R.id.tvMacAddress);
            btnConnect = (ImageView) rootView.findViewById(R.id.btnConnect);
        }
    }
}
