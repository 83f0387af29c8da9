// Stand-in for Crashlytics, which is not to be had here: each breadcrumb goes to the Android log
// instead of a crash report.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String message) {
        Log.i("Crashlytics", message);
    }
}
