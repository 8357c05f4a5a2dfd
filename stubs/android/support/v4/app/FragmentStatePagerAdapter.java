// Stand-in for the support FragmentStatePagerAdapter: gives ViewPager its pages as fragments, added to the pager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
    public static final int POSITION_NONE = -2;

    private final FragmentManager manager;

    public FragmentStatePagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    // -1: the page keeps its position (callers override it).
    public int getItemPosition(Object object) {
        return -1;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    // Attaches the page's fragment into the container (the pager, found by its id) and returns it.
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // Commits at once; the support adapter commits in finishUpdate.
        manager.framework.beginTransaction().add(container.getId(), fragment).commitNow();
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        manager.framework.beginTransaction().remove((Fragment) object).commitNow();
    }
}
