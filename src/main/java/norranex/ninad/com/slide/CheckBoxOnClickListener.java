/*
 * Forwards a click on a thumbnail's check box to the adapter's check listener, passing the
 * position captured at bind time and the box's checked state as read at click time.
 */
package norranex.ninad.com.slide;

import android.view.View;

final class CheckBoxOnClickListener implements View.OnClickListener{
    final MyViewHolder holder;
    final ThumbnailAdapter.OnCheckChangeListener listener;
    final int position;
    CheckBoxOnClickListener(MyViewHolder holder, ThumbnailAdapter.OnCheckChangeListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        listener.onCheckChanged(position, holder.checkBox.isChecked());
    }
}
