/*
 * Runs UsbComm with os.name set to Windows and then to macOS, using a file under target as the
 * device. Under a Linux os.name it checks that open fails and read returns -1.
 */
package com.ralritix.Comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;

public class UsbCommTest {

    /**
     * Read when the test object is created, before any test changes it; restoreOs puts it back
     * after each test.
     */
    private final String osName = System.getProperty("os.name");

    @After
    public void restoreOs() {
        System.setProperty("os.name", osName);
    }

    @Test
    public void talksToTheDeviceThroughWinUsbComm() throws Exception {
        exerciseDevice("Windows 10");
    }

    @Test
    public void talksToTheDeviceThroughMacUsbComm() throws Exception {
        exerciseDevice("Mac OS X");
    }

    private void exerciseDevice(String os) throws Exception {
        System.setProperty("os.name", os);
        Path device = Paths.get("target", "usbcomm.dev");
        Files.write(device, "okone\r\ntwo\n".getBytes(StandardCharsets.US_ASCII));

        UsbComm comm = new UsbComm("usb://target/usbcomm");
        // The bare URI matches no file, so open fails. With ".dev" appended it ends in the name of
        // the file written above, so open succeeds.
        assertFalse(comm.open());
        assertTrue(comm.open(".dev"));
        assertEquals(3, comm.write("GET".getBytes(StandardCharsets.US_ASCII)));
        // The written bytes are expected after the file's original content.
        assertTrue(new String(Files.readAllBytes(device), StandardCharsets.US_ASCII).endsWith("\nGET"));

        byte[] buf = new byte[2];
        assertEquals(2, comm.read(buf, 0, 2));
        assertEquals("ok", new String(buf, StandardCharsets.US_ASCII));
        assertEquals("one", comm.readLine());
        assertEquals("two", comm.readLine());
        // "GET" is read back after the original lines, so reads and writes are expected to go
        // through one file position.
        assertEquals("GET", comm.readLine());
        // nextByte gives -1 once everything is consumed, and the second close then reports false.
        assertEquals(-1, comm.nextByte());
        assertTrue(comm.close());
        assertFalse(comm.close());
        assertEquals(-1, comm.read(buf, 0, 2));
    }

    @Test
    public void hasNoDeviceOnAnotherOs() {
        System.setProperty("os.name", "Linux");
        UsbComm comm = new UsbComm("usb://target/usbcomm.dev");
        assertFalse(comm.open());
        assertEquals(-1, comm.read(new byte[1], 0, 1));
    }
}
