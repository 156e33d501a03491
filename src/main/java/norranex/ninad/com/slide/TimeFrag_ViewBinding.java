/*
 * Assigns TimeFrag's seek bar and delay label from the inflated view and fails with the field name
 * if either is missing. unbind sets them to null and throws if it is called a second time.
 */
package norranex.ninad.com.slide;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TimeFrag_ViewBinding implements Unbinder{
    private TimeFrag target;

    public TimeFrag_ViewBinding(TimeFrag target, View view) {
        this.target = target;
        target.DelaySeekBar = Utils.findRequiredViewAsType(view, R.id.delay_seek_bar, "field 'DelaySeekBar'", SeekBar.class);
        target.time = Utils.findRequiredViewAsType(view, R.id.delay_text, "field 'time'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.DelaySeekBar = null;
        target.time = null;
    }
}
