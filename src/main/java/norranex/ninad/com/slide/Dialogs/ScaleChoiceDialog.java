/*
 * Lets the user switch one slideshow between the two scale options in R.array.scales, and saves
 * the choice only when it changed. onCreate turns the stored iscrop flag into a list index, 1 for
 * true and 0 for false. The list click handler tracks the user's pick, and the Set button stores
 * it, shows a toast and broadcasts the update.
 */
package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import norranex.ninad.com.slide.R;
import norranex.ninad.com.slide.SlideshowPrefs;

public final class ScaleChoiceDialog extends DialogFragment {

    private String slideshow_name;
    /**
     * orig_scale is the index checked when the dialog opens; selected follows the user's taps.
     */
    private int orig_scale, selected;
    private Context context;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle args = getArguments();
        if (args != null)
            slideshow_name = args.getString(getString(R.string.title));
        if (context != null)
            orig_scale = context.getSharedPreferences(slideshow_name, Context.MODE_PRIVATE).getBoolean(getString(R.string.iscrop), false) ? 1 : 0;
        selected = orig_scale;
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstance) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.DialogTheme);
        // Index 1 of the scales array has to be the crop option to match the 1-for-true mapping in
        // onCreate.
        dialog.setSingleChoiceItems(getResources().getStringArray(R.array.scales), orig_scale, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int location) {
                selected = location;
            }
        });
        dialog.setPositiveButton(getString(R.string.set), new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing Set without changing the choice saves and broadcasts nothing.
                if (orig_scale != selected) {
                    // Only iscrop gets a real value, so saveOption takes its crop branch and
                    // stores selected != 0.
                    SlideshowPrefs.saveOption(context, slideshow_name, -8989, -9999, -979, selected);
                    Toast.makeText(context, String.format(context.getString(R.string.scale_updated_toast),
                            slideshow_name, context.getResources().getStringArray(R.array.scales)[selected]), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context.getString(R.string.ss_updated));
                    intent.putExtra(context.getString(R.string.title), slideshow_name);
                    intent.putExtra(context.getString(R.string.updated_scale), selected != 0);
                    // Code 3 goes with the updated_scale extra, which carries the new crop flag.
                    intent.putExtra(context.getString(R.string.update_code), 3);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
        return dialog.create();
    }
}
