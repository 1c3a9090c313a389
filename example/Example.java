/*
 * Runs the library end to end from the command line. It prints the installed printers, then the
 * printers the configuration allows with their types and service points, and stops there when no
 * argument is given. With an argument it reports whether that names a printer and gets a channel
 * for it from CommFactory. It then opens the channel, sends one HTTP GET for the root page, prints
 * the first line of the reply and closes.
 */
import com.ralritix.Comm.CommFactory;
import com.ralritix.Comm.CommIntf;
import com.ralritix.Print.PrintUtils;
import com.ralritix.multiflexcsp.ServiceEntry;
import com.ralritix.multiflexcsp.ServicePoint;

import java.nio.charset.StandardCharsets;

/**
 * A caller of the library: lists the installed and the allowed printers, then
 * asks the device named by the argument, a printer name or a device URI, for
 * its web page and prints the line it answers.
 */
public class Example {

    public static void main(String[] args) {
        String[] ids = PrintUtils.getInstalledPrinterIDs();
        // The IDs come in pairs, so the loop steps by two and prints the second string of each
        // pair in parentheses.
        for (int i = 0; i < ids.length; i += 2)
            System.out.println("installed: " + ids[i] + " (" + ids[i + 1] + ")");
        for (ServiceEntry entry : PrintUtils.getInstance().getFilteredPrinters()) {
            StringBuilder points = new StringBuilder();
            for (ServicePoint point : entry.getServicePoints())
                points.append(' ').append(point.getId()).append(':').append(point.getPort());
            System.out.println("allowed: " + entry.getName() + ", types "
                + String.join(",", entry.getTypes()) + ", service points" + points);
        }
        if (args.length == 0)
            return;

        String device = args[0];
        if (PrintUtils.isPrinter(device))
            System.out.println(device + " is a printer, device URI " + PrintUtils.getPrinterUri(device));
        else
            System.out.println(device + " is not a printer");
        CommIntf comm = CommFactory.newDeviceInterface(device);
        if (comm == null) {
            System.out.println("no channel for " + device);
            return;
        }
        if (!comm.open()) {
            System.out.println("could not open " + device);
            return;
        }
        // The empty line after the Host header ends the request.
        String request = "GET / HTTP/1.0\r\nHost: " + comm.getHostString() + "\r\n\r\n";
        comm.write(request.getBytes(StandardCharsets.US_ASCII));
        System.out.println("device answers: " + comm.readLine());
        comm.close();
    }
}
