// Stand-in for Glide's entry point: hands out a RequestManager for a context.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        // A new manager on each call; Glide reuses one tied to the context's lifecycle.
        return new RequestManager(context);
    }
}
