/*
 * Stand-in for the app's web API, which cannot be had here: a plain HTTP server on loopback that
 * computes each answer from the request and the data in stubs/server/api/data.json. It serves every URL
 * that the app builds from the res/values templates (formatted with the `host` string), the images
 * that the data names (plain placeholder PNGs), and keeps the crash reports posted to it.
 *
 * Run: java -cp <gson.jar> stubs/server/api/ApiServer.java [port] [data.json] [reports file]
 * The tests start it in their own JVM through start(...) and choose its data with serve(...).
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ApiServer {

    /** Query parameters that select or page; every other one narrows the results by name=value. */
    private static final Set<String> RESERVED = Set.of("location.lat", "location.lng", "bbox.ne.lat", "bbox.ne.lng",
            "bbox.sw.lat", "bbox.sw.lng", "count", "period.startDate", "period.endDate", "area");

    public static final Path DATA = Path.of("stubs/server/api/data.json");
    /** A loopback address of its own: Solr (stubs/solr) takes port 80 of 127.0.0.1. */
    public static final String HOST = "127.0.0.2";

    private volatile JsonObject data;
    private final Path reports;
    private final Gson gson = new Gson();

    ApiServer(JsonObject data, Path reports) {
        this.data = data;
        this.reports = reports;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        Path dataFile = args.length > 1 ? Path.of(args[1]) : DATA;
        Path reports = Path.of(args.length > 2 ? args[2] : "target/exception-reports.log");
        start(port, readData(dataFile), reports);
        System.out.println("web API stand-in on http://" + HOST + ":" + port + "/api, reports in " + reports);
    }

    public static JsonObject readData(Path dataFile) throws IOException {
        return JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
    }

    /** Serves the data on loopback at the port. */
    public static ApiServer start(int port, JsonObject data, Path reports) throws IOException {
        ApiServer api = new ApiServer(data, reports);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 50);
        server.createContext("/", api::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
        return api;
    }

    /** Serves the given data (JSON text) from now on. */
    public void serve(String data) {
        this.data = JsonParser.parseString(data).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> query = parseQuery(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (parts.length >= 2 && parts[0].equals("images") && parts[1].endsWith(".png")) {
                send(ex, 200, "image/png", placeholder(parts[1]));
                return;
            }
            if (parts.length >= 2 && parts[0].equals("api")) {
                String rest = parts.length > 2 ? parts[2] : null;
                JsonElement answer = route(parts[1], rest, query, ex);
                if (answer != null) {
                    String body = gson.toJson(answer).replace("{host}", host);
                    send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (parts.length >= 2 && parts[0].equals("info")) {
                send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + parts[1] + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer for /api/{what}/{rest}, or null when there is none. */
    private JsonElement route(String what, String rest, Map<String, List<String>> query, HttpExchange ex) throws IOException {
        switch (what) {
            case "version": {
                for (JsonElement v : data.getAsJsonArray("supportedVersions")) {
                    if (v.getAsString().equals(rest)) {
                        JsonObject version = new JsonObject();
                        version.addProperty("version", rest);
                        JsonArray answer = new JsonArray();
                        answer.add(version);
                        return answer;
                    }
                }
                return null;
            }
            case "categorisations":
                return rest == null ? null : data.getAsJsonObject("categorisations").get(rest);
            case "spots":
                return rest != null ? findSpot(rest) : spots(query);
            case "events":
                return rest != null ? findEvent(rest) : events(query);
            case "actions":
                return data.get("actions");
            case "actioncategories":
                return data.get("actionCategories");
            case "visuals": {
                String area = first(query, "area");
                return data.getAsJsonObject("visuals").get(area == null ? "drenthe" : area);
            }
            case "area":
                return area(Double.parseDouble(first(query, "location.lat")), Double.parseDouble(first(query, "location.lng")));
            case "exceptions":
                return exceptions(ex);
            default:
                return null;
        }
    }

    private JsonElement spots(Map<String, List<String>> query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("spots")) {
            JsonObject spot = e.getAsJsonObject();
            if (matches(spot, query) && inBox(spot, query)) {
                found.add(spot);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("spots", results(found, "spot", query, s -> s));
        answer.addProperty("count", answer.getAsJsonArray("spots").size());
        return answer;
    }

    private JsonElement events(Map<String, List<String>> query) {
        LocalDate start = LocalDate.parse(first(query, "period.startDate"));
        LocalDate end = LocalDate.parse(first(query, "period.endDate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = eventOf(e.getAsJsonObject());
            LocalDate day = LocalDate.parse(event.get("date").getAsString());
            if (!day.isBefore(start) && day.isBefore(end) && matches(e.getAsJsonObject(), query)) {
                found.add(event);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("events", results(found, "event", query, ev -> ev.getAsJsonObject("spot")));
        answer.addProperty("count", answer.getAsJsonArray("events").size());
        return answer;
    }

    /** An event as the app reads it: its day as a date, its spot and its own link. */
    private JsonObject eventOf(JsonObject source) {
        JsonObject event = source.deepCopy();
        event.addProperty("date", LocalDate.now().plusDays(source.get("day").getAsLong()).toString());
        event.add("spot", findSpot(source.get("spot").getAsString()));
        JsonObject link = new JsonObject();
        link.addProperty("rel", "event");
        link.addProperty("href", "http://{host}/api/events/" + source.get("usoId").getAsString());
        event.add("link", link);
        return event;
    }

    /** Results with their distance in km from location.lat/lng, nearest first, at most `count`. */
    private JsonArray results(List<JsonObject> found, String key, Map<String, List<String>> query,
                              java.util.function.Function<JsonObject, JsonObject> spotOf) {
        String lat = first(query, "location.lat");
        String lng = first(query, "location.lng");
        List<JsonObject> results = new ArrayList<>();
        for (JsonObject item : found) {
            JsonObject result = new JsonObject();
            if (lat != null && lng != null) {
                JsonObject loc = spotOf.apply(item).getAsJsonObject("location");
                result.addProperty("distance", distanceKm(Double.parseDouble(lat), Double.parseDouble(lng),
                        loc.get("lat").getAsDouble(), loc.get("lng").getAsDouble()));
            }
            result.add(key, item);
            results.add(result);
        }
        results.sort(Comparator.comparingDouble(r -> r.has("distance") ? r.get("distance").getAsDouble() : 0));
        String count = first(query, "count");
        JsonArray answer = new JsonArray();
        for (JsonObject r : results.subList(0, count == null ? results.size() : Math.min(results.size(), Integer.parseInt(count)))) {
            answer.add(r);
        }
        return answer;
    }

    /** Every name=value pair that is not reserved must match: one of the values given for a name. */
    private static boolean matches(JsonObject item, Map<String, List<String>> query) {
        for (Map.Entry<String, List<String>> param : query.entrySet()) {
            if (RESERVED.contains(param.getKey())) {
                continue;
            }
            List<String> have = valuesOf(item.get(param.getKey()));
            if (param.getValue().stream().noneMatch(have::contains)) {
                return false;
            }
        }
        return true;
    }

    /** A field's values as text: a string, a number, or the _clazz of each role. */
    private static List<String> valuesOf(JsonElement field) {
        List<String> values = new ArrayList<>();
        if (field == null || field.isJsonNull()) {
            return values;
        }
        if (field.isJsonArray()) {
            for (JsonElement e : field.getAsJsonArray()) {
                values.add(e.isJsonObject() ? e.getAsJsonObject().get("_clazz").getAsString() : e.getAsString());
            }
        } else {
            values.add(field.getAsString());
        }
        return values;
    }

    private static boolean inBox(JsonObject spot, Map<String, List<String>> query) {
        if (first(query, "bbox.ne.lat") == null) {
            return true;
        }
        JsonObject loc = spot.getAsJsonObject("location");
        double lat = loc.get("lat").getAsDouble();
        double lng = loc.get("lng").getAsDouble();
        return lat <= Double.parseDouble(first(query, "bbox.ne.lat")) && lat >= Double.parseDouble(first(query, "bbox.sw.lat"))
                && lng <= Double.parseDouble(first(query, "bbox.ne.lng")) && lng >= Double.parseDouble(first(query, "bbox.sw.lng"));
    }

    private JsonObject findSpot(String usoId) {
        for (JsonElement e : data.getAsJsonArray("spots")) {
            if (e.getAsJsonObject().get("usoId").getAsString().equals(usoId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findEvent(String usoId) {
        for (JsonElement e : data.getAsJsonArray("events")) {
            if (e.getAsJsonObject().get("usoId").getAsString().equals(usoId)) {
                return eventOf(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** The subregion whose box holds the point, else Drenthe. */
    private JsonElement area(double lat, double lng) {
        String name = "drenthe";
        for (JsonElement e : data.getAsJsonArray("areas")) {
            JsonObject box = e.getAsJsonObject();
            if (lat >= box.get("south").getAsDouble() && lat <= box.get("north").getAsDouble()
                    && lng >= box.get("west").getAsDouble() && lng <= box.get("east").getAsDouble()) {
                name = box.get("name").getAsString();
                break;
            }
        }
        JsonObject area = new JsonObject();
        area.addProperty("name", name);
        JsonArray answer = new JsonArray();
        answer.add(area);
        return answer;
    }

    /** A POST adds a crash report to the reports file; a GET returns the reports kept so far. */
    private JsonElement exceptions(HttpExchange ex) throws IOException {
        JsonArray answer = new JsonArray();
        if (ex.getRequestMethod().equals("POST")) {
            Map<String, List<String>> report = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject line = new JsonObject();
            report.forEach((k, v) -> line.addProperty(k, v.get(0)));
            synchronized (this) {
                Files.createDirectories(reports.toAbsolutePath().getParent());
                Files.writeString(reports, gson.toJson(line) + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer.add(line);
        } else if (Files.exists(reports)) {
            for (String line : Files.readAllLines(reports)) {
                answer.add(JsonParser.parseString(line));
            }
        }
        return answer;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 1000) / 1000.0;
    }

    /** A plain placeholder: one solid colour, taken from the image's name. */
    private static byte[] placeholder(String name) throws IOException {
        boolean thumbnail = name.endsWith("_t.png");
        BufferedImage image = new BufferedImage(thumbnail ? 64 : 480, thumbnail ? 64 : 200, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.replace("_t.png", "").hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private static String first(Map<String, List<String>> query, String key) {
        List<String> values = query.get(key);
        return values == null ? null : values.get(0);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
