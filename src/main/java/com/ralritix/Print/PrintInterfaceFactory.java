package com.ralritix.Print;

public class PrintInterfaceFactory {
	    
    /**
     * Static method to return an appropriate NativePrintInterface-derived
     * object.
     * 
     * @return      the object that actually handles native printer reporting
     * 
     * @see         PrintUtils#getPrinterUri(String, String)
     * @see         NativePrintInterface
     */
	public static NativePrintInterface newPrintInterface(){
        NativePrintInterface intf = null;
        
        // Only Windows and Mac get an interface. Every other OS gets null, which PrintUtils treats
        // as no printers. A new object is made on every call.
        String os = System.getProperty("os.name").toUpperCase();
        
        if (os.startsWith("WIN")) {
            intf = new WinPrintInterface();
        }
        else if (os.startsWith("MAC")) {
            intf = new MacPrintInterface();
        }

        return intf;
    }
}
