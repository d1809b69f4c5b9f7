/* Stand-in for the push SDK's log (its obfuscated name, as its *Action and *Packet classes call it): b writes a line to the Android log. */
package com.igexin.a.a.c;

import android.util.Log;

public class a {
    public static void b(String message) {
        Log.d("PushSdk", message);
    }
}
