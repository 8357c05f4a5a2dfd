// Stand-in for the support PagerTabStrip: shows the current page's title (set by ViewPager) over a coloured underline.
package android.support.v4.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows just the current title over a 3dp underline; the support strip also shows neighbouring
 * titles.
 */
public class PagerTabStrip extends TextView {
    private final Paint indicator = new Paint();
    private final int thickness = Math.round(3 * getResources().getDisplayMetrics().density);

    public PagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + thickness);
    }

    public void setTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, getHeight() - thickness, getWidth(), getHeight(), indicator);
    }
}
