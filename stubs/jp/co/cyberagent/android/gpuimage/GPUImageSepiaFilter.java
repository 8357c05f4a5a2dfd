// Stand-in for GPUImage's GPUImageSepiaFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSepiaFilter extends GPUImageFilter {
    public final float intensity;

    public GPUImageSepiaFilter(float intensity) {
        this.intensity = intensity;
    }
}
