/*
 * Serializable name and path pair; only path has a getter, so name is set but never read here.
 */
package com.raltetec.tatoos.assets;

import java.io.Serializable;

public class ImageEntry implements Serializable {

    String name;

    String path;


    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
