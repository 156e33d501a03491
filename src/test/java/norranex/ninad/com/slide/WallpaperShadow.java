package norranex.ninad.com.slide;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.service.wallpaper.WallpaperService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Test stand-in for Robolectric's own ShadowWallpaperManager, which fails to load on SDK 35 here
 * (it names android.app.wallpaper.WallpaperDescription, an SDK 36 class): it only holds which
 * live wallpaper is current. Registered in robolectric.properties.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    private WallpaperInfo current;

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return current;
    }

    /** Makes this app's live wallpaper the current one, as the system chooser's Set would. */
    static void makeOursCurrent(Context context) throws Exception {
        WallpaperShadow shadow = Shadow.extract(WallpaperManager.getInstance(context));
        shadow.current = new WallpaperInfo(context, context.getPackageManager().resolveService(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(context.getPackageName()),
                PackageManager.GET_META_DATA));
    }
}
