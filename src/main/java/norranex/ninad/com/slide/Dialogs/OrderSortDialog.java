/*
 * Lets the user choose the play order of one slideshow, named by the `title` argument, and save
 * it. `onCreate` reads the stored random flag and turns it into a list index. `onCreateDialog`
 * shows that index as the preselected choice. The shared listener records each tap, and only on
 * the positive button does it save a changed choice. It then shows a toast and broadcasts the new
 * setting locally.
 */
package norranex.ninad.com.slide.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import norranex.ninad.com.slide.R;
import norranex.ninad.com.slide.SlideshowPrefs;

public final class OrderSortDialog extends DialogFragment {

    private Context context;
    private String title;
    /**
     * Index into the `orders` array of the row tapped most recently; `initialOrder` is the stored
     * order, 1 when the random flag is set and 0 otherwise.
     */
    private int selectedOrder;
    private int initialOrder;



    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        context = getContext();

        final Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString(getString(R.string.title));
        }


        if (context != null) {
            // The preferences file is named by the slideshow title, so each slideshow keeps its
            // own flag; a missing key reads as false, giving order 0, and a null context leaves
            // both indexes at 0.
            final SharedPreferences preferences = context.getSharedPreferences(title, Context.MODE_PRIVATE);
            final String isRandom = getString(R.string.isrand);


            final boolean israndom = preferences.getBoolean(isRandom, false);
            initialOrder = israndom ? 1 : 0;
            // Start from the stored order so pressing "set" without a choice changes nothing
            selectedOrder = initialOrder;

        }
    }



    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {


        final String[] orders = getResources().getStringArray(R.array.orders);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);
        // `initialOrder` preselects the stored row, and the same listener serves both the list
        // rows and the button.
        alertDialogBuilder.setSingleChoiceItems(orders, initialOrder, clickListener);
        alertDialogBuilder.setPositiveButton(getString(R.string.set), clickListener);
        return alertDialogBuilder.create();
    }



    // Handles both the choice list (which >= 0) and the positive button
    private final DialogInterface.OnClickListener clickListener = (dialog, which) -> {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Reselecting the stored order skips the save, the toast and the broadcast
                // entirely.
                if (initialOrder != selectedOrder) {
                    final String[] orderNames = context.getResources().getStringArray(R.array.orders);
                    SlideshowPrefs.saveOption(context, title, -8989, -9999, selectedOrder, -3334);
                    Toast.makeText(context,
                            String.format(context.getString(R.string.order_updated_toast), title,
                                    orderNames[selectedOrder]), Toast.LENGTH_SHORT).show();
                    final Intent intent = new Intent(context.getString(R.string.ss_updated));
                    intent.putExtra(context.getString(R.string.title), title);
                    // Receivers get a boolean: any index other than 0 counts as random, so tapping
                    // row 1 sends true.
                    intent.putExtra(context.getString(R.string.updated_isrand), selectedOrder != 0);
                    intent.putExtra(context.getString(R.string.update_code), 2);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                break;

            default:
                // List taps only record the choice; nothing is written until the positive button
                // is pressed.
                selectedOrder = which;
                break;
        }

    };



}
