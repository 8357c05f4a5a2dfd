// Stand-in for Glide's Target: the type listeners receive (this loader passes no target object).
package com.bumptech.glide.request.target;

/**
 * Empty here; Glide's Target declares the load callbacks.
 */
public interface Target<R> {
}
