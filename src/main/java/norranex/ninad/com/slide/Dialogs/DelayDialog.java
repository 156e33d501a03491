/*
 * Lets the user pick a slideshow's per-slide delay with a seek bar and saves it to that
 * slideshow's preferences. onCreate reads the stored delay in seconds. onCreateDialog turns that
 * delay into a seek bar position and a label. onProgressChanged snaps each position to one of ten
 * fixed delays, and onStopTrackingTouch saves the chosen value, shows a toast, sends a local
 * broadcast and closes the dialog. The delay field is the state these callbacks share.
 */
package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import norranex.ninad.com.slide.R;
import norranex.ninad.com.slide.SlideshowPrefs;

public class DelayDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * DelayText shows the current delay label; these views are bound in onCreateDialog and are
     * null before it runs.
     */
    @BindView(R.id.delay_text) TextView DelayText; @BindView(R.id.delay_seek_bar) SeekBar seekBar;
    /**
     * This heading from the shared layout is hidden in this dialog.
     */
    @BindView(R.id.set_delay_text) TextView Text;
    /**
     * Current delay in seconds; it starts from the stored value and is replaced on each seek bar
     * move.
     */
    private int delay;
    private Context context;
    private String title;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle args = getArguments();
        // The title names the preferences file that holds this slideshow's options, and it is sent
        // back in the update broadcast.
        if(args != null)
            title = args.getString(getString(R.string.title));
        // Falls back to 120 seconds when no delay is stored; if context is null, delay stays 0.
        if (context != null)
            delay = context.getSharedPreferences(title, Context.MODE_PRIVATE).getInt(getString(R.string.delay), 120);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstance) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        View view  = LayoutInflater.from(context).inflate(R.layout.set_delay, null);
        ButterKnife.bind(this, view);
        Text.setVisibility(View.GONE);
        builder.setView(view);

        DelayText.setTextColor(ContextCompat.getColor(context, android.R.color.secondary_text_light));
        // Delays under two minutes are shown in seconds and longer ones in whole minutes, e.g. 300
        // is shown as 5.
        if (delay < 120)
            DelayText.setText(String.format(getString(R.string.delay_sec), delay));
        else
            DelayText.setText(String.format(getString(R.string.delay_min), delay / 60));

        // Map the stored delay in seconds to a seek bar position
        int progress = 45;
        // Each stored delay maps to the middle of its ten-wide bucket in onProgressChanged, so the
        // position reads back as the same delay; e.g. 300 gives 55, which falls in 50 to 59. Any
        // other value lands on 45, the 120-second bucket.
        if (delay == 10) progress = 5;
        else if (delay == 30) progress = 15;
        else if (delay == 60) progress = 25;
        else if (delay == 90) progress = 35;
        else if (delay == 120) progress = 45;
        else if (delay == 300) progress = 55;
        else if (delay == 600) progress = 65;
        else if (delay == 900) progress = 75;
        else if (delay == 1200) progress = 85;
        else if (delay == 1800) progress = 95;
        // This is set before the listener is attached, so the initial position does not run
        // onProgressChanged.
        seekBar.setProgress(progress);
        // Tints both the bar and the thumb with the accent colour.
        seekBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor
                (context, R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        seekBar.getThumb().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor
                (context, R.color.colorAccent), PorterDuff.Mode.SRC_IN));

        seekBar.setOnSeekBarChangeListener(this);

        return builder.create();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each bucket of ten progress steps picks one delay, e.g. progress 57 gives 300 seconds.
        // Only the label changes here; nothing is saved until the touch ends.
        if (progress < 10) delay = 10;
        else if (progress >= 10 && progress < 20) delay = 30;
        else if (progress >= 20 && progress < 30) delay = 60;
        else if (progress >= 30 && progress < 40) delay = 90;
        else if (progress >= 40 && progress < 50) delay = 120;
        else if (progress >= 50 && progress < 60) delay = 300;
        else if (progress >= 60 && progress < 70) delay = 600;
        else if (progress >= 70 && progress < 80) delay = 900;
        else if (progress >= 80 && progress < 90) delay = 1200;
        else if (progress >= 90 && progress <= 100) delay = 1800;
        if (delay < 120)
            DelayText.setText(String.format(getString(R.string.delay_sec), delay));
        else
            DelayText.setText(String.format(getString(R.string.delay_min), delay / 60));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Runs when the user lifts the thumb. It stores whatever delay the last move chose, even if
     * that equals the old one, through the delay-only branch of saveOption.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SlideshowPrefs.saveOption(context, title, delay, -9999, -979, -3334);
        if (delay < 120)
            Toast.makeText(context, String.format(context.getString(R.string.delay_updated_toast),
                    title, delay), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, String.format(context.getString(R.string.delay_updated_toast_min),
                    title, delay / 60), Toast.LENGTH_SHORT).show();
        // Receivers of the ss_updated action get the title, the new delay and update code 0, the
        // code this dialog sends along with the delay extra.
        Intent intent = new Intent(context.getString(R.string.ss_updated));
        intent.putExtra(context.getString(R.string.title), title);
        intent.putExtra(context.getString(R.string.updated_delay), delay);
        intent.putExtra(context.getString(R.string.update_code), 0);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        // The dialog closes itself here because the builder adds no buttons.
        getDialog().dismiss();
    }

}
