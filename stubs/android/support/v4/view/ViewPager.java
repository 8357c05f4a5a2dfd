// Stand-in for the support ViewPager: shows the adapter's first page below its PagerTabStrip. No paging.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewPager extends LinearLayout {
    private FragmentStatePagerAdapter adapter;
    private Object page;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // Replaces the old adapter's page with the new adapter's page 0 and puts its title on the tab strip.
    public void setAdapter(FragmentStatePagerAdapter adapter) {
        if (page != null) {
            this.adapter.destroyItem(this, 0, page);
        }
        this.adapter = adapter;
        // A null adapter throws here; the support pager accepts null.
        page = adapter.getCount() > 0 ? adapter.instantiateItem(this, 0) : null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PagerTabStrip) {
                ((PagerTabStrip) getChildAt(i)).setText(page == null ? null : adapter.getPageTitle(0));
            }
        }
    }
}
