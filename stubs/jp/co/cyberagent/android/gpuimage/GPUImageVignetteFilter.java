// Stand-in for GPUImage's GPUImageVignetteFilter: holds its settings only (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    public final PointF center;
    public final float[] color;
    public final float start;
    public final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }
}
