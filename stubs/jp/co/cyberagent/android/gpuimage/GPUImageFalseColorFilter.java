// Stand-in for GPUImage's GPUImageFalseColorFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFalseColorFilter extends GPUImageFilter {
    public final float firstRed;
    public final float firstGreen;
    public final float firstBlue;
    public final float secondRed;
    public final float secondGreen;
    public final float secondBlue;

    /**
     * Only the six-float form exists here; the library also accepts two float arrays.
     */
    public GPUImageFalseColorFilter(float firstRed, float firstGreen, float firstBlue, float secondRed, float secondGreen, float secondBlue) {
        this.firstRed = firstRed;
        this.firstGreen = firstGreen;
        this.firstBlue = firstBlue;
        this.secondRed = secondRed;
        this.secondGreen = secondGreen;
        this.secondBlue = secondBlue;
    }
}
