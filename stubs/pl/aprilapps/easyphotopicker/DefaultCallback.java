// Stand-in for EasyImage's DefaultCallback: receives the outcome of EasyImage.handleActivityResult.
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

public abstract class DefaultCallback {
    /**
     * Abstract here, unlike EasyImage, which gives this and onCanceled empty bodies.
     */
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);

    public abstract void onCanceled(EasyImage.ImageSource source, int type);
}
