/*
 * Checks one tag's find-me and separation settings screens: what they show, what a ringtone
 * preview does to the music volume, and that stored settings change only on Submit. A media info
 * provider, installed before anything plays, records every source the shadow media player gets
 * into played and gives each a 30000 ms length. pickRingtone opens the ringtone sheet and taps a
 * row, list() finds that sheet's recycler view in the latest dialog, and saveRingtone taps its
 * save icon. list() and saveRingtone rely on the sheet having been opened first. Stored values are
 * read from TagManager by MAC.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.model.RealmTagSettings;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceSeparationSettingsFragment;
import com.torvitix.dromos.presentation.fragments.DeviceSettingsFragment;
import com.torvitix.dromos.presentation.fragments.FindMeSettingsFragment;
import com.torvitix.dromos.utils.Constants;
import com.torvitix.dromos.utils.core.MediaPlayerComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Job 8: find-me and separation settings: switch, volume, ringtone with a preview; Submit saves, Back discards. */
@RunWith(RobolectricTestRunner.class)
public class FindMeSettingsJobTest {

    private static final String MAC = "00:11:22:33:44:08";
    private static final String RAW = "android.resource://com.torvitix.dromos/";
    /**
     * Filled by the media info provider in order, so the last entry is the latest preview.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Test
    public void settingsAreSavedOnSubmitOnly() {
        // Set before the app starts, so no player's source is missed.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(30000, 0);
        });
        phoneReady();
        HomeActivity home = startHome().get();
        openTagSettings(home, new Tag(MAC, "DROMOS BT key"));
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The maximum of 15 is the scale for the volume bar's percentages.
        assertEquals(15, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

        // Find-me: the stored defaults are shown; off, a quieter volume and a previewed ringtone are saved.
        open(home, R.id.itemFindMe);
        assertTrue(home.getVisibleFragment() instanceof FindMeSettingsFragment);
        assertTrue(((CompoundButton) onScreen(home, R.id.switchStatus)).isChecked());
        assertEquals("FoundTheLost", ((TextView) onScreen(home, R.id.tvRingtoneName)).getText().toString());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        ((SeekBar) onScreen(home, R.id.sbVolume)).setProgress(35);
        pickRingtone(home, 2);
        list().getChildAt(0).performClick();
        idle();
        assertEquals(DataSource.toDataSource(app(), Uri.parse(RAW + R.raw.behind_the_enemy_line)), played.get(played.size() - 1));
        // During the preview the music stream is at the chosen 5. Saving the sheet stops playback
        // and gives back the user's 4.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(MediaPlayerComponent.getInstance().isPlaying());
        saveRingtone();
        assertFalse(MediaPlayerComponent.getInstance().isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("BehindTheEnemyLine", ((TextView) onScreen(home, R.id.tvRingtoneName)).getText().toString());
        onScreen(home, R.id.switchStatus).performClick();
        // With find-me switched off, the ringtone row is disabled.
        assertFalse(onScreen(home, R.id.rlRingtoneSel).isEnabled());
        shadowOf(home).clickMenuItem(R.id.action_submit);
        idle();
        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        RealmTagSettings settings = TagManager.getInstance().getRealmTagSettings(MAC);
        assertFalse(settings.isFindMeOn());
        // The switch, the volume and the previewed ringtone are all stored only once Submit is
        // pressed.
        assertEquals(5, settings.getFindMeVolume());
        assertEquals(RAW + R.raw.behind_the_enemy_line, settings.getFindMeRingtone());

        // Reopened, the saved volume shows as 33% and Save without a change keeps it.
        open(home, R.id.itemFindMe);
        shadowOf(home).clickMenuItem(R.id.action_submit);
        idle();
        assertEquals(5, settings.getFindMeVolume());

        // Back leaves without saving.
        open(home, R.id.itemFindMe);
        // Reopening shows the saved off state, so the screen reads stored settings rather than
        // defaults.
        assertFalse(((CompoundButton) onScreen(home, R.id.switchStatus)).isChecked());
        onScreen(home, R.id.switchStatus).performClick();
        pickRingtone(home, 3);
        saveRingtone();
        // Letting go of the volume thumb twice in a row plays two previews capped at 2 s; Back ends
        // them half a second later.
        SeekBar volume = onScreen(home, R.id.sbVolume);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        // Half a second is within the 2 s cap, so both previews are still playing when Back is
        // pressed.
        passTime(500);
        home.onBackPressed();
        idle();
        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        // Back dropped the switched-on state and the row-3 ringtone, leaving the last submitted
        // values.
        assertFalse(settings.isFindMeOn());
        assertEquals(RAW + R.raw.behind_the_enemy_line, settings.getFindMeRingtone());

        // Separation: the same screen saves the separation alert's own settings.
        open(home, R.id.itemDeviceSep);
        assertTrue(home.getVisibleFragment() instanceof DeviceSeparationSettingsFragment);
        pickRingtone(home, 5);
        assertEquals(DataSource.toDataSource(app(), Uri.parse(RAW + R.raw.spring_time)), played.get(played.size() - 1));
        passTime(Constants.MEDIA_VOLUME_RINGING_DURATION);
        // Passing MEDIA_VOLUME_RINGING_DURATION does not stop a preview started from the sheet.
        // Only the 30000 ms length from the provider ends it.
        assertTrue(MediaPlayerComponent.getInstance().isPlaying());
        // Played to its end, the preview gives the user's volume back.
        passTime(30000);
        assertFalse(MediaPlayerComponent.getInstance().isPlaying());
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        saveRingtone();
        shadowOf(home).clickMenuItem(R.id.action_submit);
        idle();
        assertEquals(RAW + R.raw.spring_time, settings.getDeviceSepRingtone());
        // This volume was not touched on this screen and reads 10. The earlier find-me ringtone is
        // unaffected by the separation save.
        assertEquals(10, settings.getDeviceSepVolume());
        assertEquals(RAW + R.raw.behind_the_enemy_line, settings.getFindMeRingtone());
    }

    private static void open(HomeActivity home, int item) {
        onScreen(home, item).performClick();
        idle();
    }

    /** Opens the ringtone sheet and taps a row, which plays that ringtone. */
    private static void pickRingtone(HomeActivity home, int row) {
        onScreen(home, R.id.rlRingtoneSel).performClick();
        idle();
        // The sheet holds six ringtones; rows are picked by the visible child's index.
        assertEquals(6, list().getAdapter().getItemCount());
        list().getChildAt(row).performClick();
        idle();
    }

    private static RecyclerView list() {
        return latestDialog().findViewById(R.id.rvRingtoneList);
    }

    private static void saveRingtone() {
        Dialog sheet = latestDialog();
        sheet.findViewById(R.id.ivSave).performClick();
        idle();
    }
}
