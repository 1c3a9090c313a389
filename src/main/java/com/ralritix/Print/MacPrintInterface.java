package com.ralritix.Print;

import com.ralritix.Utils.Debug;
import com.ralritix.multiflexcsp.Config;

import java.io.File;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import sun.awt.AppContext;

/**
 * Provide java2c interface to Mac OS X.
 *
 */
public class MacPrintInterface implements NativePrintInterface{
    /**
     * Stays false when the load fails. The error is only logged, so the class still initialises.
     */
    static protected boolean loaded = false;

    static {
        final Config config = Config.getInstance();
        final String rootDir = config.getRoot();
        
        // Resolved against the configured root, not the library search path.
        final File f = new File(rootDir, "jni/mac/libMacPrintInterface.jnilib");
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
     * Real native method to get the connected device URI from native
     * description of printer queue.
     * 
     * @param   printerName     exact name of printer queue to search for.
     * @return  the URI in the printer's OS queue description.
     */
    @Override
    public native String getPrinterUri(String printerName);
    
    /**
     * Real native method to get the manufacturer and model type string
     * for the connected device from its native description.
     * 
     * @param   printerName     exact name of printer queue to search for.
     * @return  the make and model in the printer's OS queue description.
     */
    public native String getPrinterMakeAndModel(String printerName);
     
    /**
     * Gets a list of installed printers that have a device URI.  This list
     * is a vector of strings of even size -- in pairs of printer and
     * make/model, the first being printer name, the second
     * being make and model.
     * 
     * @return  the vector of name and make/model pairs, or null if no
     *          print services were found.
     */
    private Vector<String> getPrintersDetails() {
        // The reset below and the removal at the end key on getDeclaredClasses()[0]. That method
        // returns nested classes in no set order, so which class is used depends on the runtime.
        Vector<String> result = null;
        // Reset the AppContext entry keyed by PrintServiceLookup's nested
        // class before looking up the print services.
        appContextPut(PrintServiceLookup.class.getDeclaredClasses()[0], null);
        PrintService[] services = 
            PrintServiceLookup.lookupPrintServices(null, null);
        if (services != null && services.length > 0) {
            result = new Vector<String>();
            // Printers with no device URI are left out whole, so each name stays at an even index
            // with its make/model right after it.
            for (int i = 0; i < services.length; ++i) {
                String printerName = services[i].getName();
                if(getPrinterUri(printerName) != null) {
                    result.add(printerName);
                    // Added even when null, so the list keeps its even length.
                    result.add(getPrinterMakeAndModel(printerName));
                }
            }
        }
        // Leave things tidy
        appContextRemove(PrintServiceLookup.class.getDeclaredClasses()[0]); 
        return result;
    }

    @Override
    public String [] getPrinters() {
        Vector<String> printersDetails = getPrintersDetails();
        // No services gives an empty array rather than null, which callers read as no printers.
        if (printersDetails == null)
            return new String[0];
        return printersDetails.toArray(new String[0]);
    }
    
    private static Object appContextGet(Object key) {
        return AppContext.getAppContext().get(key);
    }
    
    private static void appContextPut(Object key, Object value) {
        AppContext.getAppContext().put(key, value);
    }
    
    private static void appContextRemove(Object key) {
        AppContext.getAppContext().remove(key);
    }
}
