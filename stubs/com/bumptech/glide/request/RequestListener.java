// Stand-in for Glide's RequestListener: told when a load succeeds or fails; return true to handle it yourself.
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface RequestListener<R> {

    boolean onResourceReady(R resource, Object model, Target<R> target, DataSource dataSource,
                            boolean isFirstResource);

    boolean onLoadFailed(GlideException e, Object model, Target<R> target, boolean isFirstResource);
}
