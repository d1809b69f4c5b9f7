package com.company.CodecSDK;

import unnamed.AacFormat;
import unnamed.AmrFormat;

/**
 * Stand-in for the Dahua audio codec SDK (native, not on Maven Central): encoder handles are
 * given out and configured, nothing is encoded.
 */
public class ICodecSDK {
    private static long nextHandle = 1;

    public static synchronized long AACEncInit() {
        return nextHandle++;
    }

    public static long AACEncSetFormat(AacFormat format, long handle) {
        return handle;
    }

    public static void AACEncDeInit(long handle) {
    }

    public static synchronized long amrEncInit() {
        return nextHandle++;
    }

    public static int amrEncSetFormat(long handle, AmrFormat format) {
        return 0;
    }

    public static void amrEncDeInit(long handle) {
    }
}
