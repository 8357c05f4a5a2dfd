package com.raltetec.tatoos;

// a background frame of the online database's "ChristmasBlend" node
public class GifModel {

    /**
     * There are no setters; these package-private fields are only read through the getters below.
     */
    String fid;
    String fimgurl;
    String fthumburl;
    Long isshowads;

    public String getFid() {
        return fid;
    }

    public String getFimgurl() {
        return fimgurl;
    }

    public String getFthumburl() {
        return fthumburl;
    }

    /**
     * The value is a boxed Long and can be null; unboxing it then throws.
     */
    public Long getIsshowads() {
        return isshowads;
    }
}
