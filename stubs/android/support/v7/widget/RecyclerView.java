// Stand-in for the support RecyclerView: a FrameLayout holding a ScrollView (or HorizontalScrollView) that shows
// one ViewHolder per adapter item, in a row, a column or a grid as the LayoutManager says. No recycling.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Creates and binds a view for every adapter item at once and never recycles them, placing them in
 * nested LinearLayouts inside a ScrollView or HorizontalScrollView; the support RecyclerView lays
 * out and binds only the items near the viewport. notifyDataSetChanged and notifyItemChanged
 * rebind at once rather than on the next layout pass. Decoration offsets are added to the item
 * margins, and decorations are never drawn. onScrollStateChanged is never called, and
 * LayoutManager.getChildCount counts items in the viewport rather than attached child views.
 */
public class RecyclerView extends FrameLayout {
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final State state = new State();
    private LayoutManager layout;
    private Adapter adapter;
    private FrameLayout scroller;
    private LinearLayout content;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layout) {
        this.layout = layout;
        layout.view = this;
        reset();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        reset();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        for (ViewHolder holder : holders) {
            decorate(holder);
        }
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    // Scrolling the RecyclerView scrolls its content.
    @Override
    public void scrollTo(int x, int y) {
        if (scroller != null) {
            scroller.scrollTo(x, y);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        if (scroller != null) {
            scroller.scrollBy(x, y);
        }
    }

    // Builds a fresh scroller for the layout manager's orientation and fills it from the adapter.
    void reset() {
        removeAllViews();
        holders.clear();
        if (layout == null) {
            return;
        }
        boolean vertical = layout.orientation == VERTICAL;
        scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        scroller.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
            for (OnScrollListener listener : scrollListeners) {
                listener.onScrolled(this, x - oldX, y - oldY);
            }
        });
        content = new LinearLayout(getContext());
        content.setOrientation(layout.orientation);
        scroller.addView(content, vertical ? MATCH_PARENT : WRAP_CONTENT, vertical ? WRAP_CONTENT : MATCH_PARENT);
        addView(scroller, MATCH_PARENT, MATCH_PARENT);
        if (adapter != null) {
            refresh();
        }
    }

    // Rebinds every item, creating holders for new items and dropping those past the end.
    private void refresh() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            View gone = holders.remove(holders.size() - 1).itemView;
            ((ViewGroup) gone.getParent()).removeView(gone);
        }
        for (int i = 0; i < count; i++) {
            bind(i);
        }
    }

    // Binds one item, first replacing its holder if there is none or its view type changed.
    @SuppressWarnings("unchecked")
    private void bind(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = position < holders.size() ? holders.get(position) : null;
        if (holder == null || holder.viewType != type) {
            ViewGroup line = lineFor(position);
            int index = layout.span == 1 ? position : position % layout.span;
            if (holder != null) {
                line.removeViewAt(index);
            }
            holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            // The item was inflated with this FrameLayout as parent, so it has margin layout params.
            MarginLayoutParams source = (MarginLayoutParams) holder.itemView.getLayoutParams();
            holder.margins = new Rect(source.leftMargin, source.topMargin, source.rightMargin, source.bottomMargin);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(source);
            if (layout.span > 1) {
                if (layout.orientation == VERTICAL) {
                    params.width = 0;
                } else {
                    params.height = 0;
                }
                params.weight = 1;
            }
            line.addView(holder.itemView, index, params);
            decorate(holder);
            if (position < holders.size()) {
                holders.set(position, holder);
            } else {
                holders.add(holder);
            }
        }
        holder.position = position;
        adapter.onBindViewHolder(holder, position);
    }

    // The layout an item goes in: the content itself, or for a grid the line (row or column) holding it.
    private ViewGroup lineFor(int position) {
        if (layout.span == 1) {
            return content;
        }
        boolean vertical = layout.orientation == VERTICAL;
        while (content.getChildCount() <= position / layout.span) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(vertical ? HORIZONTAL : VERTICAL);
            line.setWeightSum(layout.span);
            content.addView(line, vertical ? MATCH_PARENT : WRAP_CONTENT, vertical ? WRAP_CONTENT : MATCH_PARENT);
        }
        return (ViewGroup) content.getChildAt(position / layout.span);
    }

    // Sets the item's margins to its own margins plus every decoration's offsets.
    private void decorate(ViewHolder holder) {
        Rect sum = new Rect(holder.margins);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, holder.itemView, this, state);
            sum.left += offsets.left;
            sum.top += offsets.top;
            sum.right += offsets.right;
            sum.bottom += offsets.bottom;
        }
        MarginLayoutParams params = (MarginLayoutParams) holder.itemView.getLayoutParams();
        params.setMargins(sum.left, sum.top, sum.right, sum.bottom);
        holder.itemView.setLayoutParams(params);
    }

    // Adapter positions of the items that are (at least partly) inside the scroller's viewport, in order.
    List<Integer> visiblePositions() {
        List<Integer> visible = new ArrayList<>();
        boolean vertical = layout.orientation == VERTICAL;
        int start = vertical ? scroller.getScrollY() : scroller.getScrollX();
        int end = start + (vertical ? scroller.getHeight() : scroller.getWidth());
        for (ViewHolder holder : holders) {
            View item = holder.itemView;
            View line = (View) item.getParent();
            int from = vertical ? item.getTop() : item.getLeft();
            if (line != content) {
                from += vertical ? line.getTop() : line.getLeft();
            }
            int to = from + (vertical ? item.getHeight() : item.getWidth());
            if (to > start && from < end) {
                visible.add(holder.position);
            }
        }
        return visible;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.refresh();
            }
        }

        public final void notifyItemChanged(int position) {
            if (owner != null) {
                owner.bind(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;
        int viewType;
        Rect margins;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    // What the layout managers share: orientation and cells per line, plus what is on screen.
    public abstract static class LayoutManager {
        RecyclerView view;
        int orientation = VERTICAL;
        int span = 1;

        // Number of items visible in the viewport.
        public int getChildCount() {
            return view.visiblePositions().size();
        }

        public int getItemCount() {
            return view.adapter == null ? 0 : view.adapter.getItemCount();
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }
}
