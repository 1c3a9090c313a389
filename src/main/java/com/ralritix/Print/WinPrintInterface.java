package com.ralritix.Print;

import com.ralritix.Utils.Debug;
import com.ralritix.multiflexcsp.Config;

import java.io.File;

/**
 * Provide java2c interface to windows user space application.
 *
 */
public class WinPrintInterface implements NativePrintInterface{
    /**
     * Stays false when the load fails. The error is only logged, and calling a native method then
     * throws UnsatisfiedLinkError.
     */
    static protected boolean loaded = false;


	 static {
	        final Config config = Config.getInstance();
	        final String rootDir = config.getRoot();
	        
	        // Looked up under the configured root, not the library search path. getPrinters() must
	        // return name and make/model pairs for PrintUtils to accept it.
	        final File f = new File(rootDir, "jni\\win\\winprintintf.dll");
	        final String path = f.getAbsolutePath();
	        try {
	            System.load(path);
	            loaded = true;
	        } catch (java.lang.UnsatisfiedLinkError e) {
	            Debug.log(0, e.toString());
	        } catch (Exception e) {
	            Debug.log(0, e.toString());
	        }
	    }
	    
	    /**
	     * Actual native method to get the connected device URI.
	     */
	    @Override
	    public native String getPrinterUri(String printerName);
	    
	    /**
	     * This is a native method to get all printers installed.
	     */
	    @Override
	    public native String [] getPrinters();

}
