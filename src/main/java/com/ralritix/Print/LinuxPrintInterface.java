/*
 * Loads a Linux native library once, when the class initializes, and records whether that worked
 * in loaded; printer names are delegated to PrintUtils, while device URIs come from the native
 * method.
 */
package com.ralritix.Print;

import com.ralritix.Utils.Debug;
import com.ralritix.multiflexcsp.Config;

import java.io.File;

/**
 * Provide java2c interface to linux user space application.
 *
 */
public class LinuxPrintInterface implements NativePrintInterface{
    
    static protected boolean loaded = false;

    static {
        final Config config = Config.getInstance();
        final String rootDir = config.getRoot();
        
        final File f = new File(rootDir, "jni/linux/lxprintintf.so");
        final String path = f.getAbsolutePath();
        try {
            System.load(path);
            // Set only after System.load returns, so loaded stays false whenever loading fails.
            loaded = true;
        } catch (java.lang.UnsatisfiedLinkError e) {
            // Load failures are logged rather than rethrown, so class initialization still
            // completes.
            Debug.log(0, e.toString());
        } catch (Exception e) {
            Debug.log(0, e.toString());
        }
    }
    
    @Override
    public String[] getPrinters() {
        return  PrintUtils.getInstalledPrinterNames();
    }

    /**
     * Actual native method to get the connected device URI.
     */
    @Override
    public native String getPrinterUri(String printerName);

}
