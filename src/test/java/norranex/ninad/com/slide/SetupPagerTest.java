/*
 * Drives MainActivity's ViewPager setup flow under Robolectric. Picking photos moves the pager to
 * page 1, choosing a transition moves it to 2, and releasing the delay seek bar moves it to 3.
 * Set, or Save and Set, then writes the preference files and opens the live wallpaper chooser.
 * Each test launches a fresh activity through TestSupport over the two photo files made in setUp,
 * then checks toasts, started intents, stored values and visibility changes caused by the
 * keyboard.
 */
package norranex.ninad.com.slide;

import static norranex.ninad.com.slide.TestSupport.click;
import static norranex.ninad.com.slide.TestSupport.idle;
import static norranex.ninad.com.slide.TestSupport.launch;
import static norranex.ninad.com.slide.TestSupport.page;
import static norranex.ninad.com.slide.TestSupport.photo;
import static norranex.ninad.com.slide.TestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDisplay;

/** Transition, delay, set, save and set, and the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SetupPagerTest {
    private Context context;
    /**
     * Two solid PNGs with swapped sizes: one is 40x30 red and two is 30x40 blue; their paths are
     * what the stored slideshows are compared against.
     */
    private File one, two;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "photos");
        one = photo(dir, "one.png", 40, 30, Color.RED);
        two = photo(dir, "two.png", 30, 40, Color.BLUE);
    }

    /**
     * Opens the same named preference file the app writes through the application context, so
     * assertions see the app's commits.
     */
    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * Simulates a whole drag: start tracking, move to the progress, hold for heldMillis of system
     * clock, then stop. The held time is what lets the code tell a drag from a quick tap; with 0
     * ms the page change is delayed, as the second test shows.
     */
    private static void release(SeekBar bar, int progress, long heldMillis) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        ShadowSystemClock.advanceBy(Duration.ofMillis(heldMillis));
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void pickTransitionAndDelayThenSetOpensTheChooser() {
        MainActivity activity = launch(context);
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        pick(activity, one, two);
        assertEquals(1, pager.getCurrentItem());

        MaterialSpinner spinner = page(activity, 1, TransFrag.class).getView().findViewById(R.id.transition_spinner);
        // Item position 1 in the spinner's list is what ends up stored as transpos 2 below.
        spinner.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(2, pager.getCurrentItem());

        TimeFrag timeFrag = page(activity, 2, TimeFrag.class);
        SeekBar bar = timeFrag.getView().findViewById(R.id.delay_seek_bar);
        // Progress 55 held for 100 ms shows "5 minutes" and is later stored as a delay of 300
        // seconds.
        release(bar, 55, 100);
        idle();
        assertEquals("5 minutes", ((TextView) timeFrag.getView().findViewById(R.id.delay_text)).getText().toString());
        assertEquals(3, pager.getCurrentItem());

        click(activity.findViewById(R.id.set_button));
        SharedPreferences primary = prefs("primpref");
        // The primary slideshow stores its count under "size" and each path under its index as a
        // string key, "0" and "1" here.
        assertEquals(2, primary.getInt("size", 0));
        assertEquals(one.getPath(), primary.getString("0", null));
        assertEquals(two.getPath(), primary.getString("1", null));
        assertEquals(2, primary.getInt("transpos", -1));
        assertEquals(300, primary.getInt("delay", -1));
        // The chooser intent must name this app's MyWallpaperService as the live wallpaper
        // component.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(context, MyWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void delayTextSwitchesFromSecondsToMinutesAndAQuickTapReportsLater() {
        MainActivity activity = launch(context);
        ViewPager pager = activity.findViewById(R.id.main_viewpager);
        TimeFrag timeFrag = page(activity, 2, TimeFrag.class);
        SeekBar bar = timeFrag.getView().findViewById(R.id.delay_seek_bar);
        TextView text = timeFrag.getView().findViewById(R.id.delay_text);
        // Unit switch worked through: progress 35 reads "90 seconds" and progress 45 already reads
        // "2 minutes".
        bar.setProgress(35);
        assertEquals("90 seconds", text.getText().toString());
        bar.setProgress(45);
        assertEquals("2 minutes", text.getText().toString());

        // A release at progress 5 with no hold leaves the pager on page 2. Only after 800 ms of
        // clock and an idle does it move to 3, and SetFrag then holds a 10 second delay.
        release(bar, 5, 0);
        assertEquals(2, pager.getCurrentItem());
        ShadowSystemClock.advanceBy(Duration.ofMillis(800));
        idle();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(10, page(activity, 3, SetFrag.class).delaySeconds);
    }

    @Test
    public void setWithoutPhotosShakesAndWritesNothing() {
        MainActivity activity = launch(context);
        page(activity, 3, SetFrag.class);
        View set = activity.findViewById(R.id.set_button);
        set.performClick();
        // The shake animation is set on the button at once, before the looper runs; the toast
        // appears only after idle.
        assertNotNull(set.getAnimation());
        idle();
        assertEquals(context.getString(R.string.sp), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("primpref").getAll().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveAndSetRefusesAnEmptyOrTakenNameThenSetsWithTheName() {
        // Pre-saves a slideshow named Beach so that this name is already taken when Save and Set
        // is tried.
        SlideshowPrefs.saveSlideshow(context, "Beach", new java.util.ArrayList<>(java.util.Arrays.asList(one.getPath())), 1, 10, 0, false, false);
        MainActivity activity = launch(context);
        pick(activity, one, two);
        page(activity, 3, SetFrag.class);
        EditText name = activity.findViewById(R.id.save_edit_text);
        View saveAndSet = activity.findViewById(R.id.save_n_set);

        // An empty name gives the emptyedit toast and "Beach" gives the exists message; primpref
        // stays empty through both refusals.
        click(saveAndSet);
        assertEquals(context.getString(R.string.emptyedit), ShadowToast.getTextOfLatestToast());
        name.setText("Beach");
        click(saveAndSet);
        assertEquals("A slideshow named Beach already exists", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("primpref").getAll().isEmpty());

        name.setText("Hills");
        click(saveAndSet);
        idle();
        // Our wallpaper isn't current here, so is_already_saved is false and ss_holder still lists
        // only Beach (size 1); Hills is only marked issaved for later.
        assertEquals("Hills", prefs("primpref").getString("title", null));
        assertTrue(prefs("primpref").getBoolean("issaved", false));
        assertFalse(prefs("primpref").getBoolean("is_already_saved", true));
        assertEquals(1, prefs("ss_holder").getInt("size", 0));
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void saveAndSetWhenOurWallpaperIsCurrentSavesAtOnceAndFinishes() throws Exception {
        // With this app's wallpaper already current, Save and Set saves at once, toasts and
        // finishes instead of opening the chooser.
        WallpaperShadow.makeOursCurrent(context);
        MainActivity activity = launch(context);
        pick(activity, one, two);
        page(activity, 3, SetFrag.class);
        ((EditText) activity.findViewById(R.id.save_edit_text)).setText("Hills");
        click(activity.findViewById(R.id.save_n_set));
        assertEquals(context.getString(R.string.settingwp), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Hills becomes holder entry "0" and gets its own preference file holding both paths.
        assertEquals("Hills", prefs("ss_holder").getString("0", null));
        assertEquals(2, prefs("Hills").getInt("size", 0));
        assertTrue(prefs("primpref").getBoolean("is_already_saved", false));
    }

    @Test
    public void keyboardHidesSetOrAndIndicatorUntilItCloses() {
        MainActivity activity = launch(context);
        page(activity, 3, SetFrag.class);
        View root = activity.findViewById(R.id.root_layout);
        View[] hidden = {activity.findViewById(R.id.set_button), activity.findViewById(R.id.or_text),
                activity.findViewById(R.id.circle_indicator)};
        // Shrinking the display height by 150 px and dispatching a global layout mimics the
        // keyboard opening; restoring the height mimics it closing.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        int height = context.getResources().getDisplayMetrics().heightPixels;

        display.setHeight(height - 150);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        for (View view : hidden) assertEquals(View.GONE, view.getVisibility());
        display.setHeight(height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        for (View view : hidden) assertEquals(View.VISIBLE, view.getVisibility());
    }
}
