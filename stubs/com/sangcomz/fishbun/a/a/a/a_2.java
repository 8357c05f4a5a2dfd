// Stand-in for FishBun's image adapter: a marker; the small AlbumActivity decodes its own thumbnails.
package com.sangcomz.fishbun.a.a.a;

public class a_2 {
}
