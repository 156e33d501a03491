/*
 * Shows a fixed help layout in a plain alert dialog.
 */
package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;

import norranex.ninad.com.slide.R;

public final class HelpDialog extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstance) {
        // When getContext() returns null, falls back to the base dialog without the help layout.
        if(getContext() == null) {
            return super.onCreateDialog(savedInstance);
        }
        else {
            // Uses the default alert theme and adds no buttons, so the user closes it by
            // cancelling it.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setView(LayoutInflater.from(getContext()).inflate(R.layout.help_dialog_view, null));
            return builder.create();
        }
    }

}
