package com.ralritix.Print;

/**
 * PrintUtils reads getPrinters() as flat pairs, a name followed by its make/model, and discards
 * any array of odd length.
 */
public interface NativePrintInterface {
    /**
     * Get connected printer device URI.  Returns null if none are available;
     * else, it returns the actual connect URI.  This is additional
     * information (relating to actual port type, exact port #, etc.)
     * over and above the "usb001" name and it is used by the caller to
     * create a specific connection to the device.
     *  
     * @param deviceName	Device name returned by getPrinters()
     * @return				The URI of the connected device, null if it is not installed.
     */
    String getPrinterUri(String deviceName);
    
    /**
     * Interface method for getting the available connected printers and 
     * possibly other devices that might be suited for printing, e.g., scan, 
     * fax, etc.
     * 
     * @return  an array of device descriptions.
     */
    String [] getPrinters();

}
