package com.ralritix.Comm;

/**
 * This class represents a native interface to a single USB device.
 * It uses the NativeUsbInterface object so as to "hide" the fact that
 * there are OS-specific nuances in its implementation.
 * 
 *
 */
public class UsbComm extends CommIntf{
   
    /**
     * Hidden so that every instance is built with a device URI.
     */
    private UsbComm() {
    }

    /**
     * Must have a valid device URI before interface is opened.
     * 
     * @param deviceUri
     */
    public UsbComm(String deviceUri) {
        super();
        
        uri = deviceUri;
        // Resolved once, here. On an OS other than Windows or Mac, nativeUsb stays null and every
        // operation then fails.
        nativeUsb = getNativeInterface(uri);
    }

    /**
     * Specify that the USB device should be opened.  This operation may
     * fail if: 1) the native interface library is not available,
     * or 2) the device can not be attached to. 
     * 
     * @return  true if device could be opened, false otherwise. 
     */
	@Override
	public boolean open() {
	    boolean result = false;
	    if (nativeUsb != null) {
	        // A native object whose library did not load is never asked to open; false is returned
	        // instead.
	        if (nativeUsb.isLoaded()) {
	            result = nativeUsb.open(uri);
	        }
	    }
	    return result;
	}

    /**
     * Specify that the USB device should be opened, with interfaceName
     * appended to the device URI. The argument interfaceName should be an
     * empty string for the default interface. This operation fails if the
     * native interface library is not available or the device can not be
     * opened.
     * 
     * @return boolean - true if device could be opened, false otherwise.
     * @see com.ralritix.Comm.CommIntf#open(java.lang.String)
     */
    @Override
    public boolean open(String interfaceName) {
        boolean result = false;
        // The name is appended with no separator, so an empty string opens uri itself.
        String newUri = uri + interfaceName;
        if (nativeUsb != null) {
            if (nativeUsb.isLoaded()) {
                result = nativeUsb.open(newUri);
            }
        }
        return result;
    }

	/**
	 * Describe what is to be done when USB device is closed.  This involves first
	 * closing the native device, and then nulling the data members.
	 * @return		True if the underlying device connection was closed, false otherwise.
	 */
	@Override
	public boolean close() {
	    boolean result = false;
	    if (nativeUsb != null) {
	        result = nativeUsb.close();
	        // Dropping the reference makes isOpen() false and makes later reads and writes return
	        // -1. A second close() returns false.
	        nativeUsb = null;
	        uri = null;
	    }
	    
		return result;
	}

	/**
	 * Outlines what defines "openness" for this class.
	 * @return	true if the native USB interface is assigned,
	 *          false otherwise.
	 */
	@Override
	public boolean isOpen() {
	    // True from construction on, even before open() has succeeded. Only close() or an
	    // unsupported OS makes it false.
	    return (nativeUsb != null);
	}

	/**
	 * Returns a fixed host string for USB connected devices.
	 * @return	the host string.
	 */
	@Override
	public String getHostString() {
	    return "usb.connected.device";
	}

	/**
	 * Provide method to read in numToRead bytes from internal NativeUsbInterface
	 * object, starting at offset in arr.
	 */
	@Override
	public int read(byte[] arr, int offset, int numToRead) {
	    int numRead = 0;
		if (nativeUsb != null) {
		    numRead = nativeUsb.read(arr, offset, numToRead);
		}
		else {
		    // -1 signals a closed or never-created native interface.
		    numRead = -1;
		}
		
		return numRead;
	}
	
	/**
     * Reads a single line from the device's input.  A line ends at
     * "\r" (plus the following character), "\n", or end of stream.
     * 
     * @return the String object representing the ASCII text in the stream.
     */
	@Override
	public String readLine() {
	    StringBuffer sb = new StringBuffer();
	    
	    if (nativeUsb != null) {
	        final char CR = '\r';
    	    final char LF = '\n';
    	    boolean done = false;
    	    while (!done) {
    	        char c = nextChar();
    
    	        if (c == (char) -1) {
    	            done = true;
    	        }
    	        else if (c == CR) {
    	            // The character after CR is dropped unread, so "\r\n" ends one line with
    	            // nothing left over.
    	            nextChar();
    	            done = true;
    	            // No check -- assume it's safely \n
    	        }
    	        else if (c == LF) {
    	            done = true;
    	        }
    	        else {
    	            sb.append(c);
    	        }
    	    }
	    }
	    return sb.toString();
	}

    /**
     * Returns the next byte from the device as a char.  If no next byte
     * is found, this method returns (char) -1.
     *              
     * @return the next byte when available, (char) -1 when the end of stream
     *      or there has been an error of some sort.
     */
    public char nextChar() {
        return (char)nextByte();
    }

    /**
     * Returns the next byte from the device.  If no next byte
     * is found, this method returns -1.
     * 
     * @return      The next byte (0-255), or -1.
     */
	public int nextByte() {
	    int c = -1;
	    
	    if (nativeUsb != null) {
    	    byte b[] = new byte[1];
    	    
    	    // Any result other than exactly one byte read gives -1. Masking keeps bytes 0x80-0xFF
    	    // positive, e.g. byte -1 becomes 255, distinct from the end marker.
    	    if (nativeUsb.read(b, 0, b.length) == b.length)
    	        c = b[0] & 0xFF;
	    }
	    return c;
	}
    
	/**
	 * Provide method to write byte array b to internal NativeUsbInterface object.
	 */
	@Override
	public int write(byte[] b) {
		// A null array throws here, before any native call.
		return write(b, 0, b.length);
	}

	/**
	 * Provide method to write a part of byte array b to internal NativeUsbInterface object.
	 */
	@Override
	public int write(byte[] b, int offset, int length) {
		int result = -1;
		if (nativeUsb != null) {
		    result = nativeUsb.write(b, offset, length);
		}
		return result;
	}

    /**
     * Returns a native USB interface appropriate for the current OS,
     * or null if the OS is not supported.
     * 
     * @param uri   the target URI (not used)
     * @return      reference to the created object 
     */
	protected NativeUsbInterface getNativeInterface(String uri) {
	    NativeUsbInterface intf = null;

	    // Upper-cased so "Windows" and "Mac OS X" match the prefixes. Every other OS falls through
	    // to null.
	    String os = System.getProperty("os.name").toUpperCase();
	    
	    // Note that this includes Mac OS X and Mac OS:
	    if (os.startsWith("WIN")) {
	        intf = new WinUsbComm();
	    }
	    else if (os.startsWith("MAC")) {
	        intf = new MacUsbComm();
	    }
	    
	    return intf;
	}
	
    protected String uri = null;
    
    // OS-specific native USB interface
    protected NativeUsbInterface nativeUsb = null;
    
}
