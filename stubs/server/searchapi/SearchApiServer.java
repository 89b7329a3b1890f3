// Stand-in for the image search API (pixabay.com), which this machine cannot reach. It serves the
// search JSON from a small data set of its own, filtered, ordered and paged as asked, and a small
// solid-colour PNG for every image URL it hands out. Start: java stubs/server/searchapi/SearchApiServer.java [port]
package searchapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class SearchApiServer {

    public static final String[] CATEGORIES = {"fashion", "nature", "business", "animal", "backgrounds", "buildings",
            "computer", "education", "feelings", "food", "health", "industry", "music", "people", "places", "religion",
            "science", "sports", "transportation", "travel"};
    static final String[] WORDS = {"sunset", "mountain", "blue", "city", "flower", "ocean", "forest", "night"};
    static final String[] USERS = {"anna", "bruno", "chen", "dara", "emil", "fatima", "goran"};

    /** One image of the data set. */
    public static final class Image {
        public final int id, likes, userId;
        public final String category, tags, user;
        final boolean editorsChoice;

        Image(int id) {
            this.id = id;
            category = CATEGORIES[id % CATEGORIES.length];
            tags = category + ", " + WORDS[id % WORDS.length] + ", " + WORDS[(id * 3 + 1) % WORDS.length];
            userId = id % USERS.length;
            user = USERS[userId];
            likes = (id * 37) % 211;
            editorsChoice = id % 3 != 0;
        }
    }

    public static final List<Image> IMAGES = new ArrayList<>();

    static {
        for (int id = 1; id <= 60; id++) {
            IMAGES.add(new Image(id));
        }
    }

    final HttpServer server;

    public SearchApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::search);
        server.createContext("/img/", this::image);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    /** The images that match q (every word in the tags), category and the editors' flag, in order. */
    public static List<Image> find(String q, String category, boolean editorsOnly, String order) {
        String[] words = q == null || q.isBlank() ? new String[0] : q.toLowerCase().trim().split("[\\s+]+");
        List<Image> found = new ArrayList<>();
        for (Image image : IMAGES) {
            boolean match = category == null || category.isEmpty() || image.category.equals(category);
            for (String word : words) {
                match &= image.tags.contains(word);
            }
            if (match && (!editorsOnly || image.editorsChoice)) {
                found.add(image);
            }
        }
        found.sort("latest".equals(order) ? Comparator.comparingInt((Image i) -> -i.id)
                : Comparator.comparingInt((Image i) -> -i.likes).thenComparingInt(i -> i.id));
        return found;
    }

    /**
     * This stub never reads the key parameter, which the Pixabay API requires. Here total and
     * totalHits are both the full match count, whereas Pixabay limits totalHits to the hits a
     * client can page through.
     */
    void search(HttpExchange exchange) throws IOException {
        Map<String, String> p = query(exchange);
        List<Image> found = find(p.get("q"), p.get("category"), "true".equals(p.get("editors_choice")), p.get("order"));
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        // Pixabay rejects a per_page outside 3 to 200; this stub takes any value.
        int perPage = Integer.parseInt(p.getOrDefault("per_page", "20"));
        int from = Math.min(found.size(), (page - 1) * perPage);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
        String hits = found.subList(from, Math.min(found.size(), from + perPage)).stream().map(i -> String.format(
                "{\"id\":%d,\"tags\":\"%s\",\"previewURL\":\"%s%d_preview.png\",\"webformatURL\":\"%s%d_web.png\","
                        + "\"largeImageURL\":\"%s%d_large.png\",\"fullHDURL\":\"%s%d_fullhd.png\",\"imageURL\":\"%s%d_image.png\","
                        + "\"likes\":%d,\"user_id\":%d,\"user\":\"%s\",\"userImageURL\":\"%suser_%d.png\"}",
                i.id, i.tags, base, i.id, base, i.id, base, i.id, base, i.id, base, i.id, i.likes, i.userId, i.user, base, i.userId))
                .collect(Collectors.joining(","));
        String json = "{\"total\":" + found.size() + ",\"totalHits\":" + found.size() + ",\"hits\":[" + hits + "]}";
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A solid PNG whose colour follows the number in the file name. */
    void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/img/".length());
        int number = Integer.parseInt(name.replaceAll("\\D+", " ").trim().split(" ")[0]);
        BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((number * 0.13f) % 1f, 0.7f, 0.8f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 12; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SearchApiServer server = new SearchApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Image search stand-in at " + server.baseUrl());
    }
}
