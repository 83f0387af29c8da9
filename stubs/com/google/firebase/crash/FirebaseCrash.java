// Stand-in for Firebase Crash Reporting, which is not to be had here: each breadcrumb goes to the
// Android log instead of a crash report.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }
}
