/*
 * Binds a list of SlideEntry items to thumbnail rows in a RecyclerView. Each row shows the item's
 * title, its checked state and its image, which Glide loads from the item's file path. Clicks on
 * the row, its options view and its checkbox are passed, with the row's position, to three
 * callbacks supplied in the constructor.
 */
package norranex.ninad.com.slide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

final class ThumbnailAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself, not a copy, so changes made to it need a matching notify
     * call to show up.
     */
    private ArrayList<SlideEntry> items;
    private Context context;
    private OnThumbnailClickListener thumbnailClickListener;
    private OnOptionsClickListener optionsClickListener;
    private OnCheckChangeListener checkChangeListener;

    interface OnThumbnailClickListener {
        void onThumbnailClick(int i);
    }
    interface OnOptionsClickListener {
        void onOptionsClick(int position, View view);
    }
    interface OnCheckChangeListener {
        void onCheckChanged(int i, boolean ischecked);
    }

    ThumbnailAdapter(ArrayList<SlideEntry> list, Context context,
                     OnThumbnailClickListener thumbnailClickListener, OnOptionsClickListener optionsClickListener,
                     OnCheckChangeListener checkChangeListener) {
        items = list;
        this.context = context;
        this.thumbnailClickListener = thumbnailClickListener;
        this.optionsClickListener = optionsClickListener;
        this.checkChangeListener = checkChangeListener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.Title.setText(items.get(position).title);
        // Set on every bind because a recycled holder keeps the checked state of the row it showed
        // before.
        holder.checkBox.setChecked(items.get(position).checked);
        // Glide loads the file off the main thread and replaces any image still loading into this
        // reused view.
        Glide.with(context).load(new File(items.get(position).path)).into(holder.imageView);
        // Listeners are rebuilt on each bind so that each one captures the position this holder
        // now shows.
        holder.itemView.setOnClickListener(new ThumbnailOnClickListener(holder, thumbnailClickListener, position));
        holder.Options.setOnClickListener(new OptionsOnClickListener(holder, optionsClickListener, position));
        holder.checkBox.setOnClickListener(new CheckBoxOnClickListener(holder, checkChangeListener, position));
    }

}
