/*
 * Stand-in for the ad-config server, which can't be had here. A JDK-only HTTP server: GET
 * /config/client?cc=...&appType=... answers with the configuration stored in config/APPTYPE.json
 * beside this file, wrapped as AdConfigManager reads it ({"data":{"config":{...}}}), and with 404
 * for an appType it has none for. The client's debug URL reaches it through the JVM's proxy
 * settings (-Dhttp.proxyHost, -Dhttp.proxyPort).
 *
 * Run from the project's root: java stubs/configserver/ConfigServer.java PORT
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ConfigServer {
    private static final Path CONFIG_DIR = Paths.get("stubs", "configserver", "config");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config/client", ConfigServer::answer);
        server.start();
        System.out.println("config server listening on port " + port);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String appType = queryParameter(exchange.getRequestURI().getRawQuery(), "appType");
        Path file = appType != null && appType.matches("\\w+") ? CONFIG_DIR.resolve(appType + ".json") : null;
        int status = 404;
        String body = "{}";
        if ("GET".equals(exchange.getRequestMethod()) && file != null && Files.isRegularFile(file)) {
            status = 200;
            body = "{\"data\":{\"config\":" + new String(Files.readAllBytes(file), StandardCharsets.UTF_8) + "}}";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryParameter(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) return pair.substring(eq + 1);
        }
        return null;
    }
}
