/*
 * Stand-in for the ad server, for runs and tests on this machine. It answers
 * getads.aspx?type=N&id=CODE with the order that stubs/ads.txt holds for that code and type, and
 * ads.aspx?type=N&id=CODE with a plain banner page. Start it from the project's root:
 *     java stubs/AdsServer.java PORT
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdsServer {

    public static void main(String[] args) throws IOException {
        System.out.println("Ad server stand-in on http://127.0.0.1:" + start(Integer.parseInt(args[0])) + "/");
    }

    /** Starts the server on 127.0.0.1 at the port (0 for any free one) and returns that port. */
    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Matcher m = Pattern.compile("type=(\\d+)&id=(.*)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
            String body;
            if (!m.matches())
                body = "{\"status\":\"bad request\"}";
            else if (exchange.getRequestURI().getPath().endsWith("/getads.aspx"))
                body = order(m.group(2), m.group(1));
            else
                body = "<html><body>Ad of type " + m.group(1) + " for " + m.group(2) + "</body></html>";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    /** Each line of ads.txt: code, type, the order, then "f" (type 2) or "t" (other types). */
    static String order(String code, String type) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "ads.txt"))) {
            String[] f = line.trim().split("\\s+");
            if (f.length == 4 && f[0].equals(code) && f[1].equals(type))
                return "{\"status\":\"success\",\"list\":[" + f[2] + "],\"" + (type.equals("2") ? "f" : "t") + "\":" + f[3] + "}";
        }
        return "{\"status\":\"no ads for this code and type\"}";
    }
}
