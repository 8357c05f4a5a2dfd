// Stand-in for GPUImage's GPUImageColorBalanceFilter: no settings are taken (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBalanceFilter extends GPUImageFilter {
}
