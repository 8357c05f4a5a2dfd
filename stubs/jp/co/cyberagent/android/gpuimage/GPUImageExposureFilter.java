// Stand-in for GPUImage's GPUImageExposureFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
    public final float exposure;

    public GPUImageExposureFilter(float exposure) {
        this.exposure = exposure;
    }
}
