/*
 * Binds the NativeUsbInterface calls for Windows to native code. The DLL under the configured root
 * is loaded once at class initialization, isLoaded reports that result, and the other four methods
 * run natively.
 */
package com.ralritix.Comm;

/**
 * Provide java2c interface to USB devices on Windows.
 */
public class WinUsbComm implements NativeUsbInterface {
    /**
     * Stays false when the load fails; calling a native method then throws
     * UnsatisfiedLinkError.
     */
    static protected boolean loaded = NativeUsbInterface.load("jni\\win\\winusbintf.dll");

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public native boolean open(String uri);

    @Override
    public native boolean close();

    @Override
    public native int read(byte[] arr, int offset, int numToRead);

    @Override
    public native int write(byte[] b, int offset, int length);
}
