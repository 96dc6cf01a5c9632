/*
 * Connects two tags, then deletes one with a left swipe on its row and the other from its settings
 * screen after a yes dialog. Each deletion is checked through the list's item count and through
 * TagManager, which must no longer know the MAC. swipeLeft feeds touch events straight to the
 * RecyclerView and draws the list after each move, so the swipe is both detected and painted. The
 * settings screen's delete icon is then checked for a color filter left behind by that painting.
 */
package com.torvitix.dromos.jobs;

import static com.torvitix.dromos.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvitix.dromos.AppTestSupport.Tag;
import com.torvitix.dromos.R;
import com.torvitix.dromos.controller.TagManager;
import com.torvitix.dromos.presentation.activities.HomeActivity;
import com.torvitix.dromos.presentation.fragments.DeviceListFragment;
import com.torvitix.dromos.presentation.fragments.DeviceSettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: delete a tag by swiping its row left, and from its settings screen after confirming. */
@RunWith(RobolectricTestRunner.class)
public class DeleteJobTest {

    @Test
    public void swipeAndSettingsDeleteTheTag() {
        phoneReady();
        HomeActivity home = startHome().get();
        Tag swiped = new Tag("00:11:22:33:44:01", "DROMOS BT one");
        Tag fromSettings = new Tag("00:11:22:33:44:02", "DROMOS BT two");
        RecyclerView list = scanAndConnect(home, swiped, fromSettings);
        assertEquals(2, list.getAdapter().getItemCount());
        // a disconnected tag is deleted at once, a connected one is let go first
        row(list, swiped.mac).findViewById(R.id.btnConnect).performClick();
        passTime(100);

        swipeLeft(list, row(list, swiped.mac));
        assertEquals(1, list.getAdapter().getItemCount());
        // row returns null once the MAC no longer has a row in the list.
        assertEquals(null, row(list, swiped.mac));
        assertFalse(TagManager.getInstance().isConnectedAtleastOnceOrIsInDb(swiped.mac));

        row(list, fromSettings.mac).performClick();
        idle();
        assertTrue(home.getVisibleFragment() instanceof DeviceSettingsFragment);
        // the swipe painted its own icon white, not the settings row's
        ViewGroup delete = home.findViewById(R.id.llDelete);
        assertEquals(null, ((ImageView) delete.getChildAt(0)).getDrawable().getColorFilter());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals(home.getString(R.string.btn_yes), confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        passTime(100);
        assertTrue(home.getVisibleFragment() instanceof DeviceListFragment);
        assertEquals(0, list.getAdapter().getItemCount());
        // With no tags left, the empty-list text becomes visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_rv_empty).getVisibility());
        assertFalse(TagManager.getInstance().isConnectedAtleastOnceOrIsInDb(fromSettings.mac));
    }

    /** A finger swipes the row from right to left across the list, as ItemTouchHelper sees it, and the screen draws it. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The touch starts at the row's vertical middle and 90% of the way across the list, which
        // is inside the row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.9f;
        Canvas screen = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves shift the finger left by a tenth of the width each, 16 milliseconds apart;
            // on a list 1000 pixels wide it goes from 900 down to -100.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 10f, y, 0));
            // Drawing after each move gives the swipe a frame at every position, as a real screen
            // would.
            list.draw(screen);
        }
        // The finger lifts at 176 milliseconds, 16 after the last move at 160, at the same x as
        // that last move.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 176, MotionEvent.ACTION_UP, x - list.getWidth(), y, 0));
        // A full second of clock lets the row's swipe-away and its removal from the list finish.
        passTime(1000);
    }
}
