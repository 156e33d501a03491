/*
 * Stand-in for the picker builder of the com.esafirm.imagepicker library, which no reachable
 * registry serves: it collects the options and opens ImagePickerActivity for a result.
 */
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class ImagePicker {
    static final int REQUEST_CODE = 553;
    private final Fragment fragment;
    private final Intent intent;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
        intent = new Intent(fragment.getContext(), ImagePickerActivity.class);
    }

    public static ImagePicker create(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker title(String title) {
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    public ImagePicker limit(int limit) {
        intent.putExtra(ImagePickerActivity.EXTRA_LIMIT, limit);
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        intent.putExtra(ImagePickerActivity.EXTRA_FOLDER_MODE, folderMode);
        return this;
    }

    /** The stand-in has no camera, so only false is honoured. */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public void start() {
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
