// Stand-in for GPUImage's base filter (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
