/*
 * Runs the live wallpaper from the slideshow stored in the primpref preferences. Each engine reads
 * photo paths and options from there in refresh. draw then locks the surface, calls next when the
 * photo's delay has run out, paints the current and previous bitmaps, and posts itself again on
 * the handler: every FRAME_MS during a transition, otherwise when the next photo is due. Local
 * broadcasts let other screens edit options of the shown slideshow, reload it or switch double
 * tap. Visibility changes either stop the loop or compare primpref with the snapshot in loaded to
 * choose between a full reload and a redraw.
 */
package norranex.ninad.com.slide;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.support.v4.content.LocalBroadcastManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The live wallpaper: shows the primary slideshow (primpref) one photo after another, with the
 * transition at index transpos of R.array.Transitions (0 fade, 1 slide, 2 zoom).
 */
public class MyWallpaperService extends WallpaperService {

    /**
     * A transition lasts one second; while it runs, a frame is drawn every 40 ms, about 25 frames
     * per second.
     */
    static final long TRANSITION_MS = 1000;
    static final long FRAME_MS = 40;

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    /**
     * Where a bw x bh photo goes on a w x h surface, centred: crop fills the surface and is cut to
     * it, fit shows the whole photo.
     */
    static RectF placement(int bw, int bh, int w, int h, boolean crop) {
        // Example for a 2000 x 1000 photo on a 1080 x 1920 surface: crop takes the larger scale,
        // 1.92, giving 3840 x 1920 placed at (-1380, 0, 2460, 1920); fit takes 0.54, giving 1080 x
        // 540 placed at (0, 690, 1080, 1230).
        float scale = crop ? Math.max(w / (float) bw, h / (float) bh) : Math.min(w / (float) bw, h / (float) bh);
        float dw = bw * scale, dh = bh * scale;
        return new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
    }

    class WallpaperEngine extends Engine {
        boolean visible;
        /** The photos of the current round, in the order they show, and the one shown now. */
        final ArrayList<String> order = new ArrayList<>();
        /**
         * -1 means no photo has been shown yet, which makes the next draw advance at once.
         */
        int index = -1;
        private final ArrayList<String> paths = new ArrayList<>();
        private final Handler handler = new Handler();
        private final WallpaperRunnable drawRunner = new WallpaperRunnable(this);
        private final WallpaperReceiver changeReceiver = new WallpaperReceiver(this);
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * prefs is primpref, the slideshow itself; godPrefs holds app-wide settings such as the
         * double-tap switch.
         */
        private SharedPreferences prefs, godPrefs;
        /**
         * Snapshot of primpref as last read or written here; onVisibilityChanged compares against
         * it to spot changes made elsewhere.
         */
        private Map<String, ?> loaded;
        private int transition, delay;
        private boolean random, crop, doubleTapOn;
        /**
         * previous is kept only to paint the outgoing photo during a transition.
         */
        private Bitmap current, previous;
        /**
         * Uptime in ms when current was first shown; both the delay and the transition progress
         * are measured from it.
         */
        private long shownAt;
        private GestureDetector gestures;

