// Stand-in for GPUImage's GPUImageEmbossFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageEmbossFilter extends GPUImageFilter {
    public final float intensity;

    public GPUImageEmbossFilter(float intensity) {
        this.intensity = intensity;
    }
}
