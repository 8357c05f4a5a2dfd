// Stand-in for the bubble-showcase library's bubble: a title/text bubble placed next to a target view on the
// activity's content frame, dismissed by a tap; with a show-once key it shows only once per activity.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class f {
    private final Activity activity;
    private String title;
    private String text;
    private View target;
    private String key;

    public f(Activity activity) {
        this.activity = activity;
    }

    // title
    public f a(String title) {
        this.title = title;
        return this;
    }

    // description
    public f b(String text) {
        this.text = text;
        return this;
    }

    // target view
    public f a(View target) {
        this.target = target;
        return this;
    }

    // show-once key
    public f c(String key) {
        this.key = key;
        return this;
    }

    // show
    public void t() {
        show(null);
    }

    // Shows the bubble (or skips it when its key was shown already), then runs next once it is gone.
    void show(final Runnable next) {
        SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
        if (key != null && prefs.getBoolean(key, false)) {
            if (next != null) {
                next.run();
            }
            return;
        }
        if (key != null) {
            prefs.edit().putBoolean(key, true).apply();
        }
        final FrameLayout content = activity.findViewById(android.R.id.content);
        final LinearLayout bubble = new LinearLayout(activity);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setPadding(32, 24, 32, 24);
        bubble.setBackgroundColor(0xEE1E88E5);
        bubble.setElevation(100f);
        addText(bubble, title, true);
        addText(bubble, text, false);
        bubble.setOnClickListener(v -> {
            content.removeView(bubble);
            if (next != null) {
                next.run();
            }
        });
        // posted so that the target has been laid out before the bubble is placed next to it
        content.post(() -> {
            int[] t = new int[2];
            int[] c = new int[2];
            target.getLocationInWindow(t);
            content.getLocationInWindow(c);
            bubble.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int height = bubble.getMeasuredHeight();
            int y = t[1] - c[1] + target.getHeight();
            if (y + height > content.getHeight()) {
                y = Math.max(0, t[1] - c[1] - height);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = Math.max(0, Math.min(t[0] - c[0], content.getWidth() - bubble.getMeasuredWidth()));
            lp.topMargin = y;
            content.addView(bubble, lp);
        });
    }

    private void addText(LinearLayout bubble, String value, boolean bold) {
        if (value == null) {
            return;
        }
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(bold ? 17 : 14);
        view.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        bubble.addView(view);
    }
}
