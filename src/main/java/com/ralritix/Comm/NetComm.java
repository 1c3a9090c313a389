/*
 * Carries a device's bytes over one TCP socket. The constructor only stores the URI; open parses
 * its authority into host and port and connects. It also wraps the socket's input in one buffered
 * stream that read and readLine share, while write goes straight to the socket's output stream.
 * close clears both fields, after which read and write return -1.
 */
package com.ralritix.Comm;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/**
 * This class represents a TCP connection to a network device, reached at
 * the host and port of a net://, ip:// or http:// URI, port 80 where the
 * URI names none.
 */
public class NetComm extends CommIntf {

    /**
     * Must have a valid device URI before the connection is opened.
     *
     * @param deviceUri the device URI, e.g. "ip://192.168.0.10:9100".
     */
    public NetComm(String deviceUri) {
        uri = deviceUri;
    }

    /**
     * Connects to the host and port of the device URI.
     *
     * @return  true if the connection was made, false otherwise.
     */
    @Override
    public boolean open() {
        return open("");
    }

    /**
     * Connects to the host and port of the device URI with interfaceName
     * appended to it.
     *
     * @return  true if the connection was made, false otherwise.
     */
    @Override
    public boolean open(String interfaceName) {
        String hostPort = hostString(uri + interfaceName);
        int colon = hostPort.lastIndexOf(':');
        try {
            if (colon < 0)
                socket = new Socket(hostPort, 80);
            else
                socket = new Socket(hostPort.substring(0, colon),
                    Integer.parseInt(hostPort.substring(colon + 1)));
            in = new BufferedInputStream(socket.getInputStream());
            return true;
        } catch (IOException | RuntimeException e) {
            // An unknown host or refused connection (IOException) ends here as false. So does a
            // non-numeric port (NumberFormatException) or one out of range
            // (IllegalArgumentException).
            return false;
        }
    }

    /**
     * Closes the connection.
     *
     * @return  true if a connection was closed, false otherwise.
     */
    @Override
    public boolean close() {
        boolean result = false;
        if (socket != null) {
            try {
                socket.close();
                result = true;
            } catch (IOException e) {
            }
            // The fields are cleared even when socket.close threw, so a second close finds null
            // and returns false, as NetCommTest expects.
            socket = null;
            in = null;
        }
        return result;
    }

    /**
     * @return  true while connected.
     */
    @Override
    public boolean isOpen() {
        return socket != null;
    }

    /**
     * @return  the host of the device URI, with its port where it names one.
     */
    @Override
    public String getHostString() {
        return hostString(uri);
    }

    /**
     * Reads up to numToRead bytes from the connection into arr at offset.
     *
     * @return  the number of bytes read, or -1 at the end of the stream, on
     *          error or when not connected.
     */
    @Override
    public int read(byte[] arr, int offset, int numToRead) {
        try {
            // BufferedInputStream.read blocks until at least one byte arrives or the stream ends,
            // and may return fewer than numToRead.
            return in == null ? -1 : in.read(arr, offset, numToRead);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reads a single line from the connection. A line ends at "\r" (plus
     * the following character), "\n", or end of stream.
     *
     * @return  the line, without its end.
     */
    @Override
    public String readLine() {
        // Bytes come one at a time through read, so readLine continues exactly where an earlier
        // read stopped. For "okone\r\ntwo\nthree" after reading "ok", successive calls give "one",
        // "two" and "three". At end of stream, or when not connected, it returns what was
        // gathered, possibly the empty string and never null.
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[1];
        while (read(b, 0, 1) == 1 && b[0] != '\n') {
            if (b[0] == '\r') {
                read(b, 0, 1);
                break;
            }
            // The mask stops sign extension, so byte 0xE9 becomes char U+00E9 rather than a
            // negative value; each byte maps to one Latin-1 char.
            sb.append((char) (b[0] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Writes all of b to the connection.
     */
    @Override
    public int write(byte[] b) {
        return write(b, 0, b.length);
    }

    /**
     * Writes length bytes of b, starting at offset, to the connection.
     *
     * @return  length, or -1 on error or when not connected.
     */
    @Override
    public int write(byte[] b, int offset, int length) {
        try {
            if (socket == null)
                return -1;
            socket.getOutputStream().write(b, offset, length);
            // OutputStream.write either writes all length bytes or throws, so success always
            // reports length.
            return length;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * The authority of a URI: what stands between "://" and the next "/".
     */
    private static String hostString(String uri) {
        String rest = uri.substring(uri.indexOf("://") + 3);
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    /**
     * Kept as given; open and getHostString parse it anew on each call.
     */
    protected String uri = null;

    private Socket socket = null;
    private InputStream in = null;
}
