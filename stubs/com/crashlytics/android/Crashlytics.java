// Plain stand-in for the Crashlytics kit: an empty kit, as no crash is ever reported here.
package com.crashlytics.android;

public class Crashlytics {
}