        /** Applies an edit of the slideshow being shown to it, and keeps it in primpref. */
        private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An edit counts only for the slideshow being shown: primpref must mark it as
                // saved under a name, and that name must equal the broadcast's title.
                String title = intent.getStringExtra(getString(R.string.title));
                if (!prefs.getBoolean(getString(R.string.issaved), false)
                        || title == null || !title.equals(prefs.getString(getString(R.string.title), null))) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                // Each update code writes one option, and the extra's default is the engine's
                // current value, so a missing extra rewrites the same value. An unknown code
                // writes nothing, but the options are still reread.
                switch (intent.getIntExtra(getString(R.string.update_code), -1)) {
                    case 0: editor.putInt(getString(R.string.delay), intent.getIntExtra(getString(R.string.updated_delay), delay)); break;
                    case 1: editor.putInt(getString(R.string.transpos), intent.getIntExtra(getString(R.string.updated_transition), transition)); break;
                    case 2: editor.putBoolean(getString(R.string.isrand), intent.getBooleanExtra(getString(R.string.updated_isrand), random)); break;
                    case 3: editor.putBoolean(getString(R.string.iscrop), intent.getBooleanExtra(getString(R.string.updated_scale), crop)); break;
                }
                editor.apply();
                // readOptions also renews loaded, so this write doesn't look like an outside
                // change and cause a full restart at the next visibility change. The new options
                // apply from the next draw.
                readOptions();
            }
        };

        private final BroadcastReceiver doubleTapReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rereads the flag when told it changed; the gesture listener checks it on every
                // double tap.
                doubleTapOn = godPrefs.getBoolean(getString(R.string.is_double_tap_on), true);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this, onTouchEvent receives nothing and double tap never fires.
            setTouchEventsEnabled(true);
            prefs = getSharedPreferences(getString(R.string.primpref), MODE_PRIVATE);
            godPrefs = getSharedPreferences(getString(R.string.godpref), MODE_PRIVATE);
            doubleTapOn = godPrefs.getBoolean(getString(R.string.is_double_tap_on), true);
            gestures = new GestureDetector(MyWallpaperService.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (doubleTapOn) {
                        // Backdating shownAt by the whole delay makes draw see the time as up and
                        // move to the next photo at once, with the usual transition.
                        shownAt = SystemClock.uptimeMillis() - delay * 1000L;
                        draw();
                    }
                    // The tap counts as handled only while the feature is on.
                    return doubleTapOn;
                }
            });
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(MyWallpaperService.this);
            // All three receivers stay registered for the engine's life and are removed in
            // onDestroy.
            broadcasts.registerReceiver(changeReceiver, new IntentFilter(getString(R.string.spchanged_tag)));
            broadcasts.registerReceiver(updateReceiver, new IntentFilter(getString(R.string.ss_updated)));
            broadcasts.registerReceiver(doubleTapReceiver, new IntentFilter(getString(R.string.double_tap_tag)));
            // Loads the slideshow and draws its first photo.
            refresh();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clearing visible keeps a draw still in progress from posting another frame.
            visible = false;
            handler.removeCallbacks(drawRunner);
            LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(MyWallpaperService.this);
            broadcasts.unregisterReceiver(changeReceiver);
            broadcasts.unregisterReceiver(updateReceiver);
            broadcasts.unregisterReceiver(doubleTapReceiver);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // While hidden the frame loop stops, and nothing is drawn until the engine is visible
            // again.
            if (!visible) {
                handler.removeCallbacks(drawRunner);
                return;
            }
            // Changes made while hidden were dropped by the receiver: pick them up now.
            if (!prefs.getAll().equals(loaded)) {
                refresh();
            } else {
                draw();
            }
            // Checked on every show; it does nothing until this app's wallpaper is the current
            // one.
            saveOnceSet();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Redraws at once so the photo is placed for the new width and height.
            draw();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestures.onTouchEvent(event);
        }

        /**
         * Once this app's wallpaper is really the current one, a slideshow that was set with a
         * name is saved under it, once, and MainActivity is told to finish.
         */
        private void saveOnceSet() {
            // Needs a slideshow set with a name (issaved) that has not been stored yet
            // (is_already_saved false).
            if (!prefs.getBoolean(getString(R.string.issaved), false)
                    || prefs.getBoolean(getString(R.string.is_already_saved), false)) {
                return;
            }
            WallpaperInfo info = WallpaperManager.getInstance(MyWallpaperService.this).getWallpaperInfo();
            // getWallpaperInfo gives null for a static wallpaper, and another app's live wallpaper
            // fails the package check.
            if (info == null || !info.getPackageName().equals(getPackageName())) return;
            // Stores the loaded paths and the options as currently read, under the slideshow's
            // title.
            SlideshowPrefs.saveSlideshow(MyWallpaperService.this, prefs.getString(getString(R.string.title), ""),
                    paths, paths.size(), delay, transition, random, crop);
            // The flag makes the save happen once. Renewing loaded afterwards keeps this write
            // from causing a reload at the next visibility change.
            prefs.edit().putBoolean(getString(R.string.is_already_saved), true).apply();
            loaded = prefs.getAll();
            LocalBroadcastManager.getInstance(MyWallpaperService.this).sendBroadcast(new Intent(getString(R.string.bctag)));
        }

        /**
         * Defaults when keys are absent: fade, a 10 s delay, in order and fit.
         */
        private void readOptions() {
            transition = prefs.getInt(getString(R.string.transpos), 0);
            delay = prefs.getInt(getString(R.string.delay), 10);
            random = prefs.getBoolean(getString(R.string.isrand), false);
            crop = prefs.getBoolean(getString(R.string.iscrop), false);
            loaded = prefs.getAll();
        }

        /** Reads primpref again and starts the slideshow over from its first photo. */
        void refresh() {
            readOptions();
            paths.clear();
            // Photo paths sit under the keys "0" to size-1. A missing key gives a path that can't
            // be decoded, so that slot paints nothing.
            int size = prefs.getInt(getString(R.string.size), 0);
            for (int i = 0; i < size; i++) {
                paths.add(prefs.getString(Integer.toString(i), ""));
            }
            order.clear();
            // Clearing order, index and both bitmaps makes the following draw start a fresh round
            // with no transition from the old slideshow.
            index = -1;
            current = null;
            previous = null;
            draw();
        }

        /** Moves to the next photo; a new round starts, shuffled when random, after the last. */
        private void next() {
            // With paths a, b, c and index 2, index becomes 3, which is past the round, so order
            // is refilled (and reshuffled when random) and index goes back to 0. draw calls this
            // only when paths is non-empty, so order.get(0) exists.
            index++;
            if (index >= order.size()) {
                order.clear();
                order.addAll(paths);
                if (random) Collections.shuffle(order);
                index = 0;
            }
            // The old photo becomes previous for the transition; current is null if decoding
            // fails.
            previous = current;
            current = decode(order.get(index));
            shownAt = SystemClock.uptimeMillis();
        }

        /** Decodes the photo at about the screen's size; null when it can't be read. */
        private Bitmap decode(String path) {
            // The target is the display size, not the surface size.
            int width = getResources().getDisplayMetrics().widthPixels;
            int height = getResources().getDisplayMetrics().heightPixels;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // inSampleSize doubles while one more halving still covers the screen in both
            // directions. Example: a 4320 x 7680 photo on a 1080 x 1920 screen goes 1, 2, 4 (1080
            // x 1920) and stops before 8 (540 wide), so it is decoded at 1080 x 1920.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            return BitmapFactory.decodeFile(path, options);
        }

        void draw() {
            // Removing any pending frame first keeps a single frame loop running, whatever called
            // draw.
            handler.removeCallbacks(drawRunner);
            // With no photos, nothing is drawn and no frame is posted.
            if (paths.isEmpty()) return;
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            // lockCanvas gives null while the surface isn't ready; the loop then stops until the
            // next draw call.
            if (canvas == null) return;
            long now = SystemClock.uptimeMillis();
            // Advances when nothing is shown yet or the delay has passed; delay is in seconds.
            if (index < 0 || now >= shownAt + delay * 1000L) {
                next();
            }
            // Progress runs from 0 to 1 over TRANSITION_MS; for example, 400 ms after shownAt it
            // is 0.4. With no previous photo, as for the first of a run, it is 1 at once and there
            // is no transition.
            float progress = previous == null ? 1 : Math.min(1, (now - shownAt) / (float) TRANSITION_MS);
            try {
                paint(canvas, progress);
            } finally {
                // finally posts and unlocks the canvas even if painting throws.
                holder.unlockCanvasAndPost(canvas);
            }
            if (visible) {
                // During a transition the next frame follows in FRAME_MS. Afterwards the frame is
                // posted for when the photo's time is up: with a 10 s delay and now 1000 ms after
                // shownAt, it waits 9000 ms.
                handler.postDelayed(drawRunner, progress < 1 ? FRAME_MS : shownAt + delay * 1000L - now);
            }
        }

        private void paint(Canvas canvas, float progress) {
            int w = canvas.getWidth(), h = canvas.getHeight();
            // Black fills the bands left in fit mode and wipes the previous frame.
            canvas.drawColor(Color.BLACK);
            // Reset because the fade case leaves the shared Paint's alpha lowered.
            paint.setAlpha(255);
            if (progress >= 1) {
                paintPhoto(canvas, current, w, h);
                return;
            }
            // Any transition value other than 1 or 2 falls to the fade.
            switch (transition) {
                case 1: // slide: the new photo pushes the old one out to the left
                    canvas.save();
                    // At progress 0.25 on a 1080-wide surface, the old photo is shifted 270 px
                    // left and the new one starts at x 810, one width further right.
                    canvas.translate(-progress * w, 0);
                    paintPhoto(canvas, previous, w, h);
                    canvas.translate(w, 0);
                    paintPhoto(canvas, current, w, h);
                    canvas.restore();
                    break;
                case 2: // zoom: the new photo grows from the centre over the old one
                    paintPhoto(canvas, previous, w, h);
                    canvas.save();
                    // Scaled around the centre: at progress 0.5 the new photo is drawn at half
                    // size, with the old one showing around it.
                    canvas.scale(progress, progress, w / 2f, h / 2f);
                    paintPhoto(canvas, current, w, h);
                    canvas.restore();
                    break;
                default: // fade: the new photo fades in over the old one
                    paintPhoto(canvas, previous, w, h);
                    // At progress 0.5 the alpha is 127.
                    paint.setAlpha((int) (255 * progress));
                    paintPhoto(canvas, current, w, h);
            }
        }

        private void paintPhoto(Canvas canvas, Bitmap photo, int w, int h) {
            // Skips a photo that couldn't be decoded, or a missing previous one, leaving black.
            if (photo == null) return;
            // A null source rectangle draws the whole bitmap into the rectangle placement
            // computes.
            canvas.drawBitmap(photo, null, placement(photo.getWidth(), photo.getHeight(), w, h, crop), paint);
        }
    }
}
