/*
 * Holds the chosen photos, start index and delay, then either applies them as the live wallpaper
 * or first saves them under a name. Both buttons check that photos is set and then call
 * applyWallpaper. It stores the slideshow through SlideshowPrefs, then either notifies the host
 * when this app's wallpaper is already active or opens the system live wallpaper chooser. The
 * host, cast in onAttach, must implement both listener interfaces. photos, selectedIndex and
 * delaySeconds are package fields with defaults of null, 0 and 120 that the host can set.
 */
package norranex.ninad.com.slide;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

public class SetFrag extends Fragment {
    @BindView(R.id.set_button) Button Set;
    @BindView(R.id.or_text) TextView Or;
    @BindView(R.id.save_edit_text) EditText editText;
    @BindView(R.id.save_n_set) Button Save_Set;

    private SaveNameListener saveListener;
    private SetWallpaperListener setListener;
    private SharedPreferences prefs;
    private Animation shakeAnimation;
    private Context context;
    private Intent wallpaperIntent;

    /**
     * Stays null until assigned from outside, and both buttons refuse to proceed while it is null.
     */
    List<Image> photos = null;
    int selectedIndex = 0;
    int delaySeconds = 120;
    /**
     * Read in SaveAndSetClicked right after onSaveName returns, so the listener must update it
     * during that call for the check to see the result.
     */
    boolean nameExists = false;

    private void applyWallpaper(boolean saveSlideshow, String name) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        boolean random = prefs.getBoolean(getResources().getString(R.string.isrand), false);
        boolean isCropped = prefs.getBoolean(getString(R.string.iscrop), false);

        // True only when the current wallpaper is a live wallpaper from this app's package; a
        // static wallpaper has no info, which gives false.
        boolean alreadySet = wallpaperManager.getWallpaperInfo() != null
                && wallpaperManager.getWallpaperInfo().getPackageName().equals(context.getPackageName());
        Log.w("tag",Boolean.toString(random));

        // Converts the picked images to file paths, since only paths are stored; for example,
        // three images give a three-element list.
        ArrayList<String> photosLoc = new ArrayList<>(photos.size());
        for (int i = 0; i < photos.size(); i++) {
            photosLoc.add(photos.get(i).getPath());
        }
        // Saved before either branch, so these settings are stored whether or not the chooser is
        // opened.
        SlideshowPrefs.savePrimarySlideshow(context, photosLoc, selectedIndex, delaySeconds, random, saveSlideshow, name, alreadySet, isCropped);
        if (alreadySet) {
                        // Only a save request writes the slideshow under its name, and only on
                        // this branch. When the chooser opens instead, only savePrimarySlideshow
                        // runs, and it receives the save flag and the name.
                        if(saveSlideshow)
                            SlideshowPrefs.saveSlideshow(context,name,photosLoc,photos.size(),delaySeconds,selectedIndex,random,isCropped);
            Toast.makeText(context,getString(R.string.settingwp),Toast.LENGTH_LONG).show();
            setListener.onWallpaperSet();
        } else {
            Log.w("tag","not already set");
            // Open the system live wallpaper chooser for this service
            startActivity(wallpaperIntent);
        }
    }
    @OnClick(R.id.save_n_set)
    public void SaveAndSetClicked() {
        String name = editText.getText().toString();
        // Checks run in this order: missing photos, then an empty name, then a duplicate name.
        // Each failure shows a toast and shakes the button.
        if(photos==null) {
            Toast.makeText(context, getString(R.string.sp), Toast.LENGTH_SHORT).show();
            Save_Set.startAnimation(shakeAnimation);
        }else if(!name.equals("")) {
            saveListener.onSaveName(name);
            if (nameExists) {
                Save_Set.startAnimation(shakeAnimation);
                Toast.makeText(context, String.format(getString(R.string.name_already_exists_toast),name), Toast.LENGTH_SHORT).show();
            } else {
                applyWallpaper(true,name);
            }
        }else {
            Toast.makeText(context, getString(R.string.emptyedit), Toast.LENGTH_SHORT).show();
            Save_Set.startAnimation(shakeAnimation);
        }
    }
    @OnClick(R.id.set_button)
    public void SetClicked(){
        if(photos==null) {
            Toast.makeText(context, getString(R.string.sp), Toast.LENGTH_SHORT).show();
            Set.startAnimation(shakeAnimation);
        }else {
            // Applies without saving, so no name is passed.
            applyWallpaper(false, null);
        }
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.set_or_save, viewGroup, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            setListener = (SetWallpaperListener) context;
            saveListener = (SaveNameListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement onPhotosSelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and prefs are captured in onCreate, which runs after onAttach, so the click
        // handlers and applyWallpaper can use them directly.
        context = getContext();
        prefs = context.getSharedPreferences(getString(R.string.godpref),Context.MODE_PRIVATE);
        // The intent asks the system to show the live wallpaper chooser for MyWallpaperService; it
        // is built once and reused on every apply.
        wallpaperIntent = new Intent();
        wallpaperIntent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        wallpaperIntent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context,MyWallpaperService.class));
        shakeAnimation = AnimationUtils.loadAnimation(context,R.anim.shake);
    }
    interface SetWallpaperListener {
        void onWallpaperSet();
    }
    interface SaveNameListener {
        void onSaveName(String slidename);
    }
}
