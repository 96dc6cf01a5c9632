/*
 * Lists RingtoneModel entries as rows, each with a name and a radio button, and tracks one
 * selected position that the caller sets. The radio button cannot be clicked by itself; taps go to
 * the caller's listener on the whole row, which can read the RingtoneModel from the row's tag.
 * setSelectedItem only stores the position, so the check marks change after the caller notifies
 * the adapter and the rows are rebound. getSelectedItem maps the stored position back to its
 * model.
 */
package com.torvitix.dromos.presentation.adapters;

import android.app.Activity;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvitix.dromos.R;
import com.torvitix.dromos.model.RingtoneModel;
import com.torvitix.dromos.utils.ui.FontTextView;

import java.util.ArrayList;

/**
 * Adapter class to show list of ringtones
 */
public class SelectRingtoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private ArrayList<RingtoneModel> mRingtoneModelList;
    private View.OnClickListener mItemClickListener;
    /**
     * -1 means no selection; any other value is used as an index into mRingtoneModelList.
     */
    private int selectedItem = -1;

    public SelectRingtoneListAdapter(Activity activity,
                                     ArrayList<RingtoneModel> ringtoneModelList,
                                     View.OnClickListener viewOnClick) {
        this.mActivity = activity;
        this.mItemClickListener = viewOnClick;
        // Held by reference, so the caller's list and the stored position must stay in step.
        this.mRingtoneModelList = ringtoneModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.select_ringtone_item, parent, false);
        rootView.setOnClickListener(mItemClickListener);
        return new SelectRingtoneViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectRingtoneViewHolder selectRingtoneViewHolder = (SelectRingtoneViewHolder) holder;
        if (mRingtoneModelList != null && !mRingtoneModelList.isEmpty()) {
            RingtoneModel ringtoneModel = mRingtoneModelList.get(position);
            // Set to true or false on every bind, so a recycled row never keeps another row's
            // check.
            selectRingtoneViewHolder.rbChecked.setChecked(position == selectedItem);
            selectRingtoneViewHolder.tvRingtoneName.setText(ringtoneModel.getRingtoneName());
            // With the button non-clickable, a tap on it reaches the row and its listener instead
            // of toggling only the button.
            selectRingtoneViewHolder.rbChecked.setClickable(false);
            selectRingtoneViewHolder.itemView.setTag(ringtoneModel);
        }
    }

    /**
     * No notify call here. For example, after setSelectedItem(2) the third row shows checked only
     * once it is rebound.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Returns null while nothing is selected, otherwise the model at the stored position.
     */
    public RingtoneModel getSelectedItem() {
        RingtoneModel ringtoneModel = null;
        if (selectedItem != -1) {
            ringtoneModel = mRingtoneModelList.get(selectedItem);
        }
        return ringtoneModel;
    }

    @Override
    public int getItemCount() {
        return mRingtoneModelList.size();
    }

    private static class SelectRingtoneViewHolder extends RecyclerView.ViewHolder {
        public FontTextView tvRingtoneName;
        public AppCompatRadioButton rbChecked;

        public SelectRingtoneViewHolder(View rootView) {
            super(rootView);
            tvRingtoneName = (FontTextView) rootView.findViewById(R.id.tvRingtoneName);
            rbChecked = (AppCompatRadioButton) rootView.findViewById(R.id.rbChecked);
        }
    }
}
