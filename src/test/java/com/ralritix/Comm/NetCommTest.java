/*
 * Runs NetComm against a loopback ServerSocket on a free port. It covers host parsing, writing,
 * reading raw bytes and lines, end of stream and a double close. It also checks that open fails
 * and isOpen stays false where nothing listens.
 */
package com.ralritix.Comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class NetCommTest {

    @Test
    public void talksToAServerOverTcp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 1 covers the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String host = "127.0.0.1:" + server.getLocalPort();
            NetComm comm = new NetComm("net://" + host + "/page");
            assertEquals(host, comm.getHostString());
            assertEquals("printer.local", new NetComm("http://printer.local/index.html").getHostString());
            assertTrue(comm.open());
            try (Socket peer = server.accept()) {
                assertEquals(4, comm.write("ping".getBytes(StandardCharsets.US_ASCII)));
                InputStream fromComm = peer.getInputStream();
                assertEquals("ping", new String(fromComm.readNBytes(4), StandardCharsets.US_ASCII));

                // This covers all three line ends: "\r\n", "\n" and end of stream after "three".
                // shutdownOutput sends that end, so the last readLine and read return instead of
                // blocking.
                peer.getOutputStream().write("okone\r\ntwo\nthree".getBytes(StandardCharsets.US_ASCII));
                peer.shutdownOutput();
                byte[] buf = new byte[2];
                // The raw read takes "ok" first, and the readLine calls go on from the same
                // buffered stream.
                assertEquals(2, comm.read(buf, 0, 2));
                assertEquals("ok", new String(buf, StandardCharsets.US_ASCII));
                assertEquals("one", comm.readLine());
                assertEquals("two", comm.readLine());
                assertEquals("three", comm.readLine());
                assertEquals(-1, comm.read(buf, 0, 2));
            }
            // After close, read and write return -1 instead of throwing.
            assertTrue(comm.close());
            assertFalse(comm.close());
            assertEquals(-1, comm.write(new byte[1]));
            assertEquals(-1, comm.read(new byte[1], 0, 1));
        }
    }

    @Test
    public void openFailsWhereNothingListens() throws Exception {
        int port;
        // The server is closed at once, so open runs against a port that just lost its listener
        // and the connection is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = server.getLocalPort();
        }
        NetComm comm = new NetComm("ip://127.0.0.1:" + port);
        assertFalse(comm.open());
        assertFalse(comm.isOpen());
    }
}
