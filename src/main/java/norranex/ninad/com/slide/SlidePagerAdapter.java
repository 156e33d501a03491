/*
 * Supplies the four pages of a view pager: new PhotoFrag, TransFrag and TimeFrag instances for
 * positions 0 to 2, and one kept SetFrag for position 3.
 */
package norranex.ninad.com.slide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class SlidePagerAdapter extends FragmentPagerAdapter {

    /**
     * Held in a field so the same SetFrag instance is returned for page 3 and stays reachable
     * through the adapter.
     */
    final SetFrag setFragment = new SetFrag();

    SlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0: return new PhotoFrag();
            case 1: return new TransFrag();
            case 2: return new TimeFrag();
            case 3: return setFragment;
            // Not reached while getCount returns 4.
            default: return null;
        }
    }

    @Override
    public final int getCount() {
        return 4;
    }

}
