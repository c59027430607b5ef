/*
 * Serves playlist items from a tab-separated file over a loopback HTTP server. Unlike the YouTube
 * Data API, the reply holds only an items array, with no paging token or page info, and each
 * thumbnail address points at this server's one placeholder image.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video data service that XMLUtils.getTSSVideoPlayList asks for a playlist. It
 * serves GET playlistItems?part=snippet&maxResults=N&playlistId=P&key=K from playlists.tsv in its
 * data folder: at most N items of playlist P, in the JSON shape that VideosAdapter reads, with
 * thumbnail addresses on this service, each the placeholder thumbnail.png. An unknown playlist
 * gets an error whose reason is playlistNotFound; a request without a key is refused.
 * Run alone: java stubs/services/stubs/VideoService.java [port] [data folder]
 */
public class VideoService {
    private final HttpServer server;
    private final Path data;

    public VideoService(int port, Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/playlistItems", this::playlistItems);
        server.createContext("/thumbnails/", exchange -> reply(exchange, 200, "image/png", Files.readAllBytes(data.resolve("thumbnail.png"))));
        server.start();
    }

    /** The address that the app's video.service.url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void playlistItems(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (query.getOrDefault("key", "").isEmpty()) {
            reply(exchange, 403, "application/json", error(403, "forbidden", "The request has no API key."));
            return;
        }
        // maxResults has no upper limit in this stub, while the YouTube Data API accepts at most
        // 50.
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        StringBuilder items = new StringBuilder();
        int count = 0;
        for (String line : Files.readAllLines(data.resolve("playlists.tsv"), StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t");
            if (line.startsWith("#") || cells.length < 4 || !cells[0].equals(query.get("playlistId"))) continue;
            if (count++ == max) break;
            items.append(items.length() == 0 ? "" : ",").append("{\"snippet\":{\"title\":\"").append(escape(cells[2]))
                    .append("\",\"description\":\"").append(escape(cells[3]))
                    .append("\",\"thumbnails\":{\"high\":{\"url\":\"").append(url()).append("thumbnails/").append(cells[1]).append(".png\"}}")
                    .append(",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"").append(cells[1]).append("\"}}}");
        }
        if (count == 0) {
            reply(exchange, 404, "application/json", error(404, "playlistNotFound", "The playlist cannot be found."));
        } else {
            reply(exchange, 200, "application/json", ("{\"items\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] error(int code, String reason, String message) {
        return ("{\"error\":{\"code\":" + code + ",\"errors\":[{\"reason\":\"" + reason + "\",\"message\":\"" + message + "\"}]}}")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        VideoService service = new VideoService(args.length > 0 ? Integer.parseInt(args[0]) : 8026,
                Paths.get(args.length > 1 ? args[1] : "stubs/videos"));
        System.out.println("Video stand-in at " + service.url());
    }
}
