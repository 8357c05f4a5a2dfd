// Stand-in for FishBun's picker builder: keeps the album's title and colours and starts AlbumActivity
// for result (request code 27); the options a single-pick album does not need are accepted and ignored.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.sangcomz.fishbun.a.a.a.a_2;

public class FishBun {
    private final Activity activity;
    private String title = "";
    private int barColor = Color.DKGRAY;
    private int titleColor = Color.WHITE;

    private FishBun(Activity activity) {
        this.activity = activity;
    }

    public static FishBun with(Activity activity) {
        return new FishBun(activity);
    }

    /**
     * The adapter is ignored; FishBun's own album loads its thumbnails through it.
     */
    public FishBun setImageAdapter(a_2 adapter) {
        return this;
    }

    // camera tile shown (ignored: the album never takes photos)
    public FishBun d(boolean camera) {
        return this;
    }

    // max count (ignored: a tap picks exactly one image)
    public FishBun b(int max) {
        return this;
    }

    // min count (ignored: a tap picks exactly one image)
    public FishBun c(int min) {
        return this;
    }

    // picker column count (ignored: the album is a single list)
    public FishBun a(int columns) {
        return this;
    }

    // action bar colour, status bar colour, light status bar; the first colours the album's title bar
    public FishBun a(int actionBarColor, int statusBarColor, boolean lightStatusBar) {
        // The status bar colour and light flag are dropped; FishBun's own screens apply them.
        barColor = actionBarColor;
        return this;
    }

    // action bar title colour
    public FishBun d(int color) {
        titleColor = color;
        return this;
    }

    // album column counts portrait / landscape (ignored: the album is a single list)
    public FishBun a(int portrait, int landscape) {
        return this;
    }

    // boolean display option of the real picker (ignored)
    public FishBun b(boolean option) {
        return this;
    }

    // boolean display option of the real picker (ignored)
    public FishBun a(boolean option) {
        return this;
    }

    // boolean display option of the real picker (ignored)
    public FishBun c(boolean option) {
        return this;
    }

    // "all images" album title (ignored: there is one album)
    public FishBun c(String allTitle) {
        return this;
    }

    // action bar title
    public FishBun d(String title) {
        this.title = title;
        return this;
    }

    // message when the max count is reached (ignored: a tap picks exactly one image)
    public FishBun b(String limitMessage) {
        return this;
    }

    // message when nothing is selected (ignored: the album closes only on a pick or Back)
    public FishBun a(String nothingMessage) {
        return this;
    }

    // start: opens the album for result with request code 27
    public void a() {
        Intent intent = new Intent(activity, AlbumActivity.class)
                .putExtra(AlbumActivity.EXTRA_TITLE, title)
                .putExtra(AlbumActivity.EXTRA_BAR_COLOR, barColor)
                .putExtra(AlbumActivity.EXTRA_TITLE_COLOR, titleColor);
        activity.startActivityForResult(intent, 27);
    }
}
