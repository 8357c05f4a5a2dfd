package com.raltetec.tatoos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppConfig {

    public static final String imagePathPrefix = "file:///android_asset/";
    // the sticker categories' thumbnails: <category>.png
    public static final String THUMBNAIL_PATH = imagePathPrefix + "tatoos/";
    // folder under the external storage where the editors save pictures
    public static final String saveFolderName = "ChristmasPhotoEditor";
    // database node of the photo frames: key -> image URL
    public static final String FRAMES_NODE = "frames";
    // the picture BlendActivity composed, handed on to BlendEditorActivity
    public static Bitmap editorBitmap;

    /**
     * True only when an active network is connected. This does not prove the database can be
     * reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
