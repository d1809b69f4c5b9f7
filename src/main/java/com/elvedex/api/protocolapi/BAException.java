/*
 * Checked exception that carries only a message string.
 */
package com.elvedex.api.protocolapi;

public class BAException extends Exception {
    public BAException(String message) {
        super(message);
    }
}
