// Stand-in for Glide's RequestManager: starts requests for a Drawable or a Bitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<Drawable>(context, false).load(model);
    }

    // callers' name: as a Bitmap
    public RequestBuilder<Bitmap> f() {
        return new RequestBuilder<>(context, true);
    }
}
