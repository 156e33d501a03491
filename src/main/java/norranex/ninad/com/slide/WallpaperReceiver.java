/*
 * Refreshes the given wallpaper engine whenever a broadcast arrives, but only while the engine is
 * visible, so a hidden wallpaper skips the work.
 */
package norranex.ninad.com.slide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WallpaperReceiver extends BroadcastReceiver{
    final MyWallpaperService.WallpaperEngine engine;
    WallpaperReceiver(MyWallpaperService.WallpaperEngine engine){
        this.engine = engine;
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (engine.visible) {
            engine.refresh();
        }
    }
}
