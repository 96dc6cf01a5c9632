/*
 * Shows a two-column grid of fixed icon choices for the tag whose MAC address comes in the
 * fragment arguments, and stores the chosen icon as that tag's image path in Realm. onViewCreated
 * reads the arguments first, then init builds the category list and binds it to the adapter. The
 * adapter is given this fragment as its click listener, so a tapped category card comes back to
 * onClick carrying its category in the view tag. A tap writes the image path in a Realm
 * transaction, pops the fragment, and then tells the tag manager the profile changed.
 */
package com.torvitix.dromos.presentation.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.databinding.SelectIconFragmentBinding;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.model.SelectIconCategory;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.adapters.SelectIconListAdapter;
import com.torvitix.dromos.storage.DBConst;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.FileHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectIconFragment extends Fragment implements View.OnClickListener {

    private SelectIconFragmentBinding selectIconFragmentBinding;
    private HomeActivity mHomeActivityReference;
    private SelectIconListAdapter mSelectIconAdapter;
    /**
     * Number of columns in the icon grid.
     */
    private static int COLUMN_NUMBER = 2;
    /**
     * Built by fillList and handed to the adapter, so the two share the same list.
     */
    private ArrayList<SelectIconCategory> mSelectIconCategoryList;
    private RealmTagSettings realmTagSettings;
    /**
     * Key for both the Realm lookup and the profile-update notification.
     */
    private String mMacAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selectIconFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.select_icon_fragment, container, false);
        return selectIconFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHomeActivityReference = (HomeActivity) getActivity();
        getData();
        init();

    }

    private void getData() {
        // The fragment must be created with an arguments bundle holding the MAC address under this
        // key.
        mMacAddress = getArguments().getString(Constants.MAC_ADDRESS_BUNDLE);
        realmTagSettings = TagManager.getInstance().getRealmTagSettings(mMacAddress);
    }

    private void init() {

        // The list has to exist before the adapter is built, because the adapter takes it in its
        // constructor.
        fillList();
        mHomeActivityReference.setHeader(getString(R.string.select_icon));
        mSelectIconAdapter = new SelectIconListAdapter(mHomeActivityReference, this, mSelectIconCategoryList);
        selectIconFragmentBinding.rvSelectIconGrid.setLayoutManager(new GridLayoutManager(getActivity(), COLUMN_NUMBER));
        selectIconFragmentBinding.rvSelectIconGrid.setAdapter(mSelectIconAdapter);


    }

    private void fillList() {
        mSelectIconCategoryList = new ArrayList<>();
        List<String> selectIconNameList = new ArrayList<>();
        // The string array is read by position 0 to 10, so it needs at least eleven entries in the
        // same order as the icons below; a shorter array throws IndexOutOfBoundsException.
        Collections.addAll(selectIconNameList, getResources().getStringArray(R.array.select_icon_category));

        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_device_default_photo, selectIconNameList.get(0)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_laptop, selectIconNameList.get(1)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_office_bag, selectIconNameList.get(2)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_keys, selectIconNameList.get(3)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_credit_card, selectIconNameList.get(4)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_wallet, selectIconNameList.get(5)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_pet, selectIconNameList.get(6)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_camera, selectIconNameList.get(7)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_videocam, selectIconNameList.get(8)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_bike, selectIconNameList.get(9)));
        mSelectIconCategoryList.add(new SelectIconCategory(R.raw.ic_si_mobile, selectIconNameList.get(10)));

    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag is cast to SelectIconCategory, so the adapter must tag each
        // clickable view with its category.
        SelectIconCategory selectIconCategory = (SelectIconCategory) view.getTag();
        switch (view.getId()) {
            case R.id.cvCategory:
                updateImageInDatabase(selectIconCategory);
                // The notification is sent after the database write has been committed.
                TagManager.getInstance().notifyProfileUpdate(mMacAddress);
                break;
        }
    }

    /**
     * To update image in database
     *
     * @param selectIconCategory
     */
    private void updateImageInDatabase(SelectIconCategory selectIconCategory) {
        // Opened here and closed below whether or not a matching row is found.
        Realm realm = Realm.getDefaultInstance();
        // The row is queried again on this Realm instance because a Realm object can only be
        // changed inside a transaction on its own instance.
        RealmTagSettings realmTagSettings = getRealmTagSettings(realm);
        if (realmTagSettings != null) {
            realm.beginTransaction();
            int iconResourceId = selectIconCategory.getCategoryResource();
            // The stored path is the default resource package path followed by the icon's integer
            // resource id as decimal text.
            realmTagSettings.setImagePath(FileHelper.getDefaultResourcePackagePath() + iconResourceId);
            realm.commitTransaction();
        }
        realm.close();
        // Popping follows the close, so the previous screen is shown only after the change is
        // committed.
        mHomeActivityReference.popBackStackSupport();
    }

    private RealmTagSettings getRealmTagSettings(Realm realm) {
        // findFirst returns null when no settings row has this MAC address, and the caller then
        // skips the write.
        return realm.where(RealmTagSettings.class)
                .equalTo(DBConst.RealmTagSettings.macAddress, mMacAddress)
                .findFirst();
    }
}
