// Plain stand-in for Google's AdListener: callbacks for an ad's life; all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    // ad loaded
    public void a() {
    }

    // ad closed
    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
