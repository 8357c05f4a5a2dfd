package com.raltetec.tatoos.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// the photo under the frame in the photo editor
public class CollageView extends ImageView {

    /**
     * Only the inflation constructor exists, so the view cannot be built in code from a Context
     * alone.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
