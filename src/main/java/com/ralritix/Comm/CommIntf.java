package com.ralritix.Comm;

/**
 * The communication channel to a device, as CommFactory hands it out.
 *
 * @see CommFactory#newDeviceInterface(String)
 */
public abstract class CommIntf {

    /**
     * Opens the channel to the device.
     *
     * @return  true if the device could be opened, false otherwise.
     */
    public abstract boolean open();

    /**
     * Opens the channel to the device, with interfaceName appended to the
     * device URI. An empty string opens the default interface.
     *
     * @param interfaceName the interface to append to the device URI.
     * @return  true if the device could be opened, false otherwise.
     */
    public abstract boolean open(String interfaceName);

    /**
     * Closes the channel. A second call returns false.
     *
     * @return  true if the connection was closed, false otherwise.
     */
    public abstract boolean close();

    /**
     * @return  true while the channel is held, false once it is closed.
     */
    public abstract boolean isOpen();

    /**
     * @return  the host the device is reached at, e.g. for an HTTP Host
     *          header.
     */
    public abstract String getHostString();

    /**
     * Reads up to numToRead bytes from the device into arr, starting at
     * offset.
     *
     * @return  the number of bytes read, or -1 when there is no connection.
     */
    public abstract int read(byte[] arr, int offset, int numToRead);

    /**
     * Reads a single line from the device's input. A line ends at "\r"
     * (plus the following character), "\n", or end of stream.
     *
     * @return  the line, without its end.
     */
    public abstract String readLine();

    /**
     * Writes all of b to the device.
     *
     * @return  the result of write(b, 0, b.length).
     */
    public abstract int write(byte[] b);

    /**
     * Writes length bytes of b, starting at offset, to the device.
     *
     * @return  the number of bytes written, or -1 when there is no
     *          connection.
     */
    public abstract int write(byte[] b, int offset, int length);
}
