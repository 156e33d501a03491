/*
 * Looks up the four views of a MyViewHolder row by id, assigns them to its fields, and clears them
 * again on unbind. Each lookup fails with an error naming the field if the view is missing or has
 * the wrong type.
 */
package norranex.ninad.com.slide;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyViewHolder_ViewBinding implements Unbinder{
    private MyViewHolder target;

    public MyViewHolder_ViewBinding(MyViewHolder target, View view) {
        this.target = target;
        target.Title = Utils.findRequiredViewAsType(view, R.id.saved_slide_title, "field 'Title'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(view, R.id.saved_image, "field 'imageView'", ImageView.class);
        target.Options = Utils.findRequiredViewAsType(view, R.id.saved_slide_options, "field 'Options'", ImageButton.class);
        target.checkBox = Utils.findRequiredViewAsType(view, R.id.thumbnail_checkbox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        MyViewHolder target = this.target;
        // A binding can be released only once; a second unbind throws because target was set to
        // null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.Title = null;
        target.imageView = null;
        target.Options = null;
        target.checkBox = null;
    }
}
