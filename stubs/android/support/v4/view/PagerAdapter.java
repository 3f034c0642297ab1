// Stand-in for the support library's PagerAdapter (android.support.v4.view): only the members this app calls.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the pages of a ViewPager. The pager calls startUpdate, then instantiateItem/destroyItem
 * for pages coming into or leaving its range and setPrimaryItem for the current page, then
 * finishUpdate.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public void startUpdate(ViewGroup container) {
    }

    /** Creates the page for the position, adds its view to the container and returns its key. */
    public Object instantiateItem(ViewGroup container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** Called with the page the user now sees. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
