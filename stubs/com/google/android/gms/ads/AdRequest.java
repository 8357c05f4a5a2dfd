// Plain stand-in for Google's AdRequest: carries nothing, as no ad is ever requested.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
