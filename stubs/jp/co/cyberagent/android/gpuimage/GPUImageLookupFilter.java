// Stand-in for GPUImage's GPUImageLookupFilter: no settings are taken (no renderer runs here).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageFilter {
}
