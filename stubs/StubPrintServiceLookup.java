/*
 * Stand-in for the macOS print services: a javax.print lookup service, registered in
 * META-INF/services, that lists the printers of the table named by STUB_PRINTERS (see native.c)
 * as print services of which only getName() answers.
 */
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class StubPrintServiceLookup extends PrintServiceLookup {

    @Override
    public PrintService[] getPrintServices() {
        try {
            return Files.readAllLines(Paths.get(System.getenv("STUB_PRINTERS"))).stream()
                .filter(line -> line.contains("\t"))
                .map(line -> service(line.substring(0, line.indexOf('\t'))))
                .toArray(PrintService[]::new);
        } catch (IOException | NullPointerException e) {
            return new PrintService[0];
        }
    }

    private static PrintService service(String name) {
        return (PrintService) Proxy.newProxyInstance(StubPrintServiceLookup.class.getClassLoader(),
            new Class<?>[] {PrintService.class}, (proxy, method, args) -> {
                if (method.getName().equals("getName"))
                    return name;
                // Every method but getName throws here, whereas a real print service answers them
                // all.
                throw new UnsupportedOperationException(method.getName());
            });
    }

    @Override
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
        // Ignores flavor and attributes, unlike the platform lookup, which returns only services
        // that support them.
        return getPrintServices();
    }

    @Override
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
        return new MultiDocPrintService[0];
    }

    @Override
    public PrintService getDefaultPrintService() {
        return null;
    }
}
