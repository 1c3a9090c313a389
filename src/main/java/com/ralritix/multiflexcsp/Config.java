/*
 * Builds the one configuration lazily. The constructor reads the properties file, falls back to
 * the working directory for root, and turns the numbered printer keys into ServiceEntry objects
 * with their ServicePoint arrays. Every later getInstance call returns the same object without
 * reading the file again.
 */
package com.ralritix.multiflexcsp;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * The library's configuration, read once from the properties file
 * "config.properties" in the working directory:
 * <ul>
 * <li>root - the folder under which the native libraries are loaded;</li>
 * <li>printer.N.name - for N = 1, 2, ... until one is missing, the regular
 *     expression of an allowed printer;</li>
 * <li>printer.N.types - its comma-separated types;</li>
 * <li>printer.N.servicepoints - its comma-separated service points, each
 *     written id:port.</li>
 * </ul>
 * Without the file the root is the working directory and no printer is
 * allowed.
 */
public class Config {

    private static Config instance = null;
    private String root;
    private ServiceEntry[] allowedPrinters;

    private Config() {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("config.properties")) {
            p.load(in);
        } catch (IOException e) {
            // No file: the defaults below apply.
        }
        root = p.getProperty("root", System.getProperty("user.dir"));

        Vector<ServiceEntry> v = new Vector<ServiceEntry>();
        // Numbering must start at 1 and have no gaps; with printer.1 and printer.3 but no
        // printer.2, only printer.1 is read.
        for (int n = 1; p.getProperty("printer." + n + ".name") != null; n++) {
            String key = "printer." + n + ".";
            // A missing servicepoints or types key gives an empty array through split, not null.
            String[] points = split(p.getProperty(key + "servicepoints"));
            ServicePoint[] servicePoints = new ServicePoint[points.length];
            for (int i = 0; i < points.length; i++) {
                // "raw:9100" gives id "raw" and port 9100. A point without a colon or with a
                // non-numeric port throws out of the constructor, and so out of getInstance.
                String[] idPort = points[i].split(":");
                servicePoints[i] = new ServicePoint(idPort[0], Integer.parseInt(idPort[1]));
            }
            v.add(new ServiceEntry(p.getProperty(key + "name"), servicePoints,
                split(p.getProperty(key + "types"))));
        }
        allowedPrinters = v.toArray(new ServiceEntry[0]);
    }

    /**
     * @return  the one configuration, read on the first call.
     */
    public static Config getInstance() {
        // Created on the first call only, so later changes to config.properties are not seen.
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * @return  the folder under which the native libraries are loaded.
     */
    public String getRoot() {
        return root;
    }

    /**
     * @return  the allowed printers in configuration order, each named by
     *          a regular expression.
     */
    public ServiceEntry[] getAllowedPrinters() {
        // The stored array itself is returned, so a change a caller makes to it is seen by every
        // later caller.
        return allowedPrinters;
    }

    private static String[] split(String list) {
        // " label , barcode " is trimmed, then split on commas with any surrounding spaces, giving
        // {"label", "barcode"}.
        return (list == null || list.isBlank()) ? new String[0] : list.trim().split("\\s*,\\s*");
    }
}
