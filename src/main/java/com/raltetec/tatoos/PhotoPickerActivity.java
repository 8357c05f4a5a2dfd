/*
 * Home screen with two buttons, both of which pick one photo. The button pressed decides whether
 * the photo goes to BlendActivity or to SelectFrameActivity. A click stores that choice in
 * pickingForBlend and starts a picker. onActivityResult then takes the first picked image from
 * either picker and passes it to openEditor, which reads the stored choice. The choice must
 * therefore stay unchanged between the click and the returning result.
 */
package com.raltetec.tatoos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.raltetec.christmasphotoeditor.R;
import com.raltetec.tatoos.backgroundblend.BlendActivity;
import com.sangcomz.fishbun.FishBun;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

// the home screen: the user picks a photo for a photo frame or for a background blend
public class PhotoPickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is set on every click and read only when a result arrives, so it reflects the most
     * recent button pressed.
     */
    private boolean pickingForBlend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photopicker_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);
        toolbar.setTitleTextColor(ContextCompat.getColor(getApplicationContext(), android.R.color.white));
        findViewById(R.id.btnFrames).setOnClickListener(this);
        findViewById(R.id.btnBlend).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        pickingForBlend = view.getId() == R.id.btnBlend;
        // When this EasyImage call returns true, the method stops here and the FishBun chain below
        // is not run.
        if (EasyImage.a(this, 1)) {
            return;
        }
        FishBun.with(this).setImageAdapter(new com.sangcomz.fishbun.a.a.a.a_2()).b(1).a();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through EasyImage's handler first. The request-code check below still
        // runs afterwards, so each of the two pickers can deliver its result.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please try another image", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first image is used. An empty list opens nothing.
                if (imageFiles.size() > 0) {
                    // File.toString() passes a plain file path rather than a Uri string.
                    openEditor(imageFiles.get(0).toString());
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
            }
        });

        if (requestCode == 27 && resultCode == RESULT_OK) {
            ArrayList<Uri> images = data.getParcelableArrayListExtra("intent_path");
            if (images.size() > 0) {
                openEditor(images.get(0).toString());
            }
        }
    }

    /**
     * Both target screens receive the image under the "imageUri" extra. Depending on which picker
     * answered, it is either a file path or a Uri string.
     */
    private void openEditor(String imageUri) {
        Intent intent = new Intent(this, pickingForBlend ? BlendActivity.class : SelectFrameActivity.class);
        intent.putExtra("imageUri", imageUri);
        startActivity(intent);
    }
}
