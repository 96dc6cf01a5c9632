/*
 * Walks a tag's SOS settings screen with a fake contacts provider registered under the contacts
 * authority. With SOS off, the number field is disabled and the message shows the default text.
 * Once SOS is switched on, a blank number and a five-digit number are each refused with an error;
 * the screen stays open and SOS stays off in the stored settings. Picking a contact that has no
 * number shows a toast and keeps the typed text, while picking one with a number fills it in
 * without its dash and space. Submitting then returns to device settings and stores SOS on, the
 * number and the trimmed message.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceSettingsFragment;
import com.torvitix.dromos.presentation.fragments.SosSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: SOS settings: switch, number (refused while on when empty or short), contact picker, message. */
@RunWith(RobolectricTestRunner.class)
public class SosSettingsJobTest {

    /**
     * The tag whose stored settings are read back through TagManager after each submit.
     */
    private static final String MAC = "00:11:22:33:44:09";

    /** The phone's contacts: 7 has a number, 8 has none. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Phone-number queries get one number column; only the selection naming contact 7 adds
            // a row, so contact 8 yields an empty cursor.
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER});
                if ((Phone.CONTACT_ID + " = 7").equals(selection)) {
                    phones.addRow(new Object[]{"987-654 3210"});
                }
                return phones;
            }
            // Any other URI is answered as a one-contact lookup keyed by its last segment, e.g.
            // .../contacts/8 gives the row {8, "0", "Contact 8"}, while id 7 gets HAS_PHONE_NUMBER
            // "1".
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.DISPLAY_NAME});
            String id = uri.getLastPathSegment();
            contact.addRow(new Object[]{id, "7".equals(id) ? "1" : "0", "Contact " + id});
            return contact;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sosSettingsAreCheckedAndSaved() {
        // Registered before the activity starts, so every contact lookup made during the test
        // reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        phoneReady();
        HomeActivity home = startHome().get();
        openTagSettings(home, new Tag(MAC, "DROMOS BT key"));
        onScreen(home, R.id.itemSos).performClick();
        idle();
        assertTrue(home.getVisibleFragment() instanceof SosSettingsFragment);
        TextInputLayout number = onScreen(home, R.id.tilContactNumber);
        TextView message = onScreen(home, R.id.tvEmergencyMsg);
        // SOS starts off, so the number field stays disabled until the switch is turned on.
        assertFalse(number.isEnabled());
        assertEquals("I need help.", message.getText().toString());

        onScreen(home, R.id.switchStatus).performClick();
        assertTrue(number.isEnabled());
        // Each pair holds an input and its expected error: a lone space counts as empty, and 12345
        // is too short.
        String[][] refused = {{" ", "Contact number is required"}, {"12345", "Invalid contact number"}};
        for (String[] text : refused) {
            number.getEditText().setText(text[0]);
            shadowOf(home).clickMenuItem(R.id.action_submit);
            idle();
            // getError returns a CharSequence, so it is turned into a String before comparing.
            assertEquals(text[1], String.valueOf(number.getError()));
            assertTrue(home.getVisibleFragment() instanceof SosSettingsFragment);
        }
        // Neither refused submit stored anything, so the saved SOS flag is still off.
        assertFalse(settings().isSosOn());

        Intent pick = pickContact(home, 8);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // Contact 8 has no number, so the pick ends in a toast and the field keeps the last
        // refused input.
        assertEquals("Could not read the contact", ShadowToast.getTextOfLatestToast());
        assertEquals("12345", number.getEditText().getText().toString());
        pickContact(home, 7);
        // The provider's 987-654 3210 arrives with its dash and space stripped.
        assertEquals("9876543210", number.getEditText().getText().toString());
        // The leading and trailing spaces check that the saved message is trimmed.
        message.setText(" Help, I am at the station ");
        shadowOf(home).clickMenuItem(R.id.action_submit);
        idle();

        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        RealmTagSettings settings = settings();
        assertTrue(settings.isSosOn());
        assertEquals("9876543210", settings.getSosNumber());
        assertEquals("Help, I am at the station", settings.getSosMessage());
    }

    private static RealmTagSettings settings() {
        // Read fresh on each call, so it reflects what the last submit stored.
        return TagManager.getInstance().getRealmTagSettings(MAC);
    }

    /** Taps the contact icon and picks a contact in the phone's contact picker. */
    private static Intent pickContact(HomeActivity home, int contactId) {
        onScreen(home, R.id.ivContact).performClick();
        idle();
        // The ACTION_PICK intent the screen started for a result is answered as if the picker had
        // returned that contact's URI.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId))));
        idle();
        return pick;
    }
}
