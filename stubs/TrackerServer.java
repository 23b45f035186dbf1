// Stand-in for the tracker service, which can't be had here: a plain local server that answers
// the SDK's GET /open/tracker/install with the attribution that stubs/attributions.properties
// holds for the app's package. Run it from the project folder: java stubs/TrackerServer.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrackerServer {
    private static final Pattern PACKAGE_NAME = Pattern.compile("\"packageName\"\\s*:\\s*\"([^\"]*)\"");
    private static final String ORGANIC = "{\"trackerName\":\"Organic\"}";

    public static void main(String[] args) throws IOException {
        Properties attributions = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of("stubs", "attributions.properties"))) {
            attributions.load(reader);
        }
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/open/tracker/install", exchange -> answer(exchange, attributions));
        server.start();
        System.out.println("Tracker stand-in listening on http://127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange, Properties attributions) throws IOException {
        String installId = exchange.getRequestHeaders().getFirst("X-AppInstallId");
        String deviceInfo = exchange.getRequestHeaders().getFirst("X-DeviceInfo");
        int status = 200;
        String body;
        if (installId == null || deviceInfo == null) {
            status = 400;
            body = "{\"error\":\"X-AppInstallId and X-DeviceInfo are required\"}";
        } else {
            Matcher packageName = PACKAGE_NAME.matcher(deviceInfo);
            body = attributions.getProperty(packageName.find() ? packageName.group(1) : "", ORGANIC);
        }
        System.out.println("install id: " + installId + ", device info: " + deviceInfo
                + ", answered: " + status + " " + body);

        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
