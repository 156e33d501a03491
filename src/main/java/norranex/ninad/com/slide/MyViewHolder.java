/*
 * Holds one saved-slideshow row's title, image, options button and check box. ButterKnife.bind in
 * the constructor fills these fields, so they are ready as soon as the holder exists.
 */
package norranex.ninad.com.slide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.saved_slide_title) TextView Title;
        @BindView(R.id.saved_image) ImageView imageView;
        @BindView(R.id.saved_slide_options) ImageButton Options;
        @BindView(R.id.thumbnail_checkbox) CheckBox checkBox;
        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
