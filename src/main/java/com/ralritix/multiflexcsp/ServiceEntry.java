/*
 * Holds one printer's name, service points and types, fixed at construction. The arrays are stored
 * and returned as given, not copied. The filtered entries can therefore share the configured
 * entry's arrays, which PrintUtilsTest checks with assertSame. Null arguments are stored as they
 * are.
 */
package com.ralritix.multiflexcsp;

/**
 * A printer with its service points and types. In the configuration the
 * name is a regular expression for the printers that are allowed; in
 * PrintUtils.getFilteredPrinters() it is an installed printer's name.
 */
public class ServiceEntry {

    private final String name;
    private final ServicePoint[] servicePoints;
    private final String[] types;

    /**
     * @param name          the printer name, or the pattern of allowed printers.
     * @param servicePoints the services the printer offers.
     * @param types         the kinds of device, e.g. "label".
     */
    public ServiceEntry(String name, ServicePoint[] servicePoints, String[] types) {
        this.name = name;
        this.servicePoints = servicePoints;
        this.types = types;
    }

    /**
     * @return  the printer name, or the pattern of allowed printers.
     */
    public String getName() {
        return name;
    }

    /**
     * @return  the services the printer offers.
     */
    public ServicePoint[] getServicePoints() {
        return servicePoints;
    }

    /**
     * @return  the kinds of device.
     */
    public String[] getTypes() {
        return types;
    }
}
