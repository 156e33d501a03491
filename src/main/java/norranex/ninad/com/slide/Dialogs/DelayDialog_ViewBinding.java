/*
 * Finds DelayDialog's three views in an inflated layout and writes them into its fields, then sets
 * those fields to null again on unbind.
 */
package norranex.ninad.com.slide.Dialogs;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norranex.ninad.com.slide.R;

public class DelayDialog_ViewBinding implements Unbinder {

    private DelayDialog Delay_dialog;

    public DelayDialog_ViewBinding(DelayDialog delayDialog, View view) {
        Delay_dialog = delayDialog;
        // Each lookup fails at bind time if the id is missing or the view is of another type, so
        // no field is left null.
        delayDialog.DelayText = Utils.findRequiredViewAsType(view, R.id.delay_text, "field 'DelayText'", TextView.class);
        delayDialog.seekBar = Utils.findRequiredViewAsType(view, R.id.delay_seek_bar, "field 'seekBar'", SeekBar.class);
        delayDialog.Text = Utils.findRequiredViewAsType(view, R.id.set_delay_text, "field 'Text'", TextView.class);
    }

    @Override
    public void unbind() {
        DelayDialog delayDialog = Delay_dialog;
        // A second unbind is rejected because the dialog reference was already cleared by the
        // first.
        if (delayDialog == null) throw new IllegalStateException("Bindings already cleared.");
        Delay_dialog = null;
        delayDialog.DelayText = null;
        delayDialog.seekBar = null;
        delayDialog.Text = null;
    }

}
