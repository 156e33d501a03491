/*
 * Stand-in for the picker screen of the com.esafirm.imagepicker library, which no reachable
 * registry serves. It lists the image files in the shared Pictures and DCIM folders (in folder
 * mode the folders that hold them first), lets the user check up to the limit and returns the
 * chosen ones under "selectedImages". Back or done with nothing checked returns no data.
 */
package com.esafirm.imagepicker.features;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePickerActivity extends Activity implements AdapterView.OnItemClickListener {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_LIMIT = "limit";
    static final String EXTRA_FOLDER_MODE = "folderMode";

    private final List<File> allImages = new ArrayList<>();
    private final List<File> folders = new ArrayList<>();
    /** The images the list shows, or null while it shows folders. */
    private List<File> images;
    private ListView list;
    private int limit;
    private boolean folderMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        limit = getIntent().getIntExtra(EXTRA_LIMIT, Integer.MAX_VALUE);
        folderMode = getIntent().getBooleanExtra(EXTRA_FOLDER_MODE, false);
        list = new ListView(this);
        list.setOnItemClickListener(this);
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChoice();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, 1);
        } else {
            load();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        load();
    }

    private void load() {
        allImages.clear();
        // The library finds images through MediaStore; this stub only walks the public Pictures
        // and DCIM folders on disk, so images stored elsewhere are not listed.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        if (folderMode) {
            showFolders();
        } else {
            showImages(allImages);
        }
    }

    private void collect(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)")) {
                allImages.add(file);
                if (!folders.contains(file.getParentFile())) folders.add(file.getParentFile());
            }
        }
    }

    private void showFolders() {
        images = null;
        List<String> names = new ArrayList<>();
        for (File folder : folders) names.add(folder.getName());
        list.setChoiceMode(ListView.CHOICE_MODE_NONE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void showImages(List<File> files) {
        images = files;
        List<String> names = new ArrayList<>();
        for (File file : files) names.add(file.getName());
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // This stub shows file names in a plain checked list, where the library shows a grid of
        // thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (images == null) {
            List<File> inFolder = new ArrayList<>();
            for (File file : allImages) {
                if (file.getParentFile().equals(folders.get(position))) inFolder.add(file);
            }
            showImages(inFolder);
        } else if (list.getCheckedItemCount() > limit) {
            list.setItemChecked(position, false);
            Toast.makeText(this, "At most " + limit, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if (folderMode && images != null) {
            showFolders();
        } else {
            super.onBackPressed();
        }
    }

    private void finishWithChoice() {
        ArrayList<Image> chosen = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; images != null && i < images.size(); i++) {
            if (checked.get(i)) chosen.add(new Image(images.get(i).getPath()));
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", chosen));
        }
        finish();
    }
}
