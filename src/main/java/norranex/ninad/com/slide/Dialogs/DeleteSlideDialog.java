/*
 * Asks the user to confirm deleting a saved slideshow and, on confirmation, removes its name from
 * the shared list of saved slideshows. The host activity must implement OnSlideDeletedListener,
 * which is checked when the fragment attaches. The position and name come from the arguments in
 * onCreate and are passed back to the host after the list is rewritten. The list lives in the
 * ss_holder preferences as a size entry plus names under keys "0", "1", and so on.
 */
package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.ArrayList;

import norranex.ninad.com.slide.R;
import norranex.ninad.com.slide.SlideshowPrefs;

public final class DeleteSlideDialog extends DialogFragment implements Dialog.OnClickListener {

    public interface OnSlideDeletedListener {
        void onSlideDeleted(int position);
    }

    private Context context;
    private String slideshow_name;
    private int position;
    private OnSlideDeletedListener mListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach time if the host cannot receive the deletion callback.
            mListener = (OnSlideDeletedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement onSlideDeletedListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        Bundle args = getArguments();
        if (args != null) {
            // position counts from the newest saved slideshow, as the removal below maps it.
            position = args.getInt(getString(R.string.position));
            slideshow_name = args.getString(getString(R.string.title));
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstance) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
        builder.setMessage(String.format(getString(R.string.delete_message), slideshow_name));
        builder.setPositiveButton(getString(R.string.delete_button_desc), this);
        builder.setNegativeButton(getString(R.string.cancel), this);
        return builder.create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The negative button does nothing here; the dialog closes on either button.
        if (which == Dialog.BUTTON_POSITIVE) {
            // Uses SlideshowPrefs' static fields as scratch variables, so their values change for
            // any other code that reads them.
            SlideshowPrefs.prefs = context.getSharedPreferences(context.getString(R.string.ss_holder),
                    Context.MODE_PRIVATE);
            SlideshowPrefs.count = SlideshowPrefs.prefs.getInt(context.getString(R.string.size), 0);
            SlideshowPrefs.editor = SlideshowPrefs.prefs.edit();
            ArrayList<String> slideshow_names = new ArrayList<>();
            // Reads every stored name into a list in saved order, oldest first.
            for (SlideshowPrefs.index = 0; SlideshowPrefs.index < SlideshowPrefs.count; SlideshowPrefs.index++) {
                slideshow_names.add(SlideshowPrefs.prefs.getString(Integer.toString(SlideshowPrefs.index),
                        ""));
            }
            // Names are stored oldest first while position counts from the newest, so the index is
            // flipped: with 5 names, position 0 removes index 4.
            slideshow_names.remove((SlideshowPrefs.count - 1) - position);
            SlideshowPrefs.count--;
            // Rewrites the remaining names to keys 0 through the new count minus one, shifting
            // later names down by one, then stores the smaller size.
            for (SlideshowPrefs.index = 0; SlideshowPrefs.index < SlideshowPrefs.count; SlideshowPrefs.index++) {
                SlideshowPrefs.editor.putString(Integer.toString(SlideshowPrefs.index),
                        slideshow_names.get(SlideshowPrefs.index));
            }
            SlideshowPrefs.editor.putInt(context.getString(R.string.size), SlideshowPrefs.count);
            SlideshowPrefs.editor.apply();
            Toast.makeText(this.context, String.format(getString(R.string.ss_deleted_toast),
                    slideshow_name), Toast.LENGTH_SHORT).show();
            // Tells the host after the edit is applied, so it can drop the row at the same
            // position.
            mListener.onSlideDeleted(this.position);
        }
    }
}
