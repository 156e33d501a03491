/*
 * Exercises the saved-slideshow bottom sheet of MainActivity against three one-photo slideshows
 * saved in setUp. The helpers read row titles, read the title list kept in ss_holder, open a row's
 * options popup to pick an item, and press dialog buttons. Tests cover the sheet's order,
 * expanding and collapsing, back handling and drag scaling, and applying a slideshow with and
 * without this app's wallpaper current. They also cover changing transition, delay, order and
 * scale, each checked in the slideshow's own preferences and in the ss_updated broadcast caught in
 * lastUpdate. The rest cover deleting one or several slideshows and the overflow menu's settings
 * and dialogs.
 */
package norranex.ninad.com.slide;

import static norranex.ninad.com.slide.TestSupport.click;
import static norranex.ninad.com.slide.TestSupport.idle;
import static norranex.ninad.com.slide.TestSupport.idleFor;
import static norranex.ninad.com.slide.TestSupport.launch;
import static norranex.ninad.com.slide.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The saved slides sheet, applying, editing and deleting them, the overflow menu. */
@RunWith(RobolectricTestRunner.class)
public class SavedSlidesTest {
    private Context context;
    private MainActivity activity;
    private RecyclerView list;
    /**
     * The last ss_updated broadcast seen, or null when none was sent during the test.
     */
    private Intent lastUpdate;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "photos");
        // Saved in the order A, B, C, so the sheet lists C, B, A.
        for (String title : new String[]{"A", "B", "C"}) {
            File file = photo(dir, title + ".png", 20, 20, Color.GREEN);
            // Each slideshow holds one 20 x 20 photo with a 30 s delay, transition 0, not random
            // and not cropped, so every test starts from these values.
            SlideshowPrefs.saveSlideshow(context, title, new ArrayList<>(Arrays.asList(file.getPath())), 1, 30, 0, false, false);
        }
        // Catches every ss_updated broadcast so tests can check what the sheet sent.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lastUpdate = intent;
            }
        }, new IntentFilter("ss_updated"));
        activity = launch(context);
        list = activity.findViewById(R.id.saved_slides_recycler);
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private String titleAt(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.saved_slide_title)).getText().toString();
    }

    private ArrayList<String> held() {
        ArrayList<String> titles = new ArrayList<>();
        // ss_holder stores the saved titles under "0" to size-1, oldest first, as the assertions
        // show.
        for (int i = 0; i < prefs("ss_holder").getInt("size", 0); i++) titles.add(prefs("ss_holder").getString("" + i, null));
        return titles;
    }

    /**
     * Depth-first search for the first ListView, used to reach the list inside the popup window.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the row's options popup and taps its item at menuPosition; returns the dialog. */
    private Dialog option(int row, int menuPosition) {
        // In the tests below, menuPosition 0 is transition, 1 delay, 2 order, 3 scale and 4
        // delete.
        click(list.getChildAt(row).findViewById(R.id.saved_slide_options));
        ListView menu = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        menu.performItemClick(menu.getChildAt(menuPosition), menuPosition, menuPosition);
        // Idle so the dialog the item opens is shown before it is fetched.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int which) {
        click(((AlertDialog) dialog).getButton(which));
    }

    @Test
    public void sheetListsNewestFirstAndOpensClosesAndScales() {
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("C", titleAt(0));
        assertEquals("A", titleAt(2));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_saved_slides_textView).getVisibility());

        View sheet = activity.findViewById(R.id.bottom_sheet);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        click(activity.findViewById(R.id.arrow_button));
        // Lets the sheet's state change settle.
        idleFor(1);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        click(activity.findViewById(R.id.saved_slides_text));
        idleFor(1);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());

        click(activity.findViewById(R.id.arrow_button));
        idleFor(1);
        // Back with the sheet expanded only collapses it and keeps the activity open.
        activity.onBackPressed();
        idleFor(1);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());
        assertFalse(activity.isFinishing());

        // The behavior's callback is read by reflection to drive a half drag directly.
        BottomSheetBehavior.BottomSheetCallback drag = org.robolectric.util.ReflectionHelpers.getField(behavior, "callback");
        drag.onSlide(sheet, 0.5f);
        // At slide offset 0.5 the list is scaled to 0.75 and the sheet background alpha is 127.
        assertEquals(0.75f, list.getScaleX(), 0.001f);
        assertEquals(127, sheet.getBackground().getAlpha());

        // Back with the sheet collapsed finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAThumbnailAppliesItAndOpensTheChooser() {
        // Row 1 is B. Applying it copies it into primpref with its 30 s delay, marks it as already
        // saved and opens the system live wallpaper chooser.
        click(list.getChildAt(1));
        assertEquals("B", prefs("primpref").getString("title", null));
        assertTrue(prefs("primpref").getBoolean("is_already_saved", false));
        assertEquals(30, prefs("primpref").getInt("delay", 0));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tappingAThumbnailWhileOurWallpaperIsCurrentAsksFirst() throws Exception {
        // With this app's wallpaper already current, the tap asks for confirmation, and primpref
        // stays empty until it is given.
        WallpaperShadow.makeOursCurrent(context);
        click(list.getChildAt(0));
        assertTrue(prefs("primpref").getAll().isEmpty());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("C", prefs("primpref").getString("title", null));
        assertTrue(activity.isFinishing());
        // Once confirmed, C is applied and the activity finishes without opening the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void optionsChangeTransitionAndDelay() {
        // Row 0 is C; item 2 of the transition list is Zoom.
        Dialog transitions = option(0, 0);
        ListView items = ((AlertDialog) transitions).getListView();
        items.performItemClick(items.getChildAt(2), 2, 2);
        idle();
        assertEquals(2, prefs("C").getInt("transpos", -1));
        assertEquals("C: transition set to Zoom", ShadowToast.getTextOfLatestToast());
        // Update code 1 carries the new transition, the same number the wallpaper engine's update
        // receiver treats as a transition edit.
        assertEquals(1, lastUpdate.getIntExtra("update_code", -1));
        assertEquals(2, lastUpdate.getIntExtra("updated_transition", -1));

        Dialog delay = option(1, 1);
        SeekBar bar = delay.findViewById(R.id.delay_seek_bar);
        // For row 1, B, progress 65 is stored as a delay of 600 once the touch stops. The dialog
        // then closes, and the broadcast carries code 0 and B's title.
        bar.setProgress(65);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        idle();
        assertEquals(600, prefs("B").getInt("delay", -1));
        assertEquals("B", lastUpdate.getStringExtra("title"));
        assertEquals(0, lastUpdate.getIntExtra("update_code", -1));
        assertFalse(delay.isShowing());
    }

    /** Picks the choice in the list dialog of the menu item, or none when choice is -1, then Set. */
    private void chooseAndSet(int menuPosition, int choice) {
        // Row 2 is A, the oldest.
        Dialog dialog = option(2, menuPosition);
        ListView choices = ((AlertDialog) dialog).getListView();
        if (choice >= 0) choices.performItemClick(choices.getChildAt(choice), choice, choice);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void orderAndScaleSaveOnlyAChangedChoice() {
        // Setting with nothing chosen, or with choice 0, sends no update. Only choice 1 changes
        // isrand and iscrop and broadcasts codes 2 and 3.
        chooseAndSet(2, -1);
        chooseAndSet(3, 0);
        assertNull(lastUpdate);
        chooseAndSet(2, 1);
        assertTrue(prefs("A").getBoolean("isrand", false));
        assertEquals(2, lastUpdate.getIntExtra("update_code", -1));
        assertTrue(lastUpdate.getBooleanExtra("updated_isrand", false));
        chooseAndSet(3, 1);
        assertTrue(prefs("A").getBoolean("iscrop", false));
        assertEquals(3, lastUpdate.getIntExtra("update_code", -1));
    }

    @Test
    public void saveOptionStoresNothingWhenMoreThanOneOptionIsGiven() {
        // With more than one option given, saveOption must leave A's delay of 30 and transition 0
        // from setUp unchanged.
        SlideshowPrefs.saveOption(context, "A", 45, 2, -979, -3334);
        assertEquals(30, prefs("A").getInt("delay", -1));
        assertEquals(0, prefs("A").getInt("transpos", -1));
    }

    @Test
    public void deleteFromOptionsRemovesTheStoredTitleOfThatRow() {
        // Delete is item 4 for row 0, C; confirming removes C from ss_holder, shows a toast and
        // shrinks the list.
        press(option(0, 4), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("A", "B"), held());
        assertEquals("C deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
        // After the list settles, the first row is B.
        idle();
        assertEquals("B", titleAt(0));
    }

    @Test
    public void deleteSeveralRemovesTheCheckedOnesAndCancelUnchecks() {
        View delete = activity.findViewById(R.id.multiple_delete_button);
        click(list.getChildAt(0).findViewById(R.id.thumbnail_checkbox));
        click(delete);
        // Cancelling must uncheck the box and delete nothing.
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        idle();
        assertFalse(((android.widget.CheckBox) list.getChildAt(0).findViewById(R.id.thumbnail_checkbox)).isChecked());
        assertEquals(3, held().size());

        click(list.getChildAt(0).findViewById(R.id.thumbnail_checkbox));
        // Rows 0 and 2 are C and A, and the message counts the checked rows.
        click(list.getChildAt(2).findViewById(R.id.thumbnail_checkbox));
        click(delete);
        assertEquals("Delete 2 slideshows?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Only B remains.
        assertEquals(Arrays.asList("B"), held());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void overflowMenuTogglesSettingsAndOpensItsScreens() {
        // A one-element array lets the anonymous receiver record that the broadcast arrived.
        final boolean[] sent = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent[0] = true;
            }
        }, new IntentFilter("double_tap_tag"));
        SharedPreferences god = prefs("godpref");
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Item 0 turns on isrand and item 1 turns off isfolder in godpref; each assertion's
        // default is the opposite value, so only a written value passes.
        activity.onOptionsItemSelected(menu.findItem(0));
        assertTrue(god.getBoolean("isrand", false));
        activity.onOptionsItemSelected(menu.findItem(1));
        assertFalse(god.getBoolean("isfolder", true));
        // Item 6 turns double tap off and sends double_tap_tag.
        activity.onOptionsItemSelected(menu.findItem(6));
        idle();
        assertFalse(god.getBoolean("is_double_tap_on", true));
        assertTrue(sent[0]);

        // Item 5 opens the scale dialog without its first-run message, and item 4 opens the help
        // dialog.
        activity.onOptionsItemSelected(menu.findItem(5));
        idle();
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.first_time_scale_message).getVisibility());
        activity.onOptionsItemSelected(menu.findItem(4));
        idle();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.help_text));
    }
}
