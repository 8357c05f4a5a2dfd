// Stand-in for GPUImage's GPUImageKuwaharaFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageKuwaharaFilter extends GPUImageFilter {
    public final int radius;

    public GPUImageKuwaharaFilter(int radius) {
        this.radius = radius;
    }
}
