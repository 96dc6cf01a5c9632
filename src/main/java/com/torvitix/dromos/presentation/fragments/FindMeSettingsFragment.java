/*
 * Edits the find-me settings of one tracked device, identified by the MAC address in the fragment
 * arguments: an on/off switch, a volume and a ringtone. Values are loaded once from TagManager
 * into the switch, seek bar and findMeRingtone, edited in the UI, and written to Realm only when
 * the submit menu item is pressed, after which the back stack is popped. Ringtones come from a
 * fixed list of raw resources shown in a bottom sheet; tapping a row previews it, and the save
 * icon copies the selection into findMeRingtone. Preview playback through MediaPlayerComponent is
 * stopped on save, pause and detach.
 */
package com.torvitix.dromos.presentation.fragments;

import android.annotation.SuppressLint;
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

public class FindMeSettingsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "FindMeSettingsFragment ";
    // Reference to HomeActivity
    private HomeActivity mHomeActivityReference;

    private FindmeDevSepSettingsFragmentBinding findMeFragmentBinding;

    /**
     * findMeRingtone is the ringtone path kept between opening the sheet, saving a choice and
     * submitting; it stays null when no record exists.
     */
    private String mMacAddress, findMeRingtone;

    /**
     * Loaded once in getData and only read to set up the UI; writes use a separate Realm lookup.
     */
    private RealmTagSettings realmTagSettings;
    private SelectRingtoneListAdapter ringtoneListAdapter;


    private BottomSheetDialog bottomSheetDialog;
    private RecyclerView rvRingtoneList;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.submit_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The submit item writes the settings and leaves the screen; the result of super is
        // returned either way.
        if (item.getItemId() == R.id.action_submit) {
            validateData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        findMeFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.findme_dev_sep_settings_fragment, container, false);
        return findMeFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeActivityReference = (HomeActivity) getActivity();
        // getData loads the record before initUI builds the UI from it.
        getData();
        initUI();
    }

    private void getData() {
        Bundle bundle = getArguments();
        // Arguments must carry the MAC address; with no arguments bundle this throws
        // NullPointerException.
        mMacAddress = bundle.getString(Constants.MAC_ADDRESS_BUNDLE);
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);

    }

    private void initUI() {
        // Without this call onCreateOptionsMenu is not called and the submit item never appears.
        setHasOptionsMenu(true);
        mHomeActivityReference.setHeader(getString(R.string.find_me));
        // Runs before the switch listener is attached below, so setChecked here does not reach
        // onCheckedChanged.
        setUIFromDB();
        findMeFragmentBinding.switchStatus.setOnCheckedChangeListener(this);
        findMeFragmentBinding.rlRingtoneSel.setOnClickListener(this);
        findMeFragmentBinding.sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The preview plays only when the user lets go of the thumb, at the converted
                // volume and for Constants.MEDIA_VOLUME_RINGING_DURATION, not on each progress
                // step.
                int volume = getSeekBarVolume(seekBar.getProgress());
                MediaPlayerComponent.getInstance().play(findMeRingtone, volume, false, Constants.MEDIA_VOLUME_RINGING_DURATION);
            }
        });
        // Builds the sheet once now; onClick rebuilds it every time it is opened.
        initRingtoneListView();

    }

    private void setUIFromDB() {
        if (realmTagSettings != null) {
            boolean findMeStatus = realmTagSettings.isFindMeOn();
            findMeFragmentBinding.switchStatus.setChecked(findMeStatus);
            setSeekBarVolume(realmTagSettings.getFindMeVolume());
            findMeRingtone = realmTagSettings.getFindMeRingtone();
            // The stored ringtone string is built as a package path plus a raw resource id, as in
            // getRingtoneList; the id that FileHelper.getResourceName returns from it gives the
            // display name, and Integer.parseInt throws NumberFormatException if that part is not
            // a number.
            findMeFragmentBinding.tvRingtoneName.setText(Utilities.getTitleCaseFromResource(Integer.parseInt(FileHelper.getResourceName(findMeRingtone))));
            // Called explicitly because the switch listener is not attached yet.
            setUIOnStatus(findMeStatus);

        }


    }

    /**
     * Each call inflates a new sheet and adapter, so unsaved row selections are dropped and the
     * selection goes back to findMeRingtone; the fragment is passed as the adapter's click
     * listener, and row clicks arrive in onClick under llRingtoneParent.
     */
    private void initRingtoneListView() {
        @SuppressLint("InflateParams")
        View sheetView = LayoutInflater.from(mHomeActivityReference).inflate(R.layout.layout_ringtone_selection, null);
        ArrayList<RingtoneModel> ringtoneList = getRingtoneList();
        ringtoneListAdapter = new SelectRingtoneListAdapter(mHomeActivityReference, ringtoneList, this);
        int pos = getSelectedRingtonePosition(ringtoneList);
        // -1 is passed on as it is when the stored ringtone is not in the list.
        ringtoneListAdapter.setSelectedItem(pos);
        rvRingtoneList = (RecyclerView) sheetView.findViewById(R.id.rvRingtoneList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mHomeActivityReference);
        rvRingtoneList.setLayoutManager(linearLayoutManager);
        rvRingtoneList.setHasFixedSize(false);
        rvRingtoneList.setAdapter(ringtoneListAdapter);
        bottomSheetDialog = new BottomSheetDialog(mHomeActivityReference);
        bottomSheetDialog.setContentView(sheetView);
        ImageView view = (ImageView) sheetView.findViewById(R.id.ivSave);
        view.setOnClickListener(this);

    }

    /**
     * Finds the position of the currently stored ringtone in the given list
     *
     * @param ringtoneList Complete List of ringtones
     * @return current ringtone position, or -1 if not found
     */
    private int getSelectedRingtonePosition(ArrayList<RingtoneModel> ringtoneList) {
        int pos = -1;
        for (int i = 0; i < ringtoneList.size(); i++) {
            RingtoneModel ringtoneModel = ringtoneList.get(i);
            // With findMeRingtone null no path matches and -1 is returned; if paths repeated, the
            // first match would win.
            if (ringtoneModel.getRingtonePath().equals(findMeRingtone)) {
                pos = i;
                break;
            }
        }
        return pos;

    }


    /**
     * This method will return the list of Ringtones from raw resources
     *
     * @return return ArrayList of RingtonModel
     */
    private ArrayList<RingtoneModel> getRingtoneList() {
        // Six entries; each path is packagePath followed by the raw resource id, the same form
        // saved to Realm and matched by getSelectedRingtonePosition, and the list order sets the
        // adapter positions.
        ArrayList<RingtoneModel> ringtoneList = new ArrayList<>();
        String packagePath = FileHelper.getDefaultResourcePackagePath();
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.behind_the_enemy_line), packagePath + R.raw.behind_the_enemy_line));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.deep_inside), packagePath + R.raw.deep_inside));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.early_morning), packagePath + R.raw.early_morning));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.found_the_lost), packagePath + R.raw.found_the_lost));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.mistry_within), packagePath + R.raw.mistry_within));
        ringtoneList.add(new RingtoneModel(Utilities.getTitleCaseFromResource(R.raw.spring_time), packagePath + R.raw.spring_time));
        return ringtoneList;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlRingtoneSel:
                // Dialog will show the ringtone list with tick mark on currently selected one
                initRingtoneListView();
                bottomSheetDialog.show();
                break;

            case R.id.ivSave:
                // Hide the dialog, update the name and stop the playing ringtone
                bottomSheetDialog.dismiss();
                // With no selected item the sheet just closes and findMeRingtone keeps its old
                // value.
                RingtoneModel ringtoneModel = ringtoneListAdapter.getSelectedItem();
                if (ringtoneModel != null) {
                    findMeRingtone = ringtoneModel.getRingtonePath();
                    findMeFragmentBinding.tvRingtoneName.setText(ringtoneModel.getRingtoneName());
                    MediaPlayerComponent.getInstance().stop();
                }
                break;
            case R.id.llRingtoneParent:

                // Method will update the Adapter with the current ringtone selection and plays the audio file.
                ringtoneListAdapter.setSelectedItem(rvRingtoneList.getChildLayoutPosition(view));
                ringtoneListAdapter.notifyDataSetChanged();
                String path = ((RingtoneModel) view.getTag()).getRingtonePath();
                int volume = getSeekBarVolume(findMeFragmentBinding.sbVolume.getProgress());
                // The row preview uses the current seek bar volume and duration 0, unlike the
                // timed preview started from the seek bar.
                MediaPlayerComponent.getInstance().play(path, volume, false, 0);
                break;

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setUIOnStatus(isChecked);
    }


    /**
     * Only enables or disables the controls; their values are still saved on submit when the
     * switch is off.
     */
    private void setUIOnStatus(boolean isChecked) {
        findMeFragmentBinding.rlRingtoneSel.setEnabled(isChecked);
        findMeFragmentBinding.sbVolume.setEnabled(isChecked);
        findMeFragmentBinding.rlVolume.setEnabled(isChecked);
    }

    /**
     * Nothing is checked here: the switch, converted volume and findMeRingtone are written in one
     * transaction, and the screen is popped even when no record matches.
     */
    private void validateData() {
        Realm realm = Realm.getDefaultInstance();
        RealmTagSettings realmTagSettings = getRealmTagSettings(realm);
        if (realmTagSettings != null) {
            realm.beginTransaction();
            realmTagSettings.setFindMeStatus(findMeFragmentBinding.switchStatus.isChecked());
            // Stored in system media volume units rather than seek bar progress, so
            // setSeekBarVolume converts back on load.
            realmTagSettings.setFindMeVolume(getSeekBarVolume(findMeFragmentBinding.sbVolume.getProgress()));
            realmTagSettings.setFindMeRingtone(findMeRingtone);
            realm.commitTransaction();
        }
        realm.close();
        mHomeActivityReference.popBackStackSupport();
    }

    /**
     * Maps seek bar progress 0–100 to the system media scale, rounding. For example, with max
     * 15, progress 50 gives 8 and progress 46 gives 7.
     */
    private int getSeekBarVolume(int progress) {
        return Math.round((float) progress * (float) Utilities.getSystemMediaMaxVolume() / (float) 100);
    }

    /**
     * This is the inverse of getSeekBarVolume, with integer division. For example, volume 7 with
     * max 15 gives 46, which getSeekBarVolume rounds back to 7, so saving unchanged keeps the volume.
     */
    private void setSeekBarVolume(int systemVolume) {
        int maxVolume = Utilities.getSystemMediaMaxVolume();
        int progress = (systemVolume * 100) / maxVolume;
        findMeFragmentBinding.sbVolume.setProgress(progress);

    }

    private RealmTagSettings getRealmTagSettings(Realm realm) {
        // findFirst returns null when no record has this MAC address.
        return realm.where(RealmTagSettings.class).equalTo(DBConst.RealmTagSettings.macAddress, mMacAddress).findFirst();
    }

    /**
     * onPause and onDetach both stop playback, so a ringtone previewed here does not keep playing
     * after the screen is left.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        MediaPlayerComponent.getInstance().stop();
    }

    @Override
    public void onPause() {
        super.onPause();

        MediaPlayerComponent.getInstance().stop();
    }
}
