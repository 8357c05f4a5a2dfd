/*
 * Plain holder pairing a category name with its image file name; AssetLists.loadCategories fills
 * both fields.
 */
package com.raltetec.tatoos.assets;

public class CategoryItem {

    String name;
    String fileName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
