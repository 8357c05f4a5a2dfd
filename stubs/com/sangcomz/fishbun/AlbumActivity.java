// Stand-in for FishBun's album screen: lists the jpg/jpeg/png files under Pictures and DCIM with thumbnails;
// a tap returns RESULT_OK with "intent_path" = [Uri of the file], Back returns RESULT_CANCELED.
package com.sangcomz.fishbun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    static final String EXTRA_TITLE = "fishbun_title";
    static final String EXTRA_BAR_COLOR = "fishbun_bar_color";
    static final String EXTRA_TITLE_COLOR = "fishbun_title_color";
    private static final int THUMB = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> images = new ArrayList<>();
        // Images are found by walking Pictures and DCIM on disk. The library queries the media
        // store instead, so this stub misses images stored anywhere else.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);

        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(20);
        title.setPadding(24, 24, 24, 24);
        title.setBackgroundColor(getIntent().getIntExtra(EXTRA_BAR_COLOR, 0xFF444444));
        title.setTextColor(getIntent().getIntExtra(EXTRA_TITLE_COLOR, 0xFFFFFFFF));

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(AlbumActivity.this);
                    row.setPadding(8, 8, 8, 8);
                    ImageView thumb = new ImageView(AlbumActivity.this);
                    thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    row.addView(thumb, new LinearLayout.LayoutParams(THUMB, THUMB));
                    TextView name = new TextView(AlbumActivity.this);
                    name.setPadding(16, 0, 0, 0);
                    row.addView(name);
                }
                File file = getItem(position);
                ((ImageView) row.getChildAt(0)).setImageBitmap(thumbnail(file));
                ((TextView) row.getChildAt(1)).setText(file.getName());
                return row;
            }
        });
        // A single tap returns at once with one file Uri. The library's picker lets the user
        // select several images, confirm them, and receive media-store content Uris.
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Uri> picked = new ArrayList<>();
            picked.add(Uri.fromFile(images.get(position)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("intent_path", picked));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                out.add(file);
            }
        }
    }

    private static android.graphics.Bitmap thumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= THUMB && options.outHeight / (sample * 2) >= THUMB) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
