/*
 * Checks PrintUtils against the shipped printer table and config.properties. It covers the
 * installed names and ID pairs under Windows and macOS, which installed printers the allowed
 * entries let through, loose name matching and URI lookup by service point. Each test runs under a
 * Windows os.name unless it sets another, and restoreOs puts back the real one.
 */
package com.ralritix.Print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralritix.multiflexcsp.Config;
import com.ralritix.multiflexcsp.ServiceEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs on the printer table of stubs/printers.tsv and the shipped config.properties. */
public class PrintUtilsTest {

    private final String osName = System.getProperty("os.name");

    @Before
    public void useWindows() {
        System.setProperty("os.name", "Windows 10");
    }

    @After
    public void restoreOs() {
        System.setProperty("os.name", osName);
    }

    @Test
    public void listsInstalledPrintersOnWindowsAndMac() {
        for (String os : new String[] {"Windows 10", "Mac OS X"}) {
            System.setProperty("os.name", os);
            assertArrayEquals(new String[] {"Label-Printer", "Receipt_USB", "Label Net", "Office Laser"},
                PrintUtils.getInstalledPrinterNames());
            // Each name is followed by a second string, so the IDs array is twice as long as the
            // names array.
            assertArrayEquals(new String[] {"Label-Printer", "Label Maker LP100", "Receipt_USB", "Receipt Writer RW2",
                "Label Net", "Label Maker LP200", "Office Laser", "Laser Works 5000"},
                PrintUtils.getInstalledPrinterIDs());
        }
    }

    @Test
    public void filtersPrintersByTheFirstMatchingEntry() {
        ServiceEntry[] allowed = Config.getInstance().getAllowedPrinters();
        ServiceEntry[] filtered = PrintUtils.getInstance().getFilteredPrinters();
        assertEquals(3, filtered.length);
        String[] names = {"Label-Printer", "Receipt_USB", "Label Net"};
        // Index of the allowed entry each filtered printer should take. "Label Net" is expected to
        // take entry 0, like "Label-Printer", and "Office Laser" to be left out.
        int[] entries = {0, 1, 0};
        for (int i = 0; i < filtered.length; i++) {
            assertEquals(names[i], filtered[i].getName());
            // assertSame requires the filtered entry to hold the allowed entry's own arrays, not
            // copies.
            assertSame(allowed[entries[i]].getServicePoints(), filtered[i].getServicePoints());
            assertSame(allowed[entries[i]].getTypes(), filtered[i].getTypes());
        }
    }

    @Test
    public void matchesPrinterNamesLoosely() {
        // Case and the choice of space, hyphen or underscore are expected not to matter, while an
        // extra character still fails.
        assertTrue(PrintUtils.isPrinter("label printer"));
        assertTrue(PrintUtils.isPrinter("RECEIPT-usb"));
        assertFalse(PrintUtils.isPrinter("Label-Printer2"));
    }

    @Test
    public void givesDeviceUris() {
        // The second argument picks a service point by id: "raw" gives 9100. Without it the test
        // expects 8080, the "www" port, and an id the entry lacks gives the URI with no port.
        assertEquals("ip://127.0.0.1:9100", PrintUtils.getPrinterUri("Label-Printer", "raw"));
        assertEquals("ip://127.0.0.1:8080", PrintUtils.getPrinterUri("Label-Printer"));
        assertEquals("ip://127.0.0.1", PrintUtils.getPrinterUri("Label-Printer", "scan"));
        assertEquals("usb://target/receipt.usb", PrintUtils.getPrinterUri("Receipt_USB"));
        assertNull(PrintUtils.getPrinterUri("No Such Printer"));
        assertEquals("net://127.0.0.1:9100", new LinuxPrintInterface().getPrinterUri("Label Net"));
    }
}
