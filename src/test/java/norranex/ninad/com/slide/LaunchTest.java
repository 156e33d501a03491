/*
 * Launches MainActivity on a fresh install and checks the first screen: an action bar, a four-page
 * pager on page 0, the empty-slideshows text and the first-run scale dialog. Choosing crop and
 * confirming must write iscrop true and isfirsttime false to godpref.
 */
package norranex.ninad.com.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch, and the first-run scale dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsSetupAndScaleDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted work, so the dialog fragment is shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportActionBar());
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_saved_slides_textView).getVisibility());

        // The first-run dialog is found by its fragment tag "TAG"; on first run it shows the
        // explanatory message.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG");
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.first_time_scale_message).getVisibility());
        dialog.getDialog().findViewById(R.id.radio_crop).performClick();
        ((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idle again so the dialog's click handling has finished before godpref is read.
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences god = activity.getSharedPreferences("godpref", Context.MODE_PRIVATE);
        assertTrue(god.getBoolean("iscrop", false));
        // isfirsttime is expected cleared, recording that the first run is done.
        assertFalse(god.getBoolean("isfirsttime", true));
    }
}
