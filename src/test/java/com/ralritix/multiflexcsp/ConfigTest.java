/*
 * Checks the configuration read from the shipped config.properties: the root, two allowed printers
 * in file order, and their types and service points in listed order. Config reads once per JVM, so
 * this reflects the file present at the first getInstance call.
 */
package com.ralritix.multiflexcsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigTest {

    @Test
    public void readsRootAndAllowedPrintersInOrder() {
        Config config = Config.getInstance();
        assertEquals("target/stubs", config.getRoot());

        ServiceEntry[] allowed = config.getAllowedPrinters();
        assertEquals(2, allowed.length);
        assertEquals("Label", allowed[0].getName());
        assertArrayEquals(new String[] {"label", "barcode"}, allowed[0].getTypes());
        ServicePoint[] points = allowed[0].getServicePoints();
        assertEquals(2, points.length);
        assertEquals("www", points[0].getId());
        assertEquals(8080, points[0].getPort());
        assertEquals("raw", points[1].getId());
        assertEquals(9100, points[1].getPort());
        // The name is kept as the raw regular expression, "|" included.
        assertEquals("Receipt|Maker", allowed[1].getName());
        assertArrayEquals(new String[] {"receipt"}, allowed[1].getTypes());
        assertEquals(80, allowed[1].getServicePoints()[0].getPort());
    }
}
