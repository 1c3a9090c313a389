/*
 * Checks which channel newDeviceInterface returns. A net, ip or http URI gives NetComm, a usb URI
 * or a bare name such as "USB001" gives UsbComm, and an unknown scheme gives null.
 */
package com.ralritix.Comm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommFactoryTest {

    @Test
    public void choosesTheChannelByScheme() {
        assertTrue(CommFactory.newDeviceInterface("net://127.0.0.1:9100") instanceof NetComm);
        assertTrue(CommFactory.newDeviceInterface("ip://127.0.0.1") instanceof NetComm);
        assertTrue(CommFactory.newDeviceInterface("http://printer.local/") instanceof NetComm);
        assertTrue(CommFactory.newDeviceInterface("usb://dev/usb/lp0") instanceof UsbComm);
        assertTrue(CommFactory.newDeviceInterface("USB001") instanceof UsbComm);
        assertNull(CommFactory.newDeviceInterface("lpt://1"));
    }

    @Test
    public void givesAPrinterTheChannelOfItsUri() {
        String osName = System.getProperty("os.name");
        // Installed printer names are looked up here under a Windows os.name; finally restores the
        // real value so later tests in the same JVM see it.
        System.setProperty("os.name", "Windows 10");
        try {
            assertTrue(CommFactory.newDeviceInterface("Label-Printer") instanceof NetComm);
            assertTrue(CommFactory.newDeviceInterface("Receipt_USB") instanceof UsbComm);
        } finally {
            System.setProperty("os.name", osName);
        }
    }
}
