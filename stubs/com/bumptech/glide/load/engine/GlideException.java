// Stand-in for Glide's GlideException: a load failed (null model, missing file, decode failure).
package com.bumptech.glide.load.engine;

public class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
