/*
 * Debug logger that writes TAG~~~msg at info level under the fixed tag cstdr while DEBUG is true.
 */
package com.vallato.discoverykingdom.bind;

import android.util.Log;

public abstract class LOG {

    public static void cstdr(String TAG, String msg) {
        if (DEBUG) {
            Log.i("cstdr", TAG + "~~~" + msg);
        }
    }

    public static final boolean DEBUG = true;
}
