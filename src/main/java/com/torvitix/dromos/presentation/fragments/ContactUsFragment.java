/*
 * Contact form in which a radio group picks the message type, with feedback preselected, and a
 * text field holds the message. On Submit the keyboard is hidden and the message is trimmed. An
 * empty message shows an error on its input layout; otherwise Utilities.sendEmail receives the
 * contact address, the label of the checked button, the message and the contact-us title.
 */
package com.torvitix.dromos.presentation.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.torvitix.dromos.R;
import com.torvitix.dromos.databinding.ContactUsFragmentBinding;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;
import com.torvitix.dromos.utils.core.Utilities;
import com.torvitix.dromos.utils.ui.UiUtilities;

public class ContactUsFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ContactUsFragment ";
    private AppSettingsActivity appSettingsActivity;
    private ContactUsFragmentBinding contactUsFragmentBinding;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        contactUsFragmentBinding = DataBindingUtil.inflate(
                inflater, R.layout.contact_us_fragment, container, false);
        return contactUsFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        appSettingsActivity = (AppSettingsActivity) getActivity();
        init();
    }

    private void init() {
        appSettingsActivity.setHeader(getString(R.string.contact_us));
        // Preselecting a button means the group already has a checked id when Submit reads it.
        contactUsFragmentBinding.rbFeedback.setChecked(true);
        contactUsFragmentBinding.btnSubmit.setOnClickListener(this);
        appSettingsActivity.initializeEditTextWatcher(contactUsFragmentBinding.tilContactUsMessage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                appSettingsActivity.hideKeyboard();
                int checkedId = contactUsFragmentBinding.rgContactUs.getCheckedRadioButtonId();
                // The id is looked up through the activity's view hierarchy, which contains this
                // fragment's views.
                RadioButton radioButton = (RadioButton) appSettingsActivity.findViewById(checkedId);
                // Trimming makes a message of only spaces count as empty.
                String message = contactUsFragmentBinding.etContactUsMessage.getText().toString().trim();
                if (message.isEmpty()) {
                    // Only the error is shown in this case, and no email is sent.
                    UiUtilities.showError(contactUsFragmentBinding.tilContactUsMessage, getString(R.string.error_msg_if_empty));
                } else {
                    Utilities.sendEmail(
                            getString(R.string.contact_email_id),
                            radioButton.getText().toString(),
                            message,
                            getString(R.string.contact_us), appSettingsActivity);
                }
                break;
        }
    }
}
