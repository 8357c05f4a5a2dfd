// Stand-in for GPUImage's GPUImageHueFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHueFilter extends GPUImageFilter {
    public final float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }
}
