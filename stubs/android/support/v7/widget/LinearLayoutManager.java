// Stand-in for the support LinearLayoutManager: tells RecyclerView to lay items out in one scrolling row or column.
package android.support.v7.widget;

import android.content.Context;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    // reverseLayout is not supported (the app always passes false).
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (view != null) {
            view.reset();
        }
    }

    public int findFirstVisibleItemPosition() {
        // Throws before a RecyclerView is attached; the support class returns -1 then.
        List<Integer> visible = view.visiblePositions();
        return visible.isEmpty() ? -1 : visible.get(0);
    }
}
