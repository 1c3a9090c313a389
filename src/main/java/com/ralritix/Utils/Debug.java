/*
 * Prefixes every message with its level in brackets, for example "[0] text", and prints it
 * whatever the level.
 */
package com.ralritix.Utils;

/**
 * Diagnostic output of the library.
 */
public class Debug {

    /**
     * Writes a diagnostic message to standard error.
     *
     * @param level     the importance of the message, 0 for errors.
     * @param message   the text to write.
     */
    public static void log(int level, String message) {
        System.err.println("[" + level + "] " + message);
    }
}
