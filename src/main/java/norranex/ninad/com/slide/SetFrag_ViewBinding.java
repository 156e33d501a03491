/*
 * Binds SetFrag's two buttons, its label and its text field by id. Clicks on each button go
 * through a DebouncingOnClickListener to SetClicked or SaveAndSetClicked. unbind clears the
 * fields, detaches both click listeners and drops the stored views, and it may run only once.
 */
package norranex.ninad.com.slide;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetFrag_ViewBinding implements Unbinder{
    private SetFrag target;
    private View setButtonView;
    private View saveButtonView;

    public SetFrag_ViewBinding(final SetFrag target, View view) {
        this.target = target;
        // A view that is both a field and a click target is found once with findRequiredView and
        // then cast, so one lookup serves both uses. The cast fails with the field name if the
        // view is not a Button.
        View setView = Utils.findRequiredView(view, R.id.set_button, "field 'Set' and method 'SetClicked'");
        target.Set = Utils.castView(setView, R.id.set_button, "field 'Set'", Button.class);
        setButtonView = setView;
        setButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.SetClicked();
            }
        });
        target.Or = Utils.findRequiredViewAsType(view, R.id.or_text, "field 'Or'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(view, R.id.save_edit_text, "field 'editText'", EditText.class);
        View saveView = Utils.findRequiredView(view, R.id.save_n_set, "field 'Save_Set' and method 'SaveAndSetClicked'");
        target.Save_Set = Utils.castView(saveView, R.id.save_n_set, "field 'Save_Set'", Button.class);
        saveButtonView = saveView;
        saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.SaveAndSetClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SetFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.Set = null;
        target.Or = null;
        target.editText = null;
        target.Save_Set = null;
        // Detaching the listeners releases the anonymous classes, which hold a reference to the
        // fragment.
        setButtonView.setOnClickListener(null);
        setButtonView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
