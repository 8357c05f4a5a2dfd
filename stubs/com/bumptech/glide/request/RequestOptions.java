// Stand-in for Glide's RequestOptions: the options callers set are not needed by this small loader.
package com.bumptech.glide.request;

public class RequestOptions {

    // callers' name: an option this loader doesn't need; returns this
    public RequestOptions a() {
        return this;
    }

    // callers' name: an option this loader doesn't need; returns this
    public RequestOptions f() {
        return this;
    }
}
