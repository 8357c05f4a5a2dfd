// Plain stand-in for GPUImage's renderer: the real one draws with OpenGL ES, which the test host lacks,
// so the filter is not applied and the "filtered" image is a copy of the image.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;

    public GPUImage(Context context) {
    }

    // set the image
    public void a(Bitmap bitmap) {
        image = bitmap;
    }

    // set the filter: no renderer runs here, so it is not applied
    public void a(GPUImageFilter filter) {
    }

    // the image with the filter applied: here a copy of the image
    public Bitmap b() {
        return image.copy(Bitmap.Config.ARGB_8888, true);
    }
}
