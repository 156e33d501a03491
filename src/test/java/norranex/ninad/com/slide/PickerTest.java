/*
 * Drives photo selection end to end inside Robolectric. setUp writes three small PNGs into two
 * folders of the public Pictures directory. openPicker taps the select button on the first page
 * and builds ImagePickerActivity from the intent that tap asked for. The helpers reach list rows
 * and the done button by their place in the picker's layout. One test checks that picked photos
 * come back to MainActivity and reach SetFrag in tap order; the other checks folder mode and the
 * selection limit.
 */
package norranex.ninad.com.slide;

import static norranex.ninad.com.slide.TestSupport.click;
import static norranex.ninad.com.slide.TestSupport.launch;
import static norranex.ninad.com.slide.TestSupport.page;
import static norranex.ninad.com.slide.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Picking photos through the picker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private Context context;
    private File pictures;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Reading the images needs this permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two photos in beach and one in hills give three images, or two folders in folder mode.
        photo(new File(pictures, "beach"), "a.png", 10, 10, Color.RED);
        photo(new File(pictures, "beach"), "b.png", 10, 10, Color.GREEN);
        photo(new File(pictures, "hills"), "c.png", 10, 10, Color.BLUE);
    }

    /** Taps the select button and opens the picker it asks for. */
    private Activity openPicker(MainActivity activity) {
        click(page(activity, 0, PhotoFrag.class).getView().findViewById(R.id.select_photos_button));
        // peek leaves the request in place, so a test can take it again later to deliver the
        // result.
        ShadowActivity.IntentForResult request = shadowOf(activity).peekNextStartedActivityForResult();
        return Robolectric.buildActivity(ImagePickerActivity.class, request.intent).setup().get();
    }

    private static ListView list(Activity picker) {
        // The picker's list is the first child of the content root's top view; done below uses the
        // second child.
        return (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    private static void tap(ListView list, int position) {
        // The position doubles as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private static void done(Activity picker) {
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
    }

    @Test
    public void pickedPhotosReachTheSetPage() {
        // isfolder false makes the picker list images directly instead of folders.
        context.getSharedPreferences("godpref", Context.MODE_PRIVATE).edit().putBoolean("isfolder", false).commit();
        MainActivity activity = launch(context);
        Activity picker = openPicker(activity);
        ListView list = list(picker);
        assertEquals(3, list.getAdapter().getCount());
        tap(list, 0);
        // Picks a.png and c.png, skipping b.png.
        tap(list, 2);
        done(picker);
        ShadowActivity shadow = shadowOf(activity);
        // Hands the picker's result code and intent back to MainActivity as the answer to its
        // request.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        TestSupport.idle();

        // After the result the pager moves to page 1, and SetFrag holds exactly the two picked
        // files in tap order.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.main_viewpager)).getCurrentItem());
        SetFrag setFrag = page(activity, 3, SetFrag.class);
        assertEquals(2, setFrag.photos.size());
        assertEquals(new File(pictures, "beach/a.png").getPath(), setFrag.photos.get(0).getPath());
        assertEquals(new File(pictures, "hills/c.png").getPath(), setFrag.photos.get(1).getPath());
    }

    @Test
    public void folderModeListsFoldersFirstAndTheLimitHolds() {
        // Without the isfolder setting, the picker opens in folder mode.
        MainActivity activity = launch(context);
        Activity picker = openPicker(activity);
        ListView list = list(picker);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("beach", list.getAdapter().getItem(0));
        // Tapping the beach folder opens its two images.
        tap(list, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("b.png", list.getAdapter().getItem(1));

        // With a limit of 1 and folder mode off, the second tap must not select its row.
        picker.getIntent().putExtra("limit", 1);
        picker = Robolectric.buildActivity(ImagePickerActivity.class, picker.getIntent().putExtra("folderMode", false)).setup().get();
        list = list(picker);
        tap(list, 0);
        tap(list, 1);
        assertFalse(list.isItemChecked(1));
    }
}
