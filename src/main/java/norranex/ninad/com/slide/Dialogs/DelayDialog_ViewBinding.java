package norranex.ninad.com.slide.Dialogs;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import norranex.ninad.com.slide.R;

public class DelayDialog_ViewBinding implements Unbinder {

    private DelayDialog Delay_dialog;

    public DelayDialog_ViewBinding(DelayDialog delayDialog, View view) {
        Delay_dialog = delayDialog;
        delayDialog.DelayText = butterknife.a.b.a(view, R.id.delay_text, "field 'DelayText'", TextView.class);
        delayDialog.seekBar = butterknife.a.b.a(view, R.id.delay_seek_bar, "field 'seekBar'", SeekBar.class);
        delayDialog.Text = butterknife.a.b.a(view, R.id.set_delay_text, "field 'Text'", TextView.class);
    }

}
