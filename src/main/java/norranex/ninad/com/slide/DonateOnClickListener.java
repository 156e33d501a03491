package norranex.ninad.com.slide;

import android.view.View;

/**
 * Reports a tap on a donation item with the position fixed when this listener was created.
 */
final class DonateOnClickListener implements View.OnClickListener {
    final DonateViewHolder holder;
    final DonateAdapter.DonateListener listener;
    final int position;
    DonateOnClickListener(DonateViewHolder holder, DonateAdapter.DonateListener listener, int position) {
        this.holder = holder;
        this.listener = listener;
        this.position = position;
    }
    @Override
    public final void onClick(View v) {
        listener.onDonateSelected(position);
    }
}
