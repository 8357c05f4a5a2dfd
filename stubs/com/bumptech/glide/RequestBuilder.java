// Stand-in for Glide's RequestBuilder: loads the image its model names (asset, file, file:// or content://
// URI, http(s) URL, or Integer resource id) synchronously on the calling thread, then tells the listener.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Decodes on the calling thread each time, with no cache, ignores RequestOptions and requested
 * sizes, and passes a null Target to the listener; Glide loads asynchronously on background
 * threads, caches results and resizes to the target. The future from a(width, height) is already
 * complete when returned.
 */
public class RequestBuilder<T> {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private final boolean asBitmap;
    private Object model;
    private RequestListener<T> listener;
    private T result;
    private GlideException error;

    RequestBuilder(Context context, boolean asBitmap) {
        this.context = context;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<T> load(Object model) {
        this.model = model;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        if (run()) {
            return;
        }
        if (result instanceof Bitmap) {
            view.setImageBitmap((Bitmap) result);
        } else {
            view.setImageDrawable((Drawable) result);
        }
    }

    // callers' name: load now at that size (this loader keeps the image's own size); get() gives the result
    public Future<T> a(int width, int height) {
        run();
        CompletableFuture<T> future = new CompletableFuture<>();
        if (error != null) {
            future.completeExceptionally(error);
        } else {
            future.complete(result);
        }
        return future;
    }

    /** Loads the model and tells the listener; returns true when the listener handled the result. */
    @SuppressWarnings("unchecked")
    private boolean run() {
        Bitmap bitmap = null;
        Exception cause = null;
        try {
            bitmap = decode();
        } catch (IOException | RuntimeException e) {
            cause = e;
        }
        if (bitmap == null) {
            result = null;
            error = new GlideException("Failed to load " + model, cause);
            return listener != null && listener.onLoadFailed(error, model, null, true);
        }
        error = null;
        result = (T) (asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap));
        DataSource source = model.toString().startsWith("http") ? DataSource.REMOTE : DataSource.LOCAL;
        return listener != null && listener.onResourceReady(result, model, null, source, true);
    }

    private Bitmap decode() throws IOException {
        if (model == null) {
            return null;
        }
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        String path = model.toString();
        InputStream in;
        if (path.startsWith(ASSET_PREFIX)) {
            in = context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            in = new URL(path).openStream();
        } else if (path.startsWith("file:") || path.startsWith("content:")) {
            in = context.getContentResolver().openInputStream(Uri.parse(path));
        } else {
            in = new FileInputStream(path);
        }
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
