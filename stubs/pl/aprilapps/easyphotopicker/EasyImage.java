// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): opens the system gallery (ACTION_PICK image/*) and
// copies the picked image into the app's cache dir for the callback. Gallery only, no camera.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class EasyImage {
    private static final int REQ_GALLERY = 0x3478;
    private static int pickType;

    public enum ImageSource { GALLERY, DOCUMENTS, CAMERA_IMAGE }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK).setType("image/*");
    }

    // can a gallery app be opened
    public static boolean a(Context context) {
        return galleryIntent().resolveActivity(context.getPackageManager()) != null;
    }

    // open the gallery; true when it was started
    public static boolean a(Activity activity, int type) {
        if (!a(activity)) {
            return false;
        }
        pickType = type;
        activity.startActivityForResult(galleryIntent(), REQ_GALLERY);
        return true;
    }

    // the photo file a cancelled camera capture left behind: always null, this version never takes camera photos
    public static File b(Context context) {
        return null;
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callbacks) {
        if (requestCode != REQ_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(ImageSource.GALLERY, pickType);
            return;
        }
        try {
            Uri uri = data.getData();
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            File file = File.createTempFile("picked", ext == null ? null : "." + ext, activity.getCacheDir());
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            callbacks.onImagesPicked(Collections.singletonList(file), ImageSource.GALLERY, pickType);
        } catch (Exception e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, pickType);
        }
    }
}
