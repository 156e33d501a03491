/*
 * Wires the select-photos button of a PhotoFrag to its SelectPhotosClicked method through a
 * DebouncingOnClickListener, and removes that listener on unbind.
 */
package norranex.ninad.com.slide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoFrag_ViewBinding implements Unbinder{
    private PhotoFrag target;
    private View selectButtonView;

    public PhotoFrag_ViewBinding(final PhotoFrag target, View view) {
        this.target = target;
        selectButtonView = Utils.findRequiredView(view, R.id.select_photos_button, "method 'SelectPhotosClicked'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // opens the picker only once.
        selectButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.SelectPhotosClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        selectButtonView.setOnClickListener(null);
        selectButtonView = null;
    }
}
