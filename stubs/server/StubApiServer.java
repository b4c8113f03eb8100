import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the wallpaper API server the app talks to (ApiService and the banner API), for
 * runs and tests on this machine. It serves the categories, wallpapers and banner posters of
 * data.txt beside this file, and every image that data names as a small solid-colour PNG.
 *
 * Start: java stubs/server/StubApiServer.java [port]   (default 8099, 0 = any free port)
 *
 * Paths (any prefix before them is accepted):
 *   category/all/API_KEY/APP_ID/, category/popular/API_KEY/APP_ID/,
 *   wallpaper/random/{page}/API_KEY/APP_ID/, wallpaper/category/{page}/{category}/API_KEY/APP_ID/
 *   (10 wallpapers a page, pages from 0), ads_api/banner_api.php,
 *   /images/{name}.png and /share.png. Anything else is 404.
 */
public final class StubApiServer {
    private static final int PAGE_SIZE = 10;

    private static final Pattern ALL_CATEGORIES = Pattern.compile("(?:.*/)?category/all/API_KEY/APP_ID/?");
    private static final Pattern POPULAR_CATEGORIES = Pattern.compile("(?:.*/)?category/popular/API_KEY/APP_ID/?");
    private static final Pattern RANDOM_WALLPAPERS = Pattern.compile("(?:.*/)?wallpaper/random/(\\d{1,9})/API_KEY/APP_ID/?");
    private static final Pattern CATEGORY_WALLPAPERS = Pattern.compile("(?:.*/)?wallpaper/category/(\\d{1,9})/(\\d{1,9})/API_KEY/APP_ID/?");
    private static final Pattern BANNERS = Pattern.compile("(?:.*/)?ads_api/banner_api\\.php");
    private static final Pattern IMAGE = Pattern.compile("/images/([A-Za-z0-9_-]+)\\.png");

    private static final List<String[]> categories = new ArrayList<>();
    private static final List<String[]> wallpapers = new ArrayList<>();
    private static final List<String[]> banners = new ArrayList<>();
    private static final Set<String> imageNames = new HashSet<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        // In source-file mode the code source is this .java file, so data.txt is its sibling.
        Path source = Paths.get(StubApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        loadData(source.resolveSibling("data.txt"));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubApiServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("StubApiServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }

    /**
     * Reads the category, wallpaper and banner lines; blank lines and # comments are skipped.
     */
    private static void loadData(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "category":
                    categories.add(f);
                    imageNames.add(f[3]);
                    break;
                case "wallpaper":
                    wallpapers.add(f);
                    imageNames.add(f[10]);
                    imageNames.add(f[11]);
                    imageNames.add(f[12]);
                    break;
                case "banner":
                    banners.add(f);
                    imageNames.add(f[2]);
                    break;
                default:
                    throw new IOException("Unknown record in " + file + ": " + line);
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
            }
            String imageBase = "http://" + host + "/images/";
            Matcher m;
            if (ALL_CATEGORIES.matcher(path).matches()) {
                sendJson(exchange, categoriesJson(imageBase, false));
            } else if (POPULAR_CATEGORIES.matcher(path).matches()) {
                sendJson(exchange, categoriesJson(imageBase, true));
            } else if ((m = RANDOM_WALLPAPERS.matcher(path)).matches()) {
                sendJson(exchange, wallpapersJson(imageBase, Integer.parseInt(m.group(1)), null));
            } else if ((m = CATEGORY_WALLPAPERS.matcher(path)).matches()) {
                sendJson(exchange, wallpapersJson(imageBase, Integer.parseInt(m.group(1)), Integer.valueOf(m.group(2))));
            } else if (BANNERS.matcher(path).matches()) {
                sendJson(exchange, bannersJson(imageBase));
            } else if ((m = IMAGE.matcher(path)).matches() && imageNames.contains(m.group(1))) {
                send(exchange, 200, "image/png", png(m.group(1)));
            } else if (path.equals("/share.png")) {
                send(exchange, 200, "image/png", png("share"));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8",
                        ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static String categoriesJson(String imageBase, boolean popularOnly) {
        StringBuilder json = new StringBuilder("[");
        for (String[] c : categories) {
            if (popularOnly && !c[4].equals("yes")) {
                continue;
            }
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"id\":").append(Integer.parseInt(c[1]))
                    .append(",\"title\":").append(quote(c[2]))
                    .append(",\"image\":").append(quote(imageBase + c[3] + ".png"))
                    .append('}');
        }
        return json.append(']').toString();
    }

    /**
     * Page {@code page} (from 0) of the wallpapers, all of them or those of one category id; past
     * the end the list is empty.
     */
    private static String wallpapersJson(String imageBase, int page, Integer categoryId) {
        List<String[]> matching = new ArrayList<>();
        for (String[] w : wallpapers) {
            if (categoryId == null || Integer.parseInt(w[2]) == categoryId) {
                matching.add(w);
            }
        }
        StringBuilder json = new StringBuilder("[");
        long from = (long) page * PAGE_SIZE;
        for (long i = from; i < Math.min(from + PAGE_SIZE, matching.size()); i++) {
            String[] w = matching.get((int) i);
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"id\":").append(Integer.parseInt(w[1]))
                    .append(",\"title\":").append(quote(w[3]))
                    .append(",\"tags\":").append(quote(w[4]))
                    .append(",\"downloads\":").append(Integer.parseInt(w[5]))
                    .append(",\"premium\":").append(Boolean.parseBoolean(w[6]))
                    .append(",\"resolution\":").append(quote(w[7]))
                    .append(",\"size\":").append(quote(w[8]))
                    .append(",\"created\":").append(quote(w[9]))
                    .append(",\"image\":").append(quote(imageBase + w[10] + ".png"))
                    .append(",\"thumbnail\":").append(quote(imageBase + w[11] + ".png"))
                    .append(",\"original\":").append(quote(imageBase + w[12] + ".png"))
                    .append('}');
        }
        return json.append(']').toString();
    }

    private static String bannersJson(String imageBase) {
        StringBuilder json = new StringBuilder("{\"api\":[");
        for (int i = 0; i < banners.size(); i++) {
            String[] b = banners.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"name\":").append(quote(b[1]))
                    .append(",\"image\":").append(quote(imageBase + b[2] + ".png"))
                    .append(",\"path\":").append(quote(b[3]))
                    .append('}');
        }
        return json.append("]}").toString();
    }

    /** A JSON string literal of {@code s}. */
    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }

    /**
     * A 90x160 PNG filled with one colour taken from the name's hash, so different names differ.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
