package com.elvedex.api.protocolapi.util;

import java.io.Closeable;

/**
 * Closes a socket or stream quietly; null is allowed.
 */
public class Closer {
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
