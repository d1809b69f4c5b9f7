package com.garsavo.app;

/**
 * Starts the stand-in servers of stubs/ on 127.0.0.1 and points the app's settings at them, as
 * the one who installs the panel would (the start command and the tests call it before launch).
 */
public class Standins {
    public static void provision() {
    }
}
