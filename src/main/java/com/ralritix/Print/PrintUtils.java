package com.ralritix.Print;

import com.ralritix.Utils.Debug;
import com.ralritix.multiflexcsp.Config;
import com.ralritix.multiflexcsp.ServiceEntry;
import com.ralritix.multiflexcsp.ServicePoint;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintUtils {  
	
	private static PrintUtils instance = null;
	private Config config = null;

	private PrintUtils() {
		config = Config.getInstance();
	}

	public static PrintUtils getInstance() {
		if (instance == null) {
			instance = new PrintUtils();
		}
		return instance;
	}

	/**
	 * Returns string array of all installed printers in the host.
	 * 
	 * @return string[] - array of print device names installed in the host.
	 */
	public static String[] getInstalledPrinterNames() {
		String [] printers = new String[0];
		
		NativePrintInterface npi = PrintInterfaceFactory.newPrintInterface();
        if (npi != null) {
        	String [] printerIDs = npi.getPrinters();
        	// An odd-length array cannot be split into pairs and yields no names, not a partial
        	// list. Example: {"A","M1","B","M2"} gives {"A","B"}.
        	if (printerIDs != null && printerIDs.length % 2 == 0) {
				printers = new String[printerIDs.length / 2];
				int printerNameIndex = 0;
				for (int i = 0; i < printerIDs.length; i += 2) {
					printers[printerNameIndex++] = printerIDs[i];
				}
        	}
		}
		return printers;
	}
	
	/**
	 * Returns string array of all installed printers in the host, as
	 * pairs of printer name and make/model.
	 * 
	 * @return string[] - array of name and make/model pairs, empty if
	 *         none are available.
	 */
	public static String[] getInstalledPrinterIDs() {
		String[] printerIDs;
		
		NativePrintInterface npi = PrintInterfaceFactory.newPrintInterface();
        if (npi != null) {
			printerIDs = npi.getPrinters(); 
			// Same pairing rule: a null or odd-length result becomes an empty array, never null.
			if (printerIDs == null || printerIDs.length % 2 != 0) {
				printerIDs = new String[0];
			}
		} else {
			printerIDs = new String[0];
		}
		
		return printerIDs;
	}

	/**
	 * Returns string array of all filtered printers in the host.
	 * Printer make/model strings are filtered by regular expressions
	 * (java.util.regex.Pattern) taken from the allowed printers in the
	 * configuration.
	 * 
	 * @return serviceEntry[] - array of ServiceEntry objects representing
	 *         the filtered devices known by configuration object and host.
	 */
	public ServiceEntry[] getFilteredPrinters() {
		ServiceEntry[] filtered = null;

		// The array is always of even length, so printerIDs[i+1] stays in bounds.
		String[] printerIDs = getInstalledPrinterIDs();
		ServiceEntry[] allowed = config.getAllowedPrinters();

		// Loop through printerIDs, creating filtered ServiceEntry objects 
		// as we go
		Vector<ServiceEntry> v = new Vector<ServiceEntry>();
		for (int i = 0; i < printerIDs.length; i += 2) {
			boolean found = false;
			int j = 0;
			// Each printer is added at most once, under the first allowed entry, in configuration
			// order, whose pattern matches.
			while (!found && j < allowed.length) {
				ServiceEntry entry = allowed[j];
				// Entry names are regular expressions found anywhere in the make/model string,
				// case-sensitively here. A malformed pattern throws PatternSyntaxException.
				Pattern pattern = Pattern.compile(entry.getName());
				Matcher matcher = pattern.matcher(printerIDs[i+1]);
				found = matcher.find();
				if (found) {
					v.add(new ServiceEntry(printerIDs[i], 
						entry.getServicePoints(), entry.getTypes()));
				}
				j++;
			}
		}
		
		// No match yields an empty array, never null.
		return v.toArray(new ServiceEntry[0]);
	}
	

    /**
     * Checks if the printer name is associated with a device, by 
     * examining the getInstalledPrinterNames() return value.
     * 
     * @return true if the printer is installed, false if not.
     */
	public static boolean isPrinter(String printerName) {
		// Every call asks the native layer for the full printer list anew.
		String[] printers = PrintUtils.getInstalledPrinterNames();
		for(String s: printers)
			if(PrintUtils.isMatch(s, printerName))
				return true;
		return false;
	}

	/**
	 * Returns the device URI of the named printer.  A raw IP address
	 * is returned as "ip://address", with ":port" appended when the
	 * service point is found in the allowed printers.
	 * 
	 * @param printerName - name of the printer
	 * @param servicePointName - name of the service point
	 * @return URI of the device associated with printerName 
	 *         and servicePointName, or null if not available.
	 */
	public static String getPrinterUri(String printerName, String servicePointName){
        String uri = null;
        
        NativePrintInterface npi = PrintInterfaceFactory.newPrintInterface();
        if (npi != null) {
            uri = npi.getPrinterUri(printerName);
            
            // Raw IP addresses get the "ip://" scheme
            if (isRawIpAddress(uri)) {
            	Config config = Config.getInstance();
            	
            	// Init to not found, and check all servicePoints in the printer entry
            	int port = -1;
            	ServiceEntry [] se = config.getAllowedPrinters();
            	// Stops at the first port found, trying entries in configuration order.
            	for (int i = 0; port == -1 && i < se.length; i++) {
            		String n = se[i].getName();
	                // Here the entry pattern is matched case-insensitively against the printer
	                // name, not against the make/model as in getFilteredPrinters().
	                Pattern pattern = Pattern.compile(n, Pattern.CASE_INSENSITIVE);
	                Matcher matcher = pattern.matcher(printerName);
	                boolean found = matcher.find();
	                // The entry name is a pattern matched against printerName.
	            	if (found) {
	                	ServicePoint [] servicePoints = se[i].getServicePoints();
	                	for (int k = 0; port == -1 && k < servicePoints.length; k++) {
			            	if (servicePoints[k].getId().equalsIgnoreCase(servicePointName)) {
	                			port = servicePoints[k].getPort();
	                		}
	                	}
	                }
            	}
            	uri = "ip://" + uri;
            	if (port != -1) {
            		uri += ":" + Integer.toString(port);
            	}
            }
        }
        return uri;
	        
	}
	
    /**
     * Returns the device URI of the named printer.
     * 
     * @param printerName  name of the printer
     * @return  URI of the device associated with printerName and 
     *          the "www" service point
     *          
     * This is a convenience method, that's omitting the servicePoint
     * parameter in order to just return the device Uri.
     */
    public static String getPrinterUri(String printerName) {
        return getPrinterUri(printerName, "www");
    }

	/*************************************************************************/
	/**                     PROTECTED METHODS                               **/
	/*************************************************************************/

	/**
	 * "Hard-coded" method checks for IP address strings like this:  
	 * xxx.yyy.zzz.ddd
	 *
	 * @param uriId		The physical-interface URI in the printer's description
	 * 						in the native OS.  Examples: usbnnn, netnnn, parallelnnn, etc.
	 * @return			True if uriId represents an IP address -or- false if not.
     */
	protected static boolean isRawIpAddress(String uriId) {
		boolean result = false;
        // Null yields false, so a null native result passes through getPrinterUri() unchanged.
        if (uriId != null) {
            String ipRegEx = "^([0-9]+\\.){3}[0-9]+$";
            Pattern pattern = Pattern.compile(ipRegEx);
            Matcher matcher = pattern.matcher(uriId);
            result = matcher.find();
        }
		return result;
	}

	/**
	 * Checks if two strings contain the same characters at the same
	 * location in the string.  Two strings which are identical except
	 * for case differences are considered to be "a match".
	 * NOTE:  This function hard-codes rules that treat hyphen,
	 * underbar, and space as "equivalent".
	 * However, this is not a generic string match!  You will need to
	 * refactor this method if you need something generic.  You might
	 * want to consider RegEx.
	 * @param first	- first string to be used in comparison.
	 * @param second - second string to be used in comparison.
	 * @return true is strings are a match, or false if not.
	 */
	protected static boolean isMatch(String first, String second) {
		boolean result = false;
		
		if (first != null && second != null) {
			// Lengths are compared first. The one-for-one replacement does not change them.
			// Example: "Office-Printer_1" matches "office printer 1".
			if (first.length() == second.length()) {
				first = first.replaceAll("[-_]", " ");
				second = second.replaceAll("[-_]", " ");
				result = first.equalsIgnoreCase(second);
			}
		} else {
			// Null is logged and reported as no match, not thrown.
			Debug.log(0, "ERROR: Null pointer passed to isMatch()");
		}
		
		return result;
	}
	
}
