/*
 * Sets the app-wide crop-or-fit default in the godpref preferences, optionally as a first-run
 * prompt. The isfirsttime argument decides whether an explanatory message shows and whether saving
 * also clears the first-run flag. The two radio buttons start from the stored flag, this class's
 * click handler keeps them mutually exclusive, and the Set button writes the crop state.
 */
package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import norranex.ninad.com.slide.R;

public class ScaleDialog extends DialogFragment implements View.OnClickListener {

    /**
     * True when the dialog is opened as the first-run prompt; it stays false when the argument is
     * absent.
     */
    private boolean isfirst = false;
    private Context context;
    private SharedPreferences prefs;
    @BindView(R.id.radio_crop) RadioButton Crop;
    @BindView(R.id.radio_fit) RadioButton Fit;
    @BindView(R.id.first_time_scale_message) TextView ScaleText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle args = getArguments();
        if(args != null)
            isfirst = args.getBoolean(getString(R.string.isfirsttime), false);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstance) {
        View view = LayoutInflater.from(context).inflate(R.layout.scale_dialog_layout, null);
        ButterKnife.bind(this, view);
        // Outside the first run, the explanatory message is hidden.
        if (!isfirst) {
            ScaleText.setVisibility(View.GONE);
        }
        prefs = context.getSharedPreferences(getString(R.string.godpref), Context.MODE_PRIVATE);
        // Defaults to fit when no choice has been stored.
        boolean iscrop = prefs.getBoolean(getString(R.string.iscrop), false);
        Crop.setChecked(iscrop);
        Fit.setChecked(!iscrop);
        Crop.setOnClickListener(this);
        Fit.setOnClickListener(this);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogTheme);
        dialog.setView(view);
        dialog.setPositiveButton(getString(R.string.set), new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                // Only Crop is read, because Fit is always its opposite.
                editor.putBoolean(getString(R.string.iscrop), Crop.isChecked());
                // The first-run flag is cleared only when a choice is confirmed with Set, so
                // cancelling leaves it in place.
                if(isfirst) editor.putBoolean(getString(R.string.isfirsttime), false);
                editor.apply();
            }
        });
        return dialog.create();
    }

    @Override
    public void onClick(View v) {
        // Unchecks the other button on each click, since nothing else here keeps the pair
        // exclusive.
        switch (v.getId()) {
            case R.id.radio_crop: Fit.setChecked(false); break;
            case R.id.radio_fit: Crop.setChecked(false); break;
        }
    }

}
