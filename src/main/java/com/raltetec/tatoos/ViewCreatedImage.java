/*
 * Shows a saved picture full screen. Glide loads it from the "imageUri" extra, and the toolbar's
 * Up button returns to the previous screen.
 */
package com.raltetec.tatoos;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.raltetec.christmasphotoeditor.R;

// shows the picture an editor saved
public class ViewCreatedImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewcreatedimage);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Saved Image");
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        // The extra holds the saved file's path, as PhotoEditorActivityTest checks. Glide loads it
        // off the main thread.
        Glide.with(this).load(getIntent().getStringExtra("imageUri")).into(findViewById(R.id.ivCreatedImage));
    }

    /**
     * This returns true for every item, so no menu item is passed further. Only Up triggers an
     * action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Items other than home are marked as handled but do nothing.
        return true;
    }
}
