package com.ralritix.Comm;

import com.ralritix.Print.PrintUtils;

public class CommFactory {
    
    /**
     * Static method to return a CommIntf-derived object that's appropriate
     * for the passed device URI.  Note that if some other parameter is 
     * needed (e.g., port, network address, etc.), then it must be included
     * in the URI as well.  Returns null if CommFactory does not know how to
     * handle the passed URI.  If the passed URI is the name of an installed
     * printer, the printer's device URI is used instead.
     * 
     * @param uri   the URI for which a communication channel is
     *              desired.
     * @return      the object that actually handles the connection for the
     *              passed URI.
     * @see         PrintUtils#getPrinterUri(String)
     */
    public static CommIntf newDeviceInterface(String uri) {
        CommIntf c = null;
        String deviceUri = null;
        
        // A name matching an installed printer is swapped for that printer's device URI. Any other
        // string is taken as a URI as it stands.
        if (PrintUtils.isPrinter(uri))
            deviceUri = PrintUtils.getPrinterUri(uri);
        else
            deviceUri = uri;

        // A printer whose URI lookup yields null gets no channel, so callers must handle a null
        // return.
        if (deviceUri != null) {
            // Network schemes are checked before USB schemes. A URI matching neither leaves c
            // null.
            if (isNetUri(deviceUri))
                c = new NetComm(deviceUri);
            else if (isUsbUri(deviceUri))
                c = new UsbComm(deviceUri);
        }
        return c;
    }
    
    /**
     * This function "knows" what types of schemes are associated with
     * network URIs.
     * 
     * @param uri   the URI to check.
     * @return      true if the URI has a network scheme.
     */
    public static boolean isNetUri(String uri){
        boolean result = false;
        if(uri.startsWith("net://")) result = true;
        else if(uri.startsWith("ip://")) result = true;
        else if(uri.startsWith("http://")) result = true;
        
        return result;
    }
    
    /**
     * This function "knows" what types of schemes are associated with
     * USB URIs.
     * 
     * @param uri   the URI to check.
     * @return      true if the URI has a USB scheme.
     */
    protected static boolean isUsbUri(String uri) {
        boolean result = false;
        
        // The second prefix has no "://", so any string starting with "USB" qualifies, e.g.
        // "USB001".
        if(uri.startsWith("usb://")) result = true;
        else if(uri.startsWith("USB")) result = true;
        
        return result;
    }
}
