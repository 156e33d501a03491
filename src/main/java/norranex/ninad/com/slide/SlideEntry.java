package norranex.ninad.com.slide;

/**
 * One saved slideshow in the bottom sheet: its first photo, its title and whether its box is
 * checked.
 */
final class SlideEntry {
    final String path;
    final String title;
    boolean checked;

    SlideEntry(String path, String title, boolean checked) {
        this.path = path;
        this.title = title;
        this.checked = checked;
    }
}
