/*
 * Stand-in for the app's backend, which cannot be had here: answers each request from the records of
 * a data file, keyed by the path and the query ("/appSdk/get?branchCode=3301 = {...}"); "${base}" in a
 * record stands for this server's own address. Unknown requests get HTTP 404.
 * Alone: java stubs/server/BackendServer.java 8080 [stubs/server/backend.data]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class BackendServer {

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/backend.data");
        HttpServer server = start(Integer.parseInt(args[0]), data);
        System.out.println("backend on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on loopback at port (0: a free one), answering from the data file. */
    public static HttpServer start(int port, Path data) throws IOException {
        final Map<String, String> records = new HashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            int at = line.indexOf(" = ");
            if (!line.startsWith("#") && at > 0) {
                records.put(line.substring(0, at).trim(), line.substring(at + 3).trim());
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            URI uri = exchange.getRequestURI();
            String record = records.get(uri.getRawQuery() == null ? uri.getPath() : uri.getPath() + "?" + uri.getRawQuery());
            String answer = record == null ? "{\"message\":\"not found: " + uri + "\"}"
                    : record.replace("${base}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{")
                    ? "application/json; charset=utf-8" : "application/octet-stream");
            exchange.sendResponseHeaders(record == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
