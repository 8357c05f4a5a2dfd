// Stand-in for GPUImage's GPUImageHazeFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHazeFilter extends GPUImageFilter {
    public final float distance;
    public final float slope;

    public GPUImageHazeFilter(float distance, float slope) {
        this.distance = distance;
        this.slope = slope;
    }
}
