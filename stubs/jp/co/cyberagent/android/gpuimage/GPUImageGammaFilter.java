// Stand-in for GPUImage's GPUImageGammaFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
    public final float gamma;

    public GPUImageGammaFilter(float gamma) {
        this.gamma = gamma;
    }
}
