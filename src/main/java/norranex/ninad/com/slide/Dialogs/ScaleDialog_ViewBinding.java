/*
 * Looks up ScaleDialog's two radio buttons and its message text in an inflated layout, assigns
 * them to its fields, and sets those fields to null again on unbind.
 */
package norranex.ninad.com.slide.Dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norranex.ninad.com.slide.R;

public class ScaleDialog_ViewBinding implements Unbinder {

    private ScaleDialog scaleDialog;

    public ScaleDialog_ViewBinding(ScaleDialog dialog, View view) {
        scaleDialog = dialog;
        // Each lookup fails at once if the id is missing or the view is of another type.
        scaleDialog.Crop = Utils.findRequiredViewAsType(view, R.id.radio_crop, "field 'Crop'", RadioButton.class);
        scaleDialog.Fit = Utils.findRequiredViewAsType(view, R.id.radio_fit, "field 'Fit'", RadioButton.class);
        scaleDialog.ScaleText = Utils.findRequiredViewAsType(view, R.id.first_time_scale_message, "field 'ScaleText'", TextView.class);
    }

    @Override
    public void unbind() {
        ScaleDialog dialog = scaleDialog;
        // Guards against a second unbind after the dialog reference has been cleared.
        if (dialog == null) throw new IllegalStateException("Bindings already cleared.");
        scaleDialog = null;
        dialog.Crop = null;
        dialog.Fit = null;
        dialog.ScaleText = null;
    }

}
