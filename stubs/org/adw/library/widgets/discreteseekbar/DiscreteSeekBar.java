// Stand-in for the DiscreteSeekBar widget: a plain SeekBar whose own change events reach an OnProgressChangeListener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        // start tracking
        void a(DiscreteSeekBar seekBar);

        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        // stop tracking
        void b(DiscreteSeekBar seekBar);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        // Unlike the library widget, which extends View and keeps its own listener, this stub
        // wraps SeekBar's single change listener.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b(DiscreteSeekBar.this);
            }
        });
    }
}
