/*
 * Shows the transition names as a plain list for the slideshow named by the `title` argument. A
 * tap saves that transition at once through `SlideshowPrefs`, shows a toast naming it and sends a
 * local `ss_updated` broadcast carrying the title, the transition index and update code 1.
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

public final class TransitionDialog extends DialogFragment {

    private Context context;
    private String title;



    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = getContext();

        final Bundle arguments = getArguments();
        if (arguments != null) {
            // The title picks which slideshow's settings are written and is echoed in the
            // broadcast; it stays null when no arguments were set.
            title = arguments.getString(getString(R.string.title));
        }

    }



    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {


        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);
        final String[] transitions = getResources().getStringArray(R.array.Transitions);


        // `which` is the tapped row's index into `Transitions`; it is both the value saved and the
        // key for the name shown in the toast.
        final DialogInterface.OnClickListener dialogOnClickListener = (dialog, which) -> {
            final String[] transitionNames = context.getResources().getStringArray(R.array.Transitions);
            SlideshowPrefs.saveOption(context, title, -8989, which, -979, -3334);
            Toast.makeText(context,
                    String.format(context.getString(R.string.transition_updated_toast), title,
                            transitionNames[which]), Toast.LENGTH_SHORT).show();
            final Intent intent = new Intent(context.getString(R.string.ss_updated));
            intent.putExtra(context.getString(R.string.title), title);
            intent.putExtra(context.getString(R.string.updated_transition), which);
            // Code 1 marks a transition change, so receivers can tell it apart from the order
            // dialog's code 2.
            intent.putExtra(context.getString(R.string.update_code), 1);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        };


        // With `setItems`, a tap dismisses the dialog and applies the choice straight away,
        // without a confirm button.
        alertDialogBuilder.setItems(transitions, dialogOnClickListener);
        return alertDialogBuilder.create();
    }



}
