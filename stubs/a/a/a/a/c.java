// Plain stand-in for Fabric's entry point (obfuscated a.a.a.a.c): starting the crash reporter does nothing.
package a.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class c {

    // start the crash reporter: nothing to send here
    public static void a(Context context, Crashlytics kit) {
    }
}
