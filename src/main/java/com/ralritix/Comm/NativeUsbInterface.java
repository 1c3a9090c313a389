/*
 * Declares what the OS-specific native USB code must offer and gives its implementations a shared
 * loader. Each implementation calls load from a static field initializer, so its library is loaded
 * once, when the class is first initialized. isLoaded then reports that stored outcome.
 */
package com.ralritix.Comm;

import com.ralritix.Utils.Debug;
import com.ralritix.multiflexcsp.Config;

import java.io.File;

/**
 * The OS-specific native side of UsbComm: one USB device at a time.
 */
public interface NativeUsbInterface {

    /**
     * @return  true if the native library was loaded.
     */
    boolean isLoaded();

    /**
     * @param uri   the device URI.
     * @return  true if the device could be opened.
     */
    boolean open(String uri);

    /**
     * @return  true if the device was closed.
     */
    boolean close();

    /**
     * @return  the number of bytes read into arr from offset on, or -1
     *          when none could be read.
     */
    int read(byte[] arr, int offset, int numToRead);

    /**
     * @return  the number of bytes of b written from offset on, or -1.
     */
    int write(byte[] b, int offset, int length);

    /**
     * Loads a native library from under the configured root. A failure is
     * logged, not thrown.
     *
     * @param library   the library's path under the root.
     * @return  true if the library was loaded.
     */
    static boolean load(String library) {
        // The first getInstance call reads the configuration; System.load needs an absolute path,
        // so a relative root is resolved against the working directory.
        final File f = new File(Config.getInstance().getRoot(), library);
        try {
            System.load(f.getAbsolutePath());
            return true;
        } catch (UnsatisfiedLinkError | RuntimeException e) {
            // Level 0 marks an error, and the failure goes only to standard error.
            Debug.log(0, e.toString());
        }
        return false;
    }
}
