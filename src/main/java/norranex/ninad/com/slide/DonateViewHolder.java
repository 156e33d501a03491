/*
 * Finds the image, item text and price text of one donation row once, when the holder is created,
 * so binding a row needs no further view searches.
 */
package norranex.ninad.com.slide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one donation item.
 */
final class DonateViewHolder extends RecyclerView.ViewHolder {
    final ImageView imageView;
    final TextView Item;
    final TextView Price;

    DonateViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.donate_image);
        Item = view.findViewById(R.id.donate_item);
        Price = view.findViewById(R.id.donate_price);
    }
}
