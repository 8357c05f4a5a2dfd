// Stand-in for GPUImage's GPUImageToneCurveFilter: no settings are taken (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageToneCurveFilter extends GPUImageFilter {
}
