/*
 * Builds the in-memory lists that describe the bundled sticker images. loadCategories turns a
 * string-array resource into CategoryItem objects. Each get…FileNames method generates the
 * numbered file names for one asset group, and CategoryFragment picks a group by category key and
 * joins its names with a folder path. Every call returns a fresh ArrayList, so a caller can change
 * what it gets without affecting later calls.
 */
package com.raltetec.tatoos.assets;

import android.content.Context;

import com.raltetec.christmasphotoeditor.R;

import java.util.ArrayList;

public class AssetLists {

    /**
     * Holds the category array from the most recent loadCategories call; each call replaces it.
     */
    static String[] categories;

    /**
     * Makes one CategoryItem per entry of the category resource, in resource order. The entry
     * itself is the name and the entry plus ".png" is the file name, so an entry "santa" yields
     * name "santa" and file "santa.png". An empty array gives an empty list.
     */
    public static ArrayList<CategoryItem> loadCategories(Context context) {
        categories = context.getResources().getStringArray(R.array.category);
        ArrayList<CategoryItem> list = new ArrayList<>();
        for (int i = 0; i < categories.length; i++) {
            CategoryItem imageCategory = new CategoryItem();
            imageCategory.setName(categories[i]);
            imageCategory.setFileName(categories[i] + ".png");
            list.add(imageCategory);
        }
        return list;
    }

    /**
     * Numbering starts at 1 and includes the upper bound, giving cap1.png through cap57.png, 57
     * names in all; the other getters follow the same pattern with their own prefix and count.
     */
    public static ArrayList<String> getCapFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=57;i++){
            String name = "cap"+i+".png";
            list.add(name);
        }
        return  list;
    }

    public static ArrayList<String> getChristmasFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=22;i++){
            String name = "christmas"+i+".png";
            list.add(name);
        }
        return  list;
    }

    public static ArrayList<String> getGiftFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=26;i++){
            String name = "gift"+i+".png";
            list.add(name);
        }
        return  list;
    }

    /**
     * Names use the prefix "lakdi" rather than "stick", giving lakdi1.png to lakdi9.png;
     * CategoryFragment reaches this list through the key "stick".
     */
    public static ArrayList<String> getStickFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=9;i++){
            String name = "lakdi"+i+".png";
            list.add(name);
        }
        return  list;
    }

    public static ArrayList<String> getLightFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=44;i++){
            String name = "light"+i+".png";
            list.add(name);
        }
        return  list;
    }

    public static ArrayList<String> getOtherFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=39;i++){
            String name = "other"+i+".png";
            list.add(name);
        }
        return  list;
    }
    public static ArrayList<String> getRathFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=10;i++){
            String name = "rath"+i+".png";
            list.add(name);
        }
        return  list;
    }
    public static ArrayList<String> getRibbonFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=12;i++){
            String name = "ribbon"+i+".png";
            list.add(name);
        }
        return  list;
    }
    public static ArrayList<String> getSantaFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=21;i++){
            String name = "santa"+i+".png";
            list.add(name);
        }
        return  list;
    }
    public static ArrayList<String> getSnowmanFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=23;i++){
            String name = "snowman"+i+".png";
            list.add(name);
        }
        return  list;
    }

    public static ArrayList<String> getStarFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=16;i++){
            String name = "star"+i+".png";
            list.add(name);
        }
        return  list;
    }

    public static ArrayList<String> getTreeFileNames(){
        ArrayList<String> list  =new ArrayList<>();
        for (int i = 1;i<=26;i++){
            String name = "tree"+i+".png";
            list.add(name);
        }
        return  list;
    }


}
