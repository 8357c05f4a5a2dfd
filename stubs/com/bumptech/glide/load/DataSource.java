// Stand-in for Glide's DataSource: where a loaded image came from.
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Glide also defines cache sources.
     */
    LOCAL,
    REMOTE
}
