/*
 * Forwards a click on a row's options button to the adapter's options listener, passing the
 * captured position and the button view itself, which is read from the holder at click time.
 */
package norranex.ninad.com.slide;

import android.view.View;

final class OptionsOnClickListener implements View.OnClickListener {
    final MyViewHolder holder;
    final ThumbnailAdapter.OnOptionsClickListener listener;
    final int position;
    OptionsOnClickListener(MyViewHolder holder, ThumbnailAdapter.OnOptionsClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        listener.onOptionsClick(position, holder.Options);
    }
}
