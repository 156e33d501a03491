/*
 * Wraps a wallpaper engine so that its draw method can be posted or scheduled as a Runnable.
 */
package norranex.ninad.com.slide;

final class WallpaperRunnable implements Runnable{
    final MyWallpaperService.WallpaperEngine engine;
    WallpaperRunnable(MyWallpaperService.WallpaperEngine engine) {
        this.engine = engine;
    }
    @Override
    public final void run() {
        engine.draw();
    }
}
