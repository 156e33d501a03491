/*
 * Lets the user pick up to 50 photos with the ImagePicker library and hands the result to the host
 * activity through PhotoSelectionListener. onAttach casts the host to the listener, and
 * onCreateView loads the shared preferences and binds the button. A button click opens the picker,
 * configured from those preferences, and onActivityResult passes the chosen images back.
 */
package norranex.ninad.com.slide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;

import java.util.List;

public class PhotoFrag extends Fragment {
    private SharedPreferences prefs;
    private PhotoSelectionListener listener;
    @OnClick(R.id.select_photos_button)
    public void SelectPhotosClicked(){
        // Folder mode defaults to true when the preference has never been stored.
        boolean isFolder = prefs.getBoolean(getResources().getString(R.string.isfolder),true);
        ImagePicker imagePicker = ImagePicker.create(this);
        String title = getString(R.string.tap);
        imagePicker.title(title);
        imagePicker.limit(50);
        imagePicker.folderMode(isFolder);
        imagePicker.showCamera(false);
        imagePicker.start();
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.select_photos, viewGroup, false);
        Context c = getContext();
        if (c != null) {
            // prefs stays null when no context is available, and the click handler reads it, so a
            // click relies on this line having run with a context.
            prefs = c.getSharedPreferences(getResources().getString(R.string.godpref), Context.MODE_PRIVATE);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (PhotoFrag.PhotoSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement onPhotosSelectedListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent is passed on as a null list, so the listener must handle null; every
        // request code and result code is forwarded the same way.
        listener.onPhotosSelected(data == null
                ? null : data.getParcelableArrayListExtra("selectedImages"));


    }


    interface PhotoSelectionListener {
        void onPhotosSelected(List<Image> photos);
    }
}
