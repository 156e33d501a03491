/*
 * Assigns TransFrag's spinner from the inflated view by id and fails with the field name if it is
 * missing or is not a MaterialSpinner. unbind sets it to null and may run only once.
 */
package norranex.ninad.com.slide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class TransFrag_ViewBinding implements Unbinder{
    private TransFrag target;

    public TransFrag_ViewBinding(TransFrag target, View view) {
        this.target = target;
        target.TransitionSpinner = Utils.findRequiredViewAsType(view, R.id.transition_spinner, "field 'TransitionSpinner'", MaterialSpinner.class);
    }

    @Override
    public void unbind() {
        TransFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.TransitionSpinner = null;
    }
}
