/*
 * Lets the user choose the slideshow interval with a seek bar, which maps progress from 0 to 100
 * onto ten fixed delays. The fragment shows the chosen delay and reports it to the host through
 * DelayListener when the user lifts their finger. Very short touches are reported later through a
 * Handler instead of at once.
 */
package norranex.ninad.com.slide;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

public class TimeFrag extends Fragment  implements SeekBar.OnSeekBarChangeListener{
    @BindView(R.id.delay_seek_bar) SeekBar DelaySeekBar;
    @BindView(R.id.delay_text) TextView time;
    private DelayListener listener;
    /**
     * Starts at 120 seconds, which matches the 40–49 band that the initial progress of 45 falls
     * in.
     */
    private int delaySeconds = 120;
    private long lastTouchTime;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.set_delay, viewGroup, false);
        ButterKnife.bind(this, view);
        // This is set before the change listener is attached, so the value does not pass through
        // onProgressChanged.
        DelaySeekBar.setProgress(45);
        Context c = getContext();
        if(c != null)
            DelaySeekBar.getThumb().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(c, R.color.indigo), PorterDuff.Mode.SRC_IN));

        DelaySeekBar.setOnSeekBarChangeListener(this);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (DelayListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement onPhotosSelectedListener");
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each band of ten progress steps picks one delay; for example, progress 75 gives 900
        // seconds and 95 gives 1800. Progress 100 falls in the top band.
        if (progress < 10) {
            delaySeconds = 10;
        } else if (progress >= 10 && progress < 20) {
            delaySeconds = 30;
        } else if (progress >= 20 && progress < 30) {
            delaySeconds = 60;
        } else if (progress >= 30 && progress < 40) {
            delaySeconds = 90;
        } else if (progress >= 40 && progress < 50) {
            delaySeconds = 120;
        } else if (progress >= 50 && progress < 60) {
            delaySeconds = 300;
        } else if (progress >= 60 && progress < 70) {
            delaySeconds = 600;
        } else if (progress >= 70 && progress < 80) {
            delaySeconds = 900;
        } else if (progress >= 80 && progress < 90) {
            delaySeconds = 1200;
        } else if (progress >= 90 && progress <= 100) {
            delaySeconds = 1800;
        }
        // Delays under two minutes show in seconds and the rest in whole minutes; for example, 90
        // shows as 90 seconds and 900 as 900 / 60 = 15 minutes.
        if (delaySeconds < 120) {
            time.setText(String.format(getString(R.string.delay_sec),delaySeconds));
        } else {
            time.setText(String.format(getString(R.string.delay_min),delaySeconds / 60));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        lastTouchTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long now = SystemClock.uptimeMillis();
        // A touch that lasted at least 10 ms since onStartTrackingTouch reports the delay at once;
        // a shorter touch is reported 800 ms later.
        if ((now - lastTouchTime) >= 10) {
            listener.onDelaySelected(delaySeconds);
        } else {
            // The callback copies delaySeconds now, so later seek bar moves do not change the
            // value it reports.
            TimeFrag.DelayedCallback delayedCallback = new TimeFrag.DelayedCallback(getActivity(), listener, delaySeconds);
            // Very short touches are reported after a delay
            handler.postDelayed(delayedCallback, 800);
        }
    }

    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private final DelayHandler handler = new DelayHandler();

    private static final class DelayHandler extends Handler {
    }

    /**
     * Static and holding the activity only weakly, so a pending post does not keep the activity
     * alive. If the activity has been collected before the callback runs, nothing is reported.
     */
    private static final class DelayedCallback implements Runnable {
        private final WeakReference<Activity> activityRef;
        private TimeFrag.DelayListener listener;
        private int delaySeconds;

        DelayedCallback(Activity activity, TimeFrag.DelayListener listener, int delaySeconds) {
            activityRef = new WeakReference<>(activity);
            this.listener = listener;
            this.delaySeconds = delaySeconds;
        }

        @Override
        public void run() {
            Activity activity = activityRef.get();
            if (activity != null) {
                listener.onDelaySelected(delaySeconds);
            }
        }
    }

    interface DelayListener {
        void onDelaySelected(int delaySeconds);
    }
}
