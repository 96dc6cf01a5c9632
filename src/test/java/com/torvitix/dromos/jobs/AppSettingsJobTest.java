/*
 * Walks the app settings screen from start to end. It opens AppSettingsActivity from the home menu
 * using the intent that the home screen started, then drives the DND switch, the ringtone duration
 * picker, the contact-us form, the FAQ and privacy rows and the share row. Each step is checked
 * against TagManager state or against the intents the settings activity starts. The steps run in
 * order on one activity: the contact-us form replaces the settings fragment, and back must restore
 * that fragment before the remaining rows can be reached. Native graphics mode gives real text
 * layout, which the multi-line message check needs.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.presentation.activities.AppSettingsActivity;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.AppSettingsFragment;
import com.torvitix.dromos.presentation.fragments.ContactUsFragment;
import com.torvitix.dromos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 14: app settings: DND, ringtone duration, contact us, FAQ, privacy policy, share, version. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSettingsJobTest {

    /**
     * This string is typed one character at a time after the starting text and must carry the
     * message past three lines; the email body has to equal the starting text plus this string
     * exactly.
     */
    private static final String MORE = " when I press it twice and the phone is in my pocket. It worked last week and I changed nothing";

    @Test
    public void appSettingsAreSavedAndLinksOpen() {
        phoneReady();
        HomeActivity home = startHome().get();
        passTime(Constants.MANUAL_SCAN_TIMEOUT);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The activity is built from the intent that the home screen actually started, so whatever
        // that intent carries reaches the settings screen as it would in the app.
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, intent).setup().get();
        idle();
        assertTrue(settings.getVisibleFragment() instanceof AppSettingsFragment);
        assertEquals("1.0", ((TextView) onScreen(settings, R.id.tvVersion)).getText().toString());

        onScreen(settings, R.id.dndSwitch).performClick();
        assertTrue(TagManager.getInstance().isDndOn());

        TextView duration = onScreen(settings, R.id.itemRingtoneDuration).findViewById(R.id.tvStatus);
        // The duration starts at 40 seconds, and the picker offers 5 to 60 and opens on the saved
        // value.
        assertEquals("40 sec", duration.getText().toString());
        NumberPicker picker = openDurationPicker(settings);
        assertEquals(5, picker.getMinValue());
        assertEquals(60, picker.getMaxValue());
        assertEquals(40, picker.getValue());
        picker.setValue(25);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK stores 25 in TagManager, and the row text follows it; reopening the picker starts at
        // 25, and that dialog is then cancelled so nothing more changes.
        assertEquals(25, TagManager.getInstance().getRingtoneDurationFromAppSettings());
        assertEquals("25 sec", duration.getText().toString());
        assertEquals(25, openDurationPicker(settings).getValue());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        onScreen(settings, R.id.itemContactUs).performClick();
        idle();
        assertTrue(settings.getVisibleFragment() instanceof ContactUsFragment);
        ((TextView) onScreen(settings, R.id.etContactUsMessage)).setText("   ");
        onScreen(settings, R.id.btnSubmit).performClick();
        assertEquals("Please enter a message", String.valueOf(((TextInputLayout) onScreen(settings, R.id.tilContactUsMessage)).getError()));
        assertNull(shadowOf(settings).getNextStartedActivity());
        onScreen(settings, R.id.rbComplaint).performClick();
        EditText message = onScreen(settings, R.id.etContactUsMessage);
        message.setText("The tag does not ring");
        // The cursor is placed at the end so that inserting at the selection appends each
        // character.
        message.setSelection(message.length());
        // Typed on at the cursor into a fourth line: the field grows and keeps the text as typed.
        for (char typed : MORE.toCharArray()) {
            message.getText().insert(message.getSelectionStart(), String.valueOf(typed));
            // Idling after every insert lets anything that reacts to the edit run before the next
            // character is typed.
            idle();
        }
        assertTrue(message.getLineCount() > 3);
        onScreen(settings, R.id.btnSubmit).performClick();
        Intent email = sent(settings, "Contact us");
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        // The subject follows the radio button chosen on the form.
        assertEquals("Complaint", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The tag does not ring" + MORE, email.getStringExtra(Intent.EXTRA_TEXT));
        // Back has to return to the settings fragment, because the remaining rows live there.
        settings.onBackPressed();
        idle();
        assertTrue(settings.getVisibleFragment() instanceof AppSettingsFragment);

        onScreen(settings, R.id.llFaq).performClick();
        // Intent does not override equals, so the action and data are compared through their toUri
        // strings.
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/faq")).toUri(0),
                shadowOf(settings).getNextStartedActivity().toUri(0));
        onScreen(settings, R.id.llPrivacyPolicy).performClick();
        assertEquals(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/privacy")).toUri(0),
                shadowOf(settings).getNextStartedActivity().toUri(0));
        onScreen(settings, R.id.llShareApp).performClick();
        Intent share = sent(settings, "Share app");
        assertEquals("Share app", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://example.com/app", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicks the duration row, idles so that the dialog shows, and returns the picker inside it;
     * each call leaves a fresh dialog as the latest one.
     */
    private static NumberPicker openDurationPicker(AppSettingsActivity settings) {
        onScreen(settings, R.id.itemRingtoneDuration).performClick();
        idle();
        return latestDialog().findViewById(R.id.numberPicker);
    }

    /** The email in the chooser the app opened, with the chooser's title checked. */
    private static Intent sent(AppSettingsActivity settings, String title) {
        // Both the chooser and the ACTION_SENDTO intent wrapped inside it are checked before the
        // inner intent is handed back; the share row goes through this helper too.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        return email;
    }
}
