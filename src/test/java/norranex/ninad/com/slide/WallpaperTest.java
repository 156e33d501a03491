/*
 * Tests MyWallpaperService's engine. Each test saves a primary slideshow with SlideshowPrefs and
 * creates the engine as a host would, then advances looper time and reads which path the engine
 * shows: the entry of order at index. The tests cover timed advance, pausing while hidden, random
 * order, double tap, crop versus fit placement, update broadcasts, and saving a named slideshow
 * once the wallpaper is really current.
 */
package norranex.ninad.com.slide;

import static norranex.ninad.com.slide.TestSupport.idle;
import static norranex.ninad.com.slide.TestSupport.idleFor;
import static norranex.ninad.com.slide.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The live wallpaper, started as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private Context context;
    /**
     * Three 60x40 PNGs, red, green and blue, in that order; assertions refer to them by index.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            paths.add(photo(new File(context.getCacheDir(), "wp"), i + ".png", 60, 40, colors[i]).getPath());
        }
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Creates, attaches and shows the engine as the wallpaper host does. */
    private MyWallpaperService.WallpaperEngine showEngine() {
        MyWallpaperService.WallpaperEngine engine =
                (MyWallpaperService.WallpaperEngine) Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        // This private framework field is set by reflection because the engine is never attached
        // through a real host here.
        ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        return engine;
    }

    private static String shown(MyWallpaperService.WallpaperEngine engine) {
        return engine.order.get(engine.index);
    }

    @Test
    public void showsThePhotosInTurnAndFollowsANewSlideshow() {
        // The fourth argument is the delay, 10 seconds, so ten seconds of looper time move the
        // engine from path 0 to path 1.
        SlideshowPrefs.savePrimarySlideshow(context, paths, 1, 10, false, false, null, false, true);
        MyWallpaperService.WallpaperEngine engine = showEngine();
        assertEquals(paths.get(0), shown(engine));
        idleFor(10);
        assertEquals(paths.get(1), shown(engine));

        // While hidden, 30 seconds pass with no advance. Becoming visible again steps on once at
        // once, to path 2.
        engine.onVisibilityChanged(false);
        idleFor(30);
        assertEquals(paths.get(1), shown(engine));
        engine.onVisibilityChanged(true);
        assertEquals(paths.get(2), shown(engine));
        ArrayList<String> other = new ArrayList<>(paths.subList(0, 1));
        // Saving a new one-photo slideshow while the engine is shown makes it reload after idle
        // and show path 0.
        SlideshowPrefs.savePrimarySlideshow(context, other, 0, 5, false, false, null, false, false);
        idle();
        assertEquals(paths.get(0), shown(engine));
    }

    @Test
    public void randomOrderShowsEveryPhotoOnceARound() {
        // Random order: three 10 second steps gather all three paths, so one round shows each
        // photo exactly once.
        SlideshowPrefs.savePrimarySlideshow(context, paths, 0, 10, true, false, null, false, false);
        MyWallpaperService.WallpaperEngine engine = showEngine();
        HashSet<String> round = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            round.add(shown(engine));
            idleFor(10);
        }
        assertEquals(new HashSet<>(paths), round);
    }

    @Test
    public void doubleTapShowsTheNextPhotoWhileItIsOn() {
        // A 600 second delay keeps the timer from advancing, so only the double tap moves from
        // path 0 to path 1.
        SlideshowPrefs.savePrimarySlideshow(context, paths, 2, 600, false, false, null, false, false);
        MyWallpaperService.WallpaperEngine engine = showEngine();
        doubleTap(engine);
        assertEquals(paths.get(1), shown(engine));
        // Changing the preference alone isn't enough; the "double_tap_tag" broadcast makes the
        // engine reread it, after which a double tap changes nothing.
        prefs("godpref").edit().putBoolean("is_double_tap_on", false).commit();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("double_tap_tag"));
        idle();
        doubleTap(engine);
        assertEquals(paths.get(1), shown(engine));
    }

    /**
     * Down, up, down, up at (10,10), 60 ms apart with one shared down time, so the pair falls
     * within a double-tap gap.
     */
    private static void doubleTap(MyWallpaperService.WallpaperEngine engine) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            engine.onTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], 10, 10, 0));
        }
    }

    @Test
    public void cropFillsTheSurfaceAndFitShowsTheWholePhoto() {
        // The photo is 200x100 and the surface 100x100. Fit scales by min(0.5, 1) to 100x50,
        // centred at top 25. Crop scales by max, 1, giving 200x100 centred at left -50.
        assertEquals(new RectF(0, 25, 100, 75), MyWallpaperService.placement(200, 100, 100, 100, false));
        assertEquals(new RectF(-50, 0, 150, 100), MyWallpaperService.placement(200, 100, 100, 100, true));
    }

    @Test
    public void anEditOfTheShownSlideshowIsKeptAndOneOfAnotherIsNot() {
        SlideshowPrefs.savePrimarySlideshow(context, paths, 0, 10, false, true, "Trip", true, false);
        showEngine();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        // The update for "Other" is ignored, so delay stays 10. The "Trip" update with code 3 and
        // updated_scale true leaves iscrop true.
        broadcasts.sendBroadcast(new Intent("ss_updated").putExtra("title", "Other").putExtra("update_code", 0).putExtra("updated_delay", 99));
        broadcasts.sendBroadcast(new Intent("ss_updated").putExtra("title", "Trip").putExtra("update_code", 3).putExtra("updated_scale", true));
        idle();
        assertEquals(10, prefs("primpref").getInt("delay", 0));
        assertTrue(prefs("primpref").getBoolean("iscrop", false));
    }

    @Test
    public void aNamedSlideshowIsSavedOnceWhenReallySet() throws Exception {
        // Flips when a "bctag" broadcast arrives, which the named save sends.
        boolean[] finished = {false};
        LocalBroadcastManager.getInstance(context).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                finished[0] = true;
            }
        }, new android.content.IntentFilter("bctag"));
        SlideshowPrefs.savePrimarySlideshow(context, paths, 0, 10, false, true, "Trip", false, false);
        MyWallpaperService.WallpaperEngine engine = showEngine();
        // The wallpaper isn't current yet, so showing the engine saves nothing to ss_holder.
        assertEquals(0, prefs("ss_holder").getInt("size", 0));

        // Once ours is current, two hide and show cycles still give a single holder entry; the
        // Trip file holds all 3 paths and bctag was sent.
        WallpaperShadow.makeOursCurrent(context);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        idle();
        assertEquals(1, prefs("ss_holder").getInt("size", 0));
        assertEquals(3, prefs("Trip").getInt("size", 0));
        assertTrue(finished[0]);
    }
}
