package com.torvitix.dromos.presentation.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.FindmeDevSepSettingsFragmentBinding;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.model.RingtoneModel;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.adapters.SelectRingtoneListAdapter;
import com.torvitix.dromos.storage.DBConst;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;
import com.torvitix.dromos.utils.core.MediaPlayerComponent;
import com.torvitix.dromos.utils.core.Utilities;

import io.realm.Realm;

import java.util.ArrayList;

public class DeviceSeparationSettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "DeviceSeparationSettingsFragment ";
    private HomeActivity mHomeActivityReference;
    private FindmeDevSepSettingsFragmentBinding deviceSepFragmentBinding;
    private String mMacAddress;
    private RealmTagSettings realmTagSettings;
    private String deviceSepRingtone;
    private SelectRingtoneListAdapter ringtoneListAdapter;
    private RecyclerView rvRingtoneList;
    private BottomSheetDialog bottomSheetDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deviceSepFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.findme_dev_sep_settings_fragment, container, false);
        return deviceSepFragmentBinding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_submit) {
            validateData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Create views.
     *
     * @param view               the view.
     * @param savedIntanceBundle the saved instance bundle.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedIntanceBundle) {
        super.onViewCreated(view, savedIntanceBundle);
        mHomeActivityReference = (HomeActivity) getActivity();
        // Must run before initUI, which reads realmTagSettings and deviceSepRingtone.
        getData();
        initUI();
    }

    /**
     * Method to fetch the data from the bundle.
     */
    private void getData() {
        // Requires an arguments bundle; getArguments() returns null without one and this line
        // throws.
        mMacAddress = getArguments().getString(Constants.MAC_ADDRESS_BUNDLE);
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
    }

    /**
     * Method to initialize UI elements.
     */
    private void initUI() {
        setHasOptionsMenu(true);
        mHomeActivityReference.setHeader(getString(R.string.device_separation));
        // Runs before the listeners below are attached, so setChecked does not call
        // onCheckedChanged; setUIFromDB applies the enabled state itself.
        setUIFromDB();

        deviceSepFragmentBinding.switchStatus.setOnCheckedChangeListener(this);
        deviceSepFragmentBinding.rlRingtoneSel.setOnClickListener(this);

        deviceSepFragmentBinding.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Plays a short sample at the new level once the user releases the slider.
                int currentVolume = getSeekBarVolume(seekBar.getProgress());
                MediaPlayerComponent.getInstance().play(deviceSepRingtone, currentVolume, false, Constants.MEDIA_VOLUME_RINGING_DURATION);
            }
        });
        initRingtoneListView();
    }

    /**
     * Method to initialize the UI elements from the DB (MacAddress).
     */
    private void setUIFromDB() {
        // If no settings exist, deviceSepRingtone stays null and the controls keep their layout
        // defaults.
        if (realmTagSettings != null) {
            boolean deviceSepStatus = realmTagSettings.isDeviceSepOn();
            deviceSepFragmentBinding.switchStatus.setChecked(deviceSepStatus);
            setSeekBarVolume(realmTagSettings.getDeviceSepVolume());
            deviceSepRingtone = realmTagSettings.getDeviceSepRingtone();
            // The stored ringtone path must yield a numeric resource name here, otherwise
            // Integer.parseInt throws NumberFormatException and the screen fails to open.
            deviceSepFragmentBinding.tvRingtoneName.setText(Utilities.getTitleCaseFromResource(Integer.parseInt(FileHelper.getResourceName(deviceSepRingtone))));
            setUIOnStatus(deviceSepStatus);
        }
    }

    private void initRingtoneListView() {
        View sheetView = LayoutInflater.from(mHomeActivityReference).inflate(R.layout.layout_ringtone_selection, null);

        ArrayList<RingtoneModel> ringtoneList = getRingtoneList();
        ringtoneListAdapter = new SelectRingtoneListAdapter(mHomeActivityReference, ringtoneList, this);
        int pos = getSelectedRingtonePosition(ringtoneList);
        ringtoneListAdapter.setSelectedItem(pos);
        rvRingtoneList = (RecyclerView) sheetView.findViewById(R.id.rvRingtoneList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mHomeActivityReference);
        rvRingtoneList.setLayoutManager(mLayoutManager);
        rvRingtoneList.setHasFixedSize(false);
        rvRingtoneList.setAdapter(ringtoneListAdapter);

        bottomSheetDialog = new BottomSheetDialog(mHomeActivityReference);
        bottomSheetDialog.setContentView(sheetView);
        ImageView ivSave = (ImageView) sheetView.findViewById(R.id.ivSave);
        ivSave.setOnClickListener(this);
    }

    /**
     * Returns the index of the currently saved ringtone in the list, or -1 if absent.
     */
    private int getSelectedRingtonePosition(ArrayList<RingtoneModel> ringtoneList) {
        for (int i = 0; i < ringtoneList.size(); i++) {
            // Matching is by exact path string, so each path built in getRingtoneList must equal
            // the saved value character for character, or nothing is preselected.
            if (ringtoneList.get(i).getRingtonePath().equals(deviceSepRingtone)) {
                return i;
            }
        }
        // Callers pass -1 straight to the adapter as the selected position.
        return -1;
    }

    private ArrayList<RingtoneModel> getRingtoneList() {
        ArrayList<RingtoneModel> ringtoneList = new ArrayList<>();
        String prefix = FileHelper.getDefaultResourcePackagePath();
        // Each path ends with the numeric id of the raw resource.
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.behind_the_enemy_line), prefix + R.raw.behind_the_enemy_line));
        // Order here sets the row positions used by the adapter's selection index.
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.deep_inside), prefix + R.raw.deep_inside));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.early_morning), prefix + R.raw.early_morning));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.found_the_lost), prefix + R.raw.found_the_lost));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.mistry_within), prefix + R.raw.mistry_within));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.spring_time), prefix + R.raw.spring_time));
        return ringtoneList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlRingtoneSel:
                // The sheet is rebuilt on every open so the preselected row follows the current
                // deviceSepRingtone, including a choice saved from an earlier sheet.
                initRingtoneListView();
                bottomSheetDialog.show();
                break;
            case R.id.ivSave:
                bottomSheetDialog.dismiss();
                RingtoneModel mediaModel = ringtoneListAdapter.getSelectedItem();
                if (mediaModel != null) {
                    // This changes only the in-memory choice; it reaches the database only when
                    // the submit action runs validateData.
                    deviceSepRingtone = mediaModel.getRingtonePath();
                    deviceSepFragmentBinding.tvRingtoneName.setText(mediaModel.getRingtoneName());
                    MediaPlayerComponent.getInstance().stop();
                }
                break;
            case R.id.llRingtoneParent:
                // Rows use this fragment as their click listener and carry their RingtoneModel as
                // the view tag.
                int selectedItem = rvRingtoneList.getChildLayoutPosition(v);
                ringtoneListAdapter.setSelectedItem(selectedItem);
                ringtoneListAdapter.notifyDataSetChanged();
                final String ringtonePath = ((RingtoneModel) v.getTag()).getRingtonePath();
                int currentVolume = getSeekBarVolume(deviceSepFragmentBinding.sbVolume.getProgress());
                // Previews the tapped ringtone at the current slider volume before it is saved.
                MediaPlayerComponent.getInstance().play(ringtonePath, currentVolume, false, 0);
        }
    }

    /**
     * Method called when the check is changed. This method enables and disables
     * the UI elements based on the switch check state.
     *
     * @param compoundButton the switch.
     * @param isChecked      the boolean value representing switch state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setUIOnStatus(isChecked);
    }

    /**
     * Method to set the UI according to the status of the switch.
     *
     * @param isChecked the boolean value indicating the state of the switch.
     */
    private void setUIOnStatus(boolean isChecked) {
        deviceSepFragmentBinding.rlRingtoneSel.setEnabled(isChecked);
        deviceSepFragmentBinding.sbVolume.setEnabled(isChecked);
        deviceSepFragmentBinding.rlVolume.setEnabled(isChecked);
    }

    /**
     * Method to convert the progress to the default volume such that it is under the range of 0-Max volume.
     *
     * @param progress the progress.
     * @return the volume.
     */
    private int getSeekBarVolume(int progress) {
        // Maps progress 0-100 onto 0 to the system maximum, rounding: progress 50 with a maximum
        // of 15 gives 7.5, stored as 8.
        return Math.round(((float) progress * (float) Utilities.getSystemMediaMaxVolume()) / 100);
    }

    /**
     * Method to set the volume of the Seek Bar.
     *
     * @param volume the volume.
     */
    private void setSeekBarVolume(int volume) {
        // Inverse of getSeekBarVolume using integer division: with a maximum of 15, volume 7
        // reloads as progress 46, which getSeekBarVolume rounds back to 7. A maximum volume of 0
        // throws ArithmeticException here.
        int progress = (volume * 100) / Utilities.getSystemMediaMaxVolume();
        deviceSepFragmentBinding.sbVolume.setProgress(progress);
    }

    /**
     * Method to fetch the data specific to a particular MAC address.
     *
     * @param realm the realm object.
     * @return the tag settings of the respective MAC address.
     */
    private RealmTagSettings getRealmTagSettings(Realm realm) {
        return realm.where(RealmTagSettings.class).equalTo(DBConst.RealmTagSettings.macAddress, mMacAddress).findFirst();
    }

    /**
     * Method to validate the data and save the device separation settings.
     */
    private void validateData() {
        Realm realm = Realm.getDefaultInstance();
        // Queried from this Realm instance because changes to a managed object have to happen
        // inside a transaction on its own Realm.
        RealmTagSettings realmTagSettings = getRealmTagSettings(realm);

        // With no stored settings for this MAC address nothing is written, but the screen still
        // closes.
        if (realmTagSettings != null) {
            realm.beginTransaction();
            realmTagSettings.setDeviceSepStatus(deviceSepFragmentBinding.switchStatus.isChecked());
            realmTagSettings.setDeviceSepVolume(getSeekBarVolume(deviceSepFragmentBinding.sbVolume.getProgress()));
            realmTagSettings.setDeviceSepRingtone(deviceSepRingtone);
            realm.commitTransaction();
        }
        // Closed on both paths so the instance from getDefaultInstance is released.
        realm.close();
        mHomeActivityReference.popBackStackSupport();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MediaPlayerComponent.getInstance().stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any preview still playing when the screen leaves the foreground.
        MediaPlayerComponent.getInstance().stop();
    }
}
