// Stand-in for GPUImage's GPUImagePosterizeFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImagePosterizeFilter extends GPUImageFilter {
    public final int colorLevels;

    public GPUImagePosterizeFilter(int colorLevels) {
        this.colorLevels = colorLevels;
    }
}
