package norranex.ninad.com.slide.Dialogs;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import norranex.ninad.com.slide.R;

public class ScaleDialog_ViewBinding implements Unbinder {

    private ScaleDialog scaleDialog;

    public ScaleDialog_ViewBinding(ScaleDialog dialog, View view) {
        scaleDialog = dialog;
        scaleDialog.Crop = butterknife.a.b.a(view, R.id.radio_crop, "field 'Crop'", RadioButton.class);
        scaleDialog.Fit = butterknife.a.b.a(view, R.id.radio_fit, "field 'Fit'", RadioButton.class);
        scaleDialog.ScaleText = butterknife.a.b.a(view, R.id.first_time_scale_message, "field 'ScaleText'", TextView.class);
    }

}
