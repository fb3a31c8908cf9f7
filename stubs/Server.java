/*
 * Stand-in for the app's server (http://app.cartoon.example:8080/), which can't be had here.
 * A single-file program on the JDK's HTTP server, listening on 127.0.0.1:8080:
 *   java stubs/Server.java
 * It answers only what the app calls:
 *   GET  /client/cartoonList?cartoonTag=T  the pages found in www/cartoons/T as {"list":[{"cartoonurl":…}]}
 *   POST /client/postSuggest?mobileNum=…&imsi=…  prints what it was sent; reqStatus 1 for a JSON
 *        body with a content field, 0 otherwise
 *   GET  /anything else                    the file under www/ (the pages, banner.html)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class Server {

    static final Path WWW = Path.of(System.getProperty("www", "stubs/www")).toAbsolutePath().normalize();
    static final Pattern CONTENT_FIELD = Pattern.compile("^\\s*\\{.*\"content\"\\s*:", Pattern.DOTALL);

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/client/cartoonList", Server::cartoonList);
        server.createContext("/client/postSuggest", Server::postSuggest);
        server.createContext("/", Server::file);
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:8080/, serving " + WWW);
    }

    static void cartoonList(HttpExchange exchange) throws IOException {
        String tag = query(exchange).getOrDefault("cartoonTag", "");
        Path folder = WWW.resolve("cartoons").resolve(tag).normalize();
        List<String> pages = new ArrayList<>();
        if (!tag.isEmpty() && folder.getParent().equals(WWW.resolve("cartoons")) && Files.isDirectory(folder)) {
            try (Stream<Path> files = Files.list(folder)) {
                files.map(p -> p.getFileName().toString()).sorted().forEach(pages::add);
            }
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{\"list\":[");
        for (int i = 0; i < pages.size(); i++) {
            json.append(i == 0 ? "" : ",").append("{\"cartoonurl\":\"http://").append(host)
                    .append("/cartoons/").append(tag).append('/').append(pages.get(i)).append("\"}");
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    static void postSuggest(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = CONTENT_FIELD.matcher(body).find() ? 1 : 0;
        System.out.println("postSuggest mobileNum=" + query.get("mobileNum") + " imsi=" + query.get("imsi")
                + " body=" + body + " -> reqStatus " + status);
        send(exchange, 200, "application/json", ("{\"reqStatus\":" + status + "}").getBytes(StandardCharsets.UTF_8));
    }

    static void file(HttpExchange exchange) throws IOException {
        Path path = WWW.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!path.startsWith(WWW) || !Files.isRegularFile(path)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.toString().endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
        send(exchange, 200, type, Files.readAllBytes(path));
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
