package norranex.ninad.com.slide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;

/** Helpers the tests share: launching, pages, photo files and picker results. */
final class TestSupport {
    private TestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps the view and lets the main looper run, which also lets ButterKnife take the next tap. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Launches MainActivity as the launcher would, past the first run and the donate prompt. */
    static MainActivity launch(Context context) {
        context.getSharedPreferences("godpref", Context.MODE_PRIVATE).edit().putBoolean("isfirsttime", false).commit();
        MainActivity.isLaunch = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        return activity;
    }

    /** Shows the page and returns its fragment. */
    static <T extends Fragment> T page(MainActivity activity, int position, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.main_viewpager)).setCurrentItem(position);
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A small solid PNG file of the given size and colour. */
    static File photo(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Hands PhotoFrag the picker's result for these files, as the picker returns it. */
    static void pick(MainActivity activity, File... files) {
        ArrayList<Image> images = new ArrayList<>();
        for (File file : files) images.add(new Image(file.getPath()));
        page(activity, 0, PhotoFrag.class).onActivityResult(553, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", images));
        idle();
    }

}
