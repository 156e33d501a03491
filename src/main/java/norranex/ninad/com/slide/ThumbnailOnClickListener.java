package norranex.ninad.com.slide;

import android.view.View;

/**
 * Reports a thumbnail tap with the position captured when this listener was created, which is the
 * position at bind time.
 */
final class ThumbnailOnClickListener implements View.OnClickListener{
    final MyViewHolder holder;
    final ThumbnailAdapter.OnThumbnailClickListener listener;
    final int position;
    ThumbnailOnClickListener(MyViewHolder holder, ThumbnailAdapter.OnThumbnailClickListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        listener.onThumbnailClick(position);
    }
}
