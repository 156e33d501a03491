package norranex.ninad.com.slide;

/**
 * Only forwards to the engine's draw, so a draw can be posted as a Runnable.
 */
final class WallpaperRunnable implements Runnable{
    final MyWallpaperService.WallpaperEngine outer;
    WallpaperRunnable(MyWallpaperService.WallpaperEngine outer) {
        this.outer = outer;
    }
    @Override
    public final void run() {
        outer.draw();
    }
}
