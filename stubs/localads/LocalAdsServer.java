// Stand-in for the localads server at http://www.localads.example, which can't be reached here: the
// app list, the download counter, the apps' icons and the policy pages, on 127.0.0.1:80. The JVM
// finds it through the hosts file beside this one (-Djdk.net.hosts.file).
package localads;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalAdsServer {
    private static final Path HOME = Paths.get("stubs", "localads");
    private static final Path WWW = HOME.resolve("www");
    private static final Map<String, Integer> DOWNLOADS = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** Starts the server once for this JVM. */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        server.createContext("/localadservice/getalladsnew.php", exchange -> {
            String json = params(exchange).containsKey("packagename")
                ? "{\"success\":1,\"data\":" + Files.readString(HOME.resolve("apps.json")) + "}"
                : "{\"success\":0}";
            answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/localadservice/updatedownloadcount.php", exchange -> {
            String packageName = params(exchange).get("packagename");
            if (packageName != null) DOWNLOADS.merge(packageName, 1, Integer::sum);
            String json = "{\"success\":" + (packageName != null ? 1 : 0) + "}";
            answer(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", exchange -> {
            Path file = WWW.resolve("." + exchange.getRequestURI().getPath()).normalize();
            if (file.startsWith(WWW) && Files.isRegularFile(file)) {
                String type = file.toString().endsWith(".png") ? "image/png" : "text/html";
                answer(exchange, 200, type, Files.readAllBytes(file));
            } else {
                answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    /** How many downloads were counted for a package. */
    public static int downloads(String packageName) {
        return DOWNLOADS.getOrDefault(packageName, 0);
    }

    /** The query's and the form body's parameters. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
