/*
 * Stores slideshow data in SharedPreferences in three ways: one changed option of a saved
 * slideshow, a new saved slideshow plus its entry in the ss_holder list, or the primary slideshow
 * in primpref. All methods share the static prefs, editor, index and count fields, which each call
 * reassigns. DeleteSlideDialog uses these fields too, so nothing should read them expecting a
 * value left by an earlier call. Each slideshow's own file, named by its title, holds image paths
 * under keys "0", "1", and so on, plus size and option entries.
 */
package norranex.ninad.com.slide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public final class SlideshowPrefs {

    /**
     * Scratch state shared by every caller; each method that uses it replaces it at the start.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static int index, count;

    // The sentinels -8989, -9999, -979 and -3334 mark the options left unchanged; only the one option passed is stored.
    public static void saveOption(final Context context, final String slideshowName,
                                  final int delay, final int transpos, final int random, final int iscrop) {
        prefs = context.getSharedPreferences(slideshowName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Exactly one argument may differ from its sentinel; e.g. DelayDialog passes (300, -9999,
        // -979, -3334) and only the delay branch runs. With no real value, or several, no branch
        // matches and apply commits an empty edit.
        if (transpos == -9999 && delay == -8989 && random != -979 && iscrop == -3334) {
            // Boolean options arrive as ints, and any nonzero value is stored as true.
            editor.putBoolean(context.getString(R.string.isrand), random != 0);
        } else if (transpos == -9999 && delay != -8989 && random == -979 && iscrop == -3334) {
            editor.putInt(context.getString(R.string.delay), delay);
        } else if (transpos != -9999 && delay == -8989 && random == -979 && iscrop == -3334) {
            editor.putInt(context.getString(R.string.transpos), transpos);
        } else if (transpos == -9999 && delay == -8989 && random == -979 && iscrop != -3334) {
            editor.putBoolean(context.getString(R.string.iscrop), iscrop != 0);
        }
        editor.apply();
    }

    static void saveSlideshow(Context context, String slideshowName, ArrayList<String> list,
                              int size, int delay, int transpos, boolean isrand, boolean iscrop) {
        prefs = context.getSharedPreferences(slideshowName, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Writes the first size paths; size must not exceed list.size(), or get throws.
        for (index = 0; index < size; index++) {
            editor.putString(Integer.toString(index), list.get(index));
        }
        editor.putInt(context.getString(R.string.size), size);
        editor.putInt(context.getString(R.string.delay), delay);
        editor.putInt(context.getString(R.string.transpos), transpos);
        editor.putBoolean(context.getString(R.string.isrand), isrand);
        editor.putBoolean(context.getString(R.string.iscrop), iscrop);
        editor.apply();
        // Appends the name to the saved-slideshow list: with 3 entries stored, it goes under key
        // "3" and size becomes 4. Calling this twice with the same name lists it twice.
        prefs = context.getSharedPreferences(context.getString(R.string.ss_holder), Context.MODE_PRIVATE);
        count = prefs.getInt(context.getString(R.string.size), 0);
        editor = prefs.edit();
        editor.putString(Integer.toString(count), slideshowName);
        count++;
        editor.putInt(context.getString(R.string.size), count);
        editor.apply();
    }

    static void savePrimarySlideshow(Context context, ArrayList<String> list, int transpos, int delay, boolean isrand,
                                     boolean issaved, String slideshowName, boolean isalready, boolean iscrop) {
        prefs = context.getSharedPreferences(context.getString(R.string.primpref), Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Unlike saveSlideshow, this method takes the size from the list itself.
        int size = list.size();
        for (index = 0; index < size; index++) {
            editor.putString(Integer.toString(index), list.get(index));
        }
        editor.putInt(context.getString(R.string.size), size);
        editor.putInt(context.getString(R.string.transpos), transpos);
        editor.putInt(context.getString(R.string.delay), delay);
        editor.putBoolean(context.getString(R.string.isrand), isrand);
        editor.putBoolean(context.getString(R.string.issaved), issaved);
        editor.putBoolean(context.getString(R.string.is_already_saved), isalready);
        editor.putBoolean(context.getString(R.string.iscrop), iscrop);
        // The title is stored only for a saved primary slideshow that has a name; otherwise any
        // earlier title stays in the file.
        if (issaved && slideshowName != null) {
            editor.putString(context.getString(R.string.title), slideshowName);
        }
        editor.apply();
        // Sent after apply so receivers of spchanged_tag can reload primpref; apply updates the
        // in-memory values at once, so their reads see the new data.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(context.getString(R.string.spchanged_tag)));
    }

}
