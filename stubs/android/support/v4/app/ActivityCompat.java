// Stand-in for the support ActivityCompat: hands on to the framework Activity.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Needs API 23; the support class also handles older versions.
        activity.requestPermissions(permissions, requestCode);
    }
}
