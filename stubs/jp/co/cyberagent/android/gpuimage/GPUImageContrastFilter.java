// Stand-in for GPUImage's GPUImageContrastFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    public final float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
