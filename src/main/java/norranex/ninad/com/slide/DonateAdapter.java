/*
 * Shows a fixed list of five donation tiers, each with an image, a name from a string array and an
 * optional price, and reports the tapped row's position through DonateListener. Prices come from
 * the caller and may be null, in which case each row shows an empty price.
 */
package norranex.ninad.com.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

final class DonateAdapter extends RecyclerView.Adapter {
    private final int[] donateImageIds = {
            R.mipmap.coffee,
            R.mipmap.lemon,
            R.mipmap.beer,
            R.mipmap.champ,
            R.mipmap.wine
    };
    private Context context;
    private String[] itemNames;
    private List<String> prices;
    private DonateListener listener;
    DonateAdapter(Context context, List<String> prices, DonateListener listener) {
        this.context = context;
        this.prices = prices;
        this.listener = listener;
        itemNames = context.getResources().getStringArray(R.array.Donate_Items);
    }

    @Override
    public final int getItemCount() {
        // The row count is fixed at five, so donateImageIds, the Donate_Items array and any
        // non-null prices list must each hold at least five entries, or binding throws an index
        // error.
        return 5;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.donate_thumbnail, parent, false);
        return new DonateViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DonateViewHolder donateViewHolder = (DonateViewHolder) holder;
        Integer imageId = donateImageIds[position];
        Glide.with(context).load(imageId).into(donateViewHolder.imageView);
        donateViewHolder.Item.setText(itemNames[position]);
        // A null prices list leaves each price empty instead of throwing.
        if (prices == null) {
            donateViewHolder.Price.setText("");
        } else {
            donateViewHolder.Price.setText(prices.get(position));
        }

        holder.itemView.setOnClickListener(new DonateOnClickListener(donateViewHolder, listener, position));
    }
    interface DonateListener  {
        void onDonateSelected(int position);
    }

}
